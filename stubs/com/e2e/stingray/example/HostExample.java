// Stand-in for the host platform: a short example that plays the host. It reads a device file into
// the stand-in device, builds the device support's classes as the host joins them, runs one job
// and prints what came back and the sets the device received, in order.
package com.e2e.stingray.example;

import com.e2e.pulsenet.snmp.backup.PnSnmpDeviceBackupRunner;
import com.e2e.pulsenet.snmp.changemanagement.PnSnmpConfigurationService;
import com.e2e.pulsenet.snmp.collections.ReasonS20ConfigCollection;
import com.e2e.pulsenet.snmp.collections.ReasonS20PerfCollection;
import com.e2e.pulsenet.snmp.trap.HandleOrbitSnmpTrapAlert;
import com.e2e.stingray.core.data.model.alert.AlertSeverity;
import com.e2e.stingray.core.data.model.backup.SnmpDeviceBackupRequest;
import com.e2e.stingray.core.data.model.changemanagement.ChangeManagementServiceException;
import com.e2e.stingray.core.data.model.changemanagement.ChangeResultDetail;
import com.e2e.stingray.core.data.model.changemanagement.ChangeTemplate;
import com.e2e.stingray.core.data.model.changemanagement.FileTransferProtocol;
import com.e2e.stingray.core.data.model.changemanagement.SnmpChangeRequest;
import com.e2e.stingray.core.data.model.device.CoreDeviceData;
import com.e2e.stingray.core.data.model.device.Device;
import com.e2e.stingray.core.data.model.firmware.FirmwareServer;
import com.e2e.stingray.core.data.model.networkinterface.NetworkInterface;
import com.e2e.stingray.core.data.model.snmp.SnmpTrapConfig;
import com.e2e.stingray.snmp.ActiveSnmpContext;
import com.e2e.stingray.snmp.script.SnmpFunctor;
import com.e2e.stingray.snmp.trap.SnmpTrap;

import java.net.URI;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.VariableBinding;

public final class HostExample {

    private static final String USAGE = String.join("\n",
            "usage: firmware-push DEVICE-FILE SERVER-URL FILE",
            "       config-push   DEVICE-FILE SERVER-URL FILE",
            "       backup        DEVICE-FILE SERVER-URL [FILE]",
            "       config-collection DEVICE-FILE",
            "       perf-collection   DEVICE-FILE",
            "       trap          DEVICE-FILE EVENT-TEXT...");
    private static final OID EVENT_TRAP_OID = new OID("1.3.6.1.4.1.4130.10.4.1.2.0.1");
    private static final OID EVENT_OID = new OID("1.3.6.1.4.1.4130.10.4.1.1.1.2.0");

    private HostExample() {
    }

    public static void main(String[] args) throws Exception {
        if (args.length < 2) {
            System.err.println(USAGE);
            System.exit(2);
        }
        SnmpFunctor snmp = SnmpFunctor.load(Path.of(args[1]));
        Device device = new Device(snmp.getSnmpHostAddress(), snmp.findVarAsString("sysName.0"));
        device.setData(CoreDeviceData.MODEL, snmp.getModel());
        ActiveSnmpContext context = new ActiveSnmpContext(device, snmp);
        SnmpChangeRequest request = new SnmpChangeRequest(3, false);
        ChangeResultDetail result = new ChangeResultDetail();
        try {
            switch (args[0]) {
                case "firmware-push":
                    new PnSnmpConfigurationService().pushFirmware(request,
                            new ChangeTemplate(parseServer(args[2]), args[3]), "run-1", context, device, result);
                    System.out.println("firmware push done: " + result.getMessage());
                    break;
                case "config-push":
                    new PnSnmpConfigurationService().pushConfig(request,
                            new ChangeTemplate(parseServer(args[2]), args[3]), "run-1", context, device, result);
                    System.out.println("config push done");
                    break;
                case "backup":
                    new PnSnmpDeviceBackupRunner().backup(new SnmpDeviceBackupRequest(parseServer(args[2]),
                            args.length > 3 ? args[3] : null), context, device);
                    System.out.println("backup started");
                    break;
                case "config-collection":
                    new ReasonS20ConfigCollection(context, snmp).collectData();
                    printData(device.getData());
                    break;
                case "perf-collection":
                    new ReasonS20PerfCollection(context, snmp).collectData();
                    snmp.clear();
                    new ReasonS20PerfCollection(context, snmp).collectData();
                    printData(device.getData());
                    break;
                case "trap":
                    HandleOrbitSnmpTrapAlert action = new HandleOrbitSnmpTrapAlert();
                    SnmpTrapConfig config = new SnmpTrapConfig("orbit-event", AlertSeverity.WARNING);
                    for (int i = 2; i < args.length; i++) {
                        action.execute(new SnmpTrap(device.getId(), EVENT_TRAP_OID,
                                List.of(new VariableBinding(EVENT_OID, new OctetString(args[i])))), config);
                        action.getAlertService().getAlerts().forEach(alert -> System.out.println("  " + alert));
                    }
                    break;
                default:
                    System.err.println(USAGE);
                    System.exit(2);
            }
        } catch (ChangeManagementServiceException e) {
            System.out.println("failed: " + e.getError() + (e.getMessage() == null ? "" : ": " + e.getMessage()));
            printSets(snmp);
            System.exit(1);
        }
        printSets(snmp);
    }

    /** A server URL such as tftp://127.0.0.1/fw or sftp://user:pw@127.0.0.1:2222/fw. */
    private static FirmwareServer parseServer(String url) {
        URI uri = URI.create(url);
        String[] userInfo = uri.getUserInfo() == null ? new String[2] : uri.getUserInfo().split(":", 2);
        return new FirmwareServer(FileTransferProtocol.valueOf(uri.getScheme().toUpperCase()), uri.getHost(),
                uri.getPort() < 0 ? null : uri.getPort(), userInfo[0], userInfo.length > 1 ? userInfo[1] : null,
                uri.getPath());
    }

    private static void printData(Map<String, Object> data) {
        data.forEach((key, value) -> {
            if (value instanceof List) {
                for (Object networkInterface : (List<?>) value) {
                    System.out.println("interface " + ((NetworkInterface) networkInterface).getData());
                }
            } else {
                System.out.println(key + " = " + value);
            }
        });
    }

    private static void printSets(SnmpFunctor snmp) {
        System.out.println("sets received by the device:");
        snmp.getSets().forEach(set -> System.out.println("  " + set.getKey() + " = " + set.getValue()));
    }
}
