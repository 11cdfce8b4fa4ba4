// Stand-in for the host platform: builds the network interfaces of the polled device.
package com.e2e.stingray.snmp.networkinterface;

import com.e2e.stingray.core.data.model.networkinterface.NetworkInterface;
import com.e2e.stingray.snmp.pipeline.SnmpContext;

import java.util.List;

public interface NetworkInterfaceHandler {

    List<NetworkInterface> handle(AbstractNetworkInterfaceHandleType type, SnmpContext snmpContext);
}
