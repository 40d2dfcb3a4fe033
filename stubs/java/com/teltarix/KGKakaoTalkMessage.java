// Stand-in for the Kakao Games SDK's KGKakaoTalkMessage (com.teltarix.KGKakaoTalkMessage), which the Maven registry
// does not serve. Only the member com.sellerex.titan calls. With no Kakao server, a message sent while a session is
// open is kept in sentMessages.
package com.teltarix;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class KGKakaoTalkMessage {
    /** Each sent message: receiver (player id), templateId and the template arguments. */
    public static final List<Map<String, Object>> sentMessages = Collections.synchronizedList(new ArrayList<Map<String, Object>>());

    private KGKakaoTalkMessage() {
    }

    /** Answers on the UI thread: 3002 without a session, else true once the message is sent. */
    public static void sendNewGameMessage(KGKakaoProfile receiver, String templateId, Map<String, String> args, final KGResultCallback<Boolean> callback) {
        final KGResult<Boolean> result;
        if (!KGSession.isLoggedIn()) {
            result = KGResult.getResult(3002, "Not logged in");
        } else {
            Map<String, Object> message = new HashMap<String, Object>();
            message.put("receiver", receiver.getPlayerId());
            message.put("templateId", templateId);
            message.put("args", new HashMap<String, String>(args));
            sentMessages.add(message);
            result = KGResult.getSuccessResult(Boolean.TRUE);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                callback.onResult(result);
            }
        });
    }
}
