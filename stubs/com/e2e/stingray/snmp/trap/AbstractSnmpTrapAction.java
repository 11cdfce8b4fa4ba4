// Stand-in for the host platform: the base of the actions run on received traps, which raise,
// update and clear alerts.
package com.e2e.stingray.snmp.trap;

import com.e2e.stingray.core.data.model.alert.Alert;
import com.e2e.stingray.core.data.model.alert.AlertSeverity;
import com.e2e.stingray.core.data.model.snmp.AbstractSnmpTrap;
import com.e2e.stingray.core.data.model.snmp.SnmpTrapConfig;
import com.e2e.stingray.core.service.alert.AlertService;

public abstract class AbstractSnmpTrapAction {

    private final AlertService alertService = new AlertService();
    private boolean forwardTraps;

    public abstract void execute(AbstractSnmpTrap snmpTrap, SnmpTrapConfig snmpTrapConfig);

    public AlertService getAlertService() {
        return alertService;
    }

    /** The host's setting to forward alerts raised from traps. */
    public void setForwardTraps(boolean forwardTraps) {
        this.forwardTraps = forwardTraps;
    }

    protected boolean fwdSnmpTraps() {
        return forwardTraps;
    }

    /** Alerts of a trap are raised by the config's rule. */
    protected String getAlertId(AbstractSnmpTrap snmpTrap, SnmpTrapConfig snmpTrapConfig) {
        return snmpTrapConfig.getName();
    }

    protected void addAlert(String alertId, String sourceId, AlertSeverity severity, String message) {
        Alert alert = new Alert(alertId, sourceId);
        alert.setSeverity(severity);
        alert.setMessage(message);
        alertService.addAlert(alert);
        forward(alert);
    }

    protected void clearAlert(String alertId, String sourceId, AlertSeverity severity) {
        Alert alert = alertService.retrieveActiveAlert(alertId, sourceId);
        if (alert != null) {
            alert.setSeverity(severity);
            alertService.updateAlert(alert);
            forward(alert);
        }
    }

    /** Raises an alert named after the trap's OID, at the config's severity. */
    protected void reportAlert(SnmpTrap snmpTrap, SnmpTrapConfig snmpTrapConfig) {
        addAlert(snmpTrap.getTrapOid().toString(), snmpTrap.getSourceId(), snmpTrapConfig.getSeverity(),
                "Trap " + snmpTrap.getTrapOid());
    }

    private void forward(Alert alert) {
        if (fwdSnmpTraps()) {
            SnmpTrapUtils.sendSnmpTrap(alert);
        }
    }
}
