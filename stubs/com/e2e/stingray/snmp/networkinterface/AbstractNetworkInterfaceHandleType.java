// Stand-in for the host platform: a kind of network interface collection, the handler that builds
// the interfaces and the property handlers that fill them; with the standard handlers.
package com.e2e.stingray.snmp.networkinterface;

import com.e2e.stingray.core.data.model.device.CoreDeviceData;

import java.util.List;

public abstract class AbstractNetworkInterfaceHandleType {

    public static final NetworkInterfacePropertyHandler SPEED = new IfMibPropertyHandler("ifSpeed", CoreDeviceData.SPEED);
    public static final NetworkInterfacePropertyHandler ADMIN_STATUS = new IfMibPropertyHandler("ifAdminStatus", CoreDeviceData.ADMIN_STATUS);
    public static final NetworkInterfacePropertyHandler OPER_STATUS = new IfMibPropertyHandler("ifOperStatus", CoreDeviceData.OPER_STATUS);
    public static final NetworkInterfacePropertyHandler AVAILABILITY = new IfMibPropertyHandler("ifLastChange", CoreDeviceData.AVAILABILITY);
    public static final NetworkInterfacePropertyHandler IN_OCTETS_RATE = new IfMibPropertyHandler("ifInOctets", CoreDeviceData.IN_OCTETS_RATE);
    public static final NetworkInterfacePropertyHandler OUT_OCTETS_RATE = new IfMibPropertyHandler("ifOutOctets", CoreDeviceData.OUT_OCTETS_RATE);
    public static final NetworkInterfacePropertyHandler IN_ERRORS_RATE = new IfMibPropertyHandler("ifInErrors", CoreDeviceData.IN_ERRORS_RATE);
    public static final NetworkInterfacePropertyHandler OUT_ERRORS_RATE = new IfMibPropertyHandler("ifOutErrors", CoreDeviceData.OUT_ERRORS_RATE);
    public static final NetworkInterfacePropertyHandler IN_ERROR_TOTAL_RATE = new IfMibPropertyHandler("ifInDiscards", CoreDeviceData.IN_ERROR_TOTAL_RATE);
    public static final NetworkInterfacePropertyHandler OUT_ERROR_TOTAL_RATE = new IfMibPropertyHandler("ifOutDiscards", CoreDeviceData.OUT_ERROR_TOTAL_RATE);
    public static final NetworkInterfacePropertyHandler UTILIZATION = new IfMibPropertyHandler("ifOutQLen", CoreDeviceData.UTILIZATION);

    protected List<NetworkInterfacePropertyHandler> propertyHandlers;
    private final Class<? extends NetworkInterfaceHandler> handler;

    protected AbstractNetworkInterfaceHandleType(Class<? extends NetworkInterfaceHandler> handler) {
        this.handler = handler;
    }

    public Class<? extends NetworkInterfaceHandler> getHandler() {
        return handler;
    }

    public List<NetworkInterfacePropertyHandler> getPropertyHandlers() {
        return propertyHandlers;
    }
}
