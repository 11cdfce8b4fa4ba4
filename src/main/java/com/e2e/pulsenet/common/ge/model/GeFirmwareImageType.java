package com.e2e.pulsenet.common.ge.model;

/**
 * Type of a firmware image (vtssFirmwareStatusImageType). The ordinal is the value the device
 * reports, so keep the constants in code order.
 */
public enum GeFirmwareImageType {
    BOOTLOADER,
    ACTIVE_FIRMWARE,
    ALTERNATIVE_FIRMWARE
}
