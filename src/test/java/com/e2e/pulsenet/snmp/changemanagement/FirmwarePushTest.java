/*
 * Exercises firmware push for Mercury and iNet radios, both through PnSnmpConfigurationService and
 * by calling each controller's initialize, doFirmwarePush, isFirmwarePushRunning and cleanup
 * directly. Device lines give MIB values, with '|' separating the values that successive polls
 * read after each clear(). getSets records every write in order, so assertions compare exact write
 * sequences. Settings that initialize changes are written back by cleanup. Status values that are
 * harmless before doFirmwarePush become REPROGRAM_ERROR after it. The result field collects the
 * progress message and percent.
 */
package com.e2e.pulsenet.snmp.changemanagement;

import static com.e2e.pulsenet.snmp.TestDevices.TFTP;
import static com.e2e.pulsenet.snmp.TestDevices.device;
import static com.e2e.pulsenet.snmp.TestDevices.sets;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.e2e.pulsenet.snmp.TestDevices;
import com.e2e.stingray.core.data.model.changemanagement.ChangeManagementError;
import com.e2e.stingray.core.data.model.changemanagement.ChangeManagementServiceException;
import com.e2e.stingray.core.data.model.changemanagement.ChangeResultDetail;
import com.e2e.stingray.core.data.model.changemanagement.ChangeTemplate;
import com.e2e.stingray.core.data.model.changemanagement.FileTransferProtocol;
import com.e2e.stingray.core.data.model.changemanagement.SnmpChangeRequest;
import com.e2e.stingray.core.data.model.firmware.FirmwareServer;
import com.e2e.stingray.snmp.ActiveSnmpContext;
import com.e2e.stingray.snmp.SnmpFunctorWrapper;
import com.e2e.stingray.snmp.script.SnmpFunctor;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

class FirmwarePushTest {

    private static final String M = "MERCURY-COMMON-MIB::";
    private static final String I = "MDS-COMMON-MIB::";
    /** A Mercury 'E' device, not an access point, whose settings initialize leaves alone. */
    private static final String[] MERCURY = {"model=Mercury 3650", "sysObjectID.0=1.3.6.1.4.1.4130.2.1.4.12",
            M + "reprogrammingStatus.0=Idle|Complete", M + "tftpHostAddress.0=127.0.0.1", M + "tftpTimeout.0=300",
            M + "deviceMode.0=1", M + "activeImage.0=2"};
    /** An iNet device, not an access point. */
    private static final String[] INET = {"model=iNET 900", I + "mdsRpgRetrieveStatus.0=1|4", I + "mdsRpgTftpTimeout.0=90",
            "MDS-INET-COMMON-MIB::inetNcDeviceMode.0=1", I + "mdsRpgActiveImage.0=1"};
    /**
     * mer.mpk is the file name the Mercury 'E' device accepts; it is also handed to the iNet
     * controllers built directly below.
     */
    private static final ChangeTemplate MERCURY_IMAGE = new ChangeTemplate(TFTP, "mer.mpk");

    /**
     * Shared by the service and the controllers within one test, so message and percent checks
     * read whatever the last status poll wrote.
     */
    private final ChangeResultDetail result = new ChangeResultDetail();

    /**
     * Runs the whole push through the service, which picks the controller from the device's model
     * line and reports into the result field.
     */
    private void push(SnmpFunctor snmp, String file) {
        ActiveSnmpContext context = TestDevices.context(snmp);
        new PnSnmpConfigurationService().pushFirmware(new SnmpChangeRequest(1, false), new ChangeTemplate(TFTP, file),
                "run", context, context.getDevice(), result);
    }

    /**
     * Builds the controller directly so a test can call each phase on its own.
     * disableRemoteUpgrade becomes the request's second argument and decides how the access point
     * settings are set.
     */
    private FirmwarePushMercuryController mercury(SnmpFunctor snmp, boolean disableRemoteUpgrade) {
        return new FirmwarePushMercuryController(new SnmpChangeRequest(1, disableRemoteUpgrade), MERCURY_IMAGE, "run",
                new SnmpFunctorWrapper(snmp), result);
    }

    private FirmwarePushINetController inet(SnmpFunctor snmp, boolean disableRemoteUpgrade) {
        return new FirmwarePushINetController(new SnmpChangeRequest(1, disableRemoteUpgrade), MERCURY_IMAGE, "run",
                new SnmpFunctorWrapper(snmp), result);
    }

