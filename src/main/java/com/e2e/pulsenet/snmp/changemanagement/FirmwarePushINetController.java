/*
 * Runs a firmware push on devices that use the MDS-COMMON-MIB and MDS-INET MIB objects, filling in
 * the hooks of FirmwarePushController. initialize records the device's TFTP timeout and, on an
 * access point (device mode 5), its upgrade-reboot, remote-upgrade and redundancy settings, and
 * changes them as the configuration asks. cleanup uses those recorded values to put back only what
 * initialize changed. doFirmwarePush sets started and writes to an OID that embeds the server
 * address and file name, so initialize must have run first. isFirmwarePushRunning polls a numeric
 * status, and a failure status only throws once started is set.
 */
package com.e2e.pulsenet.snmp.changemanagement;

import com.e2e.stingray.common.util.SleepUtils;
import com.e2e.stingray.core.data.model.changemanagement.ChangeManagementError;
import com.e2e.stingray.core.data.model.changemanagement.ChangeManagementServiceException;
import com.e2e.stingray.core.data.model.changemanagement.ChangeResultDetail;
import com.e2e.stingray.core.data.model.changemanagement.ChangeTemplate;
import com.e2e.stingray.core.data.model.changemanagement.SnmpChangeRequest;
import com.e2e.stingray.core.data.model.firmware.FirmwareServer;
import com.e2e.stingray.snmp.SnmpFunctorWrapper;
import com.e2e.stingray.snmp.changemanagement.FirmwarePushController;

