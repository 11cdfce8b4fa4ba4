// Stand-in for the host platform: how severe an alert is; NORMAL is a cleared alert.
package com.e2e.stingray.core.data.model.alert;

public enum AlertSeverity {
    NORMAL,
    WARNING,
    CRITICAL,
    FATAL
}