    /**
     * Asserts both the throw and its error code, then returns the exception so callers can also
     * check its message.
     */
    private static ChangeManagementServiceException fails(ChangeManagementError error, Executable executable) {
        ChangeManagementServiceException e = assertThrows(ChangeManagementServiceException.class, executable);
        assertEquals(error, e.getError());
        return e;
    }

    @Test
    void mercuryPushRestoresTheSettingsAndRestartsIntoTheOtherImage() {
        // The extra lines replace the base values. Timeout 60 is raised to 120 for the push and
        // set back to 60. With deviceMode 2 and a false disableRemoteUpgrade, autoboot 1 becomes 2
        // and returns to 1. Action 2 comes after the setup writes, and action 5 comes after the
        // restores.
        SnmpFunctor snmp = device(MERCURY, M + "tftpTimeout.0=60", M + "deviceMode.0=2",
                M + "remoteFWUpgradeAutoboot.0=1", M + "remoteFWUpgrade.0=2", M + "activeImage.0=1");
        push(snmp, "mercury-3.2.mpk");
        assertEquals(sets(M + "firmwareFile.0", "/fw/mercury-3.2.mpk", M + "tftpTimeout.0", "120",
                M + "remoteFWUpgradeAutoboot.0", "2", M + "firmwareAction.0", "2",
                M + "tftpTimeout.0", "60", M + "remoteFWUpgradeAutoboot.0", "1", M + "firmwareAction.0", "5"), snmp.getSets());
    }

    @Test
    void inetPushNamesTheFileInThePushAndRestartsIntoTheOtherImage() {
        SnmpFunctor snmp = device(INET, I + "mdsRpgTftpTimeout.0=30");
        // Timeout 30 is raised to 60 and restored. The retrieve object's index carries the server
        // address, then the path length and then the path bytes, so the file is named in the
        // object name while the written value is 1. The reboot write comes last.
        push(snmp, "ab");
        // "/fw/ab" is 6 ASCII bytes
        assertEquals(sets(I + "mdsRpgTftpTimeout.0", "60", I + "mdsFirmwareRetrieveFile.127.0.0.1.6.47.102.119.47.97.98", "1",
                I + "mdsRpgTftpTimeout.0", "30", I + "mdsRpgRebootDevice.0", "2"), snmp.getSets());
    }

    @Test
    void unservedOrMissingModelIsNotSupported() {
        // The first device has a model no controller serves. The second drops the model line by
        // keeping the six entries after it. Neither device may receive any write.
        for (SnmpFunctor snmp : List.of(device(MERCURY, "model=Acme 1"), new SnmpFunctor(List.of(MERCURY).subList(1, 7)))) {
            fails(ChangeManagementError.DEVICE_NOT_SUPPORTED, () -> push(snmp, "mer.mpk"));
            assertTrue(snmp.getSets().isEmpty());
        }
    }

    @Test
    void mercuryImageMustMatchTheDeviceVersion() {
        // The 'E' device refuses an image not named like mer.mpk before any write. A device whose
        // sysObjectID ends in .11 refuses even mer.mpk.
        SnmpFunctor eDevice = device(MERCURY);
        fails(ChangeManagementError.DEVICE_NOT_SUPPORTED, () -> push(eDevice, "inet.mpk"));
        assertTrue(eDevice.getSets().isEmpty());
        SnmpFunctor dDevice = device(MERCURY, "sysObjectID.0=1.3.6.1.4.1.4130.2.1.4.11");
        fails(ChangeManagementError.DEVICE_NOT_SUPPORTED, () -> push(dDevice, "mer.mpk"));
    }

    @Test
    void mercuryTftpSwitchesTheProtocolWhenReadable() {
        // fileMedia 4 can be read, so it is switched to 1 before the file is named. Without a
        // fileMedia line, only the file name is written.
        SnmpFunctor other = device(MERCURY, M + "fileMedia.0=4");
        mercury(other, false).initialize(MERCURY_IMAGE);
        assertEquals(sets(M + "fileMedia.0", "1", M + "firmwareFile.0", "/fw/mer.mpk"), other.getSets());
        SnmpFunctor unreadable = device(MERCURY);
        mercury(unreadable, false).initialize(MERCURY_IMAGE);
        assertEquals(sets(M + "firmwareFile.0", "/fw/mer.mpk"), unreadable.getSets());
    }

