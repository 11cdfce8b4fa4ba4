// Stand-in for the host platform: the progress of one change on one device.
package com.e2e.stingray.core.data.model.changemanagement;

public class ChangeResultDetail {

    private String message;
    private Integer percent;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Integer getPercent() {
        return percent;
    }

    public void setPercent(Integer percent) {
        this.percent = percent;
    }
}
