// Stand-in for the host platform: a standard handler, which reads one IF-MIB column of the
// interface into the interface's data.
package com.e2e.stingray.snmp.networkinterface;

import com.e2e.stingray.core.data.model.device.CoreDeviceData;
import com.e2e.stingray.core.data.model.networkinterface.NetworkInterface;
import com.e2e.stingray.snmp.pipeline.SnmpContext;

public class IfMibPropertyHandler extends NetworkInterfacePropertyHandler {

    private final String column;
    private final String key;

    public IfMibPropertyHandler(String column, String key) {
        this.column = column;
        this.key = key;
    }

    @Override
    protected void execute(SnmpContext snmpContext, NetworkInterface networkInterface) {
        networkInterface.setData(key,
                snmp.findVarAsString(column + "." + networkInterface.getDataAsInteger(CoreDeviceData.IF_INDEX)));
    }
}
