/*
 * Profile-canvas preview; EditorPreViewActivity's shared onCreate inflates the layout returned
 * here.
 */
package com.velsanex.starphotoeditor.editor.activity.preview;

import com.velsanex.starphotoeditor.R;

/**
 * Preview of a profile canvas.
 */
public class EditorPreViewProfileActivity extends EditorPreViewActivity {
	@Override
	protected int getLayoutId() {
		return R.layout.edit_preview_profile_activity;
	}
}
