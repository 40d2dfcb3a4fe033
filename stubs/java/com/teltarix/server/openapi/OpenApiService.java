// Stand-in for the Kakao Games platform SDK (com.teltarix), which the Maven registry does not serve: only the members the tree calls (OpenApiService).
package com.teltarix.server.openapi;

import com.teltarix.server.KeyBaseResult;
import com.teltarix.server.ServerRequest;
import com.teltarix.server.ServerResult;
import com.teltarix.server.ServerService;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Kakao Games SDK's OpenApiService (com.teltarix.server.openapi.OpenApiService):
 * the table from the SDK's request URIs to OpenAPI paths (filled by ServerAPIManager), and the
 * call of a request URI through it.
 */
public final class OpenApiService {
    private static final Map<String, String> openApiUris = new HashMap<>();

    private OpenApiService() {}

    public static synchronized void setOpenApiUri(String requestUri, String path) {
        openApiUris.put(requestUri, path);
    }

    /** The path mapped to the request URI, or null. */
    public static synchronized String getOpenApiPath(String requestUri) {
        return openApiUris.get(requestUri);
    }

    /**
     * Calls the path mapped to requestUri. 4004 when no path is mapped, 5001 when the entry is
     * marked deprecated or unused.
     */
    public static ServerResult requestOpenApi(String requestUri, Map<String, Object> body) {
        String path = getOpenApiPath(requestUri);
        ServerRequest request = new ServerRequest(requestUri, path, body);
        if (path == null) {
            return ServerResult.getServerErrorResult(new KeyBaseResult<>(4004, "No path for " + requestUri, null), request);
        }
        if ("DEPRECATED".equals(path) || "NOTUSED".equals(path)) {
            return ServerResult.getServerErrorResult(new KeyBaseResult<>(5001, requestUri + " is not supported", null), request);
        }
        return ServerService.requestServer(request);
    }
}
