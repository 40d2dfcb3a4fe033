// Stand-in for the Kakao Games platform SDK (com.teltarix), which the Maven registry does not serve: only the members the tree calls (ImageLoadListener).
package imageload;

import android.graphics.Bitmap;
import android.view.View;

import imageerror.ImageLoadFailure;

/**
 * Stand-in for the image loader listener the Kakao Games SDK's ImageDownloader reports to
 * (imageload.ImageLoadListener).
 */
public interface ImageLoadListener {
    void onLoadingStarted(String imageUri, View view);

    void onLoadingFailed(String imageUri, View view, ImageLoadFailure failReason);

    void onLoadingComplete(String imageUri, View view, Bitmap loadedImage);

    void onLoadingCancelled(String imageUri, View view);
}
