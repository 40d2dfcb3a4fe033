/*
 * Composes up to four profile bitmaps into one 110 by 110 pixel image laid out by how many there
 * are, and stores it in the static memoryCache under the caller's key. Each tile is clipped to a
 * shape from ProfilePaths, given a border drawn one pixel lower, filled with its bitmap through a
 * scaled shader and outlined with a stroke. The Paint objects are static, and composeProfileImage
 * changes the stroke width and image shader on each call, so all calls share that state.
 * memoryCache must be assigned before the first call, or it throws.
 */
package app.friends3;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.LruCache;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import app.braverel.ProfilePaths;

public final class ProfileBitmaps {

    public static final ProfileBitmaps INSTANCE = new ProfileBitmaps();

    /**
     * Drawn one pixel below each tile's shape before the image, so it shows only along the tile's
     * lower edge.
     */
    public static final Paint borderPaint;

    /**
     * Holds composed images by cacheKey; it is not set here, so it must be assigned before
     * composeProfileImage runs.
     */
    public static LruCache<Long, Bitmap> memoryCache;
    public static final Paint strokePaint;
    public static final Paint imagePaint;

    static {
        Paint paint = new Paint();
        paint.setColor(Color.parseColor("#4a000000"));
        paint.setAntiAlias(true);
        borderPaint = paint;

        Paint paint2 = new Paint();
        paint2.setColor(Color.parseColor("#0c000000"));
        paint2.setAntiAlias(true);
        paint2.setStyle(Paint.Style.STROKE);
        strokePaint = paint2;

        Paint paint3 = new Paint();
        paint3.setAntiAlias(true);
        paint3.setFilterBitmap(true);
        imagePaint = paint3;
    }

    /**
     * Example: at density 2.0, 24 dp gives 48 px.
     */
    public final float dpToPx(Context context, float dp) {
        return context.getResources().getDisplayMetrics().density * dp;
    }

