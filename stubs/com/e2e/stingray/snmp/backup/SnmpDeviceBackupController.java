// Stand-in for the host platform: the base of backups made over SNMP.
package com.e2e.stingray.snmp.backup;

import com.e2e.stingray.core.data.model.backup.DeviceBackupRequest;
import com.e2e.stingray.core.data.model.device.Device;
import com.e2e.stingray.core.data.model.firmware.FirmwareServer;
import com.e2e.stingray.core.service.backup.DeviceBackupController;
import com.e2e.stingray.snmp.SnmpController;
import com.e2e.stingray.snmp.SnmpFunctorWrapper;

public abstract class SnmpDeviceBackupController extends SnmpController implements DeviceBackupController {

    protected final DeviceBackupRequest request;
    protected final Device device;
    protected final int numRetries;

    protected SnmpDeviceBackupController(DeviceBackupRequest request, SnmpFunctorWrapper snmp, Device device,
                                         int numRetries) {
        super(snmp);
        this.request = request;
        this.device = device;
        this.numRetries = numRetries;
    }

    /** The requested name, or the device's name with .cfg, under the server's directory. */
    protected String getBackupFilename(FirmwareServer server, String filename, Device device) {
        return getFirmwareFilename(server, filename != null ? filename : device.getName() + ".cfg");
    }
}
