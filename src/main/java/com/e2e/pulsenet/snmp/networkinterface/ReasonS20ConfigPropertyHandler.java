/*
 * Reads one interface's port configuration and its current port status from the VTSS port MIB. The
 * interface's ifIndex serves as the row index for every variable, and each value is stored on the
 * interface under a GE key.
 */
package com.e2e.pulsenet.snmp.networkinterface;

import com.e2e.pulsenet.common.ge.model.GeDeviceData;
import com.e2e.pulsenet.common.ge.model.GePortDuplex;
import com.e2e.pulsenet.common.ge.model.GePortFlowControl;
import com.e2e.pulsenet.common.ge.model.GePortMedia;
import com.e2e.pulsenet.common.ge.model.GePortSpeed;
import com.e2e.pulsenet.common.ge.model.GePortStatusSpeed;
import com.e2e.stingray.core.data.model.device.CoreDeviceData;
import com.e2e.stingray.core.data.model.networkinterface.NetworkInterface;
import com.e2e.stingray.core.data.model.snmp.data.TruthValue;
import com.e2e.stingray.snmp.networkinterface.NetworkInterfacePropertyHandler;
import com.e2e.stingray.snmp.pipeline.SnmpContext;

/**
 * GE Network Interface Configuration PropertyHandler
 *
 */
public class ReasonS20ConfigPropertyHandler extends NetworkInterfacePropertyHandler {

	@Override
	protected void execute(SnmpContext snmpContext, NetworkInterface networkInterface) {
		
		// Every OID below ends with this index, so interface 3 reads vtssPortConfigShutdown.3,
		// vtssPortConfigSpeed.3 and so on.
		int ifIndex = networkInterface.getDataAsInteger(CoreDeviceData.IF_INDEX);
		
		// TruthValue variables become plain booleans by comparing against TRUE, so a false or
		// missing value is stored as false and never as null.
		networkInterface.setData(GeDeviceData.GE_PORT_SHUTDOWN, TruthValue.TRUE.equals(snmp.findEnumVar(TruthValue.class, "VTSS-PORT-MIB::vtssPortConfigShutdown." + ifIndex)));
		// Enum and integer settings are stored exactly as findEnumVar or findVarAsInt return them,
		// without the boolean conversion used for the flags.
		networkInterface.setData(GeDeviceData.GE_PORT_SPEED, snmp.findEnumVar(GePortSpeed.class, "VTSS-PORT-MIB::vtssPortConfigSpeed." + ifIndex));
		networkInterface.setData(GeDeviceData.GE_PORT_MEDIA, snmp.findEnumVar(GePortMedia.class, "VTSS-PORT-MIB::vtssPortConfigMediaType." + ifIndex));
		networkInterface.setData(GeDeviceData.GE_PORT_DUPLEX, snmp.findEnumVar(GePortDuplex.class, "VTSS-PORT-MIB::vtssPortConfigDuplex." + ifIndex));
		networkInterface.setData(GeDeviceData.GE_PORT_FLOW_CONTROL, snmp.findEnumVar(GePortFlowControl.class, "VTSS-PORT-MIB::vtssPortConfigFC." + ifIndex));
		networkInterface.setData(CoreDeviceData.MTU, snmp.findVarAsInt("VTSS-PORT-MIB::vtssPortConfigMTU." + ifIndex));
		networkInterface.setData(GeDeviceData.GE_PORT_RESTART, TruthValue.TRUE.equals(snmp.findEnumVar(TruthValue.class, "VTSS-PORT-MIB::vtssPortConfigExcessiveRestart." + ifIndex)));
		
		// From here the values come from the status information table, which gives the port's
		// current link state rather than its configured settings.
		networkInterface.setData(GeDeviceData.GE_PORT_LINK, TruthValue.TRUE.equals(snmp.findEnumVar(TruthValue.class, "VTSS-PORT-MIB::vtssPortStatusInformationLink." + ifIndex)));
		networkInterface.setData(GeDeviceData.GE_PORT_FULL_DUPLEX, TruthValue.TRUE.equals(snmp.findEnumVar(TruthValue.class, "VTSS-PORT-MIB::vtssPortStatusInformationFdx." + ifIndex)));
		networkInterface.setData(GeDeviceData.GE_PORT_FIBER, TruthValue.TRUE.equals(snmp.findEnumVar(TruthValue.class, "VTSS-PORT-MIB::vtssPortStatusInformationFiber." + ifIndex)));
		networkInterface.setData(GeDeviceData.GE_PORT_STATUS_SPEED, snmp.findEnumVar(GePortStatusSpeed.class, "VTSS-PORT-MIB::vtssPortStatusInformationSpeed." + ifIndex));
		
	}
}
