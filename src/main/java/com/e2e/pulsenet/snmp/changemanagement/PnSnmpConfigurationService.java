/*
 * Replaces the default SNMP configuration service through CDI specialization, so this subclass is
 * used wherever the default bean would be injected. It picks a device-family controller for
 * firmware and configuration pushes. Both factory methods read the device's model string,
 * lower-case it and match it by prefix. The chosen controller receives the request, template, run
 * id, the context's SNMP binding and the result record. A null model, or one without a known
 * prefix, yields null.
 */
package com.e2e.pulsenet.snmp.changemanagement;

import com.e2e.pulsenet.snmp.changemanagement.reason.ConfigPushReasonController;
import com.e2e.pulsenet.snmp.changemanagement.reason.FirmwarePushReasonController;
import com.e2e.stingray.core.data.model.changemanagement.ChangeResultDetail;
import com.e2e.stingray.core.data.model.changemanagement.ChangeTemplate;
import com.e2e.stingray.core.data.model.changemanagement.SnmpChangeRequest;
import com.e2e.stingray.core.data.model.device.CoreDeviceData;
import com.e2e.stingray.core.data.model.device.Device;
import com.e2e.stingray.snmp.ActiveSnmpContext;
import com.e2e.stingray.snmp.changemanagement.ConfigPushController;
import com.e2e.stingray.snmp.changemanagement.DefaultSnmpConfigurationService;
import com.e2e.stingray.snmp.changemanagement.FirmwarePushController;

import javax.enterprise.context.ApplicationScoped;
import javax.enterprise.inject.Specializes;

@ApplicationScoped
@Specializes
public class PnSnmpConfigurationService extends DefaultSnmpConfigurationService {

    @Override
    protected FirmwarePushController getFirmwarePushController(SnmpChangeRequest changeRequest,
                                                               ChangeTemplate changeTemplate,
                                                               String runId,
                                                               ActiveSnmpContext context,
                                                               Device device,
                                                               ChangeResultDetail changeResult) {
        FirmwarePushController firmwarePushController = null;
        // Lower-casing makes the match case-insensitive: a model of "Mercury-AP" becomes
        // "mercury-ap" and selects the Mercury controller. Prefixes are tested in the order
        // mercury, inet, s20, and the first match wins.
        String model = device.getDataAsString(CoreDeviceData.MODEL);
        if (model != null) {
            model = model.toLowerCase();
            if (model.startsWith("mercury")) {
                firmwarePushController = new FirmwarePushMercuryController(changeRequest,
                        changeTemplate,
                        runId,
                        context.getBinding(),
                        changeResult);
            } else if (model.startsWith("inet")) {
                firmwarePushController = new FirmwarePushINetController(changeRequest,
                        changeTemplate,
                        runId,
                        context.getBinding(),
                        changeResult);
            } else if (model.startsWith("s20")) {
                firmwarePushController = new FirmwarePushReasonController(changeRequest, changeTemplate, runId, context.getBinding(), changeResult);
            }
        }
        return firmwarePushController;
    }

    @Override
    protected ConfigPushController getConfigPushController(SnmpChangeRequest changeRequest,
                                                           ChangeTemplate changeTemplate,
                                                           String runId,
                                                           ActiveSnmpContext context,
                                                           Device device,
                                                           ChangeResultDetail changeResult) {
        // Only models starting with "s20" get a configuration push controller; Mercury and iNet
        // models fall through to null here even though they have firmware controllers.
        ConfigPushController configPushController = null;
        String model = device.getDataAsString(CoreDeviceData.MODEL);
        if (model != null) {
            model = model.toLowerCase();
            if (model.startsWith("s20")) {
                configPushController = new ConfigPushReasonController(changeRequest, changeTemplate, runId, context.getBinding(), changeResult);
            }
        }
        return configPushController;
    }
}
