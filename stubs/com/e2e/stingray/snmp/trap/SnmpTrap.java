// Stand-in for the host platform: an SNMP trap with its OID and variable bindings.
package com.e2e.stingray.snmp.trap;

import com.e2e.stingray.core.data.model.snmp.AbstractSnmpTrap;

import java.util.List;

import org.snmp4j.smi.OID;
import org.snmp4j.smi.VariableBinding;

public class SnmpTrap extends AbstractSnmpTrap {

    private final OID trapOid;
    private final List<VariableBinding> variables;

    public SnmpTrap(String sourceId, OID trapOid, List<VariableBinding> variables) {
        super(sourceId);
        this.trapOid = trapOid;
        this.variables = variables;
    }

    public OID getTrapOid() {
        return trapOid;
    }

    public List<VariableBinding> getVariables() {
        return variables;
    }
}
