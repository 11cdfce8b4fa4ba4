// Stand-in for the host platform: what firmware and configuration push controllers share.
package com.e2e.stingray.snmp.changemanagement;

import com.e2e.stingray.core.data.model.changemanagement.ChangeResultDetail;
import com.e2e.stingray.core.data.model.changemanagement.ChangeTemplate;
import com.e2e.stingray.core.data.model.changemanagement.SnmpChangeRequest;
import com.e2e.stingray.snmp.SnmpController;
import com.e2e.stingray.snmp.SnmpFunctorWrapper;

public abstract class SnmpChangeController extends SnmpController {

    protected final SnmpChangeRequest configuration;
    protected final ChangeTemplate changeTemplate;
    protected final String runId;
    protected final ChangeResultDetail changeResult;

    protected SnmpChangeController(SnmpChangeRequest changeRequest, ChangeTemplate changeTemplate, String runId,
                                   SnmpFunctorWrapper snmp, ChangeResultDetail changeResult) {
        super(snmp);
        this.configuration = changeRequest;
        this.changeTemplate = changeTemplate;
        this.runId = runId;
        this.changeResult = changeResult;
    }
}
