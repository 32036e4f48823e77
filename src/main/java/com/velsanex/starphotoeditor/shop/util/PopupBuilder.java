/*
 * Creates PopupWindows sized to their content; newProgressPopup passes an indeterminate
 * ProgressBar through newPopup.
 */
package com.velsanex.starphotoeditor.shop.util;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

public class PopupBuilder {

    private static final String TAG = PopupBuilder.class.getSimpleName();

    public static PopupWindow newPopup(View customView) {

        PopupWindow popup = new PopupWindow(customView);
        // UNSPECIFIED equals a zero-size UNSPECIFIED spec, so the view reports its natural size;
        // that size is copied into the popup once and not updated if the view later changes size.
        customView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        popup.setWidth(customView.getMeasuredWidth());
        popup.setHeight(customView.getMeasuredHeight());

        return popup;
    }

    public static PopupWindow newProgressPopup(Context context) {

        ProgressBar progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        PopupWindow popup = newPopup(progressBar);

        return popup;

    }
}
