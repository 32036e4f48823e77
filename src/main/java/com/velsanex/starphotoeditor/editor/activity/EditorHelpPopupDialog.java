/*
 * Shows the editor's help popup as an activity and lets the user opt out of seeing it again. Each
 * checkbox toggle immediately stores whether the popup should show, and the close image ends the
 * activity.
 */
package com.velsanex.starphotoeditor.editor.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.velsanex.starphotoeditor.R;
import com.velsanex.starphotoeditor.common.activity.BaseActivity;
import com.velsanex.starphotoeditor.common.util.SharedPreferencesUtil;

public class EditorHelpPopupDialog extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_help_popup_dialog);

        // Must run after setContentView, since the views it looks up exist only once the layout is
        // inflated.
        setLayout();
    }

    private void setLayout() {
        CheckBox replayCheck = findViewById(R.id.edit_help_popup_not_replay_check);
        ImageView exit = findViewById(R.id.edit_help_popup_exit);

        replayCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Inverted because checking means "don't show again": checked true stores
                // show=false.
                SharedPreferencesUtil.setEditHelpPopupShow(EditorHelpPopupDialog.this, !isChecked);
            }
        });

        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ends only this activity; the preference was already saved by the checkbox
                // listener.
                finish();
            }
        });
    }
}
