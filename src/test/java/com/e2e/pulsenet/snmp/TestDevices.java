package com.e2e.pulsenet.snmp;

import com.e2e.stingray.core.data.model.changemanagement.FileTransferProtocol;
import com.e2e.stingray.core.data.model.device.CoreDeviceData;
import com.e2e.stingray.core.data.model.device.Device;
import com.e2e.stingray.core.data.model.firmware.FirmwareServer;
import com.e2e.stingray.snmp.ActiveSnmpContext;
import com.e2e.stingray.snmp.script.SnmpFunctor;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

/** Stand-in devices for the tests, built from device file lines. */
public final class TestDevices {

    public static final FirmwareServer TFTP = new FirmwareServer(FileTransferProtocol.TFTP, "127.0.0.1", null, null, null, "/fw");

    private TestDevices() {
    }

    /** A device of the base lines, with the extra lines added or replacing them. */
    public static SnmpFunctor device(String[] base, String... extra) {
        return new SnmpFunctor(Stream.concat(Stream.of(base), Stream.of(extra)).toList());
    }

    /** The host's session to the device, whose model and name (dev1) it knows. */
    public static ActiveSnmpContext context(SnmpFunctor snmp) {
        Device device = new Device("dev-" + System.nanoTime(), "dev1");
        device.setData(CoreDeviceData.MODEL, snmp.getModel());
        return new ActiveSnmpContext(device, snmp);
    }

    /** The sets (name, value, name, value, ...) as the device logs them. */
    public static List<Map.Entry<String, String>> sets(String... namesAndValues) {
        List<Map.Entry<String, String>> sets = new ArrayList<>();
        for (int i = 0; i < namesAndValues.length; i += 2) {
            sets.add(Map.entry(namesAndValues[i], namesAndValues[i + 1]));
        }
        return sets;
    }
}
