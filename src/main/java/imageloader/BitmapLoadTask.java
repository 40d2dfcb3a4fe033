/*
 * Downloads one image synchronously on the calling thread, decodes it into a Bitmap, caches it by
 * URL and posts the outcome to the downloader's Handler along with the callback. A successful
 * response sends message what 1 holding the bitmap. An unsuccessful one sends what 2 holding the
 * HTTP status message. A missing body posts nothing, and exceptions from the call or decoding
 * leave run unchecked.
 */
package imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import okhttp3.ResponseBody;

import retrofit2.Response;

import td.ImageCache;
import td.ImageDownloader2;

import vd.BitmapResult;

public final class BitmapLoadTask implements Runnable {
   public final String imageUrl;
   public final ImageDownloader2 downloader;
   public final Function1<Bitmap, Unit> callback;

   public BitmapLoadTask(String imageUrl, ImageDownloader2 downloader, Function1<? super Bitmap, Unit> callback) {
      Intrinsics.checkNotNullParameter(imageUrl, "imageUrl");
      Intrinsics.checkNotNullParameter(downloader, "downloader");
      Intrinsics.checkNotNullParameter(callback, "callback");
      this.imageUrl = imageUrl;
      this.downloader = downloader;
      this.callback = (Function1<Bitmap, Unit>)callback;
   }

   @Override
   public void run() {
      try {
         // execute blocks until the response arrives, so this task has to run off the main thread.
         Response<ResponseBody> response = downloader.imageApi.fetchImage(imageUrl).execute();
         Handler handler;
         Message message;
         if (response.isSuccessful()) {
            ResponseBody body = response.body();
            // With no body, run returns without sending any message, so the callback is never
            // invoked for this URL.
            if (body == null) {
               return;
            }
            Bitmap bitmap;
            try {
               // decodeStream returns null for data it cannot decode, and that null is still
               // wrapped and sent with what 1.
               bitmap = BitmapFactory.decodeStream(body.byteStream());
            } finally {
               // The body is closed even when decoding throws.
               body.close();
            }
            BitmapResult result = new BitmapResult(bitmap, null, callback);
            ImageCache.Companion cache = ImageCache.Companion;
            // The put is skipped when the cache already holds an equal bitmap for this URL.
            if (!Intrinsics.areEqual(cache.get(imageUrl), bitmap)) {
               cache.put(imageUrl, bitmap);
            }
            handler = downloader.handler;
            message = handler.obtainMessage(1, result);
         } else {
            BitmapResult result = new BitmapResult(null, response.message(), callback);
            handler = downloader.handler;
            message = handler.obtainMessage(2, result);
         }
         handler.sendMessage(message);
      } catch (Throwable error) {
         throw sneakyThrow(error);
      }
   }

   // Rethrows checked exceptions from execute() unchanged.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // T is erased, so the cast is unchecked at runtime and the original throwable propagates
      // without wrapping; the RuntimeException return type only lets callers write throw.
      throw (T) thrown;
   }
}
