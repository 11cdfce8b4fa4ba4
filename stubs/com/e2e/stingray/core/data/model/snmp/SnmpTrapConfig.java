// Stand-in for the host platform: how the host handles a kind of trap, the alert rule it raises
// and that alert's severity.
package com.e2e.stingray.core.data.model.snmp;

import com.e2e.stingray.core.data.model.alert.AlertSeverity;

public class SnmpTrapConfig {

    private final String name;
    private final AlertSeverity severity;

    public SnmpTrapConfig(String name, AlertSeverity severity) {
        this.name = name;
        this.severity = severity;
    }

    public String getName() {
        return name;
    }

    public AlertSeverity getSeverity() {
        return severity;
    }
}
