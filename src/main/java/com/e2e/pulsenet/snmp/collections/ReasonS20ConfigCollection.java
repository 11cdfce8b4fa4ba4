/*
 * Fills a device record with configuration data read from a Reason S20 over SNMP. It stores the
 * model name, the standard system strings, firmware image details from the VTSS firmware table and
 * the interface list built by the REASON_S20_CONFIGURATION handlers.
 */
package com.e2e.pulsenet.snmp.collections;

import com.e2e.pulsenet.common.ge.model.GeDeviceData;
import com.e2e.pulsenet.common.ge.model.GeFirmwareImageType;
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
 * The GE Reason S20 SNMP Configuration Collection
 *
 */
public class ReasonS20ConfigCollection extends AbstractCollection {

	public ReasonS20ConfigCollection(SnmpContext snmpContext, SnmpFunctor snmp) {
		
		super(snmpContext, snmp);
	}

	@Override
	public void collectData() {
		
		// Set before the SNMP error check, so the model is recorded even when the poll failed and
		// nothing else is read.
		device.setData(CoreDeviceData.MODEL_NUMBER, "Reason S20");
		
		if (hasSnmpError()) {
			return;
		}
		
		device.setData(CoreDeviceData.DESCRIPTION, snmp.findVarAsString("sysDescr.0"));
		device.setData(CoreDeviceData.DEVICE_CONTACT, snmp.findVarAsString("sysContact.0"));
		device.setData(CoreDeviceData.NAME, snmp.findVarAsString("sysName.0"));
		device.setData(CoreDeviceData.DEVICE_LOCATION, snmp.findVarAsString("sysLocation.0"));
		
		// Only row 1 of the firmware status table is read, and each value is stored exactly as
		// findEnumVar or findVarAsString returns it.
		device.setData(GeDeviceData.GE_FIRMWARE_IMAGE_TYPE, snmp.findEnumVar(GeFirmwareImageType.class, "VTSS-FIRMWARE-MIB::vtssFirmwareStatusImageType.1"));
		device.setData(GeDeviceData.GE_FIRMWARE_IMAGE_NAME, snmp.findVarAsString("VTSS-FIRMWARE-MIB::vtssFirmwareStatusImageName.1"));
		device.setData(CoreDeviceData.FIRMWARE_VERSION, snmp.findVarAsString("VTSS-FIRMWARE-MIB::vtssFirmwareStatusImageVersion.1"));
		
		List<NetworkInterface> networkInterfaces = new ArrayList<>();
		
		networkInterfaces.addAll(DeviceCollectionUtils.handleNetworkInterface(NetworkInterfaceHandleType.REASON_S20_CONFIGURATION, device, snmpContext));
		
		device.setData(CoreDeviceData.NETWORK_INTERFACES, networkInterfaces);
		// The count is taken from the list just stored, so the two keys stay in step; an empty
		// result stores an empty list and a count of 0.
		device.setData(CoreDeviceData.TOTAL_NETWORK_INTERFACES, networkInterfaces.size());

	}
}
