// Stand-in for the host platform: its configuration service, which runs the firmware or
// configuration push controller that the device support picks.
package com.e2e.stingray.snmp.changemanagement;

import com.e2e.stingray.core.data.model.changemanagement.ChangeManagementError;
import com.e2e.stingray.core.data.model.changemanagement.ChangeManagementServiceException;
import com.e2e.stingray.core.data.model.changemanagement.ChangeResultDetail;
import com.e2e.stingray.core.data.model.changemanagement.ChangeTemplate;
import com.e2e.stingray.core.data.model.changemanagement.SnmpChangeRequest;
import com.e2e.stingray.core.data.model.device.Device;
import com.e2e.stingray.snmp.ActiveSnmpContext;

public class DefaultSnmpConfigurationService {

    public void pushFirmware(SnmpChangeRequest changeRequest, ChangeTemplate changeTemplate, String runId,
                             ActiveSnmpContext context, Device device, ChangeResultDetail changeResult) {
        FirmwarePushController controller = getFirmwarePushController(changeRequest, changeTemplate, runId, context,
                device, changeResult);
        if (controller == null) {
            throw new ChangeManagementServiceException(ChangeManagementError.DEVICE_NOT_SUPPORTED);
        }
        controller.pushFirmware();
    }

    public void pushConfig(SnmpChangeRequest changeRequest, ChangeTemplate changeTemplate, String runId,
                           ActiveSnmpContext context, Device device, ChangeResultDetail changeResult) {
        ConfigPushController controller = getConfigPushController(changeRequest, changeTemplate, runId, context,
                device, changeResult);
        if (controller == null) {
            throw new ChangeManagementServiceException(ChangeManagementError.DEVICE_NOT_SUPPORTED);
        }
        controller.pushConfig();
    }

    protected FirmwarePushController getFirmwarePushController(SnmpChangeRequest changeRequest,
                                                               ChangeTemplate changeTemplate, String runId,
                                                               ActiveSnmpContext context, Device device,
                                                               ChangeResultDetail changeResult) {
        return null;
    }

    protected ConfigPushController getConfigPushController(SnmpChangeRequest changeRequest,
                                                           ChangeTemplate changeTemplate, String runId,
                                                           ActiveSnmpContext context, Device device,
                                                           ChangeResultDetail changeResult) {
        return null;
    }
}
