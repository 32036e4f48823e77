/*
 * Gives shop screens a shared frame. It sets the shop base layout and title image and builds a
 * centered, indeterminate spinner that subclasses attach to or detach from the window's content
 * root. It also offers helpers to show the network error dialog, to open a product's detail
 * screen, and to hand an editor launch intent to the inherited editSaveDialogShow. onCreate must
 * run initialize before any show or hide call, since both use the views it creates.
 */
package com.velsanex.starphotoeditor.shop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.velsanex.starphotoeditor.R;
import com.velsanex.starphotoeditor.common.activity.BaseSideMenuFragmentActivity;
import com.velsanex.starphotoeditor.common.util.GoogleAnalyticsUtil;
import com.velsanex.starphotoeditor.editor.activity.EditorStartActivity;
import com.velsanex.starphotoeditor.shop.provider.ShopDialogProvider;

import dravonia.yatoyato.stacklog.StackLog;

public class ShopBaseActivity extends BaseSideMenuFragmentActivity {
	
	private static final String TAG = ShopBaseActivity.class.getSimpleName();
	
	public static final String KEY_SHOPITEM_ID = "KEY_SHOPITEM_ID";
	public static final String KEY_CONTENTS_IDX = "contentsIdx";
	
	/**
	 * The window's content root (android.R.id.content). The spinner is attached here, and
	 * getContentView returns it.
	 */
	private ViewGroup contentView;
	
	private ProgressBar loadingProgressBar;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_shop_base);
		
		this.setTitleImg(R.drawable.titlebar_04);
		
		// 초기화
		initialize();
		
		StackLog.v(TAG, "onCreate");
	}
	
	private void initialize() {
		initResource();
		initLoadingPopView();
	}
	
	private void initResource() {
		contentView = (ViewGroup) this.findViewById(android.R.id.content);
		// A mismatch is only logged. The spinner carries FrameLayout params, so its centering
		// takes effect only when the root really is a FrameLayout.
		if(!(contentView instanceof FrameLayout)) {
			StackLog.w(TAG, "The content view is not FrameLayout.");
		}
	}
	
	private void initLoadingPopView() {
		// The spinner is built once, detached, and reused by every show and hide pair.
		loadingProgressBar = new ProgressBar(this);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);

		loadingProgressBar.setIndeterminate(true);
		layoutParams.gravity = Gravity.CENTER;
		loadingProgressBar.setLayoutParams(layoutParams);
	}
	
	protected void showLoadingPopView() {
		// addView throws IllegalStateException for a view that already has a parent, so this check
		// makes repeated show calls harmless.
		if(loadingProgressBar.getParent() == null) {
			contentView.addView(loadingProgressBar);
		}
	}
	
	protected void hideLoadingPopView() {
		contentView.removeView(loadingProgressBar);
	}
	
	protected void showNetworkErrorDialog() {
		showNetworkErrorDialog(new ShopDialogProvider(this));
	}
	
	protected void showNetworkErrorDialog(ShopDialogProvider dialogProvider) {
		dialogProvider.showNetworkErrorDialog();
	}
	
	protected void callShopDetailActivity(String productId, String title) {
		Intent intent = new Intent(this, ShopDetailActivity.class);
		// The title is used only as the analytics event label; the detail screen receives just the
		// product id.
		intent.putExtra(KEY_SHOPITEM_ID, productId);
		this.startActivity(intent);
		//구글 애널리틱
		GoogleAnalyticsUtil.sendEvent(this, "Shop", title, "ShopMain", 1L);
	}
	protected void callEditStartActivity(String productId) {
		Intent intent = new Intent(ShopBaseActivity.this, EditorStartActivity.class);
		intent.putExtra(ShopBaseActivity.KEY_CONTENTS_IDX, productId);
		// SINGLE_TOP reuses an editor already on top of the stack instead of stacking another one.
		// The intent is handed to editSaveDialogShow rather than started here.
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		editSaveDialogShow(intent, true);
	}
	
	@Override
	public View getContentView() {
		return contentView;
	}
}
