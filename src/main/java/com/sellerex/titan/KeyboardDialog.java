/*
 * Full-screen transparent dialog that holds a single-line text field and an OK button for in-game
 * text entry. The constructor records the screen width and publishes the instance in s_instance,
 * which the static helpers read. Values set through textToSet, filtersToSet and setImeOptions
 * before onCreate are applied there, and the text and filters are consumed once. Touches on the
 * layout go to the game view in screen coordinates, and the OK button posts InputOkRunnable to the
 * view thread. onStop clears s_instance, after which getKeyboardSize returns 0.
 */
package com.sellerex.titan;

import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.RelativeLayout;

import app.bridge.KeyboardAwareLayout;
import app.bridge.KeyboardEditText;

import java.util.concurrent.atomic.AtomicInteger;

public class KeyboardDialog extends Dialog
{
    private static final AtomicInteger viewIds = new AtomicInteger(1);

    /**
     * The dialog currently alive. It is set in the constructor and cleared in onStop, so the
     * static methods must check it for null.
     */
    public static KeyboardDialog s_instance = null;

    public static final Rect m_rect = new Rect(); // GC optimization
    public final int screenWidth;
    /** Width of the visible text field: the screen width (the OK button takes its room by layout rules). */
    public final int editWidth;
    public final KeyboardAwareLayout layout;
    public Typeface typeface;
    public final KeyboardEditText editText;
    public final Button okButton;
    public final GameApp gameApp;

    public static String textToSet = null;
    public static InputFilter[] filtersToSet = null;
    public static int imeOptionsToSet = EditorInfo.IME_NULL;

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncation. For example, 10 dp at density
     * 2.625 gives 26.25 + 0.5 = 26.75, which becomes 26.
     */
    public static int dpToPx(int dp) {
        GameApp.getInstance().getResources();
        int px = (int)(dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
        return px;
    }

    // Part of the given height covered by the keyboard, 0 if none
    public static float getKeyboardSize(int y)
    {
        if (!VirtualKeyboardHandler.visible || s_instance == null || s_instance.editText == null)
            return 0;

        // Fills the shared rect with the area of the window not covered by system UI or the
        // keyboard.
        s_instance.editText.getWindowVisibleDisplayFrame(m_rect);

        // Input height minus the visible height, plus the edit field's own height. For example, y
        // = 1920, a visible frame of 1000 and a field of 100 give 1020. A negative result is
        // clamped to 0 below.
        float height = y - (m_rect.bottom - m_rect.top) + s_instance.editText.getHeight();
        if (height < 0)
            height = 0;

        return height;
    }

    /**
     * The options are stored so that a dialog created later gets them in onCreate, and they are
     * applied at once if a dialog already exists.
     */
    public static void setImeOptions(int options)
    {
        imeOptionsToSet = options;
        if (s_instance != null)
        {
            if (s_instance.editText != null)
            {
                s_instance.editText.setImeOptions(options);
            }
        }
    }

    public KeyboardDialog(final GameApp app)
    {
        super(app, R.style.KeyboardDialog);
        gameApp = app;
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        editText = new KeyboardEditText(app);
        okButton = new Button(app);
        layout = new KeyboardAwareLayout(app);

        Point windowSize = new Point();
        app.getWindowManager().getDefaultDisplay().getSize(windowSize);
        screenWidth = windowSize.x;
        editWidth = screenWidth;

        s_instance = this; // Static reference used by the static methods
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        typeface = editText.getTypeface();

        // EditText to write into
        editText.setFocusable(true);

        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE);
        editText.setSingleLine();
        layout.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent evt)
            {
                // Rewrites the event to raw screen coordinates so the game view gets the position
                // it would have seen without the dialog on top.
                evt.setLocation(evt.getRawX(), evt.getRawY());
                return gameApp.getView().dispatchTouchEvent(evt);
            }
        });

        // OK button
        okButton.setId(View.generateViewId());
        okButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                // Posts the OK action to the game's view thread rather than running it on the UI
                // thread that delivers the click.
                gameApp.runOnView(new InputOkRunnable());
            }
        });

        final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        layout.addView(okButton);
        layout.addView(editText);
        layout.setFitsSystemWindows(true);
        setContentView(layout, layoutParams);

        // Pending text is applied once and then cleared, so a later dialog does not reuse it.
        if (textToSet != null)
        {
            editText.setText(textToSet);
            textToSet = null;
        }

        if (filtersToSet != null)
        {
            editText.setFilters(filtersToSet);
            filtersToSet = null;
        }

        // This is applied on every create without being cleared, so the last value from
        // setImeOptions persists across dialogs.
        editText.setImeOptions(imeOptionsToSet);
        updateUIFlags();
    }

    @Override
    public final void onStop()
    {
        super.onStop();
        // The pending text is dropped and the static instance released, so getKeyboardSize and
        // setImeOptions stop touching this dialog.
        textToSet = null;
        s_instance = null;
    }

    /**
     * Makes the window transparent, undimmed and full-screen with translucent system bars, so the
     * game stays visible behind the text field.
     */
    public void updateUIFlags() {
        Window w = this.getWindow();
        w.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        w.setBackgroundDrawable(new ColorDrawable(0));
        w.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        w.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION, WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        w.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        w.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
