// Stand-in for the Kakao Games platform SDK (com.teltarix), which the Maven registry does not serve: only the members the tree calls (JSONValue).
package com.teltarix.util.json;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Kakao Games SDK's JSONValue (com.teltarix.util.json.JSONValue): parses JSON
 * text into JSONObject / List / String / Number / Boolean / null, and writes those back.
 */
public final class JSONValue {
    private static final Gson GSON = new Gson();

    private JSONValue() {}

    /** Returns null for text that is not JSON. */
    public static Object parse(String text) {
        if (text == null) {
            return null;
        }
        try {
            return toValue(JsonParser.parseString(text));
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static String toJSONString(Object value) {
        return GSON.toJson(value);
    }

    private static Object toValue(JsonElement element) {
        if (element == null || element.isJsonNull()) {
            return null;
        }
        if (element.isJsonObject()) {
            JSONObject object = new JSONObject();
            for (Map.Entry<String, JsonElement> entry : ((JsonObject) element).entrySet()) {
                object.put(entry.getKey(), toValue(entry.getValue()));
            }
            return object;
        }
        if (element.isJsonArray()) {
            List<Object> list = new ArrayList<>();
            for (JsonElement item : (JsonArray) element) {
                list.add(toValue(item));
            }
            return list;
        }
        JsonPrimitive primitive = element.getAsJsonPrimitive();
        if (primitive.isBoolean()) {
            return primitive.getAsBoolean();
        }
        if (primitive.isNumber()) {
            double number = primitive.getAsDouble();
            if (number == Math.rint(number) && Math.abs(number) < Long.MAX_VALUE) {
                long asLong = (long) number;
                return asLong >= Integer.MIN_VALUE && asLong <= Integer.MAX_VALUE ? (Object) (int) asLong : (Object) asLong;
            }
            return number;
        }
        return primitive.getAsString();
    }
}
