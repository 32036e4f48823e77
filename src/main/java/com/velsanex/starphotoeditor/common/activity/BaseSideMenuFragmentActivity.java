/*
 * Wraps any subclass layout in a sliding side menu and a shared title bar. setContentView stacks a
 * menu layout, the subclass content with the title bar on top, and a narrow touch strip inside one
 * FrameLayout. The menu opens and closes by changing contentView's left margin, either by dragging
 * the strip or through messages to handler, which run a TranslateAnimation and then set the final
 * margin. The menu also holds a ViewPager of shop items: ShopItemProvider appends them to
 * ContentsManager's shared list, and ShopItemReceiveListener with imageHandler refreshes the pager
 * or shows a network error image. Menu entries start other activities, through EditorActivity's
 * save popup where needed, then broadcast SIDE_MENU_FINISH so the other instances of this class,
 * except MainActivity, finish.
 */
package com.velsanex.starphotoeditor.common.activity;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velsanex.starphotoeditor.R;
import com.velsanex.starphotoeditor.box.activity.BoxActivity;
import com.velsanex.starphotoeditor.common.adapter.SideMenuViewPagerAdapter;
import com.velsanex.starphotoeditor.common.log.Logger;
import com.velsanex.starphotoeditor.common.util.CommonUtil;
import com.velsanex.starphotoeditor.common.util.GoogleAnalyticsUtil;
import com.velsanex.starphotoeditor.common.util.SharedPreferencesUtil;
import com.velsanex.starphotoeditor.contents.ContentsManager;
import com.velsanex.starphotoeditor.editor.activity.EditorActivity;
import com.velsanex.starphotoeditor.editor.activity.EditorStartActivity;
import com.velsanex.starphotoeditor.main.activity.HelpActivity;
import com.velsanex.starphotoeditor.main.activity.InfoActivity;
import com.velsanex.starphotoeditor.main.activity.MainActivity;
import com.velsanex.starphotoeditor.shop.activity.ShopDetailActivity;
import com.velsanex.starphotoeditor.shop.activity.ShopMainActivity;
import com.velsanex.starphotoeditor.shop.controller.BitmapManager;
import com.velsanex.starphotoeditor.shop.model.item.CmsShopItemModel;
import com.velsanex.starphotoeditor.shop.provider.item.ImageUrlSupplyable;
import com.velsanex.starphotoeditor.shop.provider.item.OnItemReceiveListener;
import com.velsanex.starphotoeditor.shop.provider.item.ShopItemProvider;

import java.util.List;

public class BaseSideMenuFragmentActivity extends BaseFragmentActivity {
	/**
	 * Every instance registers for this action in onCreate, so a broadcast also reaches the
	 * sender; the receiver finishes any instance that is not a MainActivity.
	 */
	private final String SIDE_MENU_FINISH = "com.velsanex.starphotoeditor.FINISH";
	/**
	 * These two values travel as Message.what to handler: 0 closes the menu by sliding content
	 * back to margin 0, and 1 opens it.
	 */
	public final int 	ANIMATION_TO_LEFT  = 0;
	private final int	ANIMATION_TO_RIGHT = 1;
	private final int 	ANIMATION_DURATION = 250;
	/**
	 * Used with setId so the title, content and menu views can later be found through
	 * findViewById.
	 */
	private final int	TITLE_LAYOUT_ID		= 1000;
	public final int	CONTENT_LAYOUT	= 1111;
	public final int	MENU_LAYOUT		= 2222;
	
	/**
	 * Pixel width of the content strip left visible when the menu is open, and the width of
	 * touchView. onCreate replaces the default with a dimension resource before a subclass's
	 * setContentView reads it.
	 */
	private int			menuLayoutRightMargin = 90;
	
	public	ViewGroup contentView		= null;
	private ImageView menuInfoNewImg	= null;
	
	private View	touchView	= null;
	/**
	 * lastX is the raw x of the previous touch event. moveDelta is only the last single move step,
	 * not the total drag, and on release its sign picks the direction.
	 */
	private float	lastX		= 0;
	private float	moveDelta		= 0;
	
