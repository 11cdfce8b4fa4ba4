// Stand-in for the host platform: why a change-management job failed.
package com.e2e.stingray.core.data.model.changemanagement;

public enum ChangeManagementError {
    DEVICE_NOT_SUPPORTED,
    FIRMWARE_SERVER_ERROR,
    FTP_PROTOCOL_UNSUPPORTED,
    IMAGE_LOCATION_ERROR,
    INIT_DEVICE_ERROR,
    REPROGRAM_ERROR,
    RESTART_ERROR,
    SNMP_SET_ERROR,
    WRONG_CREDENTIALS
}
