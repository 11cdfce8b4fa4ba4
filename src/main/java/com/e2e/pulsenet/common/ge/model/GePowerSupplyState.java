package com.e2e.pulsenet.common.ge.model;

/**
 * State of a power supply (vtssSysutilStatusPowerSupplyState). The ordinal is the value the
 * device reports, so keep the constants in code order.
 */
public enum GePowerSupplyState {
    ACTIVE,
    STANDBY,
    NOT_PRESENT
}
