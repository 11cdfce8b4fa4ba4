/*
 * Turns an incoming SNMP trap into alert changes by reading a JSON event carried in one variable
 * binding. execute finds that binding, parseEvent turns its text into a map, and the map's status
 * picks the path. A cleared status clears the alert. Any other status gets a severity from
 * getTrapSeverity, which is applied to the active alert via updateAlert or, when none exists,
 * passed to addAlert. Traps without the binding, or whose payload fails to parse, go to
 * reportAlert instead.
 */
package com.e2e.pulsenet.snmp.trap;

import com.e2e.stingray.core.data.model.alert.Alert;
import com.e2e.stingray.core.data.model.alert.AlertSeverity;
import com.e2e.stingray.core.data.model.snmp.AbstractSnmpTrap;
import com.e2e.stingray.core.data.model.snmp.SnmpTrapConfig;
import com.e2e.stingray.core.data.util.ObjectMapperFactory;
import com.e2e.stingray.snmp.trap.AbstractSnmpTrapAction;
import com.e2e.stingray.snmp.trap.SnmpTrap;
import com.e2e.stingray.snmp.trap.SnmpTrapUtils;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.VariableBinding;

public class HandleOrbitSnmpTrapAlert extends AbstractSnmpTrapAction {

    private static final Logger logger = LoggerFactory.getLogger(HandleOrbitSnmpTrapAlert.class);
    /**
     * Only the first binding whose OID equals this exact value is read; traps lacking it take the
     * reportAlert path.
     */
    private static final OID EVENT_OID = new OID("1.3.6.1.4.1.4130.10.4.1.1.1.2.0");
    private static final String MESSAGE = "msg";
    private static final String PRIORITY = "pri";

    @Override
    public void execute(AbstractSnmpTrap snmpTrap, SnmpTrapConfig snmpTrapConfig) {
        SnmpTrap trap = (SnmpTrap) snmpTrap;
        logger.info("device {} issued a trap: {}", trap.getSourceId(), trap.getTrapOid());
        String sourceId = trap.getSourceId();
        String alertId = getAlertId(trap, snmpTrapConfig);
        VariableBinding vb = trap.getVariables()
                .stream()
                .filter(v -> v.getOid().equals(EVENT_OID))
                .findFirst()
                .orElse(null);
        if (vb != null) {
            Map<String, String> event = parseEvent(vb);
            // A null map means parsing failed and was already logged, so the trap is handled as if
            // the binding were absent.
            if (event == null) {
                reportAlert(trap, snmpTrapConfig);
                return;
            }
            String status = event.get("status");
            // A missing status does not count as cleared, so it falls through to severity mapping.
            if (isCleared(status)) {
                clearAlert(alertId, sourceId, AlertSeverity.NORMAL);
            } else {
                AlertSeverity severity = getTrapSeverity(event.get(PRIORITY), status);
                // The update is tried first so repeated traps for the same alert id and source
                // change the existing active alert rather than adding another.
                boolean updated = updateAlert(alertId, sourceId, severity);
                if (!updated) {
                    addAlert(alertId, sourceId, severity, event.get(MESSAGE));
                }
            }
        } else {
            reportAlert(trap, snmpTrapConfig);
        }
    }

    private Map<String, String> parseEvent(VariableBinding vb) {
        try {
            String text = vb.getVariable().toString();
            // skip anything in front of the JSON object
            int start = text.indexOf("{");
            if (start == -1) {
                throw new IllegalArgumentException("invalid value for trap variable: " + text);
            }
            return ObjectMapperFactory.getObjectMapper().readValue(text.substring(start), Map.class);
        } catch (Exception e) {
            logger.warn("unable to parse trap", e);
            return null;
        }
    }

    private boolean isCleared(String status) {
        return "success".equals(status) || "cancel".equals(status);
    }

    private boolean updateAlert(String alertId, String sourceId, AlertSeverity severity) {
        Alert alert = getAlertService().retrieveActiveAlert(alertId, sourceId);
        if (alert == null) {
            return false;
        }
        // The update carries a new Alert holding the existing id, rule and object id plus the new
        // severity.
        Alert updatedAlert = new Alert(alert.getRule(), alert.getObjectId());
        updatedAlert.setId(alert.getId());
        updatedAlert.setSeverity(severity);
        getAlertService().updateAlert(updatedAlert);
        // Forwarding is optional, but true is returned either way, so execute never adds a second
        // alert once an active one was found.
        if (fwdSnmpTraps()) {
            SnmpTrapUtils.sendSnmpTrap(updatedAlert);
        }
        return true;
    }

    private AlertSeverity getTrapSeverity(String priority, String status) {
        // A present priority wins over status; for example pri "ERROR" with status "failure" gives
        // CRITICAL. Unknown priorities are logged at debug level and default to WARNING.
        if (priority != null) {
            switch (priority)
            {
                case "DEBUG":
                case "WARN":
                    return AlertSeverity.WARNING;
                case "CRIT":
                    return AlertSeverity.FATAL;
                case "ERROR":
                    return AlertSeverity.CRITICAL;
                default:
                    logger.debug("unknown priority: {}", priority);
                    return AlertSeverity.WARNING;
            }
        } else {
            // Without a priority, every status maps to WARNING except "cancel" and "success",
            // which map to NORMAL.
            if (status == null) {
                return AlertSeverity.WARNING;
            }
            switch (status)
            {
                case "cancel":
                case "success":
                    return AlertSeverity.NORMAL;
                case "error":
                case "ongoing":
                case "failure":
                case "unknown":
                default:
                    return AlertSeverity.WARNING;
            }
        }
    }

}
