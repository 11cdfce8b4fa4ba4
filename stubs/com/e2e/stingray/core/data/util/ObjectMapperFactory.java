// Stand-in for the host platform: the one Jackson ObjectMapper it shares.
package com.e2e.stingray.core.data.util;

import com.fasterxml.jackson.databind.ObjectMapper;

public final class ObjectMapperFactory {

    private static final ObjectMapper objectMapper = new ObjectMapper();

    private ObjectMapperFactory() {
    }

    public static ObjectMapper getObjectMapper() {
        return objectMapper;
    }
}
