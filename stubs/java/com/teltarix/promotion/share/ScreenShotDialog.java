// Stand-in for the Kakao Games platform SDK (com.teltarix), which the Maven registry does not serve: only the members the tree calls (ScreenShotDialog).
package com.teltarix.promotion.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.teltarix.Logger;

/**
 * Stand-in for the Kakao Games SDK's ScreenShotDialog (com.teltarix.promotion.share.ScreenShotDialog):
 * shows a capture of the activity's window (cropped to a centred square when isCrop, with the app's
 * name drawn in a corner when isActiveWatermark) with buttons to share it, to toggle crop or
 * watermark, and to close. getResultCode() tells ScreenShotDialogFragment how it ended: 200
 * shared, 100000 reopen with the toggled flags, 8001 the capture could not be saved, 9001 closed.
 */
public class ScreenShotDialog extends Dialog {
    private static final String TAG = "ScreenShotDialog";

    private final Activity activity;
    private final boolean isNative;
    private boolean isCrop;
    private boolean isActiveWatermark;
    private final Bitmap screenshot;
    private LinearLayout root;
    private int resultCode = 9001;
    private boolean sharing;

    public ScreenShotDialog(Activity activity, boolean isNative, boolean isCrop, boolean isActiveWatermark) {
        super(activity);
        this.activity = activity;
        this.isNative = isNative;
        this.isCrop = isCrop;
        this.isActiveWatermark = isActiveWatermark;
        this.screenshot = capture();
    }

    /** The views are made here, not in the constructor, so the window's features can still be set before. */
    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        ImageView image = new ImageView(activity);
        image.setAdjustViewBounds(true);
        image.setImageBitmap(screenshot);
        root.addView(image, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        LinearLayout buttons = new LinearLayout(activity);
        buttons.addView(button("Share", v -> share()));
        buttons.addView(button(isCrop ? "Full" : "Crop", v -> reopen(!this.isCrop, this.isActiveWatermark)));
        buttons.addView(button(isActiveWatermark ? "No mark" : "Mark", v -> reopen(this.isCrop, !this.isActiveWatermark)));
        buttons.addView(button("Close", v -> dismiss()));
        root.addView(buttons);
        setContentView(root);
    }

    private Button button(String label, View.OnClickListener listener) {
        Button button = new Button(activity);
        button.setText(label);
        button.setOnClickListener(listener);
        return button;
    }

    private Bitmap capture() {
        View decor = activity.getWindow().getDecorView();
        int width = Math.max(1, decor.getWidth());
        int height = Math.max(1, decor.getHeight());
        Bitmap full = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(full));
        Bitmap result = full;
        if (isCrop) {
            int side = Math.min(width, height);
            result = Bitmap.createBitmap(full, (width - side) / 2, (height - side) / 2, side, side);
        }
        if (isActiveWatermark) {
            result = result.copy(Bitmap.Config.ARGB_8888, true);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.WHITE);
            paint.setTextSize(Math.max(12f, result.getHeight() / 30f));
            CharSequence name = activity.getApplicationInfo().loadLabel(activity.getPackageManager());
            new Canvas(result).drawText(String.valueOf(name), paint.getTextSize() / 2, result.getHeight() - paint.getTextSize() / 2, paint);
        }
        return result;
    }

    private void reopen(boolean crop, boolean watermark) {
        isCrop = crop;
        isActiveWatermark = watermark;
        resultCode = 100000;
        dismiss();
    }

    private void share() {
        String saved = MediaStore.Images.Media.insertImage(activity.getContentResolver(), screenshot, "screenshot", null);
        if (saved == null) {
            Logger.e(TAG, "the capture could not be saved");
            resultCode = 8001;
            dismiss();
            return;
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("image/png");
        send.putExtra(Intent.EXTRA_STREAM, Uri.parse(saved));
        send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        sharing = true;
        activity.startActivity(Intent.createChooser(send, null));
    }

    /** After an orientation change the image is laid out again for the new window size. */
    public void onConfigurationChanged() {
        if (root != null) {
            root.requestLayout();
        }
    }

    public void onPause() {
        Logger.d(TAG, "onPause, sharing: " + sharing + ", native: " + isNative);
    }

    /** Back from the share chooser: the share is done. */
    public void onResume() {
        if (sharing) {
            sharing = false;
            resultCode = 200;
            dismiss();
        }
    }

    public int getResultCode() {
        return resultCode;
    }

    public boolean isCrop() {
        return isCrop;
    }

    public boolean isActiveWatermark() {
        return isActiveWatermark;
    }
}
