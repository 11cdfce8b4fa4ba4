// Stand-in for the host platform: an alert raised by a rule on an object (a device).
package com.e2e.stingray.core.data.model.alert;

public class Alert {

    private final String rule;
    private final String objectId;
    private Long id;
    private AlertSeverity severity;
    private String message;

    public Alert(String rule, String objectId) {
        this.rule = rule;
        this.objectId = objectId;
    }

    public String getRule() {
        return rule;
    }

    public String getObjectId() {
        return objectId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public AlertSeverity getSeverity() {
        return severity;
    }

    public void setSeverity(AlertSeverity severity) {
        this.severity = severity;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "alert " + id + " " + rule + " on " + objectId + ": " + severity + (message == null ? "" : " '" + message + "'");
    }
}
