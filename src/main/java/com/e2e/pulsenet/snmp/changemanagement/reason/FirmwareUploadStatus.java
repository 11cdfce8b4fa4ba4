/*
 * Maps each firmware upload status code the device reports, held as a string, to a message. Only
 * error states carry text, which FirmwarePushReasonController puts into REPROGRAM_ERROR. NONE,
 * SUCCESS and IN_PROGRESS are handled by name and keep empty messages.
 */
package com.e2e.pulsenet.snmp.changemanagement.reason;

public enum FirmwareUploadStatus {
    NONE("0", ""),
    SUCCESS("1", ""),
    IN_PROGRESS("2", ""),
    ERR_INVALID_IP("3", "Invalid IP"),
    ERR_TFTP_FAILED("4", "TFTP failed"),
    ERR_BUSY("5", "Busy"),
    ERR_MEMORY_INSUFFICIENT("6", "Memory insufficient"),
    ERR_INVALID_IMAGE("7", "Invalid image"),
    ERR_WRITE_FLASH("8", "Flash write error"),
    ERR_SAME_IMAGE_EXISTED("9", "Same image existed"),
    ERR_UNKNOWN_IMAGE("10", "Unknown image"),
    ERR_FLASH_IMAGE_NOT_FOUND("11", "Flash image not found"),
    ERR_FLASH_ENTRY_NOT_FOUND("12", "Flash entry not found"),
    ERR_CRC("13", "CRC error"),
    ERR_IMAGE_SIZE("14", "Invalid image size"),
    ERR_ERASE_FLASH("15", "Erase flash error"),
    ERR_INCORRECT_IMAGE_VERSION("16", "Incorrect image version"),
    ERR_DOWNLOAD_URL("17", "Download error"),
    ERR_INVALID_URL("18", "Invalid URL");

    private final String value;
    private final String msg;

    FirmwareUploadStatus(String value, String msg) {
        this.value = value;
        this.msg = msg;
    }

    public String getValue() {
        return value;
    }

    public String getMsg() {
        return msg;
    }
}
