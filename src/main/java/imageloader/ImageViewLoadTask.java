/*
 * Fetches one image on the calling thread for a given ImageView, decodes and caches it, then posts
 * a ViewResult carrying the target view to the downloader's Handler. Success goes out as what 1
 * with the bitmap, a failed response as what 2 with its status message. A missing body posts
 * nothing, and thrown errors are rethrown unchanged.
 */
package imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.ResponseBody;

import retrofit2.Response;

import td.ImageCache;
import td.ImageDownloader2;

import vd.ViewResult;

public final class ImageViewLoadTask implements Runnable {
   public final ImageView target;
   public final String imageUrl;
   public final ImageDownloader2 downloader;

   public ImageViewLoadTask(ImageView target, String imageUrl, ImageDownloader2 downloader) {
      Intrinsics.checkNotNullParameter(target, "target");
      Intrinsics.checkNotNullParameter(imageUrl, "imageUrl");
      Intrinsics.checkNotNullParameter(downloader, "downloader");
      this.target = target;
      this.imageUrl = imageUrl;
      this.downloader = downloader;
   }

   @Override
   public void run() {
      try {
         // Blocking network call; keep this Runnable off the main thread.
         Response<ResponseBody> response = downloader.imageApi.fetchImage(imageUrl).execute();
         Handler handler;
         Message message;
         if (response.isSuccessful()) {
            ResponseBody body = response.body();
            // Returns silently, so nothing is sent and this code never touches the target view.
            if (body == null) {
               return;
            }
            Bitmap bitmap;
            try {
               // A stream that cannot be decoded gives null, which still goes out as a what 1
               // result.
               bitmap = BitmapFactory.decodeStream(body.byteStream());
            } finally {
               // Closed in finally so a decoding failure still releases the body.
               body.close();
            }
            // The view is not updated here; it travels inside the result to the Handler.
            ViewResult result = new ViewResult(bitmap, null, target);
            ImageCache.Companion cache = ImageCache.Companion;
            // Stores the bitmap only when the cached entry for this URL differs from it.
            if (!Intrinsics.areEqual(cache.get(imageUrl), bitmap)) {
               cache.put(imageUrl, bitmap);
            }
            handler = downloader.handler;
            message = handler.obtainMessage(1, result);
         } else {
            ViewResult result = new ViewResult(null, response.message(), target);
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
      // The erased cast lets any throwable, checked or not, escape run as it is; the return type
      // exists only so callers can write throw.
      throw (T) thrown;
   }
}
