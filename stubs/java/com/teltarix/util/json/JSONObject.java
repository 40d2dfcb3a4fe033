// Stand-in for the Kakao Games platform SDK (com.teltarix), which the Maven registry does not serve: only the members the tree calls (JSONObject).
package com.teltarix.util.json;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Kakao Games SDK's JSON object (com.teltarix.util.json.JSONObject): a HashMap
 * that writes itself as JSON.
 */
public class JSONObject extends HashMap<String, Object> {
    private static final long serialVersionUID = 1L;

    public JSONObject() {}

    public JSONObject(Map<String, ?> map) {
        super(map);
    }

    public String toJSONString() {
        return JSONValue.toJSONString(this);
    }

    @Override
    public String toString() {
        return toJSONString();
    }
}
