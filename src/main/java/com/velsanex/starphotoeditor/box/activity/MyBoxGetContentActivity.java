/*
 * Shows a single box fragment, MyBoxGetContentFragment, under a title bar that has only its image.
 * Both side buttons are hidden. onCreate places the fragment through getFragment, and each new
 * intent places it again and then calls onBackPressed. The fragment is looked up by its class-name
 * tag, so an instance already held by the fragment manager is reused rather than recreated.
 */
package com.velsanex.starphotoeditor.box.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;

import com.velsanex.starphotoeditor.R;
import com.velsanex.starphotoeditor.box.fragment.MyBoxGetContentFragment;
import com.velsanex.starphotoeditor.common.activity.BaseFragmentActivity;

public class MyBoxGetContentActivity extends BaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// layout load
		this.setContentView(R.layout.my_box_get_content_activity);
		
		// title img
		ImageView titleImage = (ImageView) findViewById(R.id.common_title_img);
		titleImage.setImageResource(R.drawable.titlebar_03);
		// title button setting
		View btn = findViewById(R.id.common_title_left_btn);
		// Both side buttons are hidden with GONE, so unlike INVISIBLE they take no space in the
		// title bar.
		btn.setVisibility(View.GONE);
		btn = findViewById(R.id.common_title_right_btn);
		btn.setVisibility(View.GONE);
		
		getFragment(MyBoxGetContentFragment.class, false, false);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		// The fragment class is fixed, so the intent's extras do not change which fragment
		// appears; isBack true runs onBackPressed after the commit.
		getFragment(MyBoxGetContentFragment.class, false, true);
	}
	
	/**
	 * Shows the fragment of the given class in the content area,
	 * reusing one already registered under the class name as tag.
	 */
	private void getFragment(Class<?> clazz, 
			boolean isBackStack, boolean isBack) {

		FragmentManager fragmentManager = getSupportFragmentManager();
		String tag = clazz.getName();

		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		Fragment fragment = fragmentManager.findFragmentByTag(tag);
		if (fragment == null) {
			try {
				fragment = (Fragment) clazz.newInstance();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		// The fragment uses the same container id, boxContentDummyLayout, as BoxActivity, so this
		// layout must also declare that id.
		fragmentTransaction.replace(R.id.boxContentDummyLayout, fragment, tag);
		fragmentTransaction.commit();

		if (isBack) {
			onBackPressed();
		}
	}

}
