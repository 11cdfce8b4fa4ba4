// Stand-in for the host platform: what a change pushes (a file) and where it comes from.
package com.e2e.stingray.core.data.model.changemanagement;

import com.e2e.stingray.core.data.model.firmware.FirmwareServer;

public class ChangeTemplate {

    private final FirmwareServer firmwareServer;
    private final String firmwareFile;

    public ChangeTemplate(FirmwareServer firmwareServer, String firmwareFile) {
        this.firmwareServer = firmwareServer;
        this.firmwareFile = firmwareFile;
    }

    public FirmwareServer getFirmwareServer() {
        return firmwareServer;
    }

    public String getFirmwareFile() {
        return firmwareFile;
    }
}