    @Test
    void mercurySftpNeedsTheProtocolAndSetsWhatDiffers() {
        ChangeTemplate sftp = new ChangeTemplate(new FirmwareServer(FileTransferProtocol.SFTP, "127.0.0.1", 2222, "user", "pw", "/fw"), "mer.mpk");
        // With no readable fileMedia, SFTP cannot be selected, so initialize throws
        // FTP_PROTOCOL_UNSUPPORTED.
        fails(ChangeManagementError.FTP_PROTOCOL_UNSUPPORTED, () -> mercury(device(MERCURY), false).initialize(sftp));
        // Only the port (22 vs 2222) and the password (old vs pw) differ from the server. The
        // username is already user and is not written. The write order is media, file, port, then
        // password.
        SnmpFunctor snmp = device(MERCURY, M + "fileMedia.0=1", M + "sftpServerPort.0=22", M + "transferUsername.0=user",
                M + "transferPassword.0=old");
        mercury(snmp, false).initialize(sftp);
        assertEquals(sets(M + "fileMedia.0", "4", M + "firmwareFile.0", "/fw/mer.mpk", M + "sftpServerPort.0", "2222",
                M + "transferPassword.0", "pw"), snmp.getSets());
    }

    @Test
    void mercuryTimeoutAndHostAreChangedAndRestored() {
        SnmpFunctor snmp = device(MERCURY, M + "tftpTimeout.0=60", M + "tftpHostAddress.0=127.0.0.2");
        FirmwarePushMercuryController controller = mercury(snmp, false);
        controller.initialize(MERCURY_IMAGE);
        controller.cleanup();
        assertEquals(sets(M + "tftpHostAddress.0", "127.0.0.1", M + "firmwareFile.0", "/fw/mer.mpk", M + "tftpTimeout.0", "120",
                M + "tftpTimeout.0", "60", M + "tftpHostAddress.0", "127.0.0.2"), snmp.getSets());
    }

    @Test
    void mercuryAccessPointSettingsAreRestoredOnlyWhereChanged() {
        // On the access point (deviceMode 2) with disableRemoteUpgrade true, autoboot 2 becomes 1
        // and redundancyStatus 2 becomes 1; cleanup restores both. remoteFWUpgrade, already 1, is
        // never written.
        String[] settings = {M + "remoteFWUpgradeAutoboot.0=2", M + "remoteFWUpgrade.0=1", "MERCURY-AP-MIB::redundancyStatus.0=2"};
        SnmpFunctor accessPoint = device(MERCURY, M + "deviceMode.0=2", settings[0], settings[1], settings[2]);
        FirmwarePushMercuryController controller = mercury(accessPoint, true);
        controller.initialize(MERCURY_IMAGE);
        controller.cleanup();
        assertEquals(sets(M + "firmwareFile.0", "/fw/mer.mpk", M + "remoteFWUpgradeAutoboot.0", "1",
                "MERCURY-AP-MIB::redundancyStatus.0", "1", M + "remoteFWUpgradeAutoboot.0", "2",
                "MERCURY-AP-MIB::redundancyStatus.0", "2"), accessPoint.getSets());

        // The same settings on the base deviceMode 1 station cause no writes besides the file
        // name.
        SnmpFunctor station = device(MERCURY, settings);
        controller = mercury(station, true);
        controller.initialize(MERCURY_IMAGE);
        controller.cleanup();
        assertEquals(sets(M + "firmwareFile.0", "/fw/mer.mpk"), station.getSets());
        // An empty deviceMode value cannot be read as a mode, so initialize fails with
        // INIT_DEVICE_ERROR.
        fails(ChangeManagementError.INIT_DEVICE_ERROR, () -> mercury(device(MERCURY, M + "deviceMode.0="), true).initialize(MERCURY_IMAGE));
    }

    @Test
    void mercuryProgressAndErrorsFailOnlyAfterTheStart() {
        // The doubled percent sign reads back as one, per the message assertion. Before the start,
        // "Progress = 45%" counts as running and yields message and percent 45. "Timeout waiting"
        // stops the run quietly. "Bad image" stops it and leaves an empty message.
        SnmpFunctor snmp = device(MERCURY, M + "reprogrammingStatus.0=Progress = 45%%|Timeout waiting|Bad image");
        FirmwarePushMercuryController controller = mercury(snmp, false);
        assertTrue(controller.isFirmwarePushRunning(false));
        assertEquals("Progress = 45%", result.getMessage());
        assertEquals(45, result.getPercent());
        snmp.clear();
        assertFalse(controller.isFirmwarePushRunning(false));
        snmp.clear();
        assertFalse(controller.isFirmwarePushRunning(false));
        assertEquals("", result.getMessage());

        // After the start, the same status values throw REPROGRAM_ERROR. "Bad image" keeps its own
        // text as the message, while the timeout status is reported as "Timed out".
        controller.doFirmwarePush();
        assertEquals("Bad image", fails(ChangeManagementError.REPROGRAM_ERROR, () -> controller.isFirmwarePushRunning(true)).getMessage());
        snmp.set(M + "reprogrammingStatus.0", "Timeout waiting");
        assertEquals("Timed out", fails(ChangeManagementError.REPROGRAM_ERROR, () -> controller.isFirmwarePushRunning(true)).getMessage());
    }

