/*
 * Provides the shared firmware-push flow for device families that differ only in their SNMP object
 * names and a few model-specific steps, which subclasses supply through abstract methods.
 * initialize rejects firmware that does not suit the device variant, then sets the transfer
 * protocol, server host, file name, a minimum transfer timeout and any SFTP credentials, and
 * finally calls deviceSpecificInitialization. It records the previous host and timeout only when
 * it changes them, and cleanup restores those values before calling deviceSpecificCleanup.
 * doFirmwarePush sets started and writes the reboot trigger. isFirmwarePushRunning parses a text
 * status into a progress percentage, and error texts throw only once started is set.
 */
package com.e2e.pulsenet.snmp.changemanagement;

import com.e2e.stingray.common.util.SleepUtils;
import com.e2e.stingray.core.data.model.changemanagement.ChangeManagementError;
import com.e2e.stingray.core.data.model.changemanagement.ChangeManagementServiceException;
import com.e2e.stingray.core.data.model.changemanagement.ChangeResultDetail;
import com.e2e.stingray.core.data.model.changemanagement.ChangeTemplate;
import com.e2e.stingray.core.data.model.changemanagement.FileTransferProtocol;
import com.e2e.stingray.core.data.model.changemanagement.SnmpChangeRequest;
import com.e2e.stingray.core.data.model.firmware.FirmwareServer;
import com.e2e.stingray.snmp.SnmpFunctorWrapper;
import com.e2e.stingray.snmp.changemanagement.FirmwarePushController;

import java.net.InetAddress;
import java.net.UnknownHostException;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Abstract Firmware push controller 
 * 
 * This class has controller for families of device.
 *
 */
public abstract class FirmwarePushMercuryBasedController extends FirmwarePushController{
    private static final Logger logger = LoggerFactory.getLogger(FirmwarePushMercuryBasedController.class);
    
    /**
     * This is the minimum transfer timeout, in seconds, that initialize puts in place.
     */
    private static final int DEVICE_FTP_TIMEOUT = 120;
    /**
     * ftpTimeout holds the device's earlier timeout only when initialize raised it, and is
     * otherwise 0. ftpServer holds the earlier host only when initialize replaced it, and is
     * otherwise null.
     */
    private int ftpTimeout;
    private String ftpServer;
    /**
     * These flags are for subclasses. initialize resets remoteFWUpgrade and redundancyEnabled but
     * not autobootEnabled.
     */
    protected boolean autobootEnabled;
    protected boolean remoteFWUpgrade;
    protected boolean redundancyEnabled;
    
    /**
     * This flag is set by doFirmwarePush. Once it is set, timeout and unrecognised status texts
     * throw instead of being reported.
     */
    private boolean started = false;
    
    protected static final int MDS_DISABLED = 1;
    protected static final int MDS_ENABLED = 2;
    
	/*---------------------------------------------------------------------
     * Constructor
     *---------------------------------------------------------------------*/

    protected FirmwarePushMercuryBasedController( SnmpChangeRequest changeRequest, 
    								ChangeTemplate changeTemplate, 
    								String runId, 
    								SnmpFunctorWrapper snmp,
    								ChangeResultDetail changeResult ) {
        super(changeRequest, changeTemplate, runId, snmp, changeResult);
    }
    
    /*---------------------------------------------------------------------
     * Abstract Methods
     *---------------------------------------------------------------------*/
    
    /**
     * Returns the device specific MIBs for firmware push status.
	 * 
	 * @return OID associated with Firmware Push Status
	 */
	protected abstract String getFirmwarePushStatusOID();

	protected abstract String getCurrentDeviceStatusOID();
	
	/**
     * get the current active firmware image.
     */
    protected abstract String getCurrentActiveFirmwareImageOID();
	
	/*
	 * return OID of protocol. This is either 1 (tftp) or 4 (sftp)
	 */
    protected abstract String getFirmwareProtocolOID();

    /**
     * The host object is written with an address in initialize and restored in cleanup from the
     * string read before the change.
     */
    protected abstract String getFirmwareHostOID();
    
    protected abstract String getFirmwarePortOID();

    protected abstract String getSetFirmwareImageFilenameOID();

    protected abstract String getFirmwareTimeoutOID();
    
    protected abstract String getFirmwareUserOID();
    
    protected abstract String getFirmwarePasswordOID();
    
    /**
     * get firmware version in specified slot.
     * @return version
     */
    public abstract String getFirmwareVersionInSlot( int slot );
    
    /**
     * This method will cater for model specific checks
     * and initialization.
     */
	protected abstract void deviceSpecificInitialization();
	
	/**
	 * This method will cater for model specific cleanup.
	 */
	protected abstract void deviceSpecificCleanup();
    
