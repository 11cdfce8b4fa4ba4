// Stand-in for the host platform: the firmware push flow that device controllers fill in.
package com.e2e.stingray.snmp.changemanagement;

import com.e2e.stingray.common.util.SleepUtils;
import com.e2e.stingray.core.data.model.changemanagement.ChangeManagementError;
import com.e2e.stingray.core.data.model.changemanagement.ChangeManagementServiceException;
import com.e2e.stingray.core.data.model.changemanagement.ChangeResultDetail;
import com.e2e.stingray.core.data.model.changemanagement.ChangeTemplate;
import com.e2e.stingray.core.data.model.changemanagement.SnmpChangeRequest;
import com.e2e.stingray.snmp.SnmpFunctorWrapper;

import java.time.Duration;
import java.time.LocalDateTime;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class FirmwarePushController extends SnmpChangeController {

    private static final Logger logger = LoggerFactory.getLogger(FirmwarePushController.class);

    /** How long the status may stay unchanged before the push counts as timed out. */
    private static final Duration STATUS_TIMEOUT = Duration.ofMinutes(10);
    private static final long POLL_INTERVAL = 3000L;

    protected String sysObjectID;
    protected boolean accessPoint;
    protected LocalDateTime lastStatusChangeTime = LocalDateTime.now();

    protected FirmwarePushController(SnmpChangeRequest changeRequest, ChangeTemplate changeTemplate, String runId,
                                     SnmpFunctorWrapper snmp, ChangeResultDetail changeResult) {
        super(changeRequest, changeTemplate, runId, snmp, changeResult);
        sysObjectID = snmp.findVarAsString("sysObjectID.0");
    }

    protected abstract void initialize(ChangeTemplate changeTemplate);

    protected abstract boolean isFirmwarePushRunning(boolean upgradeStarted);

    protected abstract boolean doFirmwarePush();

    protected abstract void cleanup();

    /** The name whose set restarts the device into an image; null when the device needs no restart. */
    protected String getFirmwareTriggerRebootOid() {
        return null;
    }

    protected int getActiveFirmwareImage() {
        throw new UnsupportedOperationException();
    }

    protected int getRebootValueForSide(int side) {
        throw new UnsupportedOperationException();
    }

    protected String getFirmwareVersionInSlot(int slot) {
        throw new UnsupportedOperationException();
    }

    public void pushFirmware() {
        try {
            initialize(changeTemplate);
            if (isFirmwarePushRunning(false)) {
                throw new ChangeManagementServiceException(ChangeManagementError.REPROGRAM_ERROR,
                        "A firmware push is already running");
            }
            if (!doFirmwarePush()) {
                throw new ChangeManagementServiceException(ChangeManagementError.REPROGRAM_ERROR);
            }
            monitorFirmwarePush();
        } finally {
            cleanup();
        }
        if (getFirmwareTriggerRebootOid() != null) {
            int side = getActiveFirmwareImage() == 1 ? 2 : 1;
            updateProgress("Restarting into image " + side + ": " + getFirmwareVersionInSlot(side), null);
            if (!snmpSet(getFirmwareTriggerRebootOid(), getRebootValueForSide(side))) {
                throw new ChangeManagementServiceException(ChangeManagementError.RESTART_ERROR);
            }
        }
    }

    protected void monitorFirmwarePush() {
        lastStatusChangeTime = LocalDateTime.now();
        while (true) {
            snmp.clear();
            if (!isFirmwarePushRunning(true)) {
                return;
            }
            checkFirmwarePushTimeout();
            SleepUtils.sleepQuietly(POLL_INTERVAL);
        }
    }

    protected void checkFirmwarePushTimeout() {
        if (LocalDateTime.now().isAfter(lastStatusChangeTime.plus(STATUS_TIMEOUT))) {
            throw new ChangeManagementServiceException(ChangeManagementError.REPROGRAM_ERROR, "Timed out");
        }
    }

    protected void updateProgress(String msg, Integer percent) {
        if (!Objects.equals(msg, changeResult.getMessage())) {
            lastStatusChangeTime = LocalDateTime.now();
        }
        changeResult.setMessage(msg);
        changeResult.setPercent(percent);
        logger.info("{} progress: {}{}", runId, msg, percent == null ? "" : " (" + percent + " %)");
    }
}
