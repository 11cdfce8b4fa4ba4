/*
 * Drives HandleOrbitSnmpTrapAlert with traps from device dev1 whose event binding carries text,
 * mostly JSON with status, pri and msg fields, and checks the alerts the action leaves in its
 * AlertService. Each test method gets a new test instance under JUnit Jupiter's default lifecycle,
 * so each starts with a new action and no alerts. Within one test, calls to traps() share that
 * action, so alerts build up from call to call.
 */
package com.e2e.pulsenet.snmp.trap;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.e2e.stingray.core.data.model.alert.Alert;
import com.e2e.stingray.core.data.model.alert.AlertSeverity;
import com.e2e.stingray.core.data.model.snmp.SnmpTrapConfig;
import com.e2e.stingray.snmp.trap.SnmpTrap;
import com.e2e.stingray.snmp.trap.SnmpTrapUtils;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.VariableBinding;

class HandleOrbitSnmpTrapAlertTest {

    private static final OID TRAP_OID = new OID("1.3.6.1.4.1.4130.10.4.1.2.0.1");
    /**
     * The binding whose text the action is expected to read as the event.
     */
    private static final OID EVENT_OID = new OID("1.3.6.1.4.1.4130.10.4.1.1.1.2.0");
    /**
     * The rule name "orbit-event" appears in every expected alert built from a readable event.
     */
    private static final SnmpTrapConfig CONFIG = new SnmpTrapConfig("orbit-event", AlertSeverity.CRITICAL);

    private final HandleOrbitSnmpTrapAlert action = new HandleOrbitSnmpTrapAlert();

    /** Sends one trap per event text from the device, and gives the alerts as "rule severity message". */
    private List<String> traps(String... events) {
        for (String event : events) {
            // A null event sends a trap with no bindings; otherwise the event binding comes
            // second, after another binding.
            List<VariableBinding> bindings = event == null ? List.of()
                    : List.of(new VariableBinding(new OID("1.3.6.1.2.1.1.3.0"), new OctetString("x")),
                            new VariableBinding(EVENT_OID, new OctetString(event)));
            action.execute(new SnmpTrap("dev1", TRAP_OID, bindings), CONFIG);
        }
        // Lists every alert the service holds, not only those from this call, so an updated alert
        // shows once.
        return action.getAlertService().getAlerts().stream()
                .map(a -> a.getRule() + " " + a.getSeverity() + " " + a.getMessage())
                .collect(Collectors.toList());
    }


    @Test
    void eventsAddUpdateAndClearTheAlert() {
        // The leading "x: " is expected to be skipped before the JSON.
        traps("x: {\"status\":\"ongoing\",\"pri\":\"WARN\",\"msg\":\"Upgrade started\"}");
        Alert alert = action.getAlertService().retrieveActiveAlert("orbit-event", "dev1");
        assertEquals(AlertSeverity.WARNING, alert.getSeverity());
        assertEquals("Upgrade started", alert.getMessage());
        // The same alert is expected to be updated, and the missing msg leaves the message null.
        assertEquals(List.of("orbit-event CRITICAL null"), traps("{\"status\":\"failure\",\"pri\":\"ERROR\"}"));
        assertEquals(List.of("orbit-event NORMAL null"), traps("{\"status\":\"success\"}"));
    }

    @Test
    void priorityDecidesTheSeverityBeforeTheStatus() {
        String[][] cases = {{"DEBUG", "WARNING"}, {"WARN", "WARNING"}, {"CRIT", "FATAL"}, {"ERROR", "CRITICAL"}, {"INFO", "WARNING"}};
        for (String[] c : cases) {
            assertEquals(List.of("orbit-event " + c[1] + " null"),
                    new HandleOrbitSnmpTrapAlertTest().traps("{\"status\":\"error\",\"pri\":\"" + c[0] + "\"}"), c[0]);
        }
        assertEquals(List.of("orbit-event WARNING null"), traps("{\"status\":\"failure\"}"));
    }

    @Test
    void cancelClears() {
        // Cancel clears the alert but keeps the earlier message "m".
        assertEquals(List.of("orbit-event NORMAL m"), traps("{\"status\":\"ongoing\",\"msg\":\"m\"}", "{\"status\":\"cancel\"}"));
    }

    @Test
    void unreadableEventOrNoEventIsReported() {
        // Expected for each of the three inputs: the rule is the trap OID, the severity CRITICAL
        // comes from CONFIG, and the message is "Trap" plus the OID. Each input makes a separate
        // alert.
        String reported = TRAP_OID + " CRITICAL Trap " + TRAP_OID;
        assertEquals(List.of(reported, reported, reported), traps("no json here", "{\"status\":", null));
    }

    @Test
    void alertsAreForwardedOnlyWhenTheHostAsks() {
        // The sent list is shared across tests, so counts are compared with this starting size.
        int sent = SnmpTrapUtils.getSentAlerts().size();
        traps("{\"status\":\"ongoing\"}");
        assertEquals(sent, SnmpTrapUtils.getSentAlerts().size());
        action.setForwardTraps(true);
        traps("{\"status\":\"failure\"}", "{\"status\":\"success\"}");
        // Only the two traps sent after forwarding was turned on are counted.
        assertEquals(sent + 2, SnmpTrapUtils.getSentAlerts().size());
        assertTrue(SnmpTrapUtils.getSentAlerts().stream().allMatch(a -> a.getObjectId().equals("dev1")));
    }
}
