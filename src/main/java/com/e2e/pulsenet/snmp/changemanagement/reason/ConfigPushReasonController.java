/*
 * Pushes a configuration to s20 devices by writing three GE-LOCAL-MIB objects with the configured
 * retry count: the file name derived from the template's firmware server and file, then the server
 * URL, then the operation value 2.
 */
package com.e2e.pulsenet.snmp.changemanagement.reason;

import com.e2e.stingray.core.data.model.changemanagement.ChangeResultDetail;
import com.e2e.stingray.core.data.model.changemanagement.ChangeTemplate;
import com.e2e.stingray.core.data.model.changemanagement.SnmpChangeRequest;
import com.e2e.stingray.core.data.model.firmware.FirmwareServer;
import com.e2e.stingray.snmp.SnmpFunctorWrapper;
import com.e2e.stingray.snmp.changemanagement.ConfigPushController;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ConfigPushReasonController extends ConfigPushController {

    private static final Logger logger = LoggerFactory.getLogger(ConfigPushReasonController.class);
    /**
     * Field initializers run after the superclass constructor returns, so the inherited
     * configuration is read only then, and the count stays fixed for this instance.
     */
    private int numRetries = configuration.getRetryCount();

    public ConfigPushReasonController(SnmpChangeRequest changeRequest,
                                      ChangeTemplate changeTemplate,
                                      String runId,
                                      SnmpFunctorWrapper snmp,
                                      ChangeResultDetail changeResult) {
        super(changeRequest, changeTemplate, runId, snmp, changeResult);
    }

    @Override
    protected void doPushConfig() {
        logger.debug("start config push: {}", snmp.getSnmpHostAddress());
        FirmwareServer server = getFirmwareServer(changeTemplate.getFirmwareServer());
        setSnmpString(
                "GE-LOCAL-MIB::server-file-name.0",
                getFirmwareFilename(server, changeTemplate.getFirmwareFile()),
                numRetries);
        setSnmpString("GE-LOCAL-MIB::server-address.0", getServerUrl(server), numRetries);
        // The operation is written only after both the file name and the server address have been
        // set.
        setSnmpInt("GE-LOCAL-MIB::operation.0", 2, numRetries);

    }
}
