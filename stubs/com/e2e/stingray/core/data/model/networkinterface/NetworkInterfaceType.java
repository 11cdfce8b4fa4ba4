// Stand-in for the host platform: the kinds of network interface.
package com.e2e.stingray.core.data.model.networkinterface;

public enum NetworkInterfaceType {
    ETHERNET,
    OTHER
}