import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.UnknownHostException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FirmwarePushINetController extends FirmwarePushController {
	
	private static final Logger logger = LoggerFactory.getLogger(FirmwarePushINetController.class);
    
    /*
     * Device settings we have to restore on cleanup.
     */
    private int tftpTimeout;
    /**
     * These three flags hold the device's setting as read before initialize changed anything.
     * cleanup compares them with the configuration to decide what to write back.
     */
    private boolean remoteFWUpgrade;
    private boolean redundancyEnabled;
    private boolean autobootEnabled;  
    
    /**
     * This flag is set by doFirmwarePush. Before it is set, a "Failed" status is only reported;
     * after it is set, the same status throws.
     */
    private boolean started = false;

    /**
     * Both location fields are filled by initialize and read by doFirmwarePush. If initialize has
     * not run, they are null.
     */
    private InetAddress firmwareLocationServer;
    private String firmwareLocationFile;
    
    /**
     * These are the integer values the MDS enable/disable objects use. isEnabled treats only
     * MDS_ENABLED as on.
     */
    private static final int MDS_DISABLED = 1;
    private static final int MDS_ENABLED = 2;
    
    /*---------------------------------------------------------------------
     * Constructor
     *---------------------------------------------------------------------*/

    public FirmwarePushINetController( SnmpChangeRequest changeRequest, 
                                         ChangeTemplate changeTemplate, 
                                         String runId, 
                                         SnmpFunctorWrapper snmp,
                                         ChangeResultDetail changeResult ) {
        super(changeRequest, changeTemplate, runId, snmp, changeResult);
    }    
    
    /*---------------------------------------------------------------------
     * Overridden Template Methods
     *---------------------------------------------------------------------*/
    
    @Override
    protected boolean isFirmwarePushRunning(boolean upgradeStarted) {
        // The result is true only for status 2 or an unrecognised status. Statuses 1 and 4, and 3
        // before the push has started, give false.
        boolean running = false;
        
        Integer status = null;
        int i = 0;
        // The loop ends on the first non-null read, which is reported once through updateProgress.
        // Only null reads cause a 3-second sleep, so ten null reads take about 30 seconds before
        // the loop gives up.
        while (status == null && i++ < 10) {
            status = snmp.findVarAsInt("MDS-COMMON-MIB::mdsRpgRetrieveStatus.0");
            logger.debug("Received raw status '{}'", status);
            if (status != null) {
                String msg;
                // For example, if status 3 arrives after doFirmwarePush has run, the method throws
                // REPROGRAM_ERROR. If the same status arrives before then, it logs "Failed" as
                // progress and returns false.
                switch (status) {
                    case 1:
                        msg = "Waiting to start update";
                        break;
                    case 2:
                        msg = "Retrieving firmware";
                        running = true;
                        break;
                    case 3:
                        msg = "Failed";
                        if (started) {
                            throw new ChangeManagementServiceException(ChangeManagementError.REPROGRAM_ERROR, msg);
                        }
                        break;
                    case 4:
                        msg = "Finished";
                        break;
                    default:
                        msg = "Unexpected response";
                        logger.debug("Got unexpected response {}", status);
                        running = true;
                        break;
                }
                
                updateProgress(msg, null);
            } else {
                SleepUtils.sleepQuietly(3000);
            }
        }
        
        // When the device never answers, the method returns whatever the caller passed in as
        // upgradeStarted, so silence alone neither ends nor extends the push.
        if (status == null) {
            logger.debug("The device did not report any progress after 10 retries, cancelling");
            running = upgradeStarted;
        }

        return running;
    }
    
    private boolean isEnabled( String oid )
    {
        // Only the value 2 counts as enabled; 1 or any other number gives false.
        Integer enabled = snmp.findVarAsInt(oid);

        // A value the device does not report counts as disabled
        return enabled != null && enabled == MDS_ENABLED;
    }
    
    @Override
    protected int getActiveFirmwareImage() {
        // Without an active image number the push cannot continue, so a null read becomes
        // IMAGE_LOCATION_ERROR instead of a default.
        Integer activeImage = snmp.findVarAsInt("MDS-COMMON-MIB::mdsRpgActiveImage.0");
        if (activeImage == null) {
            throw new ChangeManagementServiceException(ChangeManagementError.IMAGE_LOCATION_ERROR);
        }
        
        return activeImage;
    }
    
    @Override
    protected void initialize(ChangeTemplate changeTemplate) {
        // The timeout is reset to zero first so that cleanup, which restores only positive values,
        // writes nothing if initialize fails before reading the device.
        tftpTimeout = 0;
       
        // Initialise the destination server file
        FirmwareServer server = getFirmwareServer(changeTemplate.getFirmwareServer());
        try {
            // The server address is resolved once here. doFirmwarePush later uses its numeric form
            // inside the push OID.
            firmwareLocationServer = InetAddress.getByName(server.getIpAddress());
        } catch (UnknownHostException e) {
            throw new ChangeManagementServiceException(ChangeManagementError.FIRMWARE_SERVER_ERROR);
        }
        firmwareLocationFile = getFirmwareFilename(server, changeTemplate.getFirmwareFile());
        remoteFWUpgrade = false;
        
        redundancyEnabled = false;
        
        // Set the tftp timeout to at least 1 minute.
        Integer tempTftpTimeout = snmp.findVarAsInt("MDS-COMMON-MIB::mdsRpgTftpTimeout.0");
        if (tempTftpTimeout != null) {
        	// The original value is kept for cleanup. The device is then given at least 60
        	// seconds: a reading of 30 is raised to 60, while 120 is written back unchanged.
        	tftpTimeout = tempTftpTimeout;
            int timeout = Math.max(tftpTimeout, 60);
            logger.debug("Setting mdsRpgTftpTimeout timeout to {}", timeout);
            // A rejected write at this first SNMP set is reported as WRONG_CREDENTIALS.
            if (!snmpSet("MDS-COMMON-MIB::mdsRpgTftpTimeout.0", timeout)) {
                throw new ChangeManagementServiceException(ChangeManagementError.WRONG_CREDENTIALS);
            }
        } else {
            logger.warn("Could not read MDS-COMMON-MIB::mdsRpgTftpTimeout.0");
            throw new ChangeManagementServiceException(ChangeManagementError.INIT_DEVICE_ERROR);
        }
        
        Integer deviceMode = snmp.findVarAsInt("MDS-INET-COMMON-MIB::inetNcDeviceMode.0");
        if (deviceMode == null) {
            logger.warn("Cannot determine if this is an access point");
            throw new ChangeManagementServiceException(ChangeManagementError.INIT_DEVICE_ERROR);
        }
        // Only device mode 5 goes on to the access-point changes below. Any other mode leaves just
        // the TFTP timeout changed.
        accessPoint = (deviceMode == 5);
        if (accessPoint) {
            logger.debug("This is an Access Point");
            
            // The current state is recorded, and the object is written only when it differs from
            // what the configuration wants. If it is enabled and the configuration disables remote
            // upgrade, it is turned off; if it is disabled and the configuration does not disable
            // it, it is turned on. Either way it ends up matching the configuration.
            if ( isEnabled("MDS-INET-SEC-MIB::iNetSecUpgradeReboot.0") )
            {
                autobootEnabled = true;
                if ( configuration.isDisableRemoteFirmwareUpgrade() )
                {
                    logger.debug("Disabling iNetSecUpgradeReboot");
                    snmpSet( "MDS-INET-SEC-MIB::iNetSecUpgradeReboot.0", MDS_DISABLED );
                }
            } 
            else {
                autobootEnabled = false;
                if ( !configuration.isDisableRemoteFirmwareUpgrade() )
                {
                    logger.debug("Enabling iNetSecUpgradeReboot");
                    snmpSet( "MDS-INET-SEC-MIB::iNetSecUpgradeReboot.0", MDS_ENABLED );
                }
            }
            
            // This follows the same record-then-align rule as the upgrade-reboot object, with its
            // prior state kept in remoteFWUpgrade for cleanup.
            if (isEnabled("MDS-INET-SEC-MIB::iNetSecRemoteUpgrade.0")) {
                remoteFWUpgrade = true;
                if (configuration.isDisableRemoteFirmwareUpgrade()) {
                    logger.debug("Disabling iNetSecRemoteUpgrade");
                    snmpSet("MDS-INET-SEC-MIB::iNetSecRemoteUpgrade.0", MDS_DISABLED );
                }
            }
            else {
                remoteFWUpgrade = false;
                if (! configuration.isDisableRemoteFirmwareUpgrade()) {
                    logger.debug("Enabling iNetSecRemoteUpgrade");
                    snmpSet("MDS-INET-SEC-MIB::iNetSecRemoteUpgrade.0", MDS_ENABLED);
                }
            }

            Integer tRedundancyEnabled = snmp.findVarAsInt("MDS-INET-COMMON-MIB::inetRedundancyEnable.0");
            // Redundancy is turned off for the push whenever it was on, whatever the configuration
            // says. The results of these writes are not checked.
            if (tRedundancyEnabled != null && tRedundancyEnabled == MDS_ENABLED) {
                redundancyEnabled = true;
                logger.debug("Disabling inetRedundancyEnable");
                snmpSet("MDS-INET-COMMON-MIB::inetRedundancyEnable.0", MDS_DISABLED );
            }
        }
    }

    @Override
    protected void cleanup() {
        // Zero means either that the read never happened or that the device reported zero, and in
        // both cases nothing is written back.
        if (tftpTimeout > 0) {
            logger.debug("Restoring mdsRpgTftpTimeout {} seconds", tftpTimeout);
            snmpSet("MDS-COMMON-MIB::mdsRpgTftpTimeout.0", tftpTimeout);
        }
        
        // Each branch mirrors a change made in initialize. For example, if upgrade-reboot was
        // enabled and the configuration disables remote upgrade, initialize turned it off and this
        // turns it back on. If the device already matched the configuration, nothing is written.
        if (accessPoint) {
            if (autobootEnabled) {
                if (configuration.isDisableRemoteFirmwareUpgrade()) {
                    logger.debug("Restoring iNetSecUpgradeReboot to {}", MDS_ENABLED);
                    snmpSet("MDS-INET-SEC-MIB::iNetSecUpgradeReboot.0", MDS_ENABLED, 10);
                }
            } else if (! configuration.isDisableRemoteFirmwareUpgrade()) {
                logger.debug("Restoring iNetSecUpgradeReboot to {}", MDS_DISABLED);
                snmpSet("MDS-INET-SEC-MIB::iNetSecUpgradeReboot.0", MDS_DISABLED, 10);
            }
            
            if (remoteFWUpgrade) {
                if (configuration.isDisableRemoteFirmwareUpgrade()) {
                    logger.debug("Restoring iNetSecRemoteUpgrade to {}", MDS_ENABLED);
                    snmpSet("MDS-INET-SEC-MIB::iNetSecRemoteUpgrade.0", MDS_ENABLED, 10);
                }
            } else if (!configuration.isDisableRemoteFirmwareUpgrade()) {
                logger.debug("Restoring iNetSecRemoteUpgrade to {}", MDS_DISABLED);
                snmpSet("MDS-INET-SEC-MIB::iNetSecRemoteUpgrade.0", MDS_DISABLED, 10);
            }
            
            // Redundancy is re-enabled only if initialize found it on and switched it off.
            if (redundancyEnabled) {
                logger.debug("Restoring redundancy to {}", MDS_ENABLED);
                snmpSet("MDS-INET-COMMON-MIB::inetRedundancyEnable.0", MDS_ENABLED, 10);	
            }
        }
    }
    
    @Override
    protected String getFirmwareTriggerRebootOid()
    {
        return "MDS-COMMON-MIB::mdsRpgRebootDevice.0";
    }
    
    @Override
    protected int getRebootValueForSide( int side )
    {
        // The side number is passed through unchanged, so side 2 is written as 2.
        return side;
    }
    
    private static String getFirmwarePushOid(String firmwareLocationServer, String firmwareLocationFile) throws UnsupportedEncodingException {
        StringBuilder oid = new StringBuilder(90);
        oid.append("MDS-COMMON-MIB::mdsFirmwareRetrieveFile.");
        oid.append(firmwareLocationServer);
        oid.append(".");
        // The file name is encoded as a length-prefixed list of ASCII byte values
        byte[] filename = firmwareLocationFile.getBytes("ascii");
        oid.append(filename.length);
        for (int i=0; i<filename.length; i++) {
            oid.append(".");
            oid.append(filename[i]);
        }
        logger.debug("OID for firmware push is {}", oid);
        return oid.toString();
    }
    
    @Override
    protected boolean doFirmwarePush() {
        try {
            // started is set before the write, so it stays true even if the write fails or the
            // encoding throws.
            started = true;
            // The value 1 is written to the per-file object, with 10 passed as the retry count.
            // The method returns false only if the file name could not be encoded.
            return snmpSet(getFirmwarePushOid(firmwareLocationServer.getHostAddress(), firmwareLocationFile), 1, 10);
        } catch (UnsupportedEncodingException e) {
            logger.warn("Error while encoding index", e);
        }
        return false;
    }
    
    @Override
    protected String getFirmwareVersionInSlot(int slot) {
        // The slot number becomes part of the object name, so slot 1 reads mdsRpgImage1Firmware.0.
        return snmp.findVarAsString("MDS-COMMON-MIB::mdsRpgImage" + slot + "Firmware.0");
    }
}
