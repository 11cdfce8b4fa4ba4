// Stand-in for the host platform: SNMPv2-TC TruthValue; the ordinal is the value the device
// reports (true 1, false 2), so 0 stands for no valid value.
package com.e2e.stingray.core.data.model.snmp.data;

public enum TruthValue {
    UNDEFINED,
    TRUE,
    FALSE
}
