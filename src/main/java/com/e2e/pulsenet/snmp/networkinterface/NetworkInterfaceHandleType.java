/*
 * Defines the two interface handler sets used for the Reason S20, both driven by
 * CommonNetworkInterfaceHandler. The configuration set adds the S20 type and port handlers to the
 * inherited SPEED and ADMIN_STATUS. The performance set uses only inherited status, availability,
 * rate, speed and utilization handlers.
 */
package com.e2e.pulsenet.snmp.networkinterface;

import com.e2e.stingray.snmp.networkinterface.AbstractNetworkInterfaceHandleType;
import com.e2e.stingray.snmp.networkinterface.CommonNetworkInterfaceHandler;
import com.e2e.stingray.snmp.networkinterface.NetworkInterfaceHandler;
import com.e2e.stingray.snmp.networkinterface.NetworkInterfacePropertyHandler;

import java.util.Arrays;

/**
 *
 * The Network Interface Handler types for GE
 *
 */
public class NetworkInterfaceHandleType extends AbstractNetworkInterfaceHandleType {

	public static final NetworkInterfaceHandleType REASON_S20_CONFIGURATION = new NetworkInterfaceHandleType(CommonNetworkInterfaceHandler.class);
	
	private static final NetworkInterfacePropertyHandler REASON_S20_INTERFACE_TYPE = new ReasonS20InterfaceTypeHandler();
	
	private static final NetworkInterfacePropertyHandler REASON_S20_CONFIG_HANDLER = new ReasonS20ConfigPropertyHandler();
	
	static {
		// Static fields initialise in text order, so the two handler constants above must stay
		// declared before this block or the list would hold nulls.
		REASON_S20_CONFIGURATION.propertyHandlers = Arrays.asList(SPEED,
				ADMIN_STATUS,
				REASON_S20_INTERFACE_TYPE,
				REASON_S20_CONFIG_HANDLER);
	}
	
	public static final NetworkInterfaceHandleType REASON_S20_PERFORMANCE = new NetworkInterfaceHandleType(CommonNetworkInterfaceHandler.class);
	
	static {
		REASON_S20_PERFORMANCE.propertyHandlers = Arrays.asList(ADMIN_STATUS,
				OPER_STATUS,
				AVAILABILITY,
				IN_OCTETS_RATE,
				OUT_OCTETS_RATE,
				IN_ERRORS_RATE,
				OUT_ERRORS_RATE,
				IN_ERROR_TOTAL_RATE,
				OUT_ERROR_TOTAL_RATE,
				SPEED,
				UTILIZATION);
	}

	public NetworkInterfaceHandleType(Class<? extends NetworkInterfaceHandler> handler) {
		
		super(handler);
	}
}
