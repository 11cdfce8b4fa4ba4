// Stand-in for the host platform: fills some data of one network interface.
package com.e2e.stingray.snmp.networkinterface;

import com.e2e.stingray.core.data.model.device.CoreDeviceData;
import com.e2e.stingray.core.data.model.networkinterface.NetworkInterface;
import com.e2e.stingray.snmp.pipeline.SnmpContext;
import com.e2e.stingray.snmp.script.SnmpFunctor;

public abstract class NetworkInterfacePropertyHandler {

    protected SnmpFunctor snmp;
    private NetworkInterface networkInterface;

    public void handle(SnmpContext snmpContext, NetworkInterface networkInterface) {
        this.snmp = snmpContext.getSnmp();
        this.networkInterface = networkInterface;
        execute(snmpContext, networkInterface);
    }

    protected abstract void execute(SnmpContext snmpContext, NetworkInterface networkInterface);

    /** The ifDescr of the interface being handled. */
    protected String getIfDescription(SnmpContext snmpContext) {
        return snmp.findVarAsString("ifDescr." + networkInterface.getDataAsInteger(CoreDeviceData.IF_INDEX));
    }
}
