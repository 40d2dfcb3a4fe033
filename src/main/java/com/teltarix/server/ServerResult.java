/*
 * Wraps a KeyBaseResult with the request and response behind it, and is built only through the
 * static factories. A success result takes its contents from the response, while error results may
 * carry a request or nothing, and a failure also gets a "desc" entry naming both sides.
 */
package com.teltarix.server;

import com.teltarix.util.Stopwatch;
import com.teltarix.util.json.JSONObject;

public class ServerResult extends KeyBaseResult<JSONObject> {
    private static final long serialVersionUID = -5054750715583937284L;

    private Stopwatch latencyWatcher;
    private ServerRequest request;
    private ServerResponse response;

    public class Latency {
    }

    /**
     * The superclass copies the given result; request and response may be null, which the desc
     * entry then shows as "null".
     */
    private ServerResult(KeyBaseResult<?> result, ServerRequest request, ServerResponse response) {
        super(result);

        this.request = request;
        this.response = response;

        if (!result.isSuccess()) {
            put("desc", request + " : " + response);
        }
    }

    public static ServerResult getServerErrorResult(KeyBaseResult<?> result) {
        return new ServerResult(result, null, null);
    }

    public static ServerResult getServerErrorResult(KeyBaseResult<?> result, ServerRequest request) {
        return new ServerResult(result, request, null);
    }

    /**
     * The response must be non-null, since its result is read before construction.
     */
    public static ServerResult getServerResult(ServerRequest request, ServerResponse response) {
        KeyBaseResult<JSONObject> result = response.getResult();
        return new ServerResult(result, request, response);
    }

    public Stopwatch getLatencyWatcher() {
        return latencyWatcher;
    }

    public ServerRequest getRequest() {
        return request;
    }
    public ServerResponse getResponse() {
        return response;
    }

    /**
     * Not set by any factory, so it stays null until this is called.
     */
    public void setLatencyWatcher(Stopwatch latencyWatcher) {
        this.latencyWatcher = latencyWatcher;
    }

    @Override
    public String toString() {
        if (isSuccess()) {
            // This branch needs a non-null request, or the call throws a NullPointerException.
            return "ServerResult [SUCCESS] [request=" + request.getRequestUri() + "]";
        } else {
            return "ServerResult [request=" + request + " ,toString()=" + super.toString() + "]";
        }
    }
}
