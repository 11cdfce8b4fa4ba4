// Stand-in for the host platform: its alert service, kept in memory.
package com.e2e.stingray.core.service.alert;

import com.e2e.stingray.core.data.model.alert.Alert;
import com.e2e.stingray.core.data.model.alert.AlertSeverity;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class AlertService {

    private final List<Alert> alerts = new ArrayList<>();
    private long nextId = 1;

    public void addAlert(Alert alert) {
        alert.setId(nextId++);
        alerts.add(alert);
    }

    /** The alert of that rule and object whose severity is not NORMAL, or null. */
    public Alert retrieveActiveAlert(String rule, String objectId) {
        return alerts.stream()
                .filter(a -> a.getRule().equals(rule) && Objects.equals(a.getObjectId(), objectId))
                .filter(a -> a.getSeverity() != AlertSeverity.NORMAL)
                .findFirst()
                .orElse(null);
    }

    /** Replaces the alert with the same id. */
    public void updateAlert(Alert alert) {
        alerts.replaceAll(a -> a.getId().equals(alert.getId()) ? alert : a);
    }

    public List<Alert> getAlerts() {
        return alerts;
    }
}
