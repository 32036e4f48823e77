/*
 * Callback for a tap on an adapter item, giving the tapped view and its position.
 */
package com.velsanex.starphotoeditor.editor.interfaces;

import android.view.View;

public interface OnAdapterItemClickListener {
    void onAdapterItemClick(View view, int position);
}
