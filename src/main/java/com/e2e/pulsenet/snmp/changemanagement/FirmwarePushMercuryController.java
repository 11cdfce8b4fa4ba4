/*
 * Adapts the generic firmware-push controller to Mercury devices. It supplies the
 * MERCURY-COMMON-MIB object names the base class reads and writes, and it prepares access points
 * before a push and puts them back afterwards. deviceSpecificInitialization stores the device mode
 * and the current autoboot, remote-upgrade and redundancy states in inherited flags, changing
 * settings to suit the push. deviceSpecificCleanup reads those same flags to undo only what was
 * changed, so it restores correctly only after initialization has run on the same instance.
 * Devices that are not access points are left untouched by both.
 */
package com.e2e.pulsenet.snmp.changemanagement;

import com.e2e.stingray.core.data.model.changemanagement.ChangeManagementError;
import com.e2e.stingray.core.data.model.changemanagement.ChangeManagementServiceException;
import com.e2e.stingray.core.data.model.changemanagement.ChangeResultDetail;
import com.e2e.stingray.core.data.model.changemanagement.ChangeTemplate;
import com.e2e.stingray.core.data.model.changemanagement.SnmpChangeRequest;
import com.e2e.stingray.snmp.SnmpFunctorWrapper;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FirmwarePushMercuryController extends FirmwarePushMercuryBasedController {
    private static final Logger log = LoggerFactory.getLogger(FirmwarePushMercuryController.class);


    public FirmwarePushMercuryController(SnmpChangeRequest changeRequest, ChangeTemplate changeTemplate, String runId,
                                         SnmpFunctorWrapper snmp, ChangeResultDetail changeResult) {
        super(changeRequest, changeTemplate, runId, snmp, changeResult);
    }

    @Override
    public String getFirmwarePushStatusOID() {
        return "MERCURY-COMMON-MIB::reprogrammingStatus.0";
    }

    @Override
    public String getCurrentDeviceStatusOID() {
        return "MERCURY-COMMON-MIB::deviceStatus.0";
    }

    @Override
    public String getCurrentActiveFirmwareImageOID() {
        return "MERCURY-COMMON-MIB::activeImage.0";
    }

    @Override
    public String getFirmwareProtocolOID() {
        return "MERCURY-COMMON-MIB::fileMedia.0";
    }

    @Override
    public String getFirmwareHostOID() {
        return "MERCURY-COMMON-MIB::tftpHostAddress.0";
    }

    @Override
    public String getFirmwarePortOID() {
        return "MERCURY-COMMON-MIB::sftpServerPort.0";
    }

    @Override
    public String getSetFirmwareImageFilenameOID() {
        return "MERCURY-COMMON-MIB::firmwareFile.0";
    }

    @Override
    public String getFirmwareTimeoutOID() {
        return "MERCURY-COMMON-MIB::tftpTimeout.0";
    }

    @Override
    public String getFirmwareUserOID() {
        return "MERCURY-COMMON-MIB::transferUsername.0";
    }

    @Override
    public String getFirmwarePasswordOID() {
        return "MERCURY-COMMON-MIB::transferPassword.0";
    }

    /**
     * A missing deviceMode reading aborts initialization with INIT_DEVICE_ERROR rather than
     * guessing. Only mode value 2 counts as an access point, so any other reported value, such as
     * 1, skips all access-point handling.
     */
    private boolean isAccessPoint() {
        Integer deviceMode = snmp.findVarAsInt("MERCURY-COMMON-MIB::deviceMode.0");
        if (deviceMode == null) {
            log.warn("Cannot determine if this is an access point");
            throw new ChangeManagementServiceException(ChangeManagementError.INIT_DEVICE_ERROR);
        }
        return deviceMode == 2;
    }

    // each device class makes sure it is in a state to be upgraded
    @Override
    public void deviceSpecificInitialization() {
        // The result is kept in an inherited field so cleanup makes the same decision without
        // querying the device again.
        accessPoint = isAccessPoint();
        if (accessPoint) {
            log.debug("This is an Access Point");
            // 1 -> disabled, 2 -> enabled
            if (isEnabled("MERCURY-COMMON-MIB::remoteFWUpgradeAutoboot.0")) {
                autobootEnabled = true;
                if (configuration.isDisableRemoteFirmwareUpgrade()) {
                    log.debug("Disabling remoteFWUpgradeAutoboot");
                    snmpSet("MERCURY-COMMON-MIB::remoteFWUpgradeAutoboot.0", MDS_DISABLED);
                }
            } else {
                autobootEnabled = false;
                if (!configuration.isDisableRemoteFirmwareUpgrade()) {
                    log.debug("Enabling remoteFWUpgradeAutoboot");
                    snmpSet("MERCURY-COMMON-MIB::remoteFWUpgradeAutoboot.0", MDS_ENABLED);
                }
            }

            // 1 -> disabled, 2 -> enabled
            if (isEnabled("MERCURY-COMMON-MIB::remoteFWUpgrade.0")) {
                remoteFWUpgrade = true;
                if (configuration.isDisableRemoteFirmwareUpgrade()) {
                    log.debug("Disabling remoteFWUpgrade");
                    snmpSet("MERCURY-COMMON-MIB::remoteFWUpgrade.0", MDS_DISABLED);
                }
            } else {
                remoteFWUpgrade = false;
                if (!configuration.isDisableRemoteFirmwareUpgrade()) {
                    log.debug("Enabling remoteFWUpgrade");
                    snmpSet("MERCURY-COMMON-MIB::remoteFWUpgrade.0", MDS_ENABLED);
                }
            }

            // Redundancy is turned off whenever it is on, whatever the configuration says, and
            // that fact is recorded so cleanup re-enables it only if it was on before.
            if (isEnabled("MERCURY-AP-MIB::redundancyStatus.0")) {
                redundancyEnabled = true;
                log.debug("Disabling redundancy");
                snmpSet("MERCURY-AP-MIB::redundancyStatus.0", MDS_DISABLED);
            }
        }
    }

    // each device class leaves the device in the state as it was before the upgrade process
    @Override
    public void deviceSpecificCleanup() {
        if (accessPoint) {
            // Each branch reverses exactly the write made during initialization. A restore happens
            // only when the prior state and the configuration disagree, which is the case where
            // initialization changed the setting. Example: autobootEnabled true with the flag true
            // was disabled, so it is set back to MDS_ENABLED; autobootEnabled true with the flag
            // false was never changed, so nothing is written.
            if (autobootEnabled) {
                // 1 -> disabled, 2 -> enabled
                if (configuration.isDisableRemoteFirmwareUpgrade()) {
                    log.debug("Restoring remoteFWUpgradeAutoboot to {}", MDS_ENABLED);
                    snmpSet("MERCURY-COMMON-MIB::remoteFWUpgradeAutoboot.0", MDS_ENABLED, 10);
                }
            } else {
                // 1 -> disabled, 2 -> enabled
                if (!configuration.isDisableRemoteFirmwareUpgrade()) {
                    log.debug("Restoring remoteFWUpgradeAutoboot to {}", MDS_DISABLED);
                    snmpSet("MERCURY-COMMON-MIB::remoteFWUpgradeAutoboot.0", MDS_DISABLED, 10);
                }
            }
            if (remoteFWUpgrade) {
                // 1 -> disabled, 2 -> enabled
                if (configuration.isDisableRemoteFirmwareUpgrade()) {
                    log.debug("Restoring remoteFWUpgrade to {}", MDS_ENABLED);
                    snmpSet("MERCURY-COMMON-MIB::remoteFWUpgrade.0", MDS_ENABLED, 10);
                }
            } else {
                // 1 -> disabled, 2 -> enabled
                if (!configuration.isDisableRemoteFirmwareUpgrade()) {
                    log.debug("Restoring remoteFWUpgrade to {}", MDS_DISABLED);
                    snmpSet("MERCURY-COMMON-MIB::remoteFWUpgrade.0", MDS_DISABLED, 10);
                }
            }
            if (redundancyEnabled) {
                log.debug("Restoring redundancy to {}", MDS_ENABLED);
                snmpSet("MERCURY-AP-MIB::redundancyStatus.0", MDS_ENABLED, 10);
            }

        }

    }

    @Override
    public String getFirmwareTriggerRebootOid() {
        return "MERCURY-COMMON-MIB::firmwareAction.0";
    }

    @Override
    public String getFirmwareVersionInSlot(int slot) {
        // The slot number is spliced into the object name, so slot 1 reads
        // MERCURY-COMMON-MIB::package1Version.0.
        return snmp.findVarAsString("MERCURY-COMMON-MIB::package" + slot + "Version.0");
    }
}