    @Test
    void inetStatusCodesAndFailureAfterTheStart() {
        // Before the start, codes 1 to 4 and 9 read as false, true, false, false and true. The
        // unknown 9 keeps the run going and leaves "Unexpected response" as the message.
        SnmpFunctor snmp = device(INET, I + "mdsRpgRetrieveStatus.0=1|2|3|4|9");
        FirmwarePushINetController controller = inet(snmp, false);
        List<Boolean> running = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            running.add(controller.isFirmwarePushRunning(false));
            snmp.clear();
        }
        assertEquals(List.of(false, true, false, false, true), running);
        assertEquals("Unexpected response", result.getMessage());

        controller.initialize(MERCURY_IMAGE);
        controller.doFirmwarePush();
        // After initialize and doFirmwarePush, code 3 fails with REPROGRAM_ERROR and the message
        // "Failed", though the same code was harmless before the start.
        snmp.set(I + "mdsRpgRetrieveStatus.0", "3");
        assertEquals("Failed", fails(ChangeManagementError.REPROGRAM_ERROR, () -> controller.isFirmwarePushRunning(true)).getMessage());
    }

    @Test
    void inetTimeoutIsRaisedAndRestored() {
        // Unlike Mercury, iNet always writes the timeout: 30 becomes 60, and the base 90 is
        // written as 90. Both are then written back in cleanup.
        SnmpFunctor low = device(INET, I + "mdsRpgTftpTimeout.0=30");
        FirmwarePushINetController controller = inet(low, false);
        controller.initialize(MERCURY_IMAGE);
        controller.cleanup();
        assertEquals(sets(I + "mdsRpgTftpTimeout.0", "60", I + "mdsRpgTftpTimeout.0", "30"), low.getSets());
        SnmpFunctor high = device(INET);
        controller = inet(high, false);
        controller.initialize(MERCURY_IMAGE);
        controller.cleanup();
        assertEquals(sets(I + "mdsRpgTftpTimeout.0", "90", I + "mdsRpgTftpTimeout.0", "90"), high.getSets());
        // An empty timeout value fails initialize with INIT_DEVICE_ERROR.
        fails(ChangeManagementError.INIT_DEVICE_ERROR, () -> inet(device(INET, I + "mdsRpgTftpTimeout.0="), false).initialize(MERCURY_IMAGE));
    }

    @Test
    void inetAccessPointSettingsAreRestoredOnlyWhereChanged() {
        String sec = "MDS-INET-SEC-MIB::";
        String[] settings = {sec + "iNetSecUpgradeReboot.0=1", sec + "iNetSecRemoteUpgrade.0=2",
                "MDS-INET-COMMON-MIB::inetRedundancyEnable.0=2"};
        // On the access point (deviceMode 5) with disableRemoteUpgrade false, upgrade reboot 1
        // becomes 2 and redundancy 2 becomes 1. These two are restored after the timeout, in the
        // order they were changed. Remote upgrade, already 2, is never written.
        SnmpFunctor accessPoint = device(INET, "MDS-INET-COMMON-MIB::inetNcDeviceMode.0=5", settings[0], settings[1], settings[2]);
        FirmwarePushINetController controller = inet(accessPoint, false);
        controller.initialize(MERCURY_IMAGE);
        controller.cleanup();
        assertEquals(sets(I + "mdsRpgTftpTimeout.0", "90", sec + "iNetSecUpgradeReboot.0", "2",
                "MDS-INET-COMMON-MIB::inetRedundancyEnable.0", "1", I + "mdsRpgTftpTimeout.0", "90",
                sec + "iNetSecUpgradeReboot.0", "1", "MDS-INET-COMMON-MIB::inetRedundancyEnable.0", "2"), accessPoint.getSets());

        // On the station, the same settings are left alone, and only the timeout writes remain.
        SnmpFunctor station = device(INET, settings);
        controller = inet(station, false);
        controller.initialize(MERCURY_IMAGE);
        controller.cleanup();
        assertEquals(sets(I + "mdsRpgTftpTimeout.0", "90", I + "mdsRpgTftpTimeout.0", "90"), station.getSets());
    }
}
