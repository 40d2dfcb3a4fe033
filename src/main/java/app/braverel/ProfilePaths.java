package app.braverel;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;

/**
 * The tile shapes ProfileBitmaps draws a chat's profile images in.
 */
public final class ProfilePaths {

    private ProfilePaths() {
    }

    /**
     * The shape of a tile in a 1 by 1 box: a rounded square, the same for every tile index.
     */
    public static Path pathFor(int index) {
        Path path = new Path();
        path.addRoundRect(new RectF(0f, 0f, 1f, 1f), 0.4f, 0.4f, Path.Direction.CW);
        return path;
    }

    /**
     * Scales a pathFor shape to width by height and moves it by offset on both axes.
     */
    public static void shapePath(Path path, float width, float height, float offset) {
        Matrix matrix = new Matrix();
        matrix.setScale(width, height);
        matrix.postTranslate(offset, offset);
        path.transform(matrix);
    }
}
