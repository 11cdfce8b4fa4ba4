// Stand-in for the host platform: the failure of a change-management job.
package com.e2e.stingray.core.data.model.changemanagement;

public class ChangeManagementServiceException extends RuntimeException {

    private final ChangeManagementError error;

    public ChangeManagementServiceException(ChangeManagementError error) {
        this(error, null);
    }

    public ChangeManagementServiceException(ChangeManagementError error, String message) {
        super(message);
        this.error = error;
    }

    public ChangeManagementError getError() {
        return error;
    }
}