    public final Bitmap composeProfileImage(Context context, long cacheKey, List<Bitmap> profileImages) {
        Rect rect;
        int lastIndex;
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(profileImages, "profileImages");
        Bitmap bitmap = Bitmap.createBitmap(110, 110, Bitmap.Config.ARGB_8888);
        Intrinsics.checkNotNullExpressionValue(bitmap, "createBitmap(110, 110, Bitmap.Config.ARGB_8888)");
        Canvas canvas = new Canvas(bitmap);
        Path path = new Path();
        // Truncates to whole pixels: at density 2.0 or 3.0 the stroke is 1 px, and below 2.0 it is
        // 0, which Android draws as a one-pixel hairline.
        strokePaint.setStrokeWidth((int) (context.getResources().getDisplayMetrics().density * 0.5f));
        lastIndex = profileImages.size() - 1;
        // An empty list skips drawing and caches a fully transparent bitmap.
        if (lastIndex >= 0) {
            int index = 0;
            while (true) {
                int next = index + 1;
                // Paired with the restore at the end of the loop, so one tile's translation never
                // carries into the next.
                canvas.save();
                // Tile edge in pixels by image count: two give 110 * 30 / 48 = 68, three give 57
                // and four give 52; any other count uses the full 110.
                int tileSize = profileImages.size();
                if (tileSize == 2) {
                    tileSize = (int) ((Math.min(110, 110) * 30.0f) / 48.0f);
                } else if (tileSize == 3) {
                    tileSize = (int) ((Math.min(110, 110) * 25.0f) / 48.0f);
                } else if (tileSize == 4) {
                    tileSize = (int) ((Math.min(110, 110) * 23.0f) / 48.0f);
                } else {
                    tileSize = Math.min(110, 110);
                }
                int pathIndex = 3;
                // With two images the tiles sit on the top-left and bottom-right corners and
                // overlap in the middle. With three, one is centred on top and two sit on the
                // bottom corners. With four, they fill the corners in reading order. Counts above
                // four get an empty rectangle.
                switch (profileImages.size()) {
                    case 1:
                        rect = new Rect(0, 0, 110, 110);
                        break;
                    case 2:
                        if (index != 0) {
                            rect = new Rect(110 - tileSize, 110 - tileSize, 110, 110);
                            break;
                        } else {
                            rect = new Rect(0, 0, tileSize, tileSize);
                            break;
                        }
                    case 3:
                        // Example: (110 - 57) / 2 = 26, so the top tile spans 26 to 83.
                        int left = (110 - tileSize) / 2;
                        if (index != 0) {
                            if (index != 1) {
                                rect = new Rect(110 - tileSize, 110 - tileSize, 110, 110);
                                break;
                            } else {
                                rect = new Rect(0, 110 - tileSize, tileSize, 110);
                                break;
                            }
                        } else {
                            rect = new Rect(left, 0, left + tileSize, tileSize);
                            break;
                        }
                    case 4:
                        if (index != 0) {
                            if (index != 1) {
                                if (index != 2) {
                                    rect = new Rect(110 - tileSize, 110 - tileSize, 110, 110);
                                    break;
                                } else {
                                    rect = new Rect(0, 110 - tileSize, tileSize, 110);
                                    break;
                                }
                            } else {
                                rect = new Rect(110 - tileSize, 0, 110, tileSize);
                                break;
                            }
                        } else {
                            rect = new Rect(0, 0, tileSize, tileSize);
                            break;
                        }
                    default:
                        rect = new Rect();
                        break;
                }
                Rect tileRect = rect;
                // This extra pixel, together with the 2 taken off the shape size below, insets the
                // shape by one pixel on each side of its tile.
                canvas.translate(tileRect.left + 1, tileRect.top + 1);
                // Selects the ProfilePaths shape: with two images the first uses 1 and the second
                // 0; with three they use 0, 2 and the initial 3; every other count uses 0.
                switch (profileImages.size()) {
                    case 2:
                        if (index == 0) {
                            pathIndex = 1;
                            break;
                        } else {
                            pathIndex = 0;
                            break;
                        }
                    case 3:
                        if (index == 0) {
                            pathIndex = 0;
                        } else if (index == 1) {
                            pathIndex = 2;
                        }
                        break;
                    default:
                        pathIndex = 0;
                        break;
                }
                path.set(ProfilePaths.pathFor(pathIndex));
                // dpToPx(context, 0.0f) is 0, so a 52-pixel tile gets a 50 by 50 shape.
                float shapeWidth = (tileRect.width() - dpToPx(context, 0.0f)) - 2;
                float shapeHeight = (tileRect.height() - dpToPx(context, 0.0f)) - 2;
                ProfilePaths.shapePath(path, shapeWidth, shapeHeight, dpToPx(context, 0.0f));
                canvas.save();
                canvas.translate(0.0f, 1.0f);
                canvas.drawPath(path, borderPaint);
                canvas.restore();
                Matrix matrix = new Matrix();
                // Scales the bitmap by tile width over 110, so a 110-pixel source fits a 68-pixel
                // tile at a factor of about 0.618.
                float scale = tileRect.width() / 110.0f;
                matrix.postScale(scale, scale);
                Bitmap profileBitmap = profileImages.get(index);
                // A null entry still gets its border, but no image or outline.
                if (profileBitmap != null) {
                    BitmapShader bitmapShader = new BitmapShader(profileBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                    bitmapShader.setLocalMatrix(matrix);
                    Paint paint = imagePaint;
                    paint.setShader(bitmapShader);
                    canvas.drawPath(path, paint);
                    canvas.drawPath(path, strokePaint);
                }
                canvas.restore();
                if (next > lastIndex) {
                    break;
                }
                index = next;
            }
        }
        // Caching happens only after all tiles are drawn; the same bitmap object is both cached
        // and returned.
        LruCache<Long, Bitmap> lruCache = memoryCache;
        if (lruCache != null) {
            lruCache.put(Long.valueOf(cacheKey), bitmap);
            return bitmap;
        }
        Intrinsics.throwUninitializedPropertyAccessException("memoryCache");
        throw null;
    }
}
