/*
 * Classifies an interface as ETHERNET when its description starts with the lowercase prefix eth,
 * such as eth0, and as OTHER otherwise; Eth0 also becomes OTHER because the test is
 * case-sensitive.
 */
package com.e2e.pulsenet.snmp.networkinterface;

import com.e2e.stingray.core.data.model.device.CoreDeviceData;
import com.e2e.stingray.core.data.model.networkinterface.NetworkInterface;
import com.e2e.stingray.core.data.model.networkinterface.NetworkInterfaceType;
import com.e2e.stingray.snmp.networkinterface.NetworkInterfacePropertyHandler;
import com.e2e.stingray.snmp.pipeline.SnmpContext;

/**
 * GE Network Interface Type PropertyHandler
 *
 */
public class ReasonS20InterfaceTypeHandler extends NetworkInterfacePropertyHandler {

	@Override
	protected void execute(SnmpContext snmpContext, NetworkInterface networkInterface) {

		// The description is taken from the SNMP context, not from the interface object.
		String ifDesc = getIfDescription(snmpContext);
	
		networkInterface.setData(CoreDeviceData.IF_TYPE, (ifDesc.startsWith("eth") ? NetworkInterfaceType.ETHERNET : NetworkInterfaceType.OTHER));
	
	}
}
