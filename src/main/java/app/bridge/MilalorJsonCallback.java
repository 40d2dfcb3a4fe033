/*
 * Receives JSON segments through the MilalorSettings callback and gzips the body in memory. It
 * posts the compressed bytes, with the json string unchanged, to MilalorManager.sendJsonSegments
 * through the shared GameApp's runOnView.
 */
package app.bridge;

import com.google.gson.Gson;
import com.milalor.mobile.sdk.MilalorSettings;
import com.sellerex.titan.MilalorManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.GZIPOutputStream;

public final class MilalorJsonCallback implements MilalorSettings.MilalorCallback {

    static final class JsonSegmentRunnable implements Runnable {
        private final byte[] payload;
        private final String json;

        JsonSegmentRunnable(String json, byte[] payload) {
            this.json = json;
            this.payload = payload;
        }

        public void run() {
            MilalorManager.sendJsonSegments(this.json, this.payload);
        }
    }

    @Override
    public void onJsonSegment(String json, String body) {
        try {
            new Gson();
            // The body length is only the buffer's starting size; the stream grows as needed.
            ByteArrayOutputStream baos = new ByteArrayOutputStream(body.length());
            OutputStream gzip = new GZIPOutputStream(baos);
            gzip.write(body.getBytes());
            // Closing the gzip stream writes the trailer, so toByteArray must come after this call
            // to get complete data.
            gzip.close();
            byte[] compressed = baos.toByteArray();
            baos.close();
            MilalorManager.gameApp.runOnView(new JsonSegmentRunnable(json, compressed));
        } catch (IOException ignored) {
        }
    }
}
