/*
 * Callback for a long press on an adapter item, giving the pressed view and its position.
 */
package com.velsanex.starphotoeditor.editor.interfaces;

import android.view.View;

public interface OnAdapterItemLongClickListener {
    void onItemLongClick(View view, int position);
}
