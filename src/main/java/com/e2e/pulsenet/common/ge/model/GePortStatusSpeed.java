package com.e2e.pulsenet.common.ge.model;

/**
 * Port speed in use (vtssPortStatusInformationSpeed). The ordinal is the value the device
 * reports, so keep the constants in code order.
 */
public enum GePortStatusSpeed {
    UNDEFINED,
    SPEED_10M,
    SPEED_100M,
    SPEED_1G,
    SPEED_2G5,
    SPEED_5G,
    SPEED_10G,
    SPEED_12G
}
