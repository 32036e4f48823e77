package com.velsanex.starphotoeditor.editor.activity.preview;

import com.velsanex.starphotoeditor.R;

/**
 * Preview of a free size canvas.
 */
public class EditorPreViewFreeSizeActivity extends EditorPreViewActivity {
	@Override
	protected int getLayoutId() {
		// The free size layout. It must keep every id the base class looks up.
		return R.layout.edit_preview_free_size_activity;
	}
}
