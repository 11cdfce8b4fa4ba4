// Stand-in for the host platform: one poll of one device over SNMP.
package com.e2e.stingray.snmp.pipeline;

import com.e2e.stingray.core.data.model.device.Device;
import com.e2e.stingray.snmp.script.SnmpFunctor;

public class SnmpContext {

    private final Device device;
    private final SnmpFunctor snmp;

    public SnmpContext(Device device, SnmpFunctor snmp) {
        this.device = device;
        this.snmp = snmp;
    }

    public Device getDevice() {
        return device;
    }

    public SnmpFunctor getSnmp() {
        return snmp;
    }
}
