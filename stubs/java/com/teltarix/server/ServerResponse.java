// Stand-in for the Kakao Games platform SDK (com.teltarix), which the Maven registry does not serve: only the members the tree calls (ServerResponse).
package com.teltarix.server;

import com.teltarix.util.json.JSONObject;
import com.teltarix.util.json.JSONValue;

/**
 * Stand-in for the Kakao Games SDK's ServerResponse (com.teltarix.server.ServerResponse): the HTTP
 * status and body of a server call. A 2xx JSON object body is a success whose content is that
 * object; anything else fails with the HTTP status as code and the body as description.
 */
public final class ServerResponse {
    private final int httpStatus;
    private final String body;

    public ServerResponse(int httpStatus, String body) {
        this.httpStatus = httpStatus;
        this.body = body;
    }

    public KeyBaseResult<JSONObject> getResult() {
        if (httpStatus >= 200 && httpStatus < 300) {
            Object parsed = JSONValue.parse(body == null || body.isEmpty() ? "{}" : body);
            if (parsed instanceof JSONObject) {
                return new KeyBaseResult<>(200, null, (JSONObject) parsed);
            }
            return new KeyBaseResult<>(4001, "Invalid response: " + body, null);
        }
        return new KeyBaseResult<>(httpStatus, body, null);
    }

    @Override
    public String toString() {
        return "ServerResponse [" + httpStatus + "] " + body;
    }
}
