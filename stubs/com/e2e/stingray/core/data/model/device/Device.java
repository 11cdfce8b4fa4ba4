// Stand-in for the host platform: a managed device and the data collected for it.
package com.e2e.stingray.core.data.model.device;

import com.e2e.stingray.core.data.model.DataObject;

public class Device extends DataObject {

    private final String id;
    private final String name;

    public Device(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
