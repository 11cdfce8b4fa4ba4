// Stand-in for the host platform: the keys of the data held by devices and network interfaces.
package com.e2e.stingray.core.data.model.device;

public final class CoreDeviceData {

    public static final String MODEL = "MODEL";
    public static final String MODEL_NUMBER = "MODEL_NUMBER";
    public static final String DESCRIPTION = "DESCRIPTION";
    public static final String DEVICE_CONTACT = "DEVICE_CONTACT";
    public static final String NAME = "NAME";
    public static final String DEVICE_LOCATION = "DEVICE_LOCATION";
    public static final String FIRMWARE_VERSION = "FIRMWARE_VERSION";
    public static final String UPTIME = "UPTIME";
    public static final String CPU_UTILIZATION = "CPU_UTILIZATION";
    public static final String TEMPERATURE = "TEMPERATURE";
    public static final String IN_OCTETS = "IN_OCTETS";
    public static final String OUT_OCTETS = "OUT_OCTETS";
    public static final String NETWORK_INTERFACES = "NETWORK_INTERFACES";
    public static final String TOTAL_NETWORK_INTERFACES = "TOTAL_NETWORK_INTERFACES";
    public static final String INTERFACES_UP = "INTERFACES_UP";
    public static final String INTERFACES_DOWN = "INTERFACES_DOWN";

    // network interface data
    public static final String IF_INDEX = "IF_INDEX";
    public static final String IF_TYPE = "IF_TYPE";
    public static final String MTU = "MTU";
    public static final String SPEED = "SPEED";
    public static final String ADMIN_STATUS = "ADMIN_STATUS";
    public static final String OPER_STATUS = "OPER_STATUS";
    public static final String AVAILABILITY = "AVAILABILITY";
    public static final String IN_OCTETS_RATE = "IN_OCTETS_RATE";
    public static final String OUT_OCTETS_RATE = "OUT_OCTETS_RATE";
    public static final String IN_ERRORS_RATE = "IN_ERRORS_RATE";
    public static final String OUT_ERRORS_RATE = "OUT_ERRORS_RATE";
    public static final String IN_ERROR_TOTAL_RATE = "IN_ERROR_TOTAL_RATE";
    public static final String OUT_ERROR_TOTAL_RATE = "OUT_ERROR_TOTAL_RATE";
    public static final String UTILIZATION = "UTILIZATION";

    private CoreDeviceData() {
    }
}
