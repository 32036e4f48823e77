package com.velsanex.starphotoeditor.editor.activity.preview;

import com.velsanex.starphotoeditor.R;

/**
 * Preview of a one size canvas.
 */
public class EditorPreViewOneSizeActivity extends EditorPreViewActivity {
	@Override
	protected int getLayoutId() {
		// The one size layout. It must keep every id the base class looks up.
		return R.layout.edit_preview_one_size_activity;
	}
}
