// Stand-in for the host platform: an SNMP session to a device that jobs write through.
package com.e2e.stingray.snmp;

import com.e2e.stingray.core.data.model.device.Device;
import com.e2e.stingray.snmp.pipeline.SnmpContext;
import com.e2e.stingray.snmp.script.SnmpFunctor;

public class ActiveSnmpContext extends SnmpContext {

    private final SnmpFunctorWrapper binding;

    public ActiveSnmpContext(Device device, SnmpFunctor snmp) {
        super(device, snmp);
        binding = new SnmpFunctorWrapper(snmp);
    }

    public SnmpFunctorWrapper getBinding() {
        return binding;
    }
}
