// Stand-in for the host platform's SNMP access and for the device itself: the device's variables
// are read from a device file, one name=value a line, split at the first '=' ('#' starts a
// comment line). model= and address= give the device's model and address. A value may list
// successive readings separated by '|': reads give the current one, and clear() (a new poll) moves
// each such value on to its next reading; the last one stays. Every set is accepted, replaces the
// value and is logged in order.
package com.e2e.stingray.snmp.script;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SnmpFunctor {

    private final Map<String, Deque<String>> variables = new LinkedHashMap<>();
    private final List<Map.Entry<String, String>> sets = new ArrayList<>();
    private String model;
    private String address = "127.0.0.1";

    public SnmpFunctor(List<String> lines) {
        for (String line : lines) {
            int eq = line.indexOf('=');
            if (eq < 0 || line.trim().startsWith("#")) {
                continue;
            }
            String name = line.substring(0, eq).trim();
            String value = line.substring(eq + 1).trim();
            if (name.equals("model")) {
                model = value;
            } else if (name.equals("address")) {
                address = value;
            } else {
                variables.put(name, new ArrayDeque<>(Arrays.asList(value.split("\\|", -1))));
            }
        }
    }

    public static SnmpFunctor load(Path deviceFile) throws IOException {
        return new SnmpFunctor(Files.readAllLines(deviceFile));
    }

    public String getModel() {
        return model;
    }

    public String getSnmpHostAddress() {
        return address;
    }

    /** True when the device answers no variable at all. */
    public boolean isEmpty() {
        return variables.isEmpty();
    }

    public String findVarAsString(String name) {
        Deque<String> readings = variables.get(name);
        return readings == null ? null : readings.peekFirst();
    }

    public Integer findVarAsInt(String name) {
        String value = findVarAsString(name);
        try {
            return value == null ? null : Integer.valueOf(value);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** The constant whose ordinal is the reading, or null when missing or out of range. */
    public <E extends Enum<E>> E findEnumVar(Class<E> type, String name) {
        Integer value = findVarAsInt(name);
        E[] constants = type.getEnumConstants();
        return value == null || value < 0 || value >= constants.length ? null : constants[value];
    }

    /** The current readings of the table column, e.g. "ifIndex" gives those of ifIndex.N in file order. */
    public List<String> walk(String column) {
        List<String> values = new ArrayList<>();
        variables.forEach((name, readings) -> {
            if (name.startsWith(column + ".")) {
                values.add(readings.peekFirst());
            }
        });
        return values;
    }

    /** Starts a new poll: each value with readings left moves on to its next one. */
    public void clear() {
        for (Deque<String> readings : variables.values()) {
            if (readings.size() > 1) {
                readings.removeFirst();
            }
        }
    }

    /** Writes the value to the device; returns whether the device took it. */
    public boolean set(String name, Object value) {
        String text = String.valueOf(value);
        sets.add(Map.entry(name, text));
        variables.put(name, new ArrayDeque<>(List.of(text)));
        return true;
    }

    /** Every set the device received, in order, as (name, value). */
    public List<Map.Entry<String, String>> getSets() {
        return sets;
    }
}
