package com.e2e.pulsenet.common.ge.model;

/**
 * Configured port duplex (vtssPortConfigDuplex). The ordinal is the value the device reports, so
 * keep the constants in code order.
 */
public enum GePortDuplex {
    FULL,
    HALF,
    AUTO
}
