package com.norrelor.newsonga.zoomtech;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

/**
 * Dialog showing the given layout with the given theme, placed by gravity at the given width and
 * height (0 leaves that size to the window), and animated with the given window animation style.
 */
public class BottomDialog extends Dialog {

    public BottomDialog(Context context, int width, int height, int layout, int style, int gravity, int anim) {
        super(context, style);
        setContentView(layout);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Zero keeps the size the theme already gives the window, so a size of exactly 0 can't be
        // requested.
        if (width != 0) params.width = width;
        if (height != 0) params.height = height;
        params.gravity = gravity;
        // Edits to the params take effect only once written back to the window.
        window.setAttributes(params);
        window.setWindowAnimations(anim);
    }
}
