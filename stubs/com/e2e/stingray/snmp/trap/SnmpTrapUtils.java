// Stand-in for the host platform: forwards alerts raised from traps; here it logs and keeps them.
package com.e2e.stingray.snmp.trap;

import com.e2e.stingray.core.data.model.alert.Alert;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class SnmpTrapUtils {

    private static final Logger logger = LoggerFactory.getLogger(SnmpTrapUtils.class);
    private static final List<Alert> sentAlerts = new ArrayList<>();

    private SnmpTrapUtils() {
    }

    public static void sendSnmpTrap(Alert alert) {
        logger.info("forwarding {}", alert);
        sentAlerts.add(alert);
    }

    public static List<Alert> getSentAlerts() {
        return sentAlerts;
    }
}
