package com.dalnofen.batteryexpert;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Builds the image that the result pages share: the toolbar drawn above the page content.
 */
public class ScreenShotHelper {

    /**
     * Draws the view at its current size. The window background is drawn first, so a view without
     * a background of its own looks as it does on screen. A view that was never laid out gives a
     * 1 x 1 bitmap.
     */
    public static Bitmap screenShot(View view) {
        int width = Math.max(view.getWidth(), 1);
        int height = Math.max(view.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // A copy of the window background is drawn, so the window's own drawable keeps its bounds.
        Drawable windowBackground = view.getRootView().getBackground();
        if (windowBackground != null && windowBackground.getConstantState() != null) {
            Drawable background = windowBackground.getConstantState().newDrawable(view.getResources());
            background.setBounds(0, 0, width, height);
            background.draw(canvas);
        }
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Stacks the toolbar image above the page image. The result is as wide as the wider of the two
     * and as high as both together.
     */
    public static Bitmap mergeToolbarAndView(Bitmap toolbar, Bitmap view) {
        int width = Math.max(toolbar.getWidth(), view.getWidth());
        int height = toolbar.getHeight() + view.getHeight();
        Bitmap merged = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(merged);
        canvas.drawBitmap(toolbar, 0, 0, null);
        canvas.drawBitmap(view, 0, toolbar.getHeight(), null);
        return merged;
    }
}