    /*---------------------------------------------------------------------
     * Overridden Template Methods
     *---------------------------------------------------------------------*/
    
    @Override
    protected boolean isFirmwarePushRunning(boolean upgradeStarted) {
        // The status is text, not a number. Only "Initializing" or "Progress = N%" counts as
        // running.
        boolean running = false;
        
    	String msg = null;
        int i = 0;
        // An empty reply is not null, so it sleeps 3 seconds and then ends the loop. In that case
        // the method returns false rather than falling back to upgradeStarted.
        while (msg == null && i++ < 10) {
            msg = snmp.findVarAsString(getFirmwarePushStatusOID());
            logger.debug("Received raw message '{}'", msg);
            Integer percent = null;
            if (!StringUtils.isEmpty(msg)) {
                // Make the progress pretty
                msg = msg.replaceAll("%%", "%");

                // set progress.
                if (msg.matches("Initializing|Progress = [0-9]*%")) {
                    running = true;
                    percent = getProgressPercent(msg);
                } else if (isTimeout(msg)) {
                    if (started) {
                        throw new ChangeManagementServiceException(ChangeManagementError.REPROGRAM_ERROR, "Timed out");
                    }
                } else if (!msg.matches("Complete")) {
                    if (started) {
                        throw new ChangeManagementServiceException(ChangeManagementError.REPROGRAM_ERROR, msg);
                    }
                    msg = "";
                }
                updateProgress(msg, percent);
            } else {
                SleepUtils.sleepQuietly(3000);
            }
        }
        
        // After ten null reads, the method falls back to the caller's upgradeStarted flag.
        if (msg == null) {
            logger.debug("The device did not report any progress after 10 retries, cancelling");
            running = upgradeStarted;
        }

        return running;
    }
    
    private Integer getProgressPercent( String message )
    {
        // The method returns null when "%" is absent or is the first character. Otherwise it keeps
        // only digits and dots and truncates, so "Progress = 45%" becomes 45.
        if ( message.indexOf("%") > 0 )
        {
            message = message.replaceAll("[^0-9.]", "");
            return (int) Double.parseDouble(message);
        }
        else
            return null;
    }
    
    private boolean isTimeout( String msg )
    {
        // The match is a case-sensitive substring test, so "Transfer Timeout" matches but
        // "timeout" does not.
        return msg.matches(".*Timeout.*");
    }
    
    @Override
    protected int getActiveFirmwareImage() {
        Integer activeImage = snmp.findVarAsInt(getCurrentActiveFirmwareImageOID());
        if (activeImage == null) {
            throw new ChangeManagementServiceException(ChangeManagementError.IMAGE_LOCATION_ERROR);
        }
        
        return activeImage;
    }
    
    public boolean isEnabled( String oid )
    {
        // Only the value 2 counts as enabled; a null read or any other value gives false.
        Integer enabled = snmp.findVarAsInt(oid);

        return enabled != null && (enabled == MDS_ENABLED);
    }
    
