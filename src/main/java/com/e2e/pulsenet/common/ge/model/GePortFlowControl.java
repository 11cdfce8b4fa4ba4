package com.e2e.pulsenet.common.ge.model;

/**
 * Configured port flow control (vtssPortConfigFC). The ordinal is the value the device reports,
 * so keep the constants in code order.
 */
public enum GePortFlowControl {
    OFF,
    ON
}
