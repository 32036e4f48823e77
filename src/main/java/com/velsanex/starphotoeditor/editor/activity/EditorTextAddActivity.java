/*
 * Screen for entering a text item's text and picking its colour from a row of swatches. onCreate
 * inflates one swatch per COLORS entry. Each swatch's click calls selectColor, which stores the
 * colour and shows only that swatch's selection marker. Done answers RESULT_OK with the text and
 * colour unless the text is blank, and cancel always answers RESULT_CANCELED.
 */
package com.velsanex.starphotoeditor.editor.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.velsanex.starphotoeditor.R;
import com.velsanex.starphotoeditor.common.activity.BaseActivity;

/**
 * Text entry for a text item: returns the text under addText and the chosen colour under
 * addTextColor.
 */
public class EditorTextAddActivity extends BaseActivity {
	/**
	 * Swatch order follows this array, and index 0 is the colour already selected when the screen
	 * opens.
	 */
	private static final int[] COLORS = { Color.rgb(51, 51, 51), Color.WHITE, Color.rgb(240, 94, 78), Color.rgb(255, 204, 0),
			Color.rgb(60, 180, 75), Color.rgb(45, 108, 223), Color.rgb(145, 70, 200) };

	private int textColor = COLORS[0];
	/**
	 * Marker views by swatch index, filled by the loop in onCreate; selectColor walks all of them.
	 */
	private final View[] colorSelects = new View[COLORS.length];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.editor_text_add_activity);

		final EditText edit = (EditText) findViewById(R.id.editor_text_add_activity_edit);
		ViewGroup colorLayout = (ViewGroup) findViewById(R.id.editor_text_add_activity_color_layout);
		LayoutInflater inflater = getLayoutInflater();
		for (int i = 0; i < COLORS.length; i++) {
			// A copy of i for each pass, captured by the click listener, because Java only lets an
			// anonymous class capture effectively final locals.
			final int index = i;
			View colorView = inflater.inflate(R.layout.text_add_color_layout, colorLayout, false);
			((ImageView) colorView.findViewById(R.id.text_add_color_layout_color_img)).setBackgroundColor(COLORS[i]);
			colorSelects[i] = colorView.findViewById(R.id.text_add_color_layout_color_select);
			colorView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					selectColor(index);
				}
			});
			colorLayout.addView(colorView);
		}
		// Must run after the loop, because selectColor touches every marker and each one is null
		// until its swatch is inflated.
		selectColor(0);

		findViewById(R.id.editor_text_add_activity_done).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String text = edit.getText().toString();
				// Whitespace-only text cancels, so three spaces count as empty; any other text
				// goes back untrimmed.
				if (text.trim().length() == 0) {
					setResult(RESULT_CANCELED);
				} else {
					setResult(RESULT_OK, new Intent().putExtra("addText", text).putExtra("addTextColor", textColor));
				}
				finish();
			}
		});
		findViewById(R.id.editor_text_add_activity_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
	}

	private void selectColor(int index) {
		textColor = COLORS[index];
		for (int i = 0; i < colorSelects.length; i++) {
			colorSelects[i].setVisibility(i == index ? View.VISIBLE : View.INVISIBLE);
		}
	}
}
