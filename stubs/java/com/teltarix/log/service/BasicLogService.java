// Stand-in for the Kakao Games platform SDK (com.teltarix), which the Maven registry does not serve: only the members the tree calls (BasicLogService).
package com.teltarix.log.service;

import android.content.Context;

import com.teltarix.Logger;
import com.teltarix.manager.LogThreadPoolManager;
import com.teltarix.server.ServerRequest;
import com.teltarix.server.ServerResult;
import com.teltarix.server.ServerService;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Kakao Games SDK's BasicLogService (com.teltarix.log.service.BasicLogService):
 * its request URIs and the basic action log, sent in the background to the path set in
 * Settings.writeBasicActionLogOpenAPIUri.
 */
public final class BasicLogService {
    private BasicLogService() {}

    public static final class Settings {
        public static String writeBasicLogUri = "basiclog://writeBasicLog";
        public static String writeBasicLogOpenAPIUri;
        public static String writeBasicActionLogOpenAPIUri;
    }

    public static void writeBasicActionLog(Context context, final String code, final String action, final String type,
                                           final String channel, final String param1, final String param2, final String param3) {
        final String path = Settings.writeBasicActionLogOpenAPIUri;
        if (path == null) {
            Logger.w("BasicLogService", "no path for the action log: " + code + "/" + action);
            return;
        }
        LogThreadPoolManager.run(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> body = new HashMap<>();
                body.put("code", code);
                body.put("action", action);
                body.put("type", type);
                body.put("channel", channel);
                body.put("param1", param1);
                body.put("param2", param2);
                body.put("param3", param3);
                ServerResult result = ServerService.requestServer(new ServerRequest(path, path, body));
                if (!result.isSuccess()) {
                    Logger.w("BasicLogService", "writeBasicActionLog: " + result);
                }
            }
        });
    }
}
