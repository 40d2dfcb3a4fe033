/*
 * Checks a signed update manifest, offers a newer APK, downloads it through DownloadManager,
 * verifies its SHA-256 and opens the Android installer. check moves work to the main thread, where
 * checkActivity resumes any download recorded in shared preferences and then runs a throttled
 * probe. The probe fetches and verifies the manifest on a single worker thread and posts dialogs
 * back to the main thread. A download is watched through a PollRequest held in polling and
 * rechecked every two seconds; polling, dialog and lastCheck are read and written only on the main
 * thread, while the worker touches only the request it was handed.
 */
package ru.mitaria;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public final class ClientUpdates {
    /**
     * Appended to the root, so the manifest and the APK paths offered in it share one base.
     */
    private static final String MANIFEST = "/downloads/client-version.json";
    private static final String GAME_HOST = "203.0.113.10";
    private static final String ROOT = "https://updates.example";
    /**
     * Settings (system properties) that point the game server check and the manifest and download
     * root elsewhere, e.g. at this machine; unset, the values above and port 9339 hold.
     */
    private static final String GAME_HOST_SETTING = "mitaria.game_host";
    private static final String GAME_PORT_SETTING = "mitaria.game_port";
    private static final String ROOT_SETTING = "mitaria.update_root";
    private static final String UPDATE_PREFS = "client_update";
    /**
     * Base64 X.509 public key of the RSA pair that must sign the manifest payload; fetchManifest
     * rejects any envelope whose signature fails against it.
     */
    private static final String RELEASE_KEY = "MIIBojANBgkqhkiG9w0BAQEFAAOCAY8AMIIBigKCAYEA3Owdp4+h9tzwRL97lBK1XC0ApXCLP9OUb/TRvZdqHcAYhdSIB7kpNZvI+gaWLcjl4dzHJsLI4XU86KHpLguVGj+0xsat2jFgQtb/+y2Lptym4xGGGd/1gGA4e7Y46LqmAyI/BLWXywWGyzWPKAYqjfMCQs9zmqDNNe9bPJSih1uYsOC6GVxE6PCZmH/h5ml0AxQZzpGWbQPwaeYRuMAkK2th33koGnTG8TjkTL8VOepPboxXDt4JKCesdpKc7QhKSHJsG2AAiRv6/n+Ot3Z5WcsoGrHIamzInNOFCYTG0aGBt9gllYVwDe2yjNd2dpzaHI330/77NwiT7QIJS+ROMRFtrezTVIoiTi1cprVyioxOGTVbXQFmpzCtazd0hODxHW+n+kkahUIeoxZ97B3THz3yta5nsoc3g7My/XTQijClPE3SZwzS2ppPr/BFc3n3emc8maA7qwUWHlzlqMJKe9HLG/XvP1Fa1a78+afYU2ao5HAgvnGXAmn9jtE3fQbVAgMBAAE=";

    /**
     * A single worker thread, so manifest fetches, socket probes and download inspections run one
     * after another and never in parallel.
     */
    private static final ExecutorService WORK = Executors.newSingleThreadExecutor();
    private static final Handler UI = new Handler(Looper.getMainLooper());
    /**
     * Set while a probe job is queued or running; compareAndSet drops further probe calls until
     * the job's finally block clears it.
     */
    private static final AtomicBoolean RUNNING = new AtomicBoolean();

    /**
     * The one download being watched. Replacing it or setting it to null makes scheduled callbacks
     * for an older request return without acting.
     */
    private static PollRequest polling;
    /**
     * Most recently shown dialog; while it is showing, status, offer and the install prompt stay
     * silent so only one dialog appears at a time.
     */
    private static AlertDialog dialog;

    /**
     * elapsedRealtime of the last manifest check; 0 means no check has run yet in this process.
     */
    private static long lastCheck;
    private static final class PollRequest {
        final Activity activity;
        final DownloadManager downloads;
        final long id;
        final String sha;

        PollRequest(Activity activity, DownloadManager downloads, long id,
                String sha) {
            this.activity = activity;
            this.downloads = downloads;
            this.id = id;
            this.sha = sha;
        }
    }

    /**
     * Accepts any object but acts only on an Activity, so null and other values are ignored.
     * Posting to the main looper lets callers on any thread reach the dialog code safely.
     */
    public static void check(Object host) {
        if (!(host instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) host;
        UI.post(() -> checkActivity(activity));
    }

    private static void checkActivity(Activity activity) {
        if (!isUsable(activity)) {
            return;
        }
        // Resuming first puts a recorded download into polling, so a later offer for the same
        // digest reuses it instead of showing a new dialog.
        resumeDownload(activity);
        checkManifest(activity);
    }

    private static void checkManifest(Activity activity) {
        if (!isUsable(activity)) {
            return;
        }
        long now = SystemClock.elapsedRealtime();
        // Allows one check per 30 seconds: with lastCheck 100000 and now 120000 the gap is 20000,
        // below 30000, so it returns.
        if (lastCheck != 0 && now - lastCheck < 30000) {
            return;
        }
        lastCheck = now;
        probe(activity, false);
    }

    /**
     * diagnostic is true only from the retry button. Background probes stay silent unless an
     * update or maintenance is found; diagnostic probes also test the game server and report
     * either result.
     */
    private static void probe(Activity activity, boolean diagnostic) {
        if (!RUNNING.compareAndSet(false, true)) {
            return;
        }
        WORK.execute(() -> {
            try {
                JSONObject manifest = null;
                // A failed fetch or signature check leaves manifest null, which skips the update
                // and maintenance branches instead of ending the probe.
                try {
                    manifest = fetchManifest();
                } catch (Exception ignored) {
                }

                int installed;
                // If the installed versionCode cannot be read, the job ends with no dialog; the
                // finally block still clears RUNNING.
                try {
                    installed = activity.getPackageManager()
                            .getPackageInfo(activity.getPackageName(), 0).versionCode;
                } catch (Exception missing) {
                    return;
                }
                // An available update takes priority over maintenance. optInt returns 0 for a
                // missing versionCode, so such a manifest never triggers an offer.
                if (manifest != null && manifest.optInt("versionCode") > installed) {
                    JSONObject offer = manifest;
                    UI.post(() -> offer(activity, offer));
                    return;
                }

                if (manifest != null && manifest.optBoolean("maintenance")) {
                    UI.post(() -> status(activity,
                            "На сервере идут технические работы.", true));
                    return;
                }
                if (!diagnostic) {
                    return;
                }
                // This is a plain TCP connect to the game server (port 9339 unless set) with a
                // 4-second timeout. Nothing is sent.
                try (Socket socket = new Socket()) {
                    socket.connect(new InetSocketAddress(System.getProperty(GAME_HOST_SETTING, GAME_HOST),
                            Integer.getInteger(GAME_PORT_SETTING, 9339)), 4000);
                } catch (Exception failure) {
                    UI.post(() -> status(activity,
                            "Игровой сервер сейчас недоступен. Проверьте интернет и попробуйте снова.",
                            true));
                    return;
                }
                if (diagnostic) {
                    UI.post(() -> status(activity,
                            "Игровой сервер доступен. Можно вернуться к подключению.",
                            false));
                }
            } finally {
                // Cleared in finally so every return path, including the early ones, lets the next
                // probe start.
                RUNNING.set(false);
            }
        });
    }

    /**
     * Fetches with 4-second timeouts, no cache and no redirects, and throws on any status other
     * than 200. The body is a JSON envelope whose base64 payload is checked with SHA256withRSA
     * against RELEASE_KEY, and only then parsed as the manifest.
     */
    private static JSONObject fetchManifest() throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty(ROOT_SETTING, ROOT) + MANIFEST)
                .openConnection();
        try {
            connection.setConnectTimeout(4000);
            connection.setReadTimeout(4000);
            connection.setUseCaches(false);
            connection.setInstanceFollowRedirects(false);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IllegalStateException("Update manifest unavailable");
            }

            try (InputStream input = connection.getInputStream()) {
                ByteArrayOutputStream output = new ByteArrayOutputStream();
                byte[] buffer = new byte[2048];
                int length;
                while ((length = input.read(buffer)) != -1) {
                    // The size check runs before each write, so 8000 buffered bytes plus a
                    // 2048-byte read throws rather than letting the body exceed 8192 bytes.
                    if (output.size() + length > 8192) {
                        throw new IllegalStateException("Update manifest too large");
                    }
                    output.write(buffer, 0, length);
                }

                JSONObject envelope = new JSONObject(output.toString("UTF-8"));
                byte[] manifest = Base64.decode(
                        envelope.getString("payload"), Base64.DEFAULT);
                byte[] signature = Base64.decode(
                        envelope.getString("signature"), Base64.DEFAULT);

                Signature verifier = Signature.getInstance("SHA256withRSA");
                verifier.initVerify(KeyFactory.getInstance("RSA")
                        .generatePublic(new X509EncodedKeySpec(
                                Base64.decode(RELEASE_KEY, Base64.DEFAULT))));
                // The signature covers the exact payload bytes, so the payload is parsed as JSON
                // only after verify succeeds.
                verifier.update(manifest);
                if (!verifier.verify(signature)) {
                    throw new IllegalStateException("Invalid release signature");
                }
                return new JSONObject(new String(manifest, "UTF-8"));
            }
        } finally {
            // Runs on success and on every throw, releasing the connection either way.
            connection.disconnect();
        }
    }

    /**
     * Drops the message if the activity is finishing or another dialog is showing. With network
     * true a retry button is added, and it starts a diagnostic probe.
     */
    private static void status(Activity activity, String message,
            boolean network) {
        if (!isUsable(activity) || dialog != null && dialog.isShowing()) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle("Подключение MitaRia")
                .setMessage(message)
                .setNegativeButton("Закрыть", null);
        if (network) {
            builder.setPositiveButton("Повторить",
                    (value, index) -> probe(activity, true));
        }
        dialog = builder.show();
    }

    private static void offer(Activity activity, JSONObject manifest) {
        String path = manifest.optString("apk");
        String digest = manifest.optString("sha256");
        // Only paths of this exact form are accepted, and they are always fetched under the root. The
        // digest must be 64 lowercase hex characters to match the check in matches.
        if (!path.matches("/downloads/MitaRia-InterID-v[0-9]+\\.apk")
                || !digest.matches("[a-f0-9]{64}") || !isUsable(activity)) {
            return;
        }

        int offered = manifest.optInt("versionCode");
        SharedPreferences preferences = activity.getSharedPreferences(
                UPDATE_PREFS, Activity.MODE_PRIVATE);
        // -1 means no download is recorded; download stores id, sha and versionCode together.
        long stored = preferences.getLong("id", -1);
        DownloadManager downloads = (DownloadManager) activity
                .getSystemService(Activity.DOWNLOAD_SERVICE);

        // Same digest means the same APK, so the stored versionCode is refreshed and watching
        // resumes with no dialog. An offer older than the recorded version is ignored. Otherwise
        // the old download is dropped from polling, preferences and DownloadManager, and any open
        // dialog is dismissed so the new offer can show.
        if (stored >= 0) {
            if (digest.equals(preferences.getString("sha", ""))) {
                preferences.edit().putInt("versionCode", offered).apply();
                poll(activity, downloads, stored, digest);
                return;
            }
            if (offered < preferences.getInt("versionCode", 0)) {
                return;
            }
            // Clearing polling before removal makes the old request's pending callbacks return
            // early instead of reporting the removal as a failed download.
            if (polling != null && polling.id == stored) {
                polling = null;
            }
            clearPending(activity, stored);
            try {
                downloads.remove(stored);
            } catch (RuntimeException ignored) {
            }
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }

        // With no recorded download, an open dialog still blocks the offer; it will be made again
        // on a later check.
        if (dialog != null && dialog.isShowing()) {
            return;
        }

        dialog = new AlertDialog.Builder(activity)
                .setTitle("Обновление MitaRia")
                .setMessage("Доступна новая версия. После скачивания Android предложит подтвердить установку.")
                .setNegativeButton("Позже", null)
                .setPositiveButton("Скачать",
                        (value, index) -> download(activity, path, digest,
                                manifest.optInt("versionCode")))
                .show();
    }

    /**
     * Enqueues the root plus the checked path into the app's external files directory, naming the
     * file update- followed by the first 16 digest characters: a digest starting 0123456789abcdef
     * gives update-0123456789abcdef.apk. Any failure, including a missing download service, shows
     * the retry dialog.
     */
    private static void download(Activity activity, String path, String digest,
            int offered) {
        try {
            DownloadManager downloads = (DownloadManager) activity
                    .getSystemService(Activity.DOWNLOAD_SERVICE);
            long id = downloads.enqueue(new DownloadManager.Request(
                            Uri.parse(System.getProperty(ROOT_SETTING, ROOT) + path))
                    .setTitle("Обновление MitaRia")
                    .setMimeType("application/vnd.android.package-archive")
                    .setNotificationVisibility(
                            DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                    .setDestinationInExternalFilesDir(activity, null,
                            "update-" + digest.substring(0, 16) + ".apk"));
            // Recorded before polling starts so resumeDownload can pick the download up again
            // after the activity or process restarts.
            activity.getSharedPreferences(UPDATE_PREFS, Activity.MODE_PRIVATE)
                    .edit()
                    .putLong("id", id)
                    .putString("sha", digest)
                    .putInt("versionCode", offered)
                    .apply();
            poll(activity, downloads, id, digest);
        } catch (Exception failure) {
            status(activity,
                    "Не удалось начать скачивание обновления.", true);
        }
    }

    private static boolean isUsable(Activity activity) {
        return !activity.isFinishing() && !activity.isDestroyed();
    }

    /**
     * Resumes only a complete record: id at least 0, versionCode above 0 and a 64-character
     * lowercase hex digest. If the installed version already reaches the recorded one, the record
     * is cleared because the update has been applied. If the package lookup fails, it returns
     * false and keeps the record.
     */
    private static boolean resumeDownload(Activity activity) {
        SharedPreferences stored = activity.getSharedPreferences(
                UPDATE_PREFS, Activity.MODE_PRIVATE);
        long id = stored.getLong("id", -1);
        int offered = stored.getInt("versionCode", 0);
        String digest = stored.getString("sha", "");
        if (id < 0 || offered <= 0 || !digest.matches("[a-f0-9]{64}")) {
            return false;
        }
        try {
            int installed = activity.getPackageManager()
                    .getPackageInfo(activity.getPackageName(), 0).versionCode;
            if (installed >= offered) {
                clearPending(activity, id);
                return false;
            }
            poll(activity,
                    (DownloadManager) activity.getSystemService(
                            Activity.DOWNLOAD_SERVICE),
                    id, digest);
            return true;
        } catch (PackageManager.NameNotFoundException ignored) {
            return false;
        }
    }

    /**
     * A repeat call for the same id and activity keeps the existing chain. A different id or
     * activity replaces polling, which stops the old chain at its next check.
     */
    private static void poll(Activity activity, DownloadManager downloads,
            long id, String sha) {
        if (polling != null && polling.id == id && polling.activity == activity) {
            return;
        }
        PollRequest request = new PollRequest(activity, downloads, id, sha);
        polling = request;
        pollNext(request);
    }

    /**
     * Checks again after 2 seconds on the main thread. It stops if the request was replaced,
     * clears polling if the activity is finishing, and otherwise hands the query to the worker.
     */
    private static void pollNext(PollRequest request) {
        UI.postDelayed(() -> {
            if (polling != request) {
                return;
            }
            if (!isUsable(request.activity)) {
                polling = null;
                return;
            }
            WORK.execute(() -> inspectDownload(request));
        }, 2000);
    }

    /**
     * Runs on the worker thread. A missing row, a failed download, a missing file or a digest
     * mismatch all throw into the catch block below. Any status other than success reschedules the
     * next check.
     */
    private static void inspectDownload(PollRequest request) {
        Activity activity = request.activity;
        try (Cursor cursor = request.downloads.query(
                new DownloadManager.Query().setFilterById(request.id))) {
            if (cursor == null || !cursor.moveToFirst()) {
                throw new IllegalStateException("Download unavailable");
            }
            int status = cursor.getInt(cursor.getColumnIndexOrThrow(
                    DownloadManager.COLUMN_STATUS));
            if (status == DownloadManager.STATUS_FAILED) {
                throw new IllegalStateException("Download failed");
            }
            if (status != DownloadManager.STATUS_SUCCESSFUL) {
                // A paused or pending download also triggers a throttled manifest check, so a
                // newer manifest can replace a download that is not progressing.
                if (status == DownloadManager.STATUS_PAUSED
                        || status == DownloadManager.STATUS_PENDING) {
                    UI.post(() -> {
                        if (polling == request) {
                            checkManifest(activity);
                        }
                    });
                }
                pollNext(request);
                return;
            }

            Uri file = request.downloads.getUriForDownloadedFile(request.id);
            if (file == null || !matches(activity, file, request.sha)) {
                throw new IllegalStateException("APK digest mismatch");
            }
            // Checks polling again because the request may have been replaced while the worker was
            // hashing the file.
            UI.post(() -> {
                if (polling != request) {
                    return;
                }
                polling = null;
                if (!isUsable(activity) || dialog != null && dialog.isShowing()) {
                    return;
                }
                dialog = new AlertDialog.Builder(activity)
                        .setTitle("Обновление скачано")
                        .setMessage("APK проверен. Нажми «Установить», чтобы открыть установщик Android.")
                        .setNegativeButton("Позже", null)
                        .setPositiveButton("Установить",
                                (value, index) -> install(activity, file))
                        .show();
            });
        } catch (Exception failure) {
            // On failure the download is removed and its record cleared only if it still matches
            // this id. The retry dialog is shown only if the activity is still usable.
            UI.post(() -> {
                if (polling != request) {
                    return;
                }
                polling = null;
                try {
                    request.downloads.remove(request.id);
                } catch (RuntimeException ignored) {
                }
                clearPending(activity, request.id);
                if (isUsable(activity)) {
                    status(activity,
                            "Не удалось скачать или проверить обновление.", true);
                }
            });
        }
    }

    /**
     * Clears all update preferences only when the recorded id equals this one, so dropping an
     * older download cannot erase the record of a newer one.
     */
    private static void clearPending(Activity activity, long id) {
        SharedPreferences stored = activity.getSharedPreferences(
                UPDATE_PREFS, Activity.MODE_PRIVATE);
        if (stored.getLong("id", -1) == id) {
            stored.edit().clear().apply();
        }
    }

    /**
     * Streams the file in 64 KiB chunks through SHA-256 and builds lowercase hex, matching the
     * pattern offer requires. For byte 0xAB (-85), masking with 0xFF gives 171; shifting right by
     * 4 gives 10, which becomes a, and the low nibble 11 becomes b.
     */
    private static boolean matches(Activity activity, Uri file, String expected)
            throws Exception {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        try (InputStream input = activity.getContentResolver()
                .openInputStream(file)) {
            // openInputStream can return null for a content URI; that counts as a mismatch instead
            // of hashing an empty stream.
            if (input == null) {
                return false;
            }
            byte[] buffer = new byte[65536];
            int length;
            while ((length = input.read(buffer)) != -1) {
                digest.update(buffer, 0, length);
            }
        }

        StringBuilder actual = new StringBuilder(64);
        for (byte value : digest.digest()) {
            actual.append(Character.forDigit((value & 0xFF) >>> 4, 16))
                    .append(Character.forDigit(value & 0x0F, 16));
        }
        return expected.contentEquals(actual);
    }

    /**
     * Opens the installer with ACTION_VIEW, the APK MIME type and read permission on the content
     * URI. If no activity handles it or it is refused, a message about the install permission is
     * shown without a retry button.
     */
    private static void install(Activity activity, Uri file) {
        if (!isUsable(activity)) {
            return;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW)
                    .setDataAndType(file,
                            "application/vnd.android.package-archive")
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
        } catch (Exception failure) {
            status(activity,
                    "Android не открыл установщик. Проверьте разрешение на установку приложений для MitaRia.",
                    false);
        }
    }
}
