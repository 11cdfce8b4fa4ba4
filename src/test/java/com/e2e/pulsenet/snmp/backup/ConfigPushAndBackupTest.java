/*
 * Checks that config push and backup each drive the device by writing the file path and then the
 * server URL, followed by an operation code: 2 for push and 3 for backup. It also checks that
 * models these jobs don't serve are refused with DEVICE_NOT_SUPPORTED. Each helper builds a fresh
 * SnmpFunctor from device lines and wraps it in a context whose device is named dev1. The helper
 * then runs the job and returns the functor, so the test can compare the writes it recorded in
 * order.
 */
package com.e2e.pulsenet.snmp.backup;

import static com.e2e.pulsenet.snmp.TestDevices.TFTP;
import static com.e2e.pulsenet.snmp.TestDevices.sets;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.e2e.pulsenet.snmp.TestDevices;
import com.e2e.pulsenet.snmp.changemanagement.PnSnmpConfigurationService;
import com.e2e.stingray.core.data.model.backup.SnmpDeviceBackupRequest;
import com.e2e.stingray.core.data.model.changemanagement.ChangeManagementError;
import com.e2e.stingray.core.data.model.changemanagement.ChangeManagementServiceException;
import com.e2e.stingray.core.data.model.changemanagement.ChangeResultDetail;
import com.e2e.stingray.core.data.model.changemanagement.ChangeTemplate;
import com.e2e.stingray.core.data.model.changemanagement.SnmpChangeRequest;
import com.e2e.stingray.snmp.ActiveSnmpContext;
import com.e2e.stingray.snmp.script.SnmpFunctor;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

class ConfigPushAndBackupTest {

    private static SnmpFunctor configPush(String... lines) {
        SnmpFunctor snmp = new SnmpFunctor(List.of(lines));
        ActiveSnmpContext context = TestDevices.context(snmp);
        // The result detail is created and dropped; only the recorded sets are checked.
        new PnSnmpConfigurationService().pushConfig(new SnmpChangeRequest(1, false), new ChangeTemplate(TFTP, "s20.cfg"),
                "run", context, context.getDevice(), new ChangeResultDetail());
        return snmp;
    }

    private static SnmpFunctor backup(String filename, String... lines) {
        SnmpFunctor snmp = new SnmpFunctor(List.of(lines));
        ActiveSnmpContext context = TestDevices.context(snmp);
        new PnSnmpDeviceBackupRunner().backup(new SnmpDeviceBackupRequest(TFTP, filename), context, context.getDevice());
        return snmp;
    }

    /**
     * Passes only when the job throws ChangeManagementServiceException carrying
     * DEVICE_NOT_SUPPORTED; any other error code, or no throw, fails the assertion.
     */
    private static void notSupported(Executable job) {
        assertEquals(ChangeManagementError.DEVICE_NOT_SUPPORTED,
                assertThrows(ChangeManagementServiceException.class, job).getError());
    }

    @Test
    void configPushWritesTheFileAndServerBeforeTheOperation() {
        assertEquals(sets("GE-LOCAL-MIB::server-file-name.0", "/fw/s20.cfg", "GE-LOCAL-MIB::server-address.0", "tftp://127.0.0.1",
                "GE-LOCAL-MIB::operation.0", "2"), configPush("model=S20").getSets());
    }

    @Test
    void backupWritesTheFileAndServerBeforeTheOperation() {
        assertEquals(sets("GE-LOCAL-MIB::server-file-name.0", "/fw/s20.cfg", "GE-LOCAL-MIB::server-address.0", "tftp://127.0.0.1",
                "GE-LOCAL-MIB::operation.0", "3"), backup("s20.cfg", "model=S20").getSets());
    }

    @Test
    void backupFailsWhenTheDeviceRefusesASet() {
        // The anonymous subclass makes every set report false, so the backup has to turn a refused
        // write into ChangeManagementServiceException instead of carrying on.
        SnmpFunctor refusing = new SnmpFunctor(List.of("model=S20")) {
            @Override
            public boolean set(String name, Object value) {
                return false;
            }
        };
        ActiveSnmpContext context = TestDevices.context(refusing);
        assertThrows(ChangeManagementServiceException.class, () -> new PnSnmpDeviceBackupRunner()
                .backup(new SnmpDeviceBackupRequest(TFTP, "s20.cfg"), context, context.getDevice()));
    }

    @Test
    void backupIsNamedAfterTheDeviceWhenNoNameIsAsked() {
        // With a null filename, the first write, the file name, is built from the server path /fw,
        // the device name dev1 given by TestDevices.context, and the .cfg suffix.
        assertEquals("/fw/dev1.cfg", backup(null, "model=S20 plus").getSets().get(0).getValue());
    }

    @Test
    void modelRules() {
        // Config push accepts the lowercase s20-lite and makes its three writes, yet backup
        // refuses it. Backup accepts "S20 plus" in the test above. With no model line, both jobs
        // refuse.
        assertEquals(3, configPush("model=s20-lite").getSets().size());
        notSupported(() -> configPush("model=Mercury 3650"));
        notSupported(() -> configPush());
        notSupported(() -> backup(null, "model=s20-lite"));
        notSupported(() -> backup(null));
        notSupported(() -> backup(null, "model=iNET 900"));
    }
}
