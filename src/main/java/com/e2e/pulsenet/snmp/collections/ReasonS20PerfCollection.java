/*
 * Gathers performance figures for a Reason S20 on each poll: uptime, one-second CPU load, the
 * state of two power supplies, a temperature, IPv4 and IPv6 traffic counters, and per-interface
 * rates from the REASON_S20_PERFORMANCE handlers. Every counter passes through
 * DeviceCollectionUtils.getLongDiff with the device id. getTemperature gives a scaled reading only
 * when sensor row 1 reports the temperature type, and null otherwise.
 */
package com.e2e.pulsenet.snmp.collections;

import com.e2e.pulsenet.common.ge.model.GeDeviceData;
import com.e2e.pulsenet.common.ge.model.GePowerSupplyState;
import com.e2e.pulsenet.snmp.networkinterface.NetworkInterfaceHandleType;
import com.e2e.stingray.core.data.model.device.CoreDeviceData;
import com.e2e.stingray.core.data.model.networkinterface.NetworkInterface;
import com.e2e.stingray.snmp.collections.AbstractCollection;
import com.e2e.stingray.snmp.pipeline.SnmpContext;
import com.e2e.stingray.snmp.script.SnmpFunctor;
import com.e2e.stingray.snmp.util.DeviceCollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The GE Reason S20 SNMP Performance Collection
 *
 */
public class ReasonS20PerfCollection extends AbstractCollection {

	private static final Integer TEMPERATURE_SENSOR = 8;// sensor type reported for temperature sensors
	
	public ReasonS20PerfCollection(SnmpContext snmpContext, SnmpFunctor snmp) {
	
		super(snmpContext, snmp);
	}

	@Override
	public void collectData() {
	
		if (hasSnmpError()) {
			return;
		}
		
		setUptime();
		
		final String deviceId = device.getId();
		
		device.setData(CoreDeviceData.CPU_UTILIZATION, snmp.findVarAsInt("VTSS-SYSUTIL-MIB::vtssSysutilStatusCpuLoadAverage1sec.0"));
		
		// Indexes .1.1 and .1.2 are the two supply rows, and each is stored under its own device
		// key.
		device.setData(GeDeviceData.GE_POWER_SUPPLY_STATE1, snmp.findEnumVar(GePowerSupplyState.class, "VTSS-SYSUTIL-MIB::vtssSysutilStatusPowerSupplyState.1.1"));
		device.setData(GeDeviceData.GE_POWER_SUPPLY_STATE2, snmp.findEnumVar(GePowerSupplyState.class, "VTSS-SYSUTIL-MIB::vtssSysutilStatusPowerSupplyState.1.2"));
		
		device.setData(CoreDeviceData.TEMPERATURE, getTemperature());
		
		device.setData(CoreDeviceData.IN_OCTETS, DeviceCollectionUtils.getLongDiff(snmp, deviceId, "VTSS-IP-MIB::vtssIpStatisticsGlobalsIpv4InOctets.0"));
		device.setData(CoreDeviceData.OUT_OCTETS, DeviceCollectionUtils.getLongDiff(snmp, deviceId, "VTSS-IP-MIB::vtssIpStatisticsGlobalsIpv4OutOctets.0"));
		
		device.setData(GeDeviceData.GE_DATAGRAMS_IN, DeviceCollectionUtils.getLongDiff(snmp, deviceId, "VTSS-IP-MIB::vtssIpStatisticsGlobalsIpv4InReceives.0"));
		device.setData(GeDeviceData.GE_DATAGRAMS_OUT, DeviceCollectionUtils.getLongDiff(snmp, deviceId, "VTSS-IP-MIB::vtssIpStatisticsGlobalsIpv4OutRequests.0"));
		
		device.setData(GeDeviceData.GE_IPV6_OCTETS_IN, DeviceCollectionUtils.getLongDiff(snmp, deviceId, "VTSS-IP-MIB::vtssIpStatisticsGlobalsIpv6InOctets.0"));
		device.setData(GeDeviceData.GE_IPV6_OCTETS_OUT, DeviceCollectionUtils.getLongDiff(snmp, deviceId, "VTSS-IP-MIB::vtssIpStatisticsGlobalsIpv6OutOctets.0"));
		
		device.setData(GeDeviceData.GE_IPV6_DATAGRAMS_IN, DeviceCollectionUtils.getLongDiff(snmp, deviceId, "VTSS-IP-MIB::vtssIpStatisticsGlobalsIpv6InReceives.0"));
		device.setData(GeDeviceData.GE_IPV6_DATAGRAMS_OUT, DeviceCollectionUtils.getLongDiff(snmp, deviceId, "VTSS-IP-MIB::vtssIpStatisticsGlobalsIpv6OutRequests.0"));
		
		List<NetworkInterface> networkInterfaces = new ArrayList<>();
		
		networkInterfaces.addAll(DeviceCollectionUtils.handleNetworkInterface(NetworkInterfaceHandleType.REASON_S20_PERFORMANCE, device, snmpContext));
		
		device.setData(CoreDeviceData.NETWORK_INTERFACES, networkInterfaces);
		device.setData(CoreDeviceData.TOTAL_NETWORK_INTERFACES, networkInterfaces.size());
		
		// Runs last, after the interface list and its count have been stored on the device.
		setInterfaceStats();
	}
	
	private Double getTemperature() {
		
		// Only sensor row 1 is examined; a null type fails the equals test, so a missing sensor
		// yields null rather than an unboxing error.
		Integer sensor = snmp.findVarAsInt("ENTITY-SENSOR-MIB::entPhySensorType.1");
		if (TEMPERATURE_SENSOR.equals(sensor)) {
			
			Integer precision = snmp.findVarAsInt("ENTITY-SENSOR-MIB::entPhySensorPrecision.1");
			// A missing or negative precision is rejected and null is returned, so the value is
			// never multiplied up by a power of ten.
			if (precision != null && precision >= 0) {
				
				Integer value = snmp.findVarAsInt("ENTITY-SENSOR-MIB::entPhySensorValue.1");
				if (value != null) {
				
					// The raw integer is divided by 10 to the power of the precision: a value of
					// 453 with precision 1 gives 45.3, and precision 0 returns the value unchanged
					// as a double.
					return value / Math.pow(10, precision);
				}
			}
		}
		
		return null;
	}
	
}
