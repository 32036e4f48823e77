/*
 * Base for the canvas previews, where each subclass supplies only its layout. onCreate sizes the
 * preview image from the view_size_w and view_size_h extras and loads the bitmap from the file
 * path under EditorActivity.INTENT_PREVIEW_IMAGE. It then wires the two buttons: save answers
 * RESULT_OK, and cancel goes through onBackPressed, so cancel and Back both answer
 * RESULT_CANCELED.
 */
package com.velsanex.starphotoeditor.editor.activity.preview;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velsanex.starphotoeditor.R;
import com.velsanex.starphotoeditor.common.activity.BaseActivity;
import com.velsanex.starphotoeditor.common.util.BitmapUtil;
import com.velsanex.starphotoeditor.editor.activity.EditorActivity;

/**
 * Shows the rendered canvas at its on-screen size before it is saved: save answers RESULT_OK,
 * cancel and Back answer RESULT_CANCELED.
 */
public abstract class EditorPreViewActivity extends BaseActivity {

	/**
	 * The layout must hold the preview image and both button ids, because onCreate looks them up
	 * and uses them without null checks.
	 */
	protected abstract int getLayoutId();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutId());

		ImageView previewImg = (ImageView) findViewById(R.id.edit_preview_activity_preview_img);
		ViewGroup.LayoutParams params = previewImg.getLayoutParams();
		// A missing size extra leaves that side at WRAP_CONTENT.
		params.width = getIntent().getIntExtra("view_size_w", ViewGroup.LayoutParams.WRAP_CONTENT);
		params.height = getIntent().getIntExtra("view_size_h", ViewGroup.LayoutParams.WRAP_CONTENT);
		previewImg.setLayoutParams(params);
		previewImg.setImageBitmap(BitmapUtil.getBitmapByFile(getIntent().getStringExtra(EditorActivity.INTENT_PREVIEW_IMAGE), 1));

		findViewById(R.id.edit_preview_activity_save_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_OK);
				finish();
			}
		});
		findViewById(R.id.edit_preview_activity_cancel_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	@Override
	public void onBackPressed() {
		setResult(RESULT_CANCELED);
		finish();
	}
}
