// Stand-in for the host platform: a trap received from a device.
package com.e2e.stingray.core.data.model.snmp;

public abstract class AbstractSnmpTrap {

    private final String sourceId;

    protected AbstractSnmpTrap(String sourceId) {
        this.sourceId = sourceId;
    }

    /** The id of the device that sent the trap. */
    public String getSourceId() {
        return sourceId;
    }
}
