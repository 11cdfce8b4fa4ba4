/*
 * Starts a configuration backup on a device by writing three SNMP objects in turn: the destination
 * file name, the server address, and then the operation object. The base controller supplies the
 * request, device, SNMP wrapper and retry count, as well as the helpers that resolve the server
 * and build the file name.
 */
package com.e2e.pulsenet.snmp.backup;

import com.e2e.stingray.core.data.model.backup.DeviceBackupRequest;
import com.e2e.stingray.core.data.model.device.Device;
import com.e2e.stingray.core.data.model.firmware.FirmwareServer;
import com.e2e.stingray.snmp.SnmpFunctorWrapper;
import com.e2e.stingray.snmp.backup.SnmpDeviceBackupController;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ReasonDeviceBackupController extends SnmpDeviceBackupController {

    private static final Logger logger = LoggerFactory.getLogger(ReasonDeviceBackupController.class); 

    public ReasonDeviceBackupController(DeviceBackupRequest request, SnmpFunctorWrapper snmp, Device device, int numRetries) {
        super(request, snmp, device, numRetries);
    }
    
    @Override
    public void backup()
    {
        logger.debug("start device backup: {}", snmp.getSnmpHostAddress());
        
        // The server is resolved before the file name because getBackupFilename takes it as an
        // argument.
        FirmwareServer server = getFirmwareServer(request.getFirmwareServer());
        
        String filename = getBackupFilename(server, request.getFilename(), device);
        
        // Set the server file name and address first.
        setSnmpString("GE-LOCAL-MIB::server-file-name.0", filename, numRetries);
        
        setSnmpString("GE-LOCAL-MIB::server-address.0", getServerUrl(server), numRetries);
        
        // The operation write comes last, after the destination values it relies on are in place.
        // This method reads nothing back from the device, so it ends once the three writes have
        // been made.
        setSnmpInt("GE-LOCAL-MIB::operation.0", 3, numRetries);
    }

}
