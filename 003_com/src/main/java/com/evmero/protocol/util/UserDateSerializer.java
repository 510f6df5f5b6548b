package com.evmero.protocol.util;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.stream.JsonWriter;
import com.evmero.protocol.model.datas.UserDateInfo;

import java.io.IOException;
import java.io.StringWriter;

/**
 * Turns the server's authorization record for a device into the JSON text that is cached per
 * device number, and back.
 */
public abstract class UserDateSerializer {
    private static final Gson GSON = new Gson();

    public static String serialize(UserDateInfo info) throws IOException {
        StringWriter out = new StringWriter();
        try (JsonWriter writer = new JsonWriter(out)) {
            GSON.toJson(info, UserDateInfo.class, writer);
        }
        return out.toString();
    }

    /**
     * Returns null for text that is not such a record, so callers fall back as for a missing one.
     */
    public static UserDateInfo deserialize(String json) {
        try {
            return GSON.fromJson(json, UserDateInfo.class);
        } catch (JsonParseException e) {
            return null;
        }
    }
}
