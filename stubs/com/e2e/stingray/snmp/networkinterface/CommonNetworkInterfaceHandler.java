// Stand-in for the host platform: makes one network interface per IF-MIB ifIndex row and runs the
// type's property handlers on each.
package com.e2e.stingray.snmp.networkinterface;

import com.e2e.stingray.core.data.model.device.CoreDeviceData;
import com.e2e.stingray.core.data.model.networkinterface.NetworkInterface;
import com.e2e.stingray.snmp.pipeline.SnmpContext;

import java.util.ArrayList;
import java.util.List;

public class CommonNetworkInterfaceHandler implements NetworkInterfaceHandler {

    @Override
    public List<NetworkInterface> handle(AbstractNetworkInterfaceHandleType type, SnmpContext snmpContext) {
        List<NetworkInterface> networkInterfaces = new ArrayList<>();
        for (String ifIndex : snmpContext.getSnmp().walk("ifIndex")) {
            NetworkInterface networkInterface = new NetworkInterface();
            networkInterface.setData(CoreDeviceData.IF_INDEX, Integer.valueOf(ifIndex));
            for (NetworkInterfacePropertyHandler propertyHandler : type.getPropertyHandlers()) {
                propertyHandler.handle(snmpContext, networkInterface);
            }
            networkInterfaces.add(networkInterface);
        }
        return networkInterfaces;
    }
}
