/*
 * Specializes the SNMP backup runner through CDI so that it chooses which backup controller runs
 * for each device. Devices whose model value starts with "S20" get a ReasonDeviceBackupController;
 * all other devices, including those with no model value, get null.
 */
package com.e2e.pulsenet.snmp.backup;

import com.e2e.stingray.core.data.model.backup.SnmpDeviceBackupRequest;
import com.e2e.stingray.core.data.model.device.CoreDeviceData;
import com.e2e.stingray.core.data.model.device.Device;
import com.e2e.stingray.core.service.backup.DeviceBackupController;
import com.e2e.stingray.snmp.ActiveSnmpContext;
import com.e2e.stingray.snmp.backup.SnmpDeviceBackupRunner;

import javax.enterprise.context.ApplicationScoped;
import javax.enterprise.inject.Specializes;

@ApplicationScoped
@Specializes
public class PnSnmpDeviceBackupRunner extends SnmpDeviceBackupRunner {
    
    @Override
    protected DeviceBackupController getDeviceBackupController(  SnmpDeviceBackupRequest request,
                                                                         ActiveSnmpContext context,
                                                                         Device device, 
                                                                         int numRetries) {
        DeviceBackupController controller = null;
        
        // Return the Reason backup controller for S20.
        String model = device.getDataAsString(CoreDeviceData.MODEL);
        // The null check comes first so that a device without a model value falls through to null
        // instead of throwing. The prefix match is case-sensitive, so "S200" matches but "s20"
        // does not.
        if (model != null && model.startsWith("S20"))
            controller = new ReasonDeviceBackupController(request, context.getBinding(), device, numRetries);
            
        return controller;
    }

}
