// Stand-in for the ViewPagerExtensions library (see TabsAdapter): the button of one tab.
package com.astuetz.viewpager.extensions;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class SwipeyTabButton extends Button {
    public SwipeyTabButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
