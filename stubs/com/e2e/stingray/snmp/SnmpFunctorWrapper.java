// Stand-in for the host platform: the SNMP binding that change and backup controllers use, over
// the device's SnmpFunctor.
package com.e2e.stingray.snmp;

import com.e2e.stingray.snmp.script.SnmpFunctor;

public class SnmpFunctorWrapper {

    private final SnmpFunctor functor;

    public SnmpFunctorWrapper(SnmpFunctor functor) {
        this.functor = functor;
    }

    public String getSnmpHostAddress() {
        return functor.getSnmpHostAddress();
    }

    public String findVarAsString(String name) {
        return functor.findVarAsString(name);
    }

    public Integer findVarAsInt(String name) {
        return functor.findVarAsInt(name);
    }

    public <E extends Enum<E>> E findEnumVar(Class<E> type, String name) {
        return functor.findEnumVar(type, name);
    }

    public void clear() {
        functor.clear();
    }

    public boolean set(String name, Object value) {
        return functor.set(name, value);
    }
}
