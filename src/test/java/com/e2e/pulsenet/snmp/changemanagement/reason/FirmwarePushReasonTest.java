/*
 * Covers firmware push for Reason S20 devices through the GE firmware MIB. An upload is started by
 * writing the URL, the image type and the do-upload flag. The upload status code is polled while
 * the push runs. Cleanup clears the URL, writes 2 to do-upload and resets the CPU, but only after
 * a started upload reports completion. Status codes become REPROGRAM_ERROR only once
 * doFirmwarePush has run.
 */
package com.e2e.pulsenet.snmp.changemanagement.reason;

import static com.e2e.pulsenet.snmp.TestDevices.TFTP;
import static com.e2e.pulsenet.snmp.TestDevices.sets;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.e2e.pulsenet.snmp.TestDevices;
import com.e2e.pulsenet.snmp.changemanagement.PnSnmpConfigurationService;
import com.e2e.stingray.core.data.model.changemanagement.ChangeManagementError;
import com.e2e.stingray.core.data.model.changemanagement.ChangeManagementServiceException;
import com.e2e.stingray.core.data.model.changemanagement.ChangeResultDetail;
import com.e2e.stingray.core.data.model.changemanagement.ChangeTemplate;
import com.e2e.stingray.core.data.model.changemanagement.SnmpChangeRequest;
import com.e2e.stingray.snmp.ActiveSnmpContext;
import com.e2e.stingray.snmp.SnmpFunctorWrapper;
import com.e2e.stingray.snmp.script.SnmpFunctor;

import java.util.List;

import org.junit.jupiter.api.Test;

class FirmwarePushReasonTest {

    private static final String STATUS = "GE-FIRMWARE-MIB::geFirmwareStatusImageUploadStatus.0";
    private static final String URL = "GE-FIRMWARE-MIB::geFirmwareControlImageUploadUrl.0";
    private static final String DO_UPLOAD = "GE-FIRMWARE-MIB::geFirmwareControlImageUploadDoUpload.0";

    /**
     * Builds the controller directly, so each phase can be called without the service's model
     * check.
     */
    private static FirmwarePushReasonController controller(SnmpFunctor snmp) {
        return new FirmwarePushReasonController(new SnmpChangeRequest(1, false), new ChangeTemplate(TFTP, "s20.dat"),
                "run", new SnmpFunctorWrapper(snmp), new ChangeResultDetail());
    }

    @Test
    void pushUploadsTheImageThenClearsTheRequestAndResetsTheCpu() {
        // The status reads 0 and then 1. The URL joins the server protocol and address with the
        // /fw path and the file name. The CPU reset is the last write, after cleanup clears the
        // request.
        SnmpFunctor snmp = new SnmpFunctor(List.of("model=S20", STATUS + "=0|1"));
        ActiveSnmpContext context = TestDevices.context(snmp);
        new PnSnmpConfigurationService().pushFirmware(new SnmpChangeRequest(1, false), new ChangeTemplate(TFTP, "s20.dat"),
                "run", context, context.getDevice(), new ChangeResultDetail());
        assertEquals(sets(URL, "tftp://127.0.0.1/fw/s20.dat", "GE-FIRMWARE-MIB::geFirmwareControlImageUploadImageType.0", "1",
                DO_UPLOAD, "1", URL, "", DO_UPLOAD, "2", "GE-LOCAL-MIB::cpu-reset.0", "1"), snmp.getSets());
    }

    @Test
    void statusCodesCountOnlyAfterTheStart() {
        // The trailing '|' gives an empty third value. Before the start, 13 reads as not running,
        // 2 as running and the empty value as not running.
        SnmpFunctor snmp = new SnmpFunctor(List.of(STATUS + "=13|2|"));
        FirmwarePushReasonController controller = controller(snmp);
        assertFalse(controller.isFirmwarePushRunning(false));
        snmp.clear();
        assertTrue(controller.isFirmwarePushRunning(false));
        snmp.clear();
        assertFalse(controller.isFirmwarePushRunning(false));

        controller.doFirmwarePush();
        // After doFirmwarePush, 13 throws REPROGRAM_ERROR with the message "CRC error", even with
        // isFirmwarePushRunning(false).
        snmp.set(STATUS, "13");
        ChangeManagementServiceException e = assertThrows(ChangeManagementServiceException.class,
                () -> controller.isFirmwarePushRunning(false));
        assertEquals(ChangeManagementError.REPROGRAM_ERROR, e.getError());
        assertEquals("CRC error", e.getMessage());
    }

    @Test
    void cleanupResetsTheCpuOnlyAfterACompletedUpload() {
        SnmpFunctor snmp = new SnmpFunctor(List.of(STATUS + "=1"));
        // Without doFirmwarePush, status 1 leads cleanup only to clear the URL and do-upload; no
        // CPU reset is written.
        controller(snmp).cleanup();
        assertEquals(sets(URL, "", DO_UPLOAD, "2"), snmp.getSets());

        SnmpFunctor refusing = new SnmpFunctor(List.of(STATUS + "=1")) {
            @Override
            public boolean set(String name, Object value) {
                // Refuses only the CPU reset write; every other write goes through super.set and
                // is recorded as usual.
                return !name.equals("GE-LOCAL-MIB::cpu-reset.0") && super.set(name, value);
            }
        };
        FirmwarePushReasonController controller = controller(refusing);
        controller.doFirmwarePush();
        // Status 1 after the start ends the run, so cleanup attempts the reset, and the refused
        // write surfaces as RESTART_ERROR.
        assertFalse(controller.isFirmwarePushRunning(true));
        assertEquals(ChangeManagementError.RESTART_ERROR,
                assertThrows(ChangeManagementServiceException.class, controller::cleanup).getError());
    }
}
