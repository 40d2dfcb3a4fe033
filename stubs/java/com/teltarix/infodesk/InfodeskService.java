// Stand-in for the Kakao Games platform SDK (com.teltarix), which the Maven registry does not serve: only the members the tree calls (InfodeskService).
package com.teltarix.infodesk;

import com.teltarix.KGResult;
import com.teltarix.config.Configuration;
import com.teltarix.core.CoreManager;
import com.teltarix.player.profile.AppProfileService;
import com.teltarix.server.ServerResult;
import com.teltarix.server.openapi.OpenApiService;
import com.teltarix.util.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Kakao Games SDK's InfodeskService (com.teltarix.infodesk.InfodeskService):
 * loads the app options ("infodesk") of the game from the server into InfodeskHelper.
 */
public final class InfodeskService {
    private InfodeskService() {}

    public static final class Settings {
        public static String createUploadUri = "infodesk://createUpload";
    }

    /**
     * Without a configured server the game has no app options (every option off). Blocking.
     */
    public static KGResult<Void> loadInfodesk() {
        Configuration configuration = CoreManager.getInstance().getConfiguration();
        if (configuration == null || configuration.getOpenApiUrl() == null) {
            InfodeskHelper.setInfodesk(new JSONObject());
            return KGResult.getSuccessResult();
        }
        Map<String, Object> body = new HashMap<>();
        body.put("appId", configuration.getAppId());
        ServerResult result = OpenApiService.requestOpenApi(AppProfileService.Settings.getAppInfoUri, body);
        if (!result.isSuccess()) {
            return KGResult.getResult(result);
        }
        Object appOption = result.getContent().get("appOption");
        InfodeskHelper.setInfodesk(appOption instanceof JSONObject ? (JSONObject) appOption : new JSONObject());
        return KGResult.getSuccessResult();
    }
}
