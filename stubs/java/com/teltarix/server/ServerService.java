// Stand-in for the Kakao Games platform SDK (com.teltarix), which the Maven registry does not serve: only the members the tree calls (ServerService).
package com.teltarix.server;

import com.teltarix.KGSession;
import com.teltarix.Logger;
import com.teltarix.config.Configuration;
import com.teltarix.core.CoreManager;
import com.teltarix.util.json.JSONValue;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Stand-in for the Kakao Games SDK's ServerService (com.teltarix.server.ServerService): posts a
 * request's JSON body to the configured OpenAPI server, with the app id and the session token as
 * headers. useHttpConnection() switches https addresses to plain http.
 */
public final class ServerService {
    private static final String TAG = "ServerService";
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    private static final OkHttpClient client = new OkHttpClient();
    private static volatile boolean httpConnection;

    private ServerService() {}

    public static void useHttpConnection() {
        httpConnection = true;
    }

    /** Blocking; call off the UI thread. */
    public static ServerResult requestServer(ServerRequest request) {
        Configuration configuration = CoreManager.getInstance().getConfiguration();
        if (configuration == null || configuration.getOpenApiUrl() == null) {
            return ServerResult.getServerErrorResult(new KeyBaseResult<>(1001, "No server configured", null), request);
        }
        String base = configuration.getOpenApiUrl();
        if (httpConnection && base.startsWith("https://")) {
            base = "http://" + base.substring("https://".length());
        }
        String path = request.getPath();
        while (path.startsWith("/")) {
            path = path.substring(1);
        }
        String url = base.endsWith("/") ? base + path : base + "/" + path;
        Request.Builder builder = new Request.Builder().url(url)
                .post(RequestBody.create(JSONValue.toJSONString(request.getBody() == null ? new HashMap<>() : request.getBody()), JSON))
                .header("appId", configuration.getAppId());
        String token = KGSession.getAccessToken();
        if (token != null) {
            builder.header("zat", token);
        }
        try (Response response = client.newCall(builder.build()).execute()) {
            String body = response.body() == null ? "" : response.body().string();
            return ServerResult.getServerResult(request, new ServerResponse(response.code(), body));
        } catch (IOException e) {
            Logger.e(TAG, "requestServer: " + url, e);
            return ServerResult.getServerErrorResult(new KeyBaseResult<>(4001, e.toString(), null), request);
        }
    }
}
