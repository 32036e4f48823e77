package com.velsanex.starphotoeditor.editor.activity.preview;

import com.velsanex.starphotoeditor.R;

/**
 * Preview of a big size canvas.
 */
public class EditorPreViewBigSizeActivity extends EditorPreViewActivity {
	@Override
	protected int getLayoutId() {
		// The big size layout. It must keep every id the base class looks up.
		return R.layout.edit_preview_big_size_activity;
	}
}
