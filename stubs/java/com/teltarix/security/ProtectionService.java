// Stand-in for the Kakao Games platform SDK (com.teltarix), which the Maven registry does not serve: only the members the tree calls (ProtectionService).
package com.teltarix.security;

import android.util.Base64;

import com.teltarix.KGLocalPlayer;
import com.teltarix.KGResult;
import com.teltarix.infodesk.InfodeskHelper;
import com.teltarix.server.ServerResult;
import com.teltarix.server.openapi.OpenApiService;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;

/**
 * Stand-in for the Kakao Games SDK's ProtectionService (com.teltarix.security.ProtectionService):
 * the device protection server calls. All calls block; run them off the UI thread.
 */
public final class ProtectionService {
    private ProtectionService() {}

    public static final class Settings {
        public static String checkRegisteredDeviceUri = "protection://checkRegisteredDevice";
        public static String checkUserRegisteredUri = "protection://checkUserRegistered";
        public static String register2StepVerificationEmailUri = "protection://register2StepVerificationEmail";
        public static String check2StepVerificationEmailUri = "protection://check2StepVerificationEmail";
    }

    static {
        // The e-mail calls are not in ServerAPIManager's table.
        OpenApiService.setOpenApiUri(Settings.register2StepVerificationEmailUri, "v3/device/email/register");
        OpenApiService.setOpenApiUri(Settings.check2StepVerificationEmailUri, "v3/device/email/get");
    }

    private static Map<String, Object> playerBody() {
        Map<String, Object> body = new HashMap<>();
        KGLocalPlayer player = KGLocalPlayer.getCurrentPlayer();
        body.put("playerId", player == null ? null : player.getPlayerId());
        return body;
    }

    private static KGResult<Boolean> booleanResult(ServerResult result, String key) {
        if (!result.isSuccess()) {
            return KGResult.getResult(result);
        }
        return KGResult.getSuccessResult(Boolean.TRUE.equals(result.getContent().get(key)));
    }

    /** Whether the server knows this device under the stored certification. */
    public static KGResult<Boolean> checkRegisteredDevice(String deviceId, String certification) {
        Map<String, Object> body = playerBody();
        body.put("deviceId", deviceId);
        body.put("certification", certification);
        return booleanResult(OpenApiService.requestOpenApi(Settings.checkRegisteredDeviceUri, body), "isRegistered");
    }

    /** Whether the current player has registered any device. */
    public static KGResult<Boolean> isRegisteredUser() {
        return booleanResult(OpenApiService.requestOpenApi(Settings.checkUserRegisteredUri, playerBody()), "isRegistered");
    }

    /** Sends the address encrypted (RSA, PKCS#1) with the game's e-mail public key. */
    public static KGResult<Void> register2StepVerificationEmail(String email) {
        String encrypted;
        try {
            byte[] keyBytes = Base64.decode(InfodeskHelper.getEmailPublicKey(), Base64.DEFAULT);
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            encrypted = Base64.encodeToString(cipher.doFinal(email.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            return KGResult.getResult(4000, "Email Public Key is Invalid: " + e);
        }
        Map<String, Object> body = playerBody();
        body.put("email", encrypted);
        ServerResult result = OpenApiService.requestOpenApi(Settings.register2StepVerificationEmailUri, body);
        return result.isSuccess() ? KGResult.<Void>getSuccessResult() : KGResult.<Void>getResult(result);
    }

    /** The registered address; empty when none is registered. */
    public static KGResult<String> check2StepVerificationEmail() {
        ServerResult result = OpenApiService.requestOpenApi(Settings.check2StepVerificationEmailUri, playerBody());
        if (!result.isSuccess()) {
            return KGResult.getResult(result);
        }
        Object email = result.getContent().get("email");
        return KGResult.getSuccessResult(email == null ? "" : email.toString());
    }
}
