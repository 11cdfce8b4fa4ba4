// Stand-in for the host platform: runs the backup controller that the device support picks.
package com.e2e.stingray.snmp.backup;

import com.e2e.stingray.core.data.model.backup.SnmpDeviceBackupRequest;
import com.e2e.stingray.core.data.model.changemanagement.ChangeManagementError;
import com.e2e.stingray.core.data.model.changemanagement.ChangeManagementServiceException;
import com.e2e.stingray.core.data.model.device.Device;
import com.e2e.stingray.core.service.backup.DeviceBackupController;
import com.e2e.stingray.snmp.ActiveSnmpContext;

public class SnmpDeviceBackupRunner {

    private static final int NUM_RETRIES = 3;

    public void backup(SnmpDeviceBackupRequest request, ActiveSnmpContext context, Device device) {
        DeviceBackupController controller = getDeviceBackupController(request, context, device, NUM_RETRIES);
        if (controller == null) {
            throw new ChangeManagementServiceException(ChangeManagementError.DEVICE_NOT_SUPPORTED);
        }
        controller.backup();
    }

    protected DeviceBackupController getDeviceBackupController(SnmpDeviceBackupRequest request,
                                                               ActiveSnmpContext context, Device device,
                                                               int numRetries) {
        return null;
    }
}