	// Runs the side menu slide animation in the direction given by msg.what
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			startAnimation(msg.what);
		}
	};
	/**
	 * Lets a save popup report whether the pending navigation should go ahead (onDone) or be
	 * dropped (onCancel).
	 */
	public interface IDialogResult{
		public void onDone();
		public void onCancel();
	}
	
	/**
	 * Passed to SideMenuViewPagerAdapter so that a tap on a shop page reaches callShopDetailView
	 * with its position.
	 */
	public interface IAdapterItemClickListener{
		public void onClick(View v, int position);
	}
	
	private ShopItemProvider shopItemProvider = null;
	private SideMenuViewPagerAdapter adapter = null;
	private ViewPager viewPager = null;
	private ImageView shopNetErrorImg = null;
	/**
	 * what 0 comes from onThumbnailReceive and refreshes and shows the pager; what 1 comes from
	 * onFailed and swaps the pager for the error image.
	 */
	Handler imageHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0: {
				viewPager.getAdapter().notifyDataSetChanged();
				viewPager.setVisibility(View.VISIBLE);
				shopNetErrorImg.setVisibility(View.GONE);
			}
				break;

			case 1: {
				viewPager.setVisibility(View.GONE);
				shopNetErrorImg.setVisibility(View.VISIBLE);
			}
				break;
			}
		};
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(SIDE_MENU_FINISH);
		// Paired with unregisterReceiver in onDestroy, so the receiver lives exactly as long as
		// the activity.
		registerReceiver(receiver, intentFilter);
		
		// getDimension returns float pixels, which the cast truncates.
		menuLayoutRightMargin = (int) getResources().getDimension(R.dimen.side_menu_animation_margin);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}
	
	/**
	 * Does nothing until setMenuLayout has found the badge view; otherwise the badge shows if
	 * either the notice flag or the version flag is set.
	 */
	protected void setMenuInfoNewImg() {
		if (menuInfoNewImg != null) {
			if (SharedPreferencesUtil.isNotiNewBadge(this) || SharedPreferencesUtil.isVersionNewBadge(this)) {
				menuInfoNewImg.setVisibility(View.VISIBLE);
			} else {
				menuInfoNewImg.setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		setMenuInfoNewImg();
		
		// A cached thumbnail that is missing, has a null bitmap or has a recycled bitmap marks the
		// shared list as stale. The cast requires the memory cache to hold BitmapDrawables.
		boolean isRecycle = false;
		for (int i = 0; i < ContentsManager.getInstance().getItemList().size(); i++) {
			Drawable memDrawable = BitmapManager.getMemoryDrawable (this , ContentsManager.getInstance().getItemList().get(i).getItemPackThumbUrl());
			if (memDrawable == null){
				isRecycle = true;
				break;
			}

			if (memDrawable != null && ((BitmapDrawable)memDrawable).getBitmap() != null && ((BitmapDrawable)memDrawable).getBitmap().isRecycled()){
				isRecycle = true;
				break;
			}
			
			if (memDrawable != null && ((BitmapDrawable)memDrawable).getBitmap() == null ){
				isRecycle = true;
				break;
			}
		}
		
		//클리어 및 다시 요청.
		if (ContentsManager.getInstance().getItemList().size() != 3 || isRecycle) {
			ContentsManager.getInstance().getItemList().clear();
			
			// Same request and thumbnail URL supplier as in setShopAdapter.
			shopItemProvider.requestItems(1, 3);
			shopItemProvider.addImageUrlSupplyer(new ImageUrlSupplyable<CmsShopItemModel>() {
				@Override
				public String getImageUrl(CmsShopItemModel item) {
					return item.getItemPackThumbUrl();
				}
			});
		}
		
		// Network state is checked again on each resume, because it may have changed since
		// setShopAdapter ran.
		if (CommonUtil.isCurrNetwork(this)) {
			viewPager.setVisibility(View.VISIBLE);
			shopNetErrorImg.setVisibility(View.GONE);
		} else {
			viewPager.setVisibility(View.GONE);
			shopNetErrorImg.setVisibility(View.VISIBLE);			
		}
	}
	
	@Override
	public void setContentView(int layoutResID) {
		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = (ViewGroup)layoutInflater.inflate(layoutResID, null);
		View titleView = layoutInflater.inflate(R.layout.common_title_layout, null);
		titleView.setId(TITLE_LAYOUT_ID);
		// Index 0 puts the title bar above the subclass content; the cast requires the layout's
		// root to be a ViewGroup.
		contentView.addView(titleView, 0);
		contentView.setId(CONTENT_LAYOUT);
		// An empty listener makes contentView clickable, so taps on it are used up and never reach
		// the menu buttons beneath it.
		contentView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {}		
		});
		
		// setShopAdapter runs here, so viewPager and shopNetErrorImg exist before onResume uses
		// them.
		View menuLayout = layoutInflater.inflate(R.layout.main_menu_layout, null);
		menuLayout.setId(MENU_LAYOUT);
		setMenuLayout(menuLayout);
		setShopAdapter(menuLayout);
		
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		FrameLayout frameLayout = new FrameLayout(this);
		frameLayout.setLayoutParams(layoutParams);
		// Order of addView sets stacking: the menu is at the bottom, content above it, and
		// touchView on top at the left edge, menuLayoutRightMargin wide.
		frameLayout.addView(menuLayout);
		frameLayout.addView(contentView);
		
		touchView = new View(this);
		touchView.setLayoutParams(new FrameLayout.LayoutParams(menuLayoutRightMargin, FrameLayout.LayoutParams.MATCH_PARENT));
		frameLayout.addView(touchView);
		
		super.setContentView(frameLayout);
		
		// Called after super.setContentView so the title buttons are wired once the hierarchy is
		// in place.
		setTitleLayout(titleView);
		
		// The touch listener holds and changes this same params object directly.
		final FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)contentView.getLayoutParams();
		params.gravity = Gravity.TOP;
		WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		// Largest open margin. With a 720 px display and a 90 px strip, content can slide to 630.
		final int toX = display.getWidth() - menuLayoutRightMargin;
		
		touchView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN: {
					// While the menu is closed, returning false passes the gesture to the content
					// underneath touchView.
					if (params.leftMargin == 0) {
						return false;
					}
					moveDelta = 0;
					lastX = event.getRawX();
					break;
				}
				case MotionEvent.ACTION_CANCEL: 
				case MotionEvent.ACTION_UP: {
					// moveDelta holds the last move delta. Zero means a tap, which toggles the menu.
					// Otherwise the last direction of movement decides whether it closes or opens.
					if (moveDelta == 0) {
						if (params.leftMargin == 0) {
							handler.sendEmptyMessage(ANIMATION_TO_RIGHT);
						} else {
							handler.sendEmptyMessage(ANIMATION_TO_LEFT);
						}
					} else if (moveDelta < 0) {
						handler.sendEmptyMessage(ANIMATION_TO_LEFT);
					} else {
						handler.sendEmptyMessage(ANIMATION_TO_RIGHT);
					}
					break;
				}
				case MotionEvent.ACTION_MOVE: {
					// Pins the width to the current width so that raising the margin moves the
					// content instead of narrowing it.
					params.width = contentView.getWidth();
					moveDelta = event.getRawX() - lastX;
					// Compound assignment truncates the float delta into the int margin, which is
					// then clamped to 0..toX. For example, at 630 a move of -40 gives 590, and
					// moveDelta stays negative, so release closes the menu.
					params.leftMargin += moveDelta;
					if (params.leftMargin > toX) {
						params.leftMargin = toX;
					} else if (params.leftMargin <= 0) {
						params.leftMargin = 0;
					}
					contentView.setLayoutParams(params);
					lastX = event.getRawX();
					break;
				}
				default: 
					break;
				}
				// Once the menu is open, touchView keeps every later event of the gesture.
				return true;
			}
		});
	}
	
	/**
	 * Searches inside contentView by the id set in setContentView.
	 */
	public void setTitleBarVisibility(int visibility) {
		contentView.findViewById(TITLE_LAYOUT_ID).setVisibility(visibility);
	}

	/**
	 * This and the following title helpers find views by resource id in the whole window, so they
	 * work only after setContentView.
	 */
	public void setTitleImg(int id) {
		((ImageView)findViewById(R.id.common_title_img)).setImageResource(id);
	}
	
	public void setTitleVisibility(int visibility) {
		findViewById(R.id.common_title_layout).setVisibility(visibility);
	}
	
	public View getTitleLayout() {
		return findViewById(R.id.common_title_layout);
	}
	
	public void setRightBtnVisibility(int visibility) {
		findViewById(R.id.common_title_right_btn).setVisibility(visibility);
	}
	
	public void setLeftBtnVisibility(int visibility) {
		findViewById(R.id.common_title_left_btn).setVisibility(visibility);
	}
	
	public void setMenuLayoutVisibility(int visibility) {
		findViewById(MENU_LAYOUT).setVisibility(visibility);
	}
	
	public View getContentView() {
		return contentView;
	}
	
	@SuppressWarnings("deprecation")
	private void startAnimation(final int type) {
		// The animation stays attached until the runnable posted at its end clears it, so toggles
		// that arrive meanwhile are dropped.
		if(contentView.getAnimation() != null) {
			return;
		}
		final FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)contentView.getLayoutParams();
		final FrameLayout.LayoutParams touchparams = (FrameLayout.LayoutParams)touchView.getLayoutParams();
		WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
		final Display display = windowManager.getDefaultDisplay();
		int fromX = 0;
		int toX = display.getWidth() - menuLayoutRightMargin;
		int fromY = 0;
		int toY = 0;
		// Pinned as in the drag, so the content keeps its size while its margin changes.
		params.width = contentView.getWidth();

		switch(type) {
		case ANIMATION_TO_LEFT: toX = -params.leftMargin; break;
		case ANIMATION_TO_RIGHT: toX -= params.leftMargin; break;	
		default: break;
		}

		Animation anim = new TranslateAnimation(fromX, toX, fromY, toY);
		anim.setDuration(ANIMATION_DURATION);
		anim.setFillEnabled(true);
		anim.setInterpolator(AnimationUtils.loadInterpolator(this, android.R.anim.accelerate_interpolator));
		anim.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {}
			@Override
			public void onAnimationRepeat(Animation animation) {}
			@Override
			public void onAnimationEnd(Animation animation) {
				// The translation is visual only, so the real margins of content and touch strip
				// are set here to the end position. These are the same params objects the views
				// hold, so the assignments below change them in place.
				params.gravity = Gravity.TOP;
				touchparams.gravity = Gravity.TOP;
				contentView.setLayoutParams(params);
				touchView.setLayoutParams(touchparams);
				switch(type) {
				case ANIMATION_TO_LEFT: {
					params.leftMargin = 0;
					touchparams.leftMargin = 0;
				} break;
				case ANIMATION_TO_RIGHT: {
					params.leftMargin = display.getWidth() - menuLayoutRightMargin;
					touchparams.leftMargin = display.getWidth() - menuLayoutRightMargin;
				} break;
				default: break;
				}
				// Clearing the animation is posted until after onAnimationEnd returns, which
				// re-enables startAnimation. A redraw of the content root is then scheduled
				// ANIMATION_DURATION, 250 ms, later.
				new Handler().post(new Runnable() {
					@Override
					public void run() {
						contentView.setAnimation(null);
						Window window = getWindow();
						View view = window.getDecorView().findViewById(android.R.id.content);
						view.postInvalidateDelayed(ANIMATION_DURATION);
					}
				});
			}
		});
		contentView.startAnimation(anim);
	}
	
	private void setTitleLayout(View titleView) {
		ImageView leftBtn = (ImageView) titleView.findViewById(R.id.common_title_left_btn);
		ImageView rightBtn = (ImageView) titleView.findViewById(R.id.common_title_right_btn);
		
		// The left title button toggles the menu; the right one finishes the activity.
		leftBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				menuAnimation();
			}		
		});
		
		rightBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}		
		});
	}
	
	/**
	 * Toggles the menu: a zero margin means closed, so it opens, and any other margin closes it.
	 */
	public void menuAnimation() {
		final FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)contentView.getLayoutParams();
		if (params.leftMargin == 0) {
			handler.sendEmptyMessage(ANIMATION_TO_RIGHT);
		} else {
			handler.sendEmptyMessage(ANIMATION_TO_LEFT);
		}
	}
	
	public View getTitleRightBtn() {
		return findViewById(R.id.common_title_right_btn);
	}
	
	
	/**
	 * The provider's callbacks go to ShopItemReceiveListener. Items are requested only when the
	 * shared list does not already hold three, so a list filled by an earlier activity is reused.
	 */
	private void setShopAdapter(View menuLayout) {
		shopItemProvider = new ShopItemProvider(this);
		shopItemProvider.setOnItemReceiveListener(new ShopItemReceiveListener());
		
		if (ContentsManager.getInstance().getItemList().size() != 3) {
			shopItemProvider.requestItems(1, 3);
			shopItemProvider.addImageUrlSupplyer(new ImageUrlSupplyable<CmsShopItemModel>() {
				@Override
				public String getImageUrl(CmsShopItemModel item) {
					return item.getItemPackThumbUrl();
				}
			});
		}
		
		adapter = new SideMenuViewPagerAdapter(this, adapterItemClickListener);	
		viewPager = (ViewPager)menuLayout.findViewById(R.id.main_menu_layout_shop_viewpager);
		viewPager.setAdapter(adapter);
		
		shopNetErrorImg = (ImageView)menuLayout.findViewById(R.id.main_menu_layout_shop_network_error);
		if (CommonUtil.isCurrNetwork(this)) {
			viewPager.setVisibility(View.VISIBLE);
			shopNetErrorImg.setVisibility(View.GONE);
		} else {
			viewPager.setVisibility(View.GONE);
			shopNetErrorImg.setVisibility(View.VISIBLE);			
		}	
	}
	
	/**
	 * All entries share onClickListener, which dispatches by view id. The editbox and contents
	 * entries start hidden and are shown by the mybox entry.
	 */
	private void setMenuLayout(View menuLayout) {
		LinearLayout infoBtn = (LinearLayout)menuLayout.findViewById(R.id.main_menu_layout_info_btn);
		ImageView homeBtn = (ImageView)menuLayout.findViewById(R.id.main_menu_layout_home_btn);
		ImageView helpBtn = (ImageView)menuLayout.findViewById(R.id.main_menu_layout_help_btn);
		ImageView shopBtn = (ImageView)menuLayout.findViewById(R.id.main_menu_layout_shop_btn);
		ImageView editBtn = (ImageView)menuLayout.findViewById(R.id.main_menu_layout_edit_btn);
		ImageView mybox = (ImageView)menuLayout.findViewById(R.id.main_menu_layout_mybox_btn);
		ImageView editbox = (ImageView)menuLayout.findViewById(R.id.main_menu_layout_editbox_btn);
		ImageView contents = (ImageView)menuLayout.findViewById(R.id.main_menu_layout_contents_btn);
		menuInfoNewImg = (ImageView)menuLayout.findViewById(R.id.main_menu_layout_info_new_img);
		
		infoBtn.setOnClickListener(onClickListener);
		homeBtn.setOnClickListener(onClickListener);
		helpBtn.setOnClickListener(onClickListener);
		shopBtn.setOnClickListener(onClickListener);
		editBtn.setOnClickListener(onClickListener);
		mybox.setOnClickListener(onClickListener);
		editbox.setOnClickListener(onClickListener);
		contents.setOnClickListener(onClickListener);
		
		editbox.setVisibility(View.GONE);
		contents.setVisibility(View.GONE);
	}
	
	/**
	 * Clicks are ignored while the menu is closed. Top-level entries pass isTopMenu true, and the
	 * two box entries pass false.
	 */
	private OnClickListener onClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)contentView.getLayoutParams();
			if (params.leftMargin == 0) {
				return;
			}
			Intent intent = null;
			switch (v.getId()) {
			case R.id.main_menu_layout_home_btn:
				intent = new Intent(BaseSideMenuFragmentActivity.this, MainActivity.class);
				// CLEAR_TOP with SINGLE_TOP returns to an existing MainActivity and drops the
				// activities above it, instead of creating a new one.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				editSaveDialogShow(intent, true);
				break;
				
			case R.id.main_menu_layout_info_btn:
				intent = new Intent(BaseSideMenuFragmentActivity.this, InfoActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				editSaveDialogShow(intent, true);
				break;
				
			case R.id.main_menu_layout_help_btn:
				intent = new Intent(BaseSideMenuFragmentActivity.this, HelpActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				editSaveDialogShow(intent, true);
				break;
				
			case R.id.main_menu_layout_shop_btn:
				intent = new Intent(BaseSideMenuFragmentActivity.this, ShopMainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				editSaveDialogShow(intent, true);
				break;
				
			case R.id.main_menu_layout_edit_btn:
				intent = new Intent(BaseSideMenuFragmentActivity.this, EditorStartActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				editSaveDialogShow(intent, true);
				break;
				
			// Each sub-entry flips between GONE and VISIBLE on its own.
			case R.id.main_menu_layout_mybox_btn: 
			{
				ImageView editboxBtn = (ImageView)findViewById(R.id.main_menu_layout_editbox_btn);
				ImageView contentsBtn = (ImageView)findViewById(R.id.main_menu_layout_contents_btn);
				if(editboxBtn.getVisibility() == View.GONE) {
					editboxBtn.setVisibility(View.VISIBLE);
				} else {
					editboxBtn.setVisibility(View.GONE);
				}
				if(contentsBtn.getVisibility() == View.GONE) {
					contentsBtn.setVisibility(View.VISIBLE);
				} else {
					contentsBtn.setVisibility(View.GONE);
				}
				break;
			}
			
			case R.id.main_menu_layout_editbox_btn: 
			{
				intent = new Intent(BaseSideMenuFragmentActivity.this, BoxActivity.class);
				intent.putExtra(BoxActivity.INTENT_BOX_TYPE, BoxActivity.MY_BOX);
				editSaveDialogShow(intent, false);
				break;
			}
			
			case R.id.main_menu_layout_contents_btn: 
			{
				intent = new Intent(BaseSideMenuFragmentActivity.this, BoxActivity.class);
				intent.putExtra(BoxActivity.INTENT_BOX_TYPE, BoxActivity.CONTENTS_BOX);
				editSaveDialogShow(intent, false);
				break;
			}
			default: break;
			}
		}
	};
	
	/**
	 * In an EditorActivity whose canvas reports no save, navigation waits for the save popup's
	 * onDone, and onCancel drops it. Everywhere else it goes ahead at once.
	 */
	protected void editSaveDialogShow(final Intent intent, final boolean isTopMenu) {
		if (this instanceof EditorActivity) {
			if (((EditorActivity) this).canvasView.isSave()) {
				if (isTopMenu) {
					topMenu(intent);
				} else {
					bottomMenu(intent);
				}
			} else {
				((EditorActivity)this).showSaveHelpPopup(new IDialogResult() {
					@Override
					public void onDone() {
						if (isTopMenu) {
							topMenu(intent);
						} else {
							bottomMenu(intent);
						}
					}
					
					@Override
					public void onCancel() {
					}
				});
			}
		} else {
			if (isTopMenu) {
				topMenu(intent);
			} else {
				bottomMenu(intent);
			}
		}
	}
	
	/**
	 * The menu is open when this runs from a click, so onBackPressed slides it closed instead of
	 * leaving. The broadcast is skipped when the target is this same class, for example choosing
	 * Help from HelpActivity.
	 */
	private void topMenu(Intent intent) {
		startActivity(intent);
		onBackPressed();	
		if (!(getClass().getName().equals(intent.getComponent().getClassName()))) {
			sendBroadcast(new Intent().setAction(SIDE_MENU_FINISH));
		}
	}
	
	/**
	 * Reads the task's top activity before startActivity. If that is a BoxActivity, onBackPressed
	 * is skipped; otherwise it closes the menu.
	 */
	private void bottomMenu(Intent intent) {
		boolean isFind = false;
		ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1); 
		for (int i = 0; i < taskInfo.size(); i++) {
			String name = taskInfo.get(i).topActivity.getClassName(); 
			if (name != null && name.equals(BoxActivity.class.getName())) {
				isFind = true;
			}
		}

		// setFlags replaces any earlier flags, while the box type extra set by the caller is kept.
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
		if (!isFind) {
			onBackPressed();	
		}
		if (!(getClass().getName().equals(intent.getComponent().getClassName()))) {
			sendBroadcast(new Intent().setAction(SIDE_MENU_FINISH));
		}
	}
			
// shop 액션
	IAdapterItemClickListener adapterItemClickListener = new IAdapterItemClickListener() {
		// Unlike editSaveDialogShow, an EditorActivity always shows the save popup here, without
		// checking isSave, before opening the shop detail.
		@Override
		public void onClick(View v, final int position) {
			if (BaseSideMenuFragmentActivity.this instanceof EditorActivity) {
				((EditorActivity)BaseSideMenuFragmentActivity.this).showSaveHelpPopup(new IDialogResult() {
					@Override
					public void onDone() {
						callShopDetailView(position);
					}
					
					@Override
					public void onCancel() {
			
					}
				});
			}
			else {
				callShopDetailView(position);
			}
		}
	};
	
	/**
	 * onItemReceive appends the provider's most recent items to the shared list and refreshes the
	 * adapter directly. Thumbnail arrivals and failures go through imageHandler.
	 */
	private class ShopItemReceiveListener implements OnItemReceiveListener {

		@Override
		public void onItemReceive(int itemSize, int page, int pageSize, int totalItemSize) {
			if (shopItemProvider.getRecentItemList() != null) {
				for (int i = 0; i < shopItemProvider.getRecentItemList().size(); i++) {
					ContentsManager.getInstance().getItemList().add(shopItemProvider.getRecentItemList().get(i));
				}
				viewPager.getAdapter().notifyDataSetChanged();
			}
			Logger.d(String.format("onItemReceive: itemSize: %d, page: %d, pageSize: %d, totalItemSize: %d", itemSize, page, pageSize, totalItemSize));
		}

		@Override
		public void onThumbnailReceive(int position) {
			// Sends the refresh only while the provider exists and has an item list.
			if (shopItemProvider != null && shopItemProvider.getItemList() != null) {
				imageHandler.sendEmptyMessage(0);
			}
		}
		
		@Override
		public void onFailed(Exception e) {
			imageHandler.sendEmptyMessage(1);
			Logger.e(e.getMessage());
		}
	}
	
	/**
	 * position indexes the shared ContentsManager list. The new item id is compared with this
	 * activity's own KEY_SHOPITEM_ID extra. If they match, SINGLE_TOP reuses the open detail
	 * screen. A different non-null id finishes this activity after the new one starts. With no
	 * extra, neither happens.
	 */
	private void callShopDetailView(final int position) {
		Intent intent = new Intent(BaseSideMenuFragmentActivity.this, ShopDetailActivity.class);
		if (ContentsManager.getInstance().getItemList().get(position) != null) {
			String newKey = ContentsManager.getInstance().getItemList().get(position).getpId();
			intent.putExtra("KEY_SHOPITEM_ID", newKey);
			boolean isFinish = false;
			String key = getIntent().getStringExtra("KEY_SHOPITEM_ID");
			if (key != null && key.equals(newKey)) {
				//재활용.
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			} else if (key != null && !key.equals(newKey)) {
				isFinish = true;
			}
			
			// Closes the menu, broadcasts so the other side menu activities finish, and only then
			// starts the detail screen and logs the analytics event.
			onBackPressed();
			if (!(getClass().getName().equals(intent.getComponent().getClassName()))) {
				sendBroadcast(new Intent().setAction(SIDE_MENU_FINISH));
			}
			
			startActivity(intent);
						
			GoogleAnalyticsUtil.sendEvent(this
					, "Shop"
					, ContentsManager.getInstance().getItemList().get(position).getTitle()
					, "SideMenu"
					, 1);
			
			if (isFinish) {
				finish();
			}
		}
	}
	
	BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {			
			String action = intent.getAction();

			if (action.equals(SIDE_MENU_FINISH)) {				
				if (!(BaseSideMenuFragmentActivity.this instanceof MainActivity)) {
					finish();
				}
			}
		}
	};
	
	/**
	 * Back first closes an open menu; only with the menu closed does it fall through to the
	 * default behaviour.
	 */
	public void onBackPressed() {
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)contentView.getLayoutParams();
		if (params.leftMargin > 0) {
			handler.sendEmptyMessage(ANIMATION_TO_LEFT);
		} else {
			super.onBackPressed();
		}
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)contentView.getLayoutParams();
			if (params.leftMargin == 0) {
				handler.sendEmptyMessage(ANIMATION_TO_RIGHT);
			} else {
				handler.sendEmptyMessage(ANIMATION_TO_LEFT);
			}
		}
		return super.onKeyUp(keyCode, event);
	}
	
	/**
	 * Returns the side padding that centres the shop grid: thumbnail width times columns, plus
	 * spacing between columns. For example, a 720 screen with 200 px thumbnails, 3 columns and 10
	 * px spacing gives 620 and a padding of 50. The result is negative when the grid is wider than
	 * the screen.
	 */
	protected int getShopGridViewDynamicPadding () {
		int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		int gridViewWidth =  getResources().getDimensionPixelSize(R.dimen.shop_griditem_thumbnail_width)
							* getResources().getInteger(R.integer.shop_gridview_num_columns)
							+ ( getResources().getDimensionPixelSize (R.dimen.shop_main_gridview_spacing_horizontal)
							*  (getResources().getInteger(R.integer.shop_gridview_num_columns) - 1) );
		return (screenWidth - gridViewWidth) / 2;
	}
}
