// Stand-in for the host platform: a configuration push to one device.
package com.e2e.stingray.snmp.changemanagement;

import com.e2e.stingray.core.data.model.changemanagement.ChangeResultDetail;
import com.e2e.stingray.core.data.model.changemanagement.ChangeTemplate;
import com.e2e.stingray.core.data.model.changemanagement.SnmpChangeRequest;
import com.e2e.stingray.snmp.SnmpFunctorWrapper;

public abstract class ConfigPushController extends SnmpChangeController {

    protected ConfigPushController(SnmpChangeRequest changeRequest, ChangeTemplate changeTemplate, String runId,
                                   SnmpFunctorWrapper snmp, ChangeResultDetail changeResult) {
        super(changeRequest, changeTemplate, runId, snmp, changeResult);
    }

    protected abstract void doPushConfig();

    public void pushConfig() {
        doPushConfig();
    }
}