    @Override
    protected void initialize(ChangeTemplate changeTemplate) {
    	// Resetting the values here stops cleanup from restoring stale values when initialize
    	// fails part way through.
    	ftpTimeout = 0;
    	ftpServer = null;
        remoteFWUpgrade = false;
        redundancyEnabled = false;
        
        FirmwareServer server = getFirmwareServer(changeTemplate.getFirmwareServer());
        String firmwareFile = changeTemplate.getFirmwareFile();

        // If this a ‘E’ version of device, we need to check that this is the correct ‘E’ version image.
        boolean isEDevice = sysObjectID.equals("1.3.6.1.4.1.4130.2.1.4.12");
        boolean isESoftware = firmwareFile.startsWith("mer");

        if ( isEDevice )
        {
            if ( !isESoftware )
            {
                logger.warn("Device is 'E' version, but firmware is not for 'E' version");
                throw new ChangeManagementServiceException(ChangeManagementError.DEVICE_NOT_SUPPORTED);
            }
        }
        else
        {
            if ( isESoftware )
            {
                logger.warn("Device is 'D' version, but firmware is for 'E' version");
                throw new ChangeManagementServiceException(ChangeManagementError.DEVICE_NOT_SUPPORTED);
            }
        }
        
        Integer ftpProtocol = snmp.findVarAsInt( getFirmwareProtocolOID() );
            
        // For TFTP, a null protocol read is tolerated and nothing is written. For other protocols,
        // a null read means the device cannot be configured and throws. The protocol is not
        // restored in cleanup.
        if (server.getProtocol() == FileTransferProtocol.TFTP) {
            if (ftpProtocol != null && ftpProtocol != 1) {
                if (!snmpSet(getFirmwareProtocolOID(), 1)) {
                    throw new ChangeManagementServiceException(ChangeManagementError.INIT_DEVICE_ERROR);
                }
            }
        } else {
            if (ftpProtocol == null) {
                throw new ChangeManagementServiceException(ChangeManagementError.FTP_PROTOCOL_UNSUPPORTED);
            } else if (ftpProtocol != 4) {
                if (!snmpSet(getFirmwareProtocolOID(), 4)) {
                    throw new ChangeManagementServiceException(ChangeManagementError.INIT_DEVICE_ERROR);
                }
            }
        }

        String tempFtpServer = snmp.findVarAsString(getFirmwareHostOID());
        String serverAddress = server.getIpAddress(); 

        // The host is written only when the device reports one and it differs from the server
        // address. The old value is saved after a successful write, so cleanup restores it only if
        // the change took place.
        if ( tempFtpServer != null && !tempFtpServer.equals(serverAddress) ) {
        	logger.debug("Setting ftp server to {}", serverAddress);
	        try {
				setSnmpAddress( getFirmwareHostOID(), InetAddress.getByName(serverAddress) );
			} catch (UnknownHostException e) {
				throw new ChangeManagementServiceException(ChangeManagementError.FIRMWARE_SERVER_ERROR);
			} catch (Exception e) {
			    throw getWrappedException(e, ChangeManagementError.INIT_DEVICE_ERROR);
			}
			ftpServer = tempFtpServer;
        }
        
        // Set the destination file name
        setSnmpString( getSetFirmwareImageFilenameOID(), getFirmwareFilename(server, firmwareFile));

        // Raise the ftp timeout to at least 2 minutes.
        Integer tempFtpTimeout = snmp.findVarAsInt(getFirmwareTimeoutOID());
        // For example, a reading of 60 is raised to 120 and 60 is saved for cleanup, while 300 is
        // left as it is. A reading of 0 is raised but never restored, because cleanup skips zero.
        if (tempFtpTimeout != null && tempFtpTimeout < DEVICE_FTP_TIMEOUT ) {
        	logger.debug("Setting ftp timeout to {}", DEVICE_FTP_TIMEOUT);
        	setSnmpInt(getFirmwareTimeoutOID(), DEVICE_FTP_TIMEOUT);
        	ftpTimeout = tempFtpTimeout;
        }
        
        // check if we are using sftp and set port, user and password if need be.
        if (server.getProtocol()==FileTransferProtocol.SFTP) {
            // Port, user and password are each written only when the device returns a value that
            // differs from the server's. A null read leaves the setting untouched, and none of
            // them is restored in cleanup.
            Integer port = snmp.findVarAsInt(getFirmwarePortOID());
            if (port != null && !port.equals(server.getPort())) {
                logger.debug("Setting sftp server port to {}", server.getPort());
                setSnmpInt(getFirmwarePortOID(), server.getPort());
            }
            String user = snmp.findVarAsString(getFirmwareUserOID());
            if (user != null && !user.equals(server.getUser())) {
                logger.debug("Setting sftp user to {}", server.getUser());
                setSnmpString(getFirmwareUserOID(), server.getUser());
            }
            String password = snmp.findVarAsString(getFirmwarePasswordOID());
            if (password != null && !password.equals(server.getPassword())) {
                // we can't print the password, but let's at least print that we're setting it.
                logger.debug("Setting sftp password");
                setSnmpString(getFirmwarePasswordOID(), server.getPassword());
            }
        }
        
        // The model-specific step runs last, after all the common transfer settings are in place.
        deviceSpecificInitialization();
    }

    @Override
    protected void cleanup() {
        // The saved timeout and host are restored first, then the subclass cleanup runs.
        if (ftpTimeout > 0) {
        	logger.debug("Restoring {} to {} seconds", getFirmwareTimeoutOID(), ftpTimeout);
        	snmpSet(getFirmwareTimeoutOID(), ftpTimeout);
        }

        if (ftpServer != null) {
        	logger.debug("Restoring {} to {}", getFirmwareHostOID(), ftpServer);
        	snmpSet(getFirmwareHostOID(), ftpServer);
        }
        
        deviceSpecificCleanup();
    }
    
    @Override
    protected int getRebootValueForSide( int side )
    {
        // Side 1 maps to 4, and every other side number maps to 5.
        return (side == 1) ? 4 : 5;
    }
    
    @Override
    protected boolean doFirmwarePush() {
        // started is set before the write, so later error statuses throw even if this write fails.
        // Writing 2 to the reboot trigger starts the transfer using the settings made in
        // initialize.
        started = true;
        return snmpSet(getFirmwareTriggerRebootOid(), 2, /*retry*/ 10);
    }
}
