// Stand-in for the host platform: a backup request for a device managed over SNMP.
package com.e2e.stingray.core.data.model.backup;

import com.e2e.stingray.core.data.model.firmware.FirmwareServer;

public class SnmpDeviceBackupRequest extends DeviceBackupRequest {

    public SnmpDeviceBackupRequest(FirmwareServer firmwareServer, String filename) {
        super(firmwareServer, filename);
    }
}
