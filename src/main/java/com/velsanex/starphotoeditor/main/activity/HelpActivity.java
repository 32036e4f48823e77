/*
 * Help screen made of a ViewPager fed by HelpFragmentPagerAdapter, with eleven dot images. Each
 * page change calls setPageNavi, which shows the pressed dot image for the current page and the
 * normal dot image for all the others.
 */
package com.velsanex.starphotoeditor.main.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.velsanex.starphotoeditor.R;
import com.velsanex.starphotoeditor.common.activity.BaseSideMenuFragmentActivity;
import com.velsanex.starphotoeditor.main.adpater.HelpFragmentPagerAdapter;

/**
 * Help pages that swipe, with one dot per page; the dot of the current page is marked.
 */
public class HelpActivity extends BaseSideMenuFragmentActivity {
	/**
	 * Dot i marks pager page i, and a position past the last id leaves every dot normal.
	 */
	private final int[] pageImageIds = { R.id.page_imageview_00, R.id.page_imageview_01, R.id.page_imageview_02,
			R.id.page_imageview_03, R.id.page_imageview_04, R.id.page_imageview_05, R.id.page_imageview_06,
			R.id.page_imageview_07, R.id.page_imageview_08, R.id.page_imageview_09, R.id.page_imageview_10 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help_activity);
		setTitleImg(R.drawable.titlebar_08);

		ViewPager viewPager = (ViewPager) findViewById(R.id.help_viewpager);
		viewPager.setAdapter(new HelpFragmentPagerAdapter(getSupportFragmentManager()));
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				setPageNavi(position);
			}
		});
		// Marks the first dot at start, before any page change has been reported.
		setPageNavi(0);
	}

	/**
	 * Example: position 3 sets dot 3 to help_navi_pre and the other ten dots to help_navi_nor.
	 */
	private void setPageNavi(int position) {
		for (int i = 0; i < pageImageIds.length; i++) {
			((ImageView) findViewById(pageImageIds[i])).setImageResource(i == position ? R.drawable.help_navi_pre : R.drawable.help_navi_nor);
		}
	}
}
