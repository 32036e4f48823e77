/*
 * Cover-canvas preview; EditorPreViewActivity's shared onCreate inflates the layout returned here.
 */
package com.velsanex.starphotoeditor.editor.activity.preview;

import com.velsanex.starphotoeditor.R;

/**
 * Preview of a cover canvas.
 */
public class EditorPreViewCoverActivity extends EditorPreViewActivity {
	@Override
	protected int getLayoutId() {
		return R.layout.edit_preview_cover_activity;
	}
}
