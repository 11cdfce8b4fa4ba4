// Stand-in for the host platform: the settings of a change run over SNMP.
package com.e2e.stingray.core.data.model.changemanagement;

public class SnmpChangeRequest {

    private final int retryCount;
    private final boolean disableRemoteFirmwareUpgrade;

    public SnmpChangeRequest(int retryCount, boolean disableRemoteFirmwareUpgrade) {
        this.retryCount = retryCount;
        this.disableRemoteFirmwareUpgrade = disableRemoteFirmwareUpgrade;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public boolean isDisableRemoteFirmwareUpgrade() {
        return disableRemoteFirmwareUpgrade;
    }
}
