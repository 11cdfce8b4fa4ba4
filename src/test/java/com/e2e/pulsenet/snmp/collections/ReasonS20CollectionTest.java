/*
 * Polls a Reason S20 switch with the configuration or the performance collection and checks what
 * lands in the Device's data and in each network interface's data. Device lines give each MIB
 * value, and '|' separates the first and second poll's values, stepped by clear(). Enumerated
 * values are mapped by ordinal into the GE enums. Counters come out as the rise since the previous
 * poll on the same Device, so the first performance poll leaves them null. Missing port values
 * leave booleans false and other values null.
 */
package com.e2e.pulsenet.snmp.collections;

import static com.e2e.pulsenet.snmp.TestDevices.device;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.e2e.pulsenet.common.ge.model.GeDeviceData;
import com.e2e.pulsenet.common.ge.model.GeFirmwareImageType;
import com.e2e.pulsenet.common.ge.model.GePortMedia;
import com.e2e.pulsenet.common.ge.model.GePortSpeed;
import com.e2e.pulsenet.common.ge.model.GePortStatusSpeed;
import com.e2e.pulsenet.common.ge.model.GePowerSupplyState;
import com.e2e.pulsenet.snmp.TestDevices;
import com.e2e.stingray.core.data.model.device.CoreDeviceData;
import com.e2e.stingray.core.data.model.device.Device;
import com.e2e.stingray.core.data.model.networkinterface.NetworkInterface;
import com.e2e.stingray.core.data.model.networkinterface.NetworkInterfaceType;
import com.e2e.stingray.snmp.pipeline.SnmpContext;
import com.e2e.stingray.snmp.script.SnmpFunctor;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class ReasonS20CollectionTest {

    private static final String PORT = "VTSS-PORT-MIB::vtssPort";
    private static final String SENSOR = "ENTITY-SENSOR-MIB::entPhySensor";
    /**
     * The prefix ends mid-name, so "4InOctets.0" and "6OutRequests.0" complete it into the IPv4
     * and IPv6 objects.
     */
    private static final String IP = "VTSS-IP-MIB::vtssIpStatisticsGlobalsIpv";
    /** Interface 1 "eth0" with its port values, interface 2 "vlan1" without them. */
    private static final String[] S20 = {"model=S20", "sysDescr.0=S20 switch", "sysName.0=s20-1", "sysUpTime.0=100|700",
            "VTSS-FIRMWARE-MIB::vtssFirmwareStatusImageType.1=1", "VTSS-FIRMWARE-MIB::vtssFirmwareStatusImageVersion.1=2.4",
            "ifIndex.1=1", "ifIndex.2=2", "ifDescr.1=eth0", "ifDescr.2=vlan1", "ifSpeed.1=1000", "ifOperStatus.1=1",
            "ifOperStatus.2=2", "ifInOctets.1=5|9", PORT + "ConfigShutdown.1=2", PORT + "ConfigSpeed.1=2",
            PORT + "ConfigMediaType.1=1", PORT + "ConfigMTU.1=1518", PORT + "StatusInformationLink.1=1",
            PORT + "StatusInformationSpeed.1=3", "VTSS-SYSUTIL-MIB::vtssSysutilStatusCpuLoadAverage1sec.0=12|17",
            "VTSS-SYSUTIL-MIB::vtssSysutilStatusPowerSupplyState.1.2=2", SENSOR + "Type.1=8", SENSOR + "Precision.1=1",
            SENSOR + "Value.1=425", IP + "4InOctets.0=1000|1600", IP + "6OutRequests.0=40|43"};

    /**
     * Starts from a fresh Device named dev1 whose MODEL comes from the model line.
     */
    private static Device collect(boolean performance, SnmpFunctor snmp) {
        return collect(performance, snmp, TestDevices.context(snmp).getDevice());
    }

    /** One poll of the device, as the host runs it. */
    private static Device collect(boolean performance, SnmpFunctor snmp, Device device) {
        // Each poll builds a new context and collection. A second poll is handed the same Device
        // and SnmpFunctor, as the rise checks below need.
        SnmpContext context = new SnmpContext(device, snmp);
        (performance ? new ReasonS20PerfCollection(context, snmp) : new ReasonS20ConfigCollection(context, snmp)).collectData();
        return device;
    }

    /**
     * Device.getData returns Object, so the interface list needs an unchecked cast.
     */
    @SuppressWarnings("unchecked")
    private static List<NetworkInterface> interfaces(Device device) {
        return (List<NetworkInterface>) device.getData(CoreDeviceData.NETWORK_INTERFACES);
    }

    @Test
    void configurationCollectionFillsTheDeviceAndItsPorts() {
        Device device = collect(false, device(S20));
        // Model S20 becomes the model number "Reason S20". Image type 1 maps by ordinal to
        // ACTIVE_FIRMWARE. The two ifIndex entries give two interfaces.
        assertEquals("Reason S20", device.getData(CoreDeviceData.MODEL_NUMBER));
        assertEquals("S20 switch", device.getData(CoreDeviceData.DESCRIPTION));
        assertEquals("s20-1", device.getData(CoreDeviceData.NAME));
        assertEquals(GeFirmwareImageType.ACTIVE_FIRMWARE, device.getData(GeDeviceData.GE_FIRMWARE_IMAGE_TYPE));
        assertEquals("2.4", device.getData(CoreDeviceData.FIRMWARE_VERSION));
        assertEquals(2, device.getData(CoreDeviceData.TOTAL_NETWORK_INTERFACES));

        Map<String, Object> eth = interfaces(device).get(0).getData();
        // The speed stays the string "1000", and "eth0" makes the interface ETHERNET. Shutdown 2
        // reads as false, and link 1 reads as true. Configured speed 2 is SPEED_1G and media 1 is
        // SFP. Status speed 3 is also SPEED_1G, because that enum starts with UNDEFINED. The MTU
        // is kept as the integer 1518.
        assertEquals("1000", eth.get(CoreDeviceData.SPEED));
        assertEquals(NetworkInterfaceType.ETHERNET, eth.get(CoreDeviceData.IF_TYPE));
        assertEquals(false, eth.get(GeDeviceData.GE_PORT_SHUTDOWN));
        assertEquals(GePortSpeed.SPEED_1G, eth.get(GeDeviceData.GE_PORT_SPEED));
        assertEquals(GePortMedia.SFP, eth.get(GeDeviceData.GE_PORT_MEDIA));
        assertEquals(1518, eth.get(CoreDeviceData.MTU));
        assertEquals(true, eth.get(GeDeviceData.GE_PORT_LINK));
        assertEquals(GePortStatusSpeed.SPEED_1G, eth.get(GeDeviceData.GE_PORT_STATUS_SPEED));

        // not "eth...": OTHER; port values missing: booleans false, the others null
        Map<String, Object> vlan = interfaces(device).get(1).getData();
        assertEquals(NetworkInterfaceType.OTHER, vlan.get(CoreDeviceData.IF_TYPE));
        assertEquals(false, vlan.get(GeDeviceData.GE_PORT_SHUTDOWN));
        assertEquals(false, vlan.get(GeDeviceData.GE_PORT_LINK));
        assertNull(vlan.get(GeDeviceData.GE_PORT_SPEED));
        assertNull(vlan.get(CoreDeviceData.MTU));
    }

    @Test
    void performanceCollectionGivesCountersAsTheRiseSinceThePreviousPoll() {
        SnmpFunctor snmp = device(S20);
        Device device = collect(true, snmp);
        // The first poll has no previous counter values, so IN_OCTETS stays null.
        assertNull(device.getData(CoreDeviceData.IN_OCTETS));
        snmp.clear();
        collect(true, snmp, device);
        // On the second poll, uptime is the raw string 700 and CPU load is 17. The supply at index
        // 1.2 reads 2, which is NOT_PRESENT, and supply 1 stays null. Sensor value 425 with
        // precision 1 gives 42.5. IPv4 in-octets rise by 1600-1000=600 and IPv6 out-requests by
        // 43-40=3, both as Long. With no line for OUT_OCTETS, it stays null.
        assertEquals("700", device.getData(CoreDeviceData.UPTIME));
        assertEquals(17, device.getData(CoreDeviceData.CPU_UTILIZATION));
        assertNull(device.getData(GeDeviceData.GE_POWER_SUPPLY_STATE1));
        assertEquals(GePowerSupplyState.NOT_PRESENT, device.getData(GeDeviceData.GE_POWER_SUPPLY_STATE2));
        assertEquals(42.5, device.getData(CoreDeviceData.TEMPERATURE));
        assertEquals(600L, device.getData(CoreDeviceData.IN_OCTETS));
        assertEquals(3L, device.getData(GeDeviceData.GE_IPV6_DATAGRAMS_OUT));
        assertNull(device.getData(CoreDeviceData.OUT_OCTETS));
        // The interface rate holds the second ifInOctets value, 9, as a string. Oper status 1
        // counts one interface up and 2 counts one down.
        assertEquals("9", interfaces(device).get(0).getData(CoreDeviceData.IN_OCTETS_RATE));
        assertEquals(1, device.getData(CoreDeviceData.INTERFACES_UP));
        assertEquals(1, device.getData(CoreDeviceData.INTERFACES_DOWN));
    }

    @Test
    void temperatureNeedsTheTemperatureSensorAndANonNegativePrecision() {
        // Precision 0 leaves 425 unscaled, precision -1 gives no temperature, and sensor type 7
        // instead of the base 8 also gives none.
        assertEquals(425.0, collect(true, device(S20, SENSOR + "Precision.1=0")).getData(CoreDeviceData.TEMPERATURE));
        assertNull(collect(true, device(S20, SENSOR + "Precision.1=-1")).getData(CoreDeviceData.TEMPERATURE));
        assertNull(collect(true, device(S20, SENSOR + "Type.1=7")).getData(CoreDeviceData.TEMPERATURE));
    }

    @Test
    void aDeviceThatAnswersNothingKeepsOnlyTheModelNumber() {
        // Map equality shows that no keys besides MODEL and MODEL_NUMBER are stored, not even
        // null-valued ones. The performance poll adds nothing beyond MODEL.
        Device configuration = collect(false, new SnmpFunctor(List.of("model=S20")));
        assertEquals(Map.of(CoreDeviceData.MODEL, "S20", CoreDeviceData.MODEL_NUMBER, "Reason S20"), configuration.getData());
        Device performance = collect(true, new SnmpFunctor(List.of("model=S20")));
        assertEquals(Map.of(CoreDeviceData.MODEL, "S20"), performance.getData());
    }
}
