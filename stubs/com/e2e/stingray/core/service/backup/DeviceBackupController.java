// Stand-in for the host platform: backs up one device's configuration.
package com.e2e.stingray.core.service.backup;

public interface DeviceBackupController {

    void backup();
}
