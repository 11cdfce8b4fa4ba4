/*
 * Drives a firmware upgrade on s20 devices through GE-FIRMWARE-MIB. initialize writes the image
 * URL and type, doFirmwarePush triggers the upload, monitorFirmwarePush polls the upload status
 * until it stops running, and cleanup clears the trigger and resets the CPU if completion was
 * seen. Two flags carry state between these steps. started, set by doFirmwarePush, makes status
 * readings count as results rather than leftovers from before the push. completed, set while
 * polling, decides whether cleanup restarts the device.
 */
package com.e2e.pulsenet.snmp.changemanagement.reason;

import com.e2e.stingray.common.util.SleepUtils;
import com.e2e.stingray.core.data.model.changemanagement.ChangeManagementError;
import com.e2e.stingray.core.data.model.changemanagement.ChangeManagementServiceException;
import com.e2e.stingray.core.data.model.changemanagement.ChangeResultDetail;
import com.e2e.stingray.core.data.model.changemanagement.ChangeTemplate;
import com.e2e.stingray.core.data.model.changemanagement.SnmpChangeRequest;
import com.e2e.stingray.core.data.model.firmware.FirmwareServer;
import com.e2e.stingray.snmp.SnmpFunctorWrapper;
import com.e2e.stingray.snmp.changemanagement.FirmwarePushController;

import java.time.LocalDateTime;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FirmwarePushReasonController extends FirmwarePushController {

    private static final Logger logger = LoggerFactory.getLogger(FirmwarePushReasonController.class);

    private boolean started = false;
    private boolean completed = false;
    private int numRetries = configuration.getRetryCount();

    public FirmwarePushReasonController(SnmpChangeRequest changeRequest,
                                        ChangeTemplate changeTemplate,
                                        String runId,
                                        SnmpFunctorWrapper snmp,
                                        ChangeResultDetail changeResult) {
        super(changeRequest, changeTemplate, runId, snmp, changeResult);
    }

    @Override
    protected void monitorFirmwarePush() {
        boolean done = false;
        lastStatusChangeTime = LocalDateTime.now();
        // While the push runs, each pass checks the timeout and waits 30 seconds; the loop ends
        // once isFirmwarePushRunning reports false. Passing false means ten unreadable status
        // reads also end the loop.
        while (!done) {
            try {
                // clear the snmp cache so we can get updates from device
                snmp.clear();
                if (!isFirmwarePushRunning(false)) {
                    logger.debug("firmware push completed");
                    done = true;
                } else {
                    checkFirmwarePushTimeout();
                    SleepUtils.sleepQuietly(30000L);
                }
            } catch (Exception e) {
                // Service exceptions, such as the device-reported REPROGRAM_ERROR, end monitoring.
                // Any other error is logged, the timeout is checked and polling resumes at once
                // without the 30-second wait.
                if (e instanceof ChangeManagementServiceException) {
                    throw e;
                }
                logger.debug("error checking reprogram status", e);
                checkFirmwarePushTimeout();
            }
        }
    }

    // return whether a firmware push is in progress
    @Override
    protected boolean isFirmwarePushRunning(boolean upgradeStarted) {
        boolean running = false;
        String msg;
        FirmwareUploadStatus status = null;
        int i = 0;
        // Up to ten reads are tried, with i taking 0 through 9, and the loop stops at the first
        // non-null status. Before the push starts, NONE, SUCCESS, an error or a missing status
        // returns false at once. After it starts, NONE or SUCCESS mark completion, IN_PROGRESS
        // means running, and any other status throws with its message. Example: once started,
        // ERR_CRC throws REPROGRAM_ERROR with "CRC error".
        while (status == null && i++ < 10) {
            status = snmp.findEnumVar(FirmwareUploadStatus.class,
                    "GE-FIRMWARE-MIB::geFirmwareStatusImageUploadStatus.0");
            logger.debug("firmware upload status: {}", status);
            if (status != null) {
                switch (status) {
                    case NONE:
                    case SUCCESS:
                        if (!started) {
                            // push not started
                            return false;
                        } else {
                            completed = true;
                            msg = "Completed";
                        }
                        break;
                    case IN_PROGRESS:
                        msg = "In progress";
                        running = true;
                        break;
                    default:
                        if (!started) {
                            // push not started
                            return false;
                        } else {
                            msg = status.getMsg();
                            // upgrade error reported by the device
                            throw new ChangeManagementServiceException(ChangeManagementError.REPROGRAM_ERROR,
                                    msg);
                        }
                }
                updateProgress(msg, null);
            } else {
                if (!started) {
                    // push not started
                    return false;
                }
                // After the push has started, a missing status is retried every 3 seconds, so ten
                // misses wait 30 seconds in total.
                SleepUtils.sleepQuietly(3000L);
            }
        }
        if (status == null) {
            // no status read: fall back to the caller's view of the upgrade
            logger.debug("device did not report any progress after 10 retries, cancelling");
            running = upgradeStarted;
        }
        return running;
    }

    @Override
    protected void initialize(ChangeTemplate changeTemplate) {
        FirmwareServer server = getFirmwareServer(changeTemplate.getFirmwareServer());
        // One leading slash is stripped so the join below does not double it: "/fw/image.bin"
        // becomes "fw/image.bin" and the URL ends in "/fw/image.bin".
        String filename = getFirmwareFilename(server, changeTemplate.getFirmwareFile()).replaceAll("^/", "");
        // upgrade elements
        setSnmpString("GE-FIRMWARE-MIB::geFirmwareControlImageUploadUrl.0",
                getServerUrl(server) + "/" + filename,
                numRetries);
        setSnmpInt("GE-FIRMWARE-MIB::geFirmwareControlImageUploadImageType.0",
                1,
                numRetries);
    }

    protected boolean doFirmwarePush() {
        logger.debug("start firmware push: {}", snmp.getSnmpHostAddress());
        // started is set before the trigger is sent and stays set even when the set fails.
        started = true;
        return snmpSet("GE-FIRMWARE-MIB::geFirmwareControlImageUploadDoUpload.0", 1, numRetries);
    }


    protected void restartInactive() {
        logger.debug("start cpu reset: {}", snmp.getSnmpHostAddress());
        if (!snmpSet("GE-LOCAL-MIB::cpu-reset.0", 1, numRetries)) {
            logger.warn("CPU reset failed");
            throw new ChangeManagementServiceException(ChangeManagementError.RESTART_ERROR);
        }
    }

    @Override
    protected void cleanup() {
        // Unlike the writes in initialize, these pass no retry count. The CPU reset runs only if a
        // finished status was seen after the push started, and a failed reset lets RESTART_ERROR
        // escape cleanup.
        snmpSet("GE-FIRMWARE-MIB::geFirmwareControlImageUploadUrl.0", "");
        snmpSet("GE-FIRMWARE-MIB::geFirmwareControlImageUploadDoUpload.0", 2);
        if (completed) {
            restartInactive();
        }
    }
}
