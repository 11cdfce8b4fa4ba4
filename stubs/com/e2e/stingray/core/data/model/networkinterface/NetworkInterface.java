// Stand-in for the host platform: one network interface of a device and its data.
package com.e2e.stingray.core.data.model.networkinterface;

import com.e2e.stingray.core.data.model.DataObject;

public class NetworkInterface extends DataObject {
}
