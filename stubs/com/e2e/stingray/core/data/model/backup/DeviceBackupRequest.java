// Stand-in for the host platform: a request to back up a device's configuration to a server.
package com.e2e.stingray.core.data.model.backup;

import com.e2e.stingray.core.data.model.firmware.FirmwareServer;

public class DeviceBackupRequest {

    private final FirmwareServer firmwareServer;
    private final String filename;

    public DeviceBackupRequest(FirmwareServer firmwareServer, String filename) {
        this.firmwareServer = firmwareServer;
        this.filename = filename;
    }

    public FirmwareServer getFirmwareServer() {
        return firmwareServer;
    }

    /** The requested backup file name, or null to name it after the device. */
    public String getFilename() {
        return filename;
    }
}
