// Stand-in for the Kakao Games platform SDK (com.teltarix), which the Maven registry does not serve: only the members the tree calls (KeyBaseResult).
package com.teltarix.server;

import com.teltarix.util.json.JSONObject;

/**
 * Stand-in for the Kakao Games SDK's KeyBaseResult (com.teltarix.server.KeyBaseResult): a result
 * kept as a JSON map with the keys "code", "desc" and "content". Code 200 is success.
 */
public class KeyBaseResult<T> extends JSONObject {
    private static final long serialVersionUID = 1L;

    public static final String KEY_CODE = "code";
    public static final String KEY_DESC = "desc";
    public static final String KEY_CONTENT = "content";

    public KeyBaseResult(int code, String description, T content) {
        put(KEY_CODE, code);
        if (description != null) {
            put(KEY_DESC, description);
        }
        if (content != null) {
            put(KEY_CONTENT, content);
        }
    }

    public KeyBaseResult(java.util.Map<String, ?> other) {
        super(other);
    }

    public int getCode() {
        Object code = get(KEY_CODE);
        return code instanceof Number ? ((Number) code).intValue() : 9999;
    }

    public String getDescription() {
        Object desc = get(KEY_DESC);
        return desc == null ? null : desc.toString();
    }

    @SuppressWarnings("unchecked")
    public T getContent() {
        return (T) get(KEY_CONTENT);
    }

    public boolean isSuccess() {
        return getCode() == 200;
    }
}
