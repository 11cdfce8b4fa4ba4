// Stand-in for the host platform: the base of the collections run on each poll of a device.
package com.e2e.stingray.snmp.collections;

import com.e2e.stingray.core.data.model.device.CoreDeviceData;
import com.e2e.stingray.core.data.model.device.Device;
import com.e2e.stingray.core.data.model.networkinterface.NetworkInterface;
import com.e2e.stingray.snmp.pipeline.SnmpContext;
import com.e2e.stingray.snmp.script.SnmpFunctor;

import java.util.List;

public abstract class AbstractCollection {

    protected final SnmpContext snmpContext;
    protected final SnmpFunctor snmp;
    protected final Device device;

    protected AbstractCollection(SnmpContext snmpContext, SnmpFunctor snmp) {
        this.snmpContext = snmpContext;
        this.snmp = snmp;
        this.device = snmpContext.getDevice();
    }

    public abstract void collectData();

    /** True when the device answered nothing. */
    protected boolean hasSnmpError() {
        return snmp.isEmpty();
    }

    protected void setUptime() {
        device.setData(CoreDeviceData.UPTIME, snmp.findVarAsString("sysUpTime.0"));
    }

    /** Counts the stored interfaces that are up (ifOperStatus 1) and down (2). */
    @SuppressWarnings("unchecked")
    protected void setInterfaceStats() {
        int up = 0;
        int down = 0;
        for (NetworkInterface networkInterface : (List<NetworkInterface>) device.getData(CoreDeviceData.NETWORK_INTERFACES)) {
            String status = networkInterface.getDataAsString(CoreDeviceData.OPER_STATUS);
            up += "1".equals(status) ? 1 : 0;
            down += "2".equals(status) ? 1 : 0;
        }
        device.setData(CoreDeviceData.INTERFACES_UP, up);
        device.setData(CoreDeviceData.INTERFACES_DOWN, down);
    }
}
