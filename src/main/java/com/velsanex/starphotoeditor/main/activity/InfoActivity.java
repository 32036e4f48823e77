/*
 * Info screen that opens the notice, version info and open-source licence screens and shows "new"
 * badges beside the first two. onCreate sets the layout and looks up the views. onResume runs
 * after it, reads the badge flags from SharedPreferencesUtil and updates the badges each time the
 * screen comes to the front, so a flag changed while another screen was shown is picked up on
 * return.
 */
package com.velsanex.starphotoeditor.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velsanex.starphotoeditor.R;
import com.velsanex.starphotoeditor.common.activity.BaseSideMenuFragmentActivity;
import com.velsanex.starphotoeditor.common.util.SharedPreferencesUtil;
import com.velsanex.starphotoeditor.noti.activity.NotiActivity;

public class InfoActivity extends BaseSideMenuFragmentActivity {
	/**
	 * Null until setLayout runs in onCreate; onResume relies on that order.
	 */
	ImageView versionNewBadge = null;
	ImageView notiNewBadge = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setLayout, whose findViewById calls search this layout.
		setContentView(R.layout.info_activity); 
		setTitleImg(R.drawable.titlebar_09);
		
		setLayout();
		
		setRightBtnVisibility(View.INVISIBLE);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if (SharedPreferencesUtil.isNotiNewBadge(this)) {
			notiNewBadge.setVisibility(View.VISIBLE);
		} else {
			notiNewBadge.setVisibility(View.GONE);
		}
		if (SharedPreferencesUtil.isVersionNewBadge(this)) {
			versionNewBadge.setVisibility(View.VISIBLE);
		} else {
			versionNewBadge.setVisibility(View.GONE);
		}
	}

	private void setLayout() {
		LinearLayout notiBtn = (LinearLayout) findViewById(R.id.info_activity_noti_btn);
		LinearLayout versionBtn = (LinearLayout) findViewById(R.id.info_activity_version_btn);
		LinearLayout openSourceBtn = (LinearLayout) findViewById(R.id.info_activity_opensource_btn);
		
		versionNewBadge = (ImageView) findViewById(R.id.info_activity_version_new_badge_img);		
		notiNewBadge = (ImageView) findViewById(R.id.info_activity_noti_new_badge_img);
		
		// Each button starts its screen without finishing this one, so Back returns here and
		// onResume refreshes the badges.
		notiBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(InfoActivity.this, NotiActivity.class);
				startActivity(intent);
			}
		});
        
		versionBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(InfoActivity.this, VersionInfoActivity.class);
				startActivity(intent);
			}
		});
		
		openSourceBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(InfoActivity.this, OpensourceLicenseActivity.class);
				startActivity(intent);
			}
		});
	}	
}
