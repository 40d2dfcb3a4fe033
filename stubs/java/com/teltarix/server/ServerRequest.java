// Stand-in for the Kakao Games platform SDK (com.teltarix), which the Maven registry does not serve: only the members the tree calls (ServerRequest).
package com.teltarix.server;

import java.util.Map;

/**
 * Stand-in for the Kakao Games SDK's ServerRequest (com.teltarix.server.ServerRequest): a request
 * URI, the server path it maps to and its JSON body.
 */
public final class ServerRequest {
    private final String requestUri;
    private final String path;
    private final Map<String, Object> body;

    public ServerRequest(String requestUri, String path, Map<String, Object> body) {
        this.requestUri = requestUri;
        this.path = path;
        this.body = body;
    }

    public String getRequestUri() {
        return requestUri;
    }

    public String getPath() {
        return path;
    }

    public Map<String, Object> getBody() {
        return body;
    }

    @Override
    public String toString() {
        return "ServerRequest [" + requestUri + " -> " + path + "] " + body;
    }
}
