// Stand-in for the host platform: helpers of the collections, the network interface walk and the
// counters kept between polls.
package com.e2e.stingray.snmp.util;

import com.e2e.stingray.core.data.model.device.Device;
import com.e2e.stingray.core.data.model.networkinterface.NetworkInterface;
import com.e2e.stingray.snmp.networkinterface.AbstractNetworkInterfaceHandleType;
import com.e2e.stingray.snmp.pipeline.SnmpContext;
import com.e2e.stingray.snmp.script.SnmpFunctor;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class DeviceCollectionUtils {

    /** The previous reading of each counter, by device id and name. */
    private static final Map<String, Long> lastReadings = new HashMap<>();

    private DeviceCollectionUtils() {
    }

    /** Has the type's handler build the device's interfaces, each filled by the type's property handlers. */
    public static List<NetworkInterface> handleNetworkInterface(AbstractNetworkInterfaceHandleType type, Device device,
                                                                SnmpContext snmpContext) {
        try {
            return type.getHandler().getDeclaredConstructor().newInstance().handle(type, snmpContext);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + type.getHandler(), e);
        }
    }

    /** The counter's rise since the same device's previous reading; null on the first or a missing one. */
    public static Long getLongDiff(SnmpFunctor snmp, String deviceId, String name) {
        String value = snmp.findVarAsString(name);
        if (value == null) {
            return null;
        }
        long current = Long.parseLong(value);
        Long previous = lastReadings.put(deviceId + "/" + name, current);
        return previous == null ? null : current - previous;
    }
}
