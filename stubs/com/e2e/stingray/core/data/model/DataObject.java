// Stand-in for the host platform: the keyed data that devices and network interfaces hold.
package com.e2e.stingray.core.data.model;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class DataObject {

    private final Map<String, Object> data = new LinkedHashMap<>();

    public void setData(String key, Object value) {
        data.put(key, value);
    }

    public Object getData(String key) {
        return data.get(key);
    }

    public String getDataAsString(String key) {
        Object value = data.get(key);
        return value == null ? null : value.toString();
    }

    public Integer getDataAsInteger(String key) {
        return (Integer) data.get(key);
    }

    public Map<String, Object> getData() {
        return data;
    }
}
