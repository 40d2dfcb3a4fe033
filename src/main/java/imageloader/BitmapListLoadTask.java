/*
 * Loads bitmaps for a list of URLs and hands them to a callback in one batch. run serves each URL
 * from ImageCache when it can. Otherwise it enqueues an asynchronous fetch through the
 * downloader's image API and gives the shared counter, result list and result holder to an
 * ImageCallback. Delivery through deliverBitmaps happens here once this loop's count equals the
 * number of URLs.
 */
package imageloader;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import td.ImageCache;
import td.ImageCallback;
import td.ImageDownloader2;

import vd.ListResult;

public final class BitmapListLoadTask implements Runnable {
   public final List<String> imageUrls;
   public final ImageDownloader2 downloader;
   public final Function1<List<Bitmap>, Unit> callback;

   public BitmapListLoadTask(List<String> imageUrls, ImageDownloader2 downloader, Function1<? super List<Bitmap>, Unit> callback) {
      Intrinsics.checkNotNullParameter(imageUrls, "imageUrls");
      Intrinsics.checkNotNullParameter(downloader, "downloader");
      Intrinsics.checkNotNullParameter(callback, "callback");
      this.imageUrls = imageUrls;
      this.downloader = downloader;
      this.callback = (Function1<List<Bitmap>, Unit>)callback;
   }

   @Override
   public void run() {
      // Holder passed to every ImageCallback; this method itself never reads or writes it.
      Ref.ObjectRef<ListResult> resultRef = new Ref.ObjectRef<>();
      AtomicInteger processed = new AtomicInteger(0);
      // Synchronized since the same list is filled here and handed to each enqueued callback.
      List<Bitmap> apiResult = Collections.synchronizedList(new ArrayList<>());
      // With an empty URL list the loop never runs, so deliverBitmaps is not called from here.
      for (String url : this.imageUrls) {
         if (url == null) {
            // A null URL adds no bitmap but still counts toward the total, so for ["a", null] both
            // entries must be counted before delivery.
            if (processed.incrementAndGet() != this.imageUrls.size()) {
               continue;
            }
         } else {
            ImageCache.Companion cache = ImageCache.Companion;
            if (cache.get(url) == null) {
               // Not cached: download asynchronously, the callback collects the result
               this.downloader.imageApi.fetchImage(url).enqueue(new ImageCallback(processed, apiResult, url, this.imageUrls, this.downloader, this.callback, resultRef));
               continue;
            }
            apiResult.add(cache.get(url));
            if (processed.incrementAndGet() != this.imageUrls.size()) {
               continue;
            }
         }
         // Reached only when an increment in this loop makes the count equal the list size, e.g.
         // the third of three cached URLs; uncached URLs are not counted in this loop.
         this.downloader.deliverBitmaps(apiResult, this.callback);
      }
   }
}
