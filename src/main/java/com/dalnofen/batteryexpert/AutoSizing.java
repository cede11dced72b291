/*
 * Rescales a view tree for the screen by multiplying sizes by factors from BaseActivity: text
 * sizes, button padding, margins and explicit widths and heights. Each pass walks the children of
 * the view it is given recursively and never touches that root view itself. Each pass multiplies
 * the current values, so running a pass twice on the same tree compounds the scaling.
 * fullAutoSizing runs all four passes.
 */
package com.dalnofen.batteryexpert;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

public class AutoSizing {

    /**
     * The argument must be a ViewGroup or the cast fails. Nested groups with no children are
     * skipped, and only leaf TextViews, Buttons included, are scaled, in pixels: 14 px at a factor
     * of 1.5 becomes 21 px.
     */
    public static void textAutoSize(View ParentView) {

        ViewGroup viewGroup = (ViewGroup) ParentView;

        int cCount = viewGroup.getChildCount();
        for (int i = 0; i < cCount; i++) {
            View v = viewGroup.getChildAt(i);

            if (v instanceof ViewGroup) {
                if (((ViewGroup) v).getChildCount() != 0)
                    textAutoSize(v);
            } else {
                if (v instanceof TextView) {

                    TextView tx = (TextView) v;

                    tx.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            (float) (tx.getTextSize() * BaseActivity.mAutoScalePCT_size));
                }
            }

        }
    }

    /**
     * Unlike the text and button passes, this one also scales the margins of groups, after their
     * children. Horizontal margins use the width factor and vertical ones the height factor; the
     * int cast truncates, so 15 px at 0.75 becomes 11.
     */
    public static void marginAutoSize(View ParentView) {

        ViewGroup viewGroup = (ViewGroup) ParentView;

        int cCount = viewGroup.getChildCount();
        for (int i = 0; i < cCount; i++) {
            View v = viewGroup.getChildAt(i);

            if (v instanceof ViewGroup) {
                if (((ViewGroup) v).getChildCount() != 0)
                    marginAutoSize(v);
            }

            ViewGroup.LayoutParams vp = v.getLayoutParams();

            if (vp instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams p =
                        (ViewGroup.MarginLayoutParams) v.getLayoutParams();

                p.setMargins(
                        (int) (p.leftMargin * BaseActivity.mAutoScalePCT_Width_Port),
                        (int) (p.topMargin * BaseActivity.mAutoScalePCT_Height_Port),
                        (int) (p.rightMargin * BaseActivity.mAutoScalePCT_Width_Port),
                        (int) (p.bottomMargin * BaseActivity.mAutoScalePCT_Height_Port));


                v.setLayoutParams(p);
            }

        }
    }

    /**
     * Padding is read and set by start and end rather than left and right, so each side keeps its
     * own value in right-to-left layouts.
     */
    public static void buttonAutoSize(View ParentView) {

        ViewGroup viewGroup = (ViewGroup) ParentView;
        int cCount = viewGroup.getChildCount();
        for (int i = 0; i < cCount; i++) {
            View v = viewGroup.getChildAt(i);
            if (v instanceof ViewGroup) {
                if (((ViewGroup) v).getChildCount() != 0)
                    buttonAutoSize(v);
            } else {
                if (v instanceof Button) {

                    Button btn = (Button) v;

                    int paddingStart = btn.getPaddingStart();
                    int paddingEnd = btn.getPaddingEnd();
                    int paddingTop = btn.getPaddingTop();
                    int paddingBottom = btn.getPaddingBottom();

                    btn.setPaddingRelative(
                            (int) (paddingStart * BaseActivity.mAutoScalePCT_size),
                            (int) (paddingTop * BaseActivity.mAutoScalePCT_size),
                            (int) (paddingEnd * BaseActivity.mAutoScalePCT_size),
                            (int) (paddingBottom * BaseActivity.mAutoScalePCT_size));
                }
            }

        }
    }


    //使用_Port的縮放率, 取寬高縮放率中較小者
    public static void layoutAutoSize(View ParentView) {

        ViewGroup viewGroup = (ViewGroup) ParentView;

        int cCount = viewGroup.getChildCount();
        for (int i = 0; i < cCount; i++) {
            View v = viewGroup.getChildAt(i);
            if (v instanceof ViewGroup) {
                if (((ViewGroup) v).getChildCount() != 0)
                    layoutAutoSize(v);
            }

            ViewGroup.LayoutParams p = (ViewGroup.LayoutParams) v.getLayoutParams();

            // Example: a width factor of 1.2 and a height factor of 0.9 give 0.9, so a 200 px
            // width becomes 180 px.
            double dObjectLayoutAutoScalePercent = BaseActivity.mAutoScalePCT_Width_Port;

            if (BaseActivity.mAutoScalePCT_Width_Port > BaseActivity.mAutoScalePCT_Height_Port)
                dObjectLayoutAutoScalePercent = BaseActivity.mAutoScalePCT_Height_Port;

            // Only positive sizes are scaled; MATCH_PARENT (-1), WRAP_CONTENT (-2) and 0 are left
            // as they are.
            if (p.width > 0)
                p.width = (int) (p.width * dObjectLayoutAutoScalePercent);

            if (p.height > 0)
                p.height = (int) (p.height * dObjectLayoutAutoScalePercent);

        }
    }


    /**
     * Buttons get their text scaled in the first pass and their padding in the second, since
     * Button extends TextView.
     */
    public static void fullAutoSizing(final View ParentView) {

        textAutoSize(ParentView);
        buttonAutoSize(ParentView);
        marginAutoSize(ParentView);
        layoutAutoSize(ParentView);

    }
}
