/*
 * Hosts a box screen that swaps between two fragments, a content box and an edit box, in one
 * container below the title bar. The launching intent's BOX_TYPE extra picks the first fragment,
 * and a later intent re-picks it. Two tab buttons let the user switch fragments. getFragmentClass
 * keeps the buttons' selected state in step with the chosen fragment, and getFragment places it.
 * The previewBitmap field is released when the activity is destroyed.
 */
package com.velsanex.starphotoeditor.box.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;

import com.velsanex.starphotoeditor.R;
import com.velsanex.starphotoeditor.box.fragment.BoxContentFragment;
import com.velsanex.starphotoeditor.box.fragment.BoxEditFragment;
import com.velsanex.starphotoeditor.common.activity.BaseSideMenuFragmentActivity;

public class BoxActivity extends BaseSideMenuFragmentActivity {

	static public final String INTENT_BOX_TYPE = "BOX_TYPE";
	static public final int MY_BOX = 0;
	static public final int CONTENTS_BOX = 1;

	/**
	 * Public so code outside this class can set it; onDestroy recycles whatever bitmap is left
	 * here.
	 */
	public Bitmap previewBitmap = null;
	
	private ImageView callContentBoxButton = null;
	private ImageView callEditBoxButton = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// layout load
		this.setContentView(R.layout.box_activity);
		
		// title bar
		this.setTitleImg(R.drawable.titlebar_03);
		this.setRightBtnVisibility(View.INVISIBLE);
		
		// layout
		this.setLayout();
		
		Intent intent = getIntent();
		// With no BOX_TYPE extra, the type defaults to MY_BOX, so the edit box is shown.
		int type = intent.getIntExtra(INTENT_BOX_TYPE, MY_BOX);
		getFragment(getFragmentClass(type), false, false);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		int type = intent.getIntExtra(INTENT_BOX_TYPE, MY_BOX);
		// The same type choice as onCreate, but with isBack true, so getFragment calls
		// onBackPressed after committing the replacement.
		getFragment(getFragmentClass(type), false, true);
	}

	private void setLayout()
	{
		// share box btn
		callContentBoxButton = (ImageView) findViewById(R.id.callContentBoxButton);
		// edit box btn
		callEditBoxButton = (ImageView) findViewById(R.id.callEditBoxButton);
		
		// callContentBoxButton click listener
		callContentBoxButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Selection state only marks the active tab; the fragment swap itself happens in
				// getFragment.
				callContentBoxButton.setSelected(true);
				callEditBoxButton.setSelected(false);
				
				getFragment(BoxContentFragment.class, false, false);
			}
		});
		
		// callEditBoxButton click listener
		callEditBoxButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				callContentBoxButton.setSelected(false);
				callEditBoxButton.setSelected(true);
				
				getFragment(BoxEditFragment.class, false, false);
			}
		});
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
		// Replacing under the class-name tag lets findFragmentByTag return this same instance on
		// the next call for that class.
		fragmentTransaction.replace(R.id.boxContentDummyLayout, fragment, tag);
		fragmentTransaction.commit();

		if (isBack) {
			onBackPressed();
		}
	}
	
	private Class<?> getFragmentClass(int type)
	{
		// Any type other than the two constants keeps this default and leaves both buttons'
		// selection unchanged; for example, type 5 returns BoxEditFragment with no tab
		// highlighted.
		Class<?> fragmentClass = BoxEditFragment.class;
		
		switch(type)
		{
		case MY_BOX:
			fragmentClass = BoxEditFragment.class;
			callContentBoxButton.setSelected(false);
			callEditBoxButton.setSelected(true);
			break;
			
		case CONTENTS_BOX:
			fragmentClass = BoxContentFragment.class;
			callContentBoxButton.setSelected(true);
			callEditBoxButton.setSelected(false);
			break;
		}
		
		return fragmentClass;
	}
	
	public enum LoadType
	{
		PHOTO_SAVE,
		PHOTO_SHARE
	}
	
	@Override
	protected void onDestroy() {
		// Recycling frees the bitmap's pixel memory, and clearing the field stops later code from
		// drawing a recycled bitmap.
		if(previewBitmap != null)
		{
			previewBitmap.recycle();
			previewBitmap = null;
		}
		super.onDestroy();
	}
}
