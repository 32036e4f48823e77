// Stand-in for the ViewPagerExtensions library (not served by any registry here): supplies the
// view of each tab.
package com.astuetz.viewpager.extensions;

import android.view.View;

public interface TabsAdapter {
    View getView(int position);
}
