package com.e2e.pulsenet.common.ge.model;

/**
 * Configured port media (vtssPortConfigMediaType). The ordinal is the value the device reports,
 * so keep the constants in code order.
 */
public enum GePortMedia {
    RJ45,
    SFP,
    DUAL
}
