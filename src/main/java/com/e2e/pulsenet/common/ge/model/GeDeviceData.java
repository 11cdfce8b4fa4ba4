/*
 * Constant keys for GE values kept in a Device's data map and in each network interface's data
 * map, read next to the CoreDeviceData keys. Every key's string equals its own constant name, and
 * the private constructor leaves the class as a holder of constants only.
 */
package com.e2e.pulsenet.common.ge.model;

/**
 * Keys of the GE specific data held by devices and their network interfaces, beside the host's
 * CoreDeviceData keys.
 */
public final class GeDeviceData {

    // device data
    public static final String GE_FIRMWARE_IMAGE_TYPE = "GE_FIRMWARE_IMAGE_TYPE";
    public static final String GE_FIRMWARE_IMAGE_NAME = "GE_FIRMWARE_IMAGE_NAME";
    /**
     * The two supply keys hold GePowerSupplyState values; the collection test expects only the
     * second one filled, with NOT_PRESENT, when the device reports a state only at index 1.2.
     */
    public static final String GE_POWER_SUPPLY_STATE1 = "GE_POWER_SUPPLY_STATE1";
    public static final String GE_POWER_SUPPLY_STATE2 = "GE_POWER_SUPPLY_STATE2";
    public static final String GE_DATAGRAMS_IN = "GE_DATAGRAMS_IN";
    public static final String GE_DATAGRAMS_OUT = "GE_DATAGRAMS_OUT";
    public static final String GE_IPV6_OCTETS_IN = "GE_IPV6_OCTETS_IN";
    public static final String GE_IPV6_OCTETS_OUT = "GE_IPV6_OCTETS_OUT";
    public static final String GE_IPV6_DATAGRAMS_IN = "GE_IPV6_DATAGRAMS_IN";
    public static final String GE_IPV6_DATAGRAMS_OUT = "GE_IPV6_DATAGRAMS_OUT";

    // network interface data
    public static final String GE_PORT_SHUTDOWN = "GE_PORT_SHUTDOWN";
    public static final String GE_PORT_SPEED = "GE_PORT_SPEED";
    public static final String GE_PORT_MEDIA = "GE_PORT_MEDIA";
    public static final String GE_PORT_DUPLEX = "GE_PORT_DUPLEX";
    public static final String GE_PORT_FLOW_CONTROL = "GE_PORT_FLOW_CONTROL";
    public static final String GE_PORT_RESTART = "GE_PORT_RESTART";
    public static final String GE_PORT_LINK = "GE_PORT_LINK";
    public static final String GE_PORT_FULL_DUPLEX = "GE_PORT_FULL_DUPLEX";
    public static final String GE_PORT_FIBER = "GE_PORT_FIBER";
    /**
     * GE_PORT_SPEED holds the configured GePortSpeed, while this key holds the GePortStatusSpeed
     * in use, whose ordinal 0 is UNDEFINED, so equal reported numbers map to different speeds
     * under the two keys.
     */
    public static final String GE_PORT_STATUS_SPEED = "GE_PORT_STATUS_SPEED";

    private GeDeviceData() {
    }
}
