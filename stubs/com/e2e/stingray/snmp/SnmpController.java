// Stand-in for the host platform: what change and backup controllers share, the SNMP binding and
// the set and file-server helpers.
package com.e2e.stingray.snmp;

import com.e2e.stingray.core.data.model.changemanagement.ChangeManagementError;
import com.e2e.stingray.core.data.model.changemanagement.ChangeManagementServiceException;
import com.e2e.stingray.core.data.model.firmware.FirmwareServer;

import java.net.InetAddress;

import org.apache.commons.lang3.StringUtils;

public abstract class SnmpController {

    protected final SnmpFunctorWrapper snmp;

    protected SnmpController(SnmpFunctorWrapper snmp) {
        this.snmp = snmp;
    }

    /** Returns whether the device took the value, trying once more per retry. */
    protected boolean snmpSet(String name, Object value, int retries) {
        for (int attempt = 0; attempt <= retries; attempt++) {
            if (snmp.set(name, value)) {
                return true;
            }
        }
        return false;
    }

    protected boolean snmpSet(String name, Object value) {
        return snmpSet(name, value, 0);
    }

    protected void setSnmpString(String name, String value, int retries) {
        setSnmpValue(name, value, retries);
    }

    protected void setSnmpString(String name, String value) {
        setSnmpValue(name, value, 0);
    }

    protected void setSnmpInt(String name, int value, int retries) {
        setSnmpValue(name, value, retries);
    }

    protected void setSnmpInt(String name, int value) {
        setSnmpValue(name, value, 0);
    }

    protected void setSnmpAddress(String name, InetAddress address) {
        setSnmpValue(name, address.getHostAddress(), 0);
    }

    private void setSnmpValue(String name, Object value, int retries) {
        if (!snmpSet(name, value, retries)) {
            throw new ChangeManagementServiceException(ChangeManagementError.SNMP_SET_ERROR, "Could not set " + name);
        }
    }

    protected ChangeManagementServiceException getWrappedException(Exception e, ChangeManagementError error) {
        if (e instanceof ChangeManagementServiceException) {
            return (ChangeManagementServiceException) e;
        }
        return new ChangeManagementServiceException(error, e.getMessage());
    }

    protected FirmwareServer getFirmwareServer(FirmwareServer server) {
        if (server == null) {
            throw new ChangeManagementServiceException(ChangeManagementError.FIRMWARE_SERVER_ERROR, "No file server");
        }
        return server;
    }

    /** The file under the server's directory. */
    protected String getFirmwareFilename(FirmwareServer server, String file) {
        String directory = server.getDirectory();
        return StringUtils.isEmpty(directory) ? file : StringUtils.removeEnd(directory, "/") + "/" + file;
    }

    /** protocol://address[:port] */
    protected String getServerUrl(FirmwareServer server) {
        String url = server.getProtocol().name().toLowerCase() + "://" + server.getIpAddress();
        return server.getPort() == null ? url : url + ":" + server.getPort();
    }
}
