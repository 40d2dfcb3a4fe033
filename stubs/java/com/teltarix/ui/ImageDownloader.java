// Stand-in for the Kakao Games platform SDK (com.teltarix), which the Maven registry does not serve: only the members the tree calls (ImageDownloader).
package com.teltarix.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.teltarix.manager.ThreadPoolManager;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import imageerror.ImageLoadFailure;
import imageload.ImageLoadListener;

/**
 * Stand-in for the Kakao Games SDK's ImageDownloader (com.teltarix.ui.ImageDownloader): loads an
 * image over HTTP on the SDK's thread pool and shows it in the view.
 */
public final class ImageDownloader {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ImageDownloader() {}

    /**
     * Reports onLoadingStarted at once, then complete (after the bitmap is set) or failed on the
     * UI thread. Returns the error when the load cannot start (no address), else null.
     */
    public static Throwable displayImage(final String url, final ImageView view, final ImageLoadListener listener) {
        if (url == null || url.isEmpty()) {
            return new IllegalArgumentException("image url is empty");
        }
        listener.onLoadingStarted(url, view);
        ThreadPoolManager.getThreadPoolExecutor().execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                ImageLoadFailure failure = null;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    try (InputStream in = connection.getInputStream()) {
                        bitmap = BitmapFactory.decodeStream(in);
                    } finally {
                        connection.disconnect();
                    }
                    if (bitmap == null) {
                        failure = new ImageLoadFailure(ImageLoadFailure.FailType.DECODING_ERROR, null);
                    }
                } catch (IOException e) {
                    failure = new ImageLoadFailure(ImageLoadFailure.FailType.IO_ERROR, e);
                } catch (OutOfMemoryError e) {
                    failure = new ImageLoadFailure(ImageLoadFailure.FailType.OUT_OF_MEMORY, e);
                }
                final Bitmap loaded = bitmap;
                final ImageLoadFailure failed = failure;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (failed != null) {
                            listener.onLoadingFailed(url, view, failed);
                        } else {
                            view.setImageBitmap(loaded);
                            listener.onLoadingComplete(url, view, loaded);
                        }
                    }
                });
            }
        });
        return null;
    }
}
