/*
 * Runs the photo editor screen: a canvas of placed items (stickers, photos, text, star images)
 * over a background bitmap, with tabbed pickers fed from a content package chosen in the bottom
 * panel. onCreate wires the canvas, the package list, the tab adapters and the tab buttons, and
 * may reload a saved edit. Placement handlers size new items against the canvas and hand them to
 * canvasView as ViewContainers. Camera, gallery, crop, text and preview screens report back
 * through onActivityResult, keyed by the REQUEST_ constants. Saving locks portrait through isSave
 * until each path ends. Canvas geometry lives in scale, originalWidth/Height and the
 * port/land/temp offsets, which the orientation and full-screen handlers keep in step.
 */
package com.velsanex.starphotoeditor.editor.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.InputFilter;
import android.text.format.DateFormat;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velsanex.starphotoeditor.R;
import com.velsanex.starphotoeditor.common.Constants;
import com.velsanex.starphotoeditor.common.activity.BaseSideMenuFragmentActivity;
import com.velsanex.starphotoeditor.common.database.interfaces.OnDBResultListner;
import com.velsanex.starphotoeditor.common.global.GlobalApplication;
import com.velsanex.starphotoeditor.common.log.Logger;
import com.velsanex.starphotoeditor.common.util.BitmapUtil;
import com.velsanex.starphotoeditor.common.util.FileUtil;
import com.velsanex.starphotoeditor.common.util.ShareViaUtil;
import com.velsanex.starphotoeditor.common.util.SharedPreferencesUtil;
import com.velsanex.starphotoeditor.contents.ContentsManager;
import com.velsanex.starphotoeditor.contents.model.ContentsModel;
import com.velsanex.starphotoeditor.contents.model.Star;
import com.velsanex.starphotoeditor.contents.model.Sticker;
import com.velsanex.starphotoeditor.contents.model.Wallpaper;
import com.velsanex.starphotoeditor.editor.activity.preview.EditorPreViewBigSizeActivity;
import com.velsanex.starphotoeditor.editor.activity.preview.EditorPreViewCoverActivity;
import com.velsanex.starphotoeditor.editor.activity.preview.EditorPreViewFreeSizeActivity;
import com.velsanex.starphotoeditor.editor.activity.preview.EditorPreViewOneSizeActivity;
import com.velsanex.starphotoeditor.editor.activity.preview.EditorPreViewProfileActivity;
import com.velsanex.starphotoeditor.editor.adapter.ContentsSelectAdapter;
import com.velsanex.starphotoeditor.editor.adapter.StarItemAdapter;
import com.velsanex.starphotoeditor.editor.adapter.StickerItemAdapter;
import com.velsanex.starphotoeditor.editor.adapter.WallpaperItemAdapter;
import com.velsanex.starphotoeditor.editor.handler.EditorHandler;
import com.velsanex.starphotoeditor.editor.helper.EditorHelper;
import com.velsanex.starphotoeditor.editor.interfaces.OnAdapterItemClickListener;
import com.velsanex.starphotoeditor.editor.interfaces.OnAdapterItemLongClickListener;
import com.velsanex.starphotoeditor.editor.interfaces.OnLoadListener;
import com.velsanex.starphotoeditor.editor.interfaces.OnSaveListener;
import com.velsanex.starphotoeditor.editor.model.EditorLoadModel;
import com.velsanex.starphotoeditor.editor.model.ImageItemModel;
import com.velsanex.starphotoeditor.editor.model.ItemModel;
import com.velsanex.starphotoeditor.editor.model.StarItemModel;
import com.velsanex.starphotoeditor.editor.model.TextItemModel;
import com.velsanex.starphotoeditor.editor.model.ToolInfoModel;
import com.velsanex.starphotoeditor.editor.view.CanvasView;
import com.velsanex.starphotoeditor.editor.view.ImageDraw;
import com.velsanex.starphotoeditor.editor.view.StarDraw;
import com.velsanex.starphotoeditor.editor.view.TextDraw;
import com.velsanex.starphotoeditor.editor.view.ViewContainer;
import com.velsanex.starphotoeditor.shop.activity.ShopMainActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EditorActivity extends BaseSideMenuFragmentActivity implements OnAdapterItemClickListener {
	public static final String TEMP_IMAGE = "temp_image.jpg";
	public static final String INTENT_PREVIEW_IMAGE = "preview_img";
	public static final String INTENT_FILTER_IMAGE = "filter_img";
	/**
	 * Factor applied to a sticker's bitmap size, after the fit scale, when it is dropped on the
	 * canvas; a 200-pixel sticker at scale 1.0 starts at 120 pixels before the minimum-size check.
	 */
	public final float DROP_ITEM_SCALE = 0.6f;

	/**
	 * Picks how a crop result comes back on API 19 and later. The camera path sets it to true; the
	 * gallery path, sticker and star taps and wallpaper taps set it to false.
	 */
	private boolean isCameraImage = true;

	/**
	 * Request codes for startActivityForResult; onActivityResult switches on them, so each value
	 * must stay distinct.
	 */
	private final int REQUEST_CAMERA = 1;
	private final int REQUEST_CROP = 2;
	private final int REQUEST_WALLPAPER_CAMERA = 3;
	private final int REQUEST_WALLPAPER_CROP = 4;
	private final int REQUEST_BOX_SAVE_PREVIEW = 5;
	private final int REQUEST_PHOTO_SAVE_PREVIEW = 6;
	private final int REQUEST_FILTER = 7;
	private final int REQUEST_ADD_TEXT = 8;
	private final int REQUEST_SET_WALLPAPER = 9;

	private StickerItemAdapter stickerItemAdapter = null;
	private WallpaperItemAdapter wallpaperItemAdapter = null;
	private StarItemAdapter starItemAdapter = null;
	private ContentsSelectAdapter contentsSelectAdapter = null;

	private ViewPager viewPagerSticker = null;
	private ViewPager viewPagerWallPaper = null;
	private ViewPager viewPaperContents = null;
	private ViewPager viewPagerStar = null;

	/**
	 * Public so other classes can reach the canvas; most methods here read its origin, size and
	 * scale and add items to it.
	 */
	public CanvasView canvasView = null;
	/** 스티커 아이템 선택 */
	private ImageButton stickerItemButton = null;

	/** 배경화면 선택 */
	private ImageButton wallpaperItemButton = null;

	/** 별자리 아템 선택 */
	private ImageButton starItemButton = null;

	/** 콘텐츠 타이틀 */
	private TextView contentsTitle = null;

	/** 전체화면 버튼 */
	private ImageView fullScreenBtn = null;

	/**
	 * Source image for the next crop: the camera output file, or a temp copy of a packaged
	 * wallpaper. getCropIntent uses it only when the result intent carries no data uri.
	 */
	private Uri cameraImageUri = null;
	/**
	 * Always temp_image.jpg in the temp directory, set by getCropPicture; crop results are read
	 * back from this path when they are not returned inline.
	 */
	private Uri cropCameraImageUri = null;

	/**
	 * Fit factor from setCanvasViewDisply that shrinks the output size to the screen; the
	 * on-screen canvas is originalWidth*scale by originalHeight*scale.
	 */
	private float scale = 1.0f;

	/**
	 * Output image size in pixels, from the "view_size_w"/"view_size_h" extras (default 640), or
	 * from a loaded edit; saved images are rendered at this size.
	 */
	private int originalWidth = 640;
	private int originalHeight = 640;

	private String contentsId = null;

	/**
	 * While true, wallpaper taps are ignored; see the comment in the wallpaper handler for where
	 * it is cleared.
	 */
	private boolean isBackgroundTouch = false;
	/**
	 * Records that the content picker was open when landscape hid it, so returning to portrait
	 * reopens it.
	 */
	private boolean isContentsVisible = false;
	/**
	 * True once setCanvasOrientation has laid the canvas out for landscape, so a second landscape
	 * layout does not shift items again.
	 */
	private boolean isLand = false;
	// 저장 진행 중 여부 (화면 방향 고정)
	private boolean isSave = false;
	/**
	 * Orientation recorded in onPause; onResume compares it with the current one to decide whether
	 * the canvas must be laid out again.
	 */
	private int saveOri = -1;
	private String cropFileTitle = "";

	/**
	 * Canvas origin for each orientation; landscape minus portrait gives the shift applied to item
	 * positions on rotation.
	 */
	int portCanvasX;
	int landCanvasX;
	int portCanvasY;
	int landCanvasY;
	/**
	 * Shift added to every item when moving to landscape, subtracted again when portrait is
	 * restored, then reset to 0.
	 */
	int tempCanvasX;
	int tempCanvasY;
	/**
	 * Vertical shift from the last full-screen toggle; setCanvasOrientation subtracts it from
	 * items when it is positive and then clears it.
	 */
	int tempFullCanvasY;

	/**
	 * Item counts per tab, used to count navigation dots; getContentsItemList sets them after each
	 * load.
	 */
	int stickerListSize = 0;
	int wallPaperListSize = 0;
	int starListSize = 0;

	/**
	 * Set once a loaded edit has been laid out; until then onResume keeps the locked orientation.
	 */
	private boolean isLoadOrientation = false;

	/**
	 * Order matters: the pickers and adapters must exist before setTabLayout wires buttons to
	 * them, and onLoad may replace contentsId and reload the tabs once the saved file is read.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.editor_activity);
		setTitleImg(R.drawable.titlebar_02);

		// Reopening a saved edit locks portrait and marks a save in progress, so onResume leaves
		// the orientation locked until onLoad's success or failure clears isSave.
		if (getIntent().getBooleanExtra("isEditorLoad", false)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			isSave = true;
		}
		/**
		 * 편집화면 초기 설정
		 */
		setEditingView();

		/**
		 * 콘텐츠 어푸터 만들기
		 */
		setContentsAdapter();

		/**
		 * 인텐트로 전달된 콘텐츠 Id
		 **/
		contentsId = getIntent().getStringExtra("contents_id");
		/**
		 * 각 탭별 아이템 설정(스티커,백그라운드,별자리)
		 */
		setTabItemAdapter(contentsId, false, null);

		/**
		 * 탭아이템 버튼 설정
		 */
		setTabLayout();

		/**
		 * 로드
		 */
		onLoad();

		/**
		 * 헬프팝업 설정
		 */
		setHelpPopup();

	}

	/**
	 * Locks to whatever orientation is current while paused and records it in saveOri; since the
	 * request is no longer unspecified, onConfigurationChanged skips relayout until onResume
	 * unlocks.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		// 화면 방향 회전 기본값 설정 부분
		Configuration config = getResources().getConfiguration();
		if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		saveOri = config.orientation;
	}

	/**
	 * Relayouts only when rotation is free; while saving or paused the orientation is locked and
	 * rotation is ignored here.
	 */
	@Override
	public void onConfigurationChanged(final Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
			setCanvasPosition(newConfig, false);
		}

	}

	/**
	 * Lays the canvas out again if rotation is free, then, unless a save is running, unlocks
	 * rotation and relayouts once more when the orientation differs from the one recorded in
	 * onPause.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		Configuration config = getResources().getConfiguration();

		// onLoad 일때 canvas 위치 정확하게 잡아줌
		boolean isOrientationEnable = false;
		// Before a reopened edit has been laid out, isOrientationEnable is false so
		// setCanvasOrientation does not unlock rotation mid-load.
		if (!isLoadOrientation && getIntent().getBooleanExtra("isEditorLoad", false)) {
			isOrientationEnable = false;
		} else {
			isOrientationEnable = true;
		}

		if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
			setCanvasPosition(config, isOrientationEnable);
		}

		// isSave keeps the portrait lock set by the save button or by onCreate for a reopened
		// edit.
		if (!isSave) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

			// 저장 모드와 현재 모드를 비교해서 저장 모드와 다를경우에는 화면 방향 설정 함수 호출함

			if (saveOri != config.orientation) {
				setCanvasPosition(config, isOrientationEnable);
			}
		}
	}

	/**
	 * Shows or hides the chrome for the new orientation and then re-centres the canvas. Landscape
	 * hides the bottom top layout, the title bar and, if open, the content picker, recording that
	 * in isContentsVisible; portrait restores them.
	 */
	private void setCanvasPosition(Configuration config, final boolean isOrientationEnable) {
		LinearLayout topLayout = (LinearLayout) findViewById(R.id.bottom_top_layout);
		LinearLayout contentsLayout = (LinearLayout) findViewById(R.id.bottom_contents_top_layout);
		if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			handler.sendEmptyMessage(0);
			topLayout.setVisibility(View.GONE);
			if (contentsLayout.getVisibility() == View.VISIBLE) {
				contentsLayout.setVisibility(View.GONE);
				isContentsVisible = true;
				if (fullScreenBtn != null) {
					fullScreenBtn.setSelected(true);
				}
			}
			setTitleBarVisibility(View.GONE);
		} else {
			// Reopen the picker only if landscape was what closed it, then clear the flag so a
			// later rotation does not reopen it again.
			if (isContentsVisible) {
				contentsLayout.setVisibility(View.VISIBLE);
				isContentsVisible = false;
			}
			topLayout.setVisibility(View.VISIBLE);
			setTitleBarVisibility(View.VISIBLE);
			if (fullScreenBtn != null) {
				fullScreenBtn.setSelected(false);
			}
		}

		// Posted so the canvas is placed after the visibility changes above have been laid out;
		// the canvas size is the fitted size, originalWidth*scale by originalHeight*scale.
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				setCanvasOrientation((int) (originalWidth * scale), (int) (originalHeight * scale), true, isOrientationEnable);
			}
		});
	}

	/**
	 * 편집화면 초기화
	 */
	private void setEditingView() {
		// Reads the output size from the intent and shows or hides chrome for the start
		// orientation. In onCreate this runs before setTabLayout assigns fullScreenBtn, so the
		// null checks skip the button here.
		canvasView = (CanvasView) findViewById(R.id.image_canvas_view);
		originalWidth = getIntent().getIntExtra("view_size_w", 640);
		originalHeight = getIntent().getIntExtra("view_size_h", 640);

		LinearLayout topLayout = (LinearLayout) findViewById(R.id.bottom_top_layout);
		Configuration config = getResources().getConfiguration();

		if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			topLayout.setVisibility(View.GONE);
			setTitleBarVisibility(View.GONE);
			if (fullScreenBtn != null) {
				fullScreenBtn.setSelected(false);
			}
		} else {
			topLayout.setVisibility(View.VISIBLE);
			setTitleBarVisibility(View.VISIBLE);
			if (fullScreenBtn != null) {
				fullScreenBtn.setSelected(true);
			}
		}
		// The 100 ms delay lets the first layout pass finish; the bottom and title heights read in
		// setCanvasViewDisply would otherwise still be zero.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				setCanvasViewDisply(originalWidth, originalHeight, true, false);
			}
		}, 100);
	}

	/**
	 * Works out the fit scale and canvas size for the current screen, makes sure a background
	 * exists, then places the canvas. scale is reset to 1.0 first, so each call starts the fit
	 * from full size.
	 */
	private void setCanvasViewDisply(final int originalWidth, final int originalHeight, final boolean isOrientation, final boolean isOrientationEnable) {
		scale = 1.0f;

		int canvasWidth = originalWidth;
		int canvasHeight = originalHeight;

		WindowManager manager = (WindowManager) this.getSystemService(WINDOW_SERVICE);
		Display display = manager.getDefaultDisplay();

		int bottomLayoutH = findViewById(R.id.editor_activity_bottom_layout_top).getHeight();
		int titleLayoutH = getTitleLayout().getHeight();

		int mHeight = display.getHeight() - ((int) getResources().getDimension(R.dimen.edit_canvas_top_margin) + (titleLayoutH + bottomLayoutH));
		int size;

		// The free square is the smaller of the screen width and the height left after the title,
		// bottom panel and top margin.
		if (mHeight > display.getWidth()) {
			size = display.getWidth();
		} else {
			size = mHeight;
		}

		size = (int) (size - getResources().getDimension(R.dimen.edit_canvas_scale_margin));
		// Steps scale down by 0.05 until both sides are smaller than the free square. With a
		// 640x640 output and a 500-pixel square: 1.0 gives 640, 0.95 gives 608, 0.9 gives 576,
		// 0.85 gives 544, 0.8 gives 512, and 0.75 gives about 480, where the loop stops. Sizes are
		// recomputed from the original each pass, so rounding does not build up.
		while (canvasWidth >= size || canvasHeight >= size) {
			scale -= 0.05d;
			canvasWidth = originalWidth;
			canvasHeight = originalHeight;
			canvasWidth = (int) (canvasWidth * scale);
			canvasHeight = (int) (canvasHeight * scale);
		}

		// A 1x1 white bitmap stands in as the background until a wallpaper or loaded image
		// replaces it.
		if (canvasView.getBackgroundBitmap() == null) {
			Bitmap backgroundBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.RGB_565);
			backgroundBitmap.eraseColor(Color.WHITE);
			canvasView.setBackgroundBitmap(backgroundBitmap);
		}
		setCanvasOrientation(canvasWidth, canvasHeight, isOrientation, isOrientationEnable);
	}

	/**
	 * Places the canvas for the current orientation and moves every item so it keeps its place
	 * relative to the canvas. Portrait centres the canvas between the title and the bottom panel;
	 * landscape centres it on the whole display.
	 */
	private void setCanvasOrientation(int canvasWidth, int canvasHeight, boolean isOrientation, final boolean isOrientationEnable) {
		// 화면방향이 회전 되었을때
		WindowManager manager = (WindowManager) this.getSystemService(WINDOW_SERVICE);
		Display display = manager.getDefaultDisplay();
		Configuration config = getResources().getConfiguration();
		if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {

			int bottomLayoutH = findViewById(R.id.editor_activity_bottom_layout_top).getHeight();
			int titleLayoutH = getTitleLayout().getHeight();

			// Portrait origins are recomputed only when isOrientation is true; a reopened edit
			// passes false so the origins loaded from the file stay.
			if (isOrientation) {
				portCanvasX = (display.getWidth() - canvasWidth) / 2;
				portCanvasY = (display.getHeight() - (int) getResources().getDimension(R.dimen.edit_canvas_top_margin) - (titleLayoutH + bottomLayoutH)
						- canvasHeight) / 2;
			}
			// Undoes a positive full-screen shift before the canvas is placed again, then clears
			// it so it is applied only once.
			if (tempFullCanvasY != 0) {
				if (tempFullCanvasY > 0) {
					for (int i = 0; i < canvasView.getViewContainerList().size(); i++) {
						ItemModel itemModel = canvasView.getViewContainerList().get(i).getItemModel();

						float y = itemModel.getY() - tempFullCanvasY;
						itemModel.setY(y);
					}
				}
				tempFullCanvasY = 0;
			}

			canvasView.setCanvasX(portCanvasX);
			canvasView.setCanvasY(portCanvasY);
			canvasView.setCanvasW(canvasWidth);
			canvasView.setCanvasH(canvasHeight);
			// Coming back from landscape: remove the landscape shift from each item and clear it.
			// With no landscape shift stored, both offsets are 0 and items stay put.
			if (isOrientation) {
				for (int i = 0; i < canvasView.getViewContainerList().size(); i++) {
					ItemModel itemModel = canvasView.getViewContainerList().get(i).getItemModel();
					float x = itemModel.getX() - tempCanvasX;
					float y = itemModel.getY() - tempCanvasY;
					itemModel.setX(x);
					itemModel.setY(y);
				}
				tempCanvasX = 0;
				tempCanvasY = 0;
			} else {
				for (int i = 0; i < canvasView.getViewContainerList().size(); i++) {
					ItemModel itemModel = canvasView.getViewContainerList().get(i).getItemModel();
					float x = (itemModel.getX());
					float y = (itemModel.getY());
					itemModel.setX(x);
					itemModel.setY(y);
				}
			}
			isLand = false;

		} else {
			// Landscape has no title bar or bottom panel, so only the top margin is taken off the
			// height before centring.
			landCanvasX = (display.getWidth() - canvasWidth) / 2;
			landCanvasY = (display.getHeight() - canvasHeight - (int) getResources().getDimension(R.dimen.edit_canvas_top_margin)) / 2;
			canvasView.setCanvasX(landCanvasX);
			canvasView.setCanvasY(landCanvasY);
			canvasView.setCanvasW(canvasWidth);
			canvasView.setCanvasH(canvasHeight);
			// Already laid out for landscape, so items are not shifted again.
			if (isLand) {
				for (int i = 0; i < canvasView.getViewContainerList().size(); i++) {
					ItemModel itemModel = canvasView.getViewContainerList().get(i).getItemModel();
					float x = (itemModel.getX());
					float y = (itemModel.getY());
					itemModel.setX(x);
					itemModel.setY(y);
				}
			} else {
				// First landscape layout: shift items by landscape minus portrait origin. With a
				// portrait origin of (40,100) and a landscape one of (200,20), each item moves by
				// (160,-80), and the portrait branch later subtracts the same values. The offsets
				// are set inside the loop, so with no items they keep their previous values.
				for (int i = 0; i < canvasView.getViewContainerList().size(); i++) {
					ItemModel itemModel = canvasView.getViewContainerList().get(i).getItemModel();
					tempCanvasX = landCanvasX - portCanvasX;
					tempCanvasY = landCanvasY - portCanvasY;
					float x = (itemModel.getX() + tempCanvasX);
					float y = (itemModel.getY() + tempCanvasY);
					itemModel.setX(x);
					itemModel.setY(y);
				}
			}
			isLand = true;
		}
		// The content view's width is set to the display width for the current orientation.
		FrameLayout.LayoutParams params = (android.widget.FrameLayout.LayoutParams) getContentView().getLayoutParams();
		params.width = display.getWidth();
		getContentView().setLayoutParams(params);
		canvasView.invalidate();

		// Rotation is unlocked here only when the caller allows it; onResume passes false while a
		// reopened edit has not been laid out.
		if (isOrientationEnable) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		}
	}

	/**
	 * Re-centres the portrait canvas after the full-screen button hides or shows the bottom top
	 * layout, and moves items by the change in canvas Y so they stay on the canvas. In landscape
	 * it only updates the content width.
	 */
	private void setOrientationPortfullScreen(int canvasWidth, int canvasHeight) {
		// 화면방향이 회전 되었을때
		WindowManager manager = (WindowManager) this.getSystemService(WINDOW_SERVICE);
		Display display = manager.getDefaultDisplay();
		Configuration config = getResources().getConfiguration();
		if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
			isLand = false;
			int bottomLayoutH = findViewById(R.id.editor_activity_bottom_layout_top).getHeight();
			int titleLayoutH = getTitleLayout().getHeight();
			portCanvasX = (display.getWidth() - canvasWidth) / 2;
			portCanvasY = (display.getHeight() - (int) getResources().getDimension(R.dimen.edit_canvas_top_margin) - (titleLayoutH + bottomLayoutH) - canvasHeight)
					/ 2;

			// New portrait Y minus the current canvas Y; hiding the panel gives more height, so
			// the canvas moves down and items are moved down with it.
			tempFullCanvasY = (int) (portCanvasY - canvasView.getCanvasY());
			canvasView.setCanvasX(portCanvasX);
			canvasView.setCanvasY(portCanvasY);
			canvasView.setCanvasW(canvasWidth);
			canvasView.setCanvasH(canvasHeight);
			for (int i = 0; i < canvasView.getViewContainerList().size(); i++) {
				ItemModel itemModel = canvasView.getViewContainerList().get(i).getItemModel();
				float x = itemModel.getX() - tempCanvasX;
				float y = itemModel.getY() - tempCanvasY + tempFullCanvasY;
				itemModel.setX(x);
				itemModel.setY(y);
			}
			tempCanvasX = 0;
			tempCanvasY = 0;
		}
		FrameLayout.LayoutParams params = (android.widget.FrameLayout.LayoutParams) getContentView().getLayoutParams();
		params.width = display.getWidth();
		getContentView().setLayoutParams(params);
		canvasView.invalidate();
	}

	/**
	 * 콘텐츠 Id별로 각 탭의 아이템(스티커,배경,별자리)을 설정함
	 * @param contentsId
	 */
	private void setTabItemAdapter(final String contentsId, final boolean isLoad, final View contentsLayout) {
		// The pagers and adapters are built once. Later calls, from onLoad or the content picker's
		// done button, skip straight to reloading the three item lists for the given package.
		if (viewPagerSticker != null || viewPagerWallPaper != null) {
		} else {
			ArrayList<Sticker> stickerList = new ArrayList<Sticker>();
			ArrayList<Wallpaper> wallpaperList = new ArrayList<Wallpaper>();
			ArrayList<Star> starList = new ArrayList<Star>();

			viewPagerSticker = (ViewPager) findViewById(R.id.editor_activity_contents_stiker_view_pager);
			viewPagerWallPaper = (ViewPager) findViewById(R.id.editor_activity_contents_wallpaper_view_pager);
			viewPagerStar = (ViewPager) findViewById(R.id.editor_activity_contents_star_view_pager);

			// Each pager redraws its navigation dots when the page changes, using that tab's page
			// size and item count.
			viewPagerSticker.setOnPageChangeListener(new OnPageChangeListener() {
				@Override
				public void onPageSelected(int position) {
					setItemNaviLayout(position, StickerItemAdapter.ITEM_COUNT, stickerListSize);
				}

				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				}

				@Override
				public void onPageScrollStateChanged(int state) {
				}
			});

			viewPagerWallPaper.setOnPageChangeListener(new OnPageChangeListener() {
				@Override
				public void onPageSelected(int position) {
					setItemNaviLayout(position, WallpaperItemAdapter.ITEM_COUNT, wallPaperListSize);
				}

				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				}

				@Override
				public void onPageScrollStateChanged(int state) {
				}
			});

			viewPagerStar.setOnPageChangeListener(new OnPageChangeListener() {
				@Override
				public void onPageSelected(int position) {
					setItemNaviLayout(position, StarItemAdapter.ITEM_COUNT, starListSize);
				}

				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				}

				@Override
				public void onPageScrollStateChanged(int state) {
				}
			});

			// Adding a sticker takes a long press. Type 1 is the photo entry and type 2 the text
			// entry, both put at the front by setPlusImage; any other type is drawn as an image
			// item.
			stickerItemAdapter = new StickerItemAdapter(this, stickerList, new OnAdapterItemLongClickListener() {
				@Override
				public void onItemLongClick(View view, int position) {
					isCameraImage = false;
					Sticker sticker = stickerItemAdapter.getElementList().get(position);

					if (sticker.getType() == 1) {
						showDialogMethod(REQUEST_CAMERA);
					} else if (sticker.getType() == 2) {
						showTextDialog();
					} else {
						ImageItemModel imageItemModel = new ImageItemModel();
						// Packaged stickers resolve through the resource map; otherwise the file
						// path is read from storage.
						if (ContentsManager.getInstance().stickerImageRes.get(sticker.getFilePath()) != null) {
							imageItemModel.setBitmap(BitmapUtil.getBitmapByResource(EditorActivity.this,
									ContentsManager.getInstance().stickerImageRes.get(sticker.getFilePath()), 1));
						} else {
							imageItemModel.setBitmap(BitmapUtil.getBitmapByFile(sticker.getFilePath(), 1));
						}

						// Drop size is the bitmap size times the fit scale times DROP_ITEM_SCALE.
						float bitmapW = imageItemModel.getBitmap().getWidth() * scale;
						float bitmapH = imageItemModel.getBitmap().getHeight() * scale;

						bitmapW = bitmapW * DROP_ITEM_SCALE;
						bitmapH = bitmapH * DROP_ITEM_SCALE;
						float iconBitmapW = canvasView.toolDraw.getToolModel().getUpBitmap().getWidth() / 2
								+ canvasView.toolDraw.getToolModel().getSizeBitmap().getWidth() / 2;
						float iconBitmapH = canvasView.toolDraw.getToolModel().getRotateBitmap().getHeight() / 2
								+ canvasView.toolDraw.getToolModel().getSizeBitmap().getHeight() / 2;
						float minWH = GlobalApplication.getInstance().getResources().getDimension(R.dimen.edit_tool_min_value);

						float minW = iconBitmapW + minWH;
						float scaleH = iconBitmapW / iconBitmapH;
						float minH = (iconBitmapH) + (scaleH * minWH);
						// Items smaller than the tool handles plus the minimum size are grown,
						// keeping their ratio, then enlarged by 1.5. With a 40x60 drop size and
						// minW 100: width becomes 100, height 60 + 60*1.5 = 150, then 150x225
						// after the 1.5 factor.
						if ((minW > bitmapW) || (minH > bitmapH)) {
							if (bitmapW < bitmapH) {
								float tempBitmapW = minW - bitmapW;
								float tempScale = bitmapH / bitmapW;
								bitmapW = minW;
								bitmapH = bitmapH + (tempBitmapW * tempScale);
							} else {
								float tempBitmapH = minH - bitmapH;
								float tempScale = bitmapW / bitmapH;
								bitmapH = minH;
								bitmapW = bitmapW + (tempBitmapH * tempScale);
							}
							bitmapW = bitmapW * 1.5f;
							bitmapH = bitmapH * 1.5f;
						}
						// Centres the item on the canvas: the canvas centre is X + W - W/2, and
						// half the item width is taken off after undoing the canvas zoom, matching
						// the width onMakeItemModel stores.
						float x = (canvasView.getCanvasX() + canvasView.getCanvasW()) - (canvasView.getCanvasW() / 2);
						x = x - ((bitmapW / canvasView.scale) / 2);
						float y = (canvasView.getCanvasY() + canvasView.getCanvasH()) - (canvasView.getCanvasH() / 2);
						y = y - ((bitmapH / canvasView.scale) / 2);
						Logger.e("1.x = " + x);
						Logger.e("1.y = " + y);
						Logger.e("1.bitmapW = " + bitmapW);
						Logger.e("1.bitmapH = " + bitmapH);
						Logger.e("1.canvasView.scale = " + canvasView.scale);
						String className = ImageDraw.class.getName();
						ItemModel itemModel = onMakeItemModel(x, y, bitmapW, bitmapH, className);

						ViewContainer viewContainer = new ViewContainer(itemModel, new ImageDraw(imageItemModel), new ToolInfoModel());
						canvasView.addItem(viewContainer);
					}
				}
			});
			// Wallpaper entries take a plain tap. Type 1 resets to plain white, type 2 opens the
			// camera or gallery, and any other type is copied to a temp file and sent to the crop
			// screen.
			wallpaperItemAdapter = new WallpaperItemAdapter(this, wallpaperList, new OnAdapterItemClickListener() {
				@Override
				public void onAdapterItemClick(View v, int position) {
					isCameraImage = false;
					// isBackgroundTouch blocks a second wallpaper tap until the current one has
					// finished. It is cleared on the white reset, when the picker is cancelled,
					// on the camera or crop results, and when no crop app can be started.
					if (!isBackgroundTouch) {
						isBackgroundTouch = true;
						Wallpaper model = wallpaperItemAdapter.getElementList().get(position);

						// The temp directory is emptied first, so earlier temp files, including
						// the last crop output, are removed before a new file is written.
						deleteTempDir();
						Bitmap backgroundBitmap;
						int resId = 0;
						switch (model.getType()) {
						case 1:
							backgroundBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.RGB_565);
							backgroundBitmap.eraseColor(Color.WHITE);
							canvasView.setBackgroundBitmap(backgroundBitmap);
							canvasView.invalidate();
							isBackgroundTouch = false;
							break;
						case 2:
							showDialogMethod(REQUEST_WALLPAPER_CAMERA);
							break;
						default:
							// A timestamp names the temp copy. A packaged wallpaper is decoded
							// from its resource and written out; a downloaded one is copied as a
							// file. In both cases cameraImageUri then points at the copy, which
							// getCropIntent uses because no result intent is passed.
							cropFileTitle = (String) DateFormat.format("yyyy.MM.dd.hh.mm.ss.png", System.currentTimeMillis());
							if (ContentsManager.getInstance().wallpaperImageRes.get(model.getFilePath()) != null) {
								resId = ContentsManager.getInstance().wallpaperImageRes.get(model.getFilePath());
								File dir = new File(Constants.SAVE_SAMM_DIR_TEMP);
								if (!dir.exists()) {
									dir.mkdirs();
								}
								File cameraImageFile = new File(Constants.SAVE_SAMM_DIR_TEMP, cropFileTitle);
								Bitmap bitmap = BitmapUtil.getBitmapByResource(EditorActivity.this, resId, 1);
								EditorHelper.onMakeImageFile(Constants.SAVE_SAMM_DIR_TEMP, cropFileTitle, bitmap);
								cameraImageUri = Uri.fromFile(cameraImageFile);
							} else {
								FileUtil.fileCopy(model.getFilePath(), Constants.SAVE_SAMM_DIR_TEMP + cropFileTitle);
								cameraImageUri = Uri.fromFile(new File(Constants.SAVE_SAMM_DIR_TEMP + cropFileTitle));
							}
							getCropPicture(null, REQUEST_WALLPAPER_CROP);
							break;
						}
					}
				}
			});

			// A star tap places the star image at the bottom centre of the canvas. Unlike
			// stickers, a tap adds it and there is no minimum-size step.
			starItemAdapter = new StarItemAdapter(this, starList, new OnAdapterItemClickListener() {
				@Override
				public void onAdapterItemClick(View v, int position) {
					isCameraImage = false;
					StarItemModel starItemModel = new StarItemModel();
					HashMap<String, Integer> starImageRes = ContentsManager.getInstance().starImageRes;

					Star star = starItemAdapter.getElementList().get(position);

					if (starImageRes.get(star.getFilePath()) != null) {
						starItemModel.setBitmap(BitmapUtil.getBitmapByResource(EditorActivity.this, starImageRes.get(star.getFilePath()), 1));
					} else {
						starItemModel.setBitmap(BitmapUtil.getBitmapByFile(star.getFilePath(), 1));
					}
					// Base size is 70% of the bitmap, times the canvas zoom.
					float w = starItemModel.getBitmap().getWidth() * 0.7f * canvasView.scale;
					float h = starItemModel.getBitmap().getHeight() * 0.7f * canvasView.scale;

					// A side larger than the canvas is set to 75% of the canvas side, and the
					// other side is cut by the excess times the ratio, which keeps the aspect.
					// Example with zoom and scale 1 and a 640-high output: a 400x1000 bitmap gives
					// 280x700; rate 0.4, target 480, excess 220, so width 280 - 88 = 192 and
					// height 480.
					if (h > originalHeight * scale * canvasView.scale) {
						float rate = w / h;
						float mH = originalHeight * scale * 0.75f * canvasView.scale;
						float sum = h - mH;
						sum = sum * rate;
						w = w - sum;
						h = mH;
					}
					if (w > originalWidth * scale * canvasView.scale) {
						float rate = h / w;
						float mW = originalWidth * scale * 0.75f * canvasView.scale;
						float sum = w - mW;
						sum = sum * rate;
						h = h - sum;
						w = mW;
					}

					// Algebraically x = canvasX + canvasW/2 - itemW/2, so the item is centred
					// horizontally; y sets its bottom edge on the canvas bottom.
					float canvasXW = (canvasView.getCanvasW() + canvasView.getCanvasX()) / 2;
					float itemW = w / canvasView.scale;
					float halfCanvasX = canvasView.getCanvasX() / 2;

					float x = canvasXW - (itemW / 2) + halfCanvasX;

					float canvasYH = canvasView.getCanvasH() + canvasView.getCanvasY();
					float itemH = h / canvasView.scale;

					float y = canvasYH - itemH;

					String className = StarDraw.class.getName();
					ItemModel itemModel = onMakeItemModel(x, y, w, h, className);

					// "hard" stars get a locked Y, the package's minimum scale and the bitmap's
					// pixel size, which ItemModel keeps for later scaling.
					if (star.getType().equals("hard")) {
						itemModel.setNotMoveY(true);
						itemModel.setMinScale(star.getMinScale());
						itemModel.setOriginalBitmapW(starItemModel.getBitmap().getWidth());
						itemModel.setOriginalBitmapH(starItemModel.getBitmap().getHeight());
					}

					StarDraw itemDraw = new StarDraw(starItemModel);
					// Star items show only the size handle: the up, down and rotate buttons are
					// hidden and twist is turned off.
					ToolInfoModel toolInfoModel = new ToolInfoModel();
					toolInfoModel.setDownBtnVisible(false);
					toolInfoModel.setUpBtnVisible(false);
					toolInfoModel.setRotateBtnVisible(false);
					toolInfoModel.setTwist(false);

					ViewContainer viewContainer = new ViewContainer(itemModel, itemDraw, toolInfoModel);
					canvasView.addItem(viewContainer);
				}
			});
		}
		// Runs on every call, so the lists are refilled even when the adapters already exist.
		getContentsItemList(contentsId, stickerItemAdapter.getElementList(), starItemAdapter.getElementList(), wallpaperItemAdapter.getElementList(), isLoad,
				contentsLayout);
	}

	/**
	 * 콘텐츠 전체 리스트를 가져와 각탭별 리스트에 담아줌
	 * @param contentsId
	 * @param stickerList
	 * @param starList
	 * @param wallpaperList
	 */
	private void getContentsItemList(final String contentsId, final ArrayList<Sticker> stickerList, final ArrayList<Star> starList,
			final ArrayList<Wallpaper> wallpaperList, final boolean isLoad, final View contentsLayout) {
		// Lists are cleared and refilled in place because the adapters hold these same list
		// objects.
		stickerList.clear();
		wallpaperList.clear();
		starList.clear();
		final ProgressDialog progressDialog = new ProgressDialog(this);
		progressDialog.setCancelable(false);
		progressDialog.setMessage(getString(R.string.edit_61));
		progressDialog.show();

		// The photo and text stickers and the white and photo wallpapers are added first, so they
		// always take positions 0 and 1 before any package items.
		setPlusImage(stickerList, wallpaperList);

		// The lookup answers through a callback; the progress dialog stays up until onSuccess or
		// onFail dismisses it.
		ContentsManager.getInstance().getContentsDBSelectByContentsId(contentsId, new OnDBResultListner() {
			@Override
			public void onSuccess(ArrayList<?> dataList) {
				String title = null;
				if (dataList != null && dataList.size() > 0) {
					ContentsModel model = (ContentsModel) dataList.get(0);
					String path = model.getJsonFilePath();
					String subDir = model.getSubDir();

					contentsTitle.setText(model.getTitle());
					title = model.getTitle();
					// Marks only the matching package as selected in the picker; the loop stops at
					// the first match.
					for (int i = 0; i < contentsSelectAdapter.getElementList().size(); i++) {
						contentsSelectAdapter.getElementList().get(i).setSelect(false);
						if (contentsSelectAdapter.getElementList().get(i).getContentsId().equals(contentsId)) {
							contentsSelectAdapter.getElementList().get(i).setSelect(true);
							contentsSelectAdapter.notifyDataSetChanged();
							break;
						}
					}
					try {
						// The package JSON is an array whose elements that are arrays hold item
						// objects. Each object goes to the first list whose path key is non-empty,
						// checked sticker, then wallpaper, then star; other elements are skipped.
						// A parse error keeps the items read so far.
						JSONArray jsonArray = new JSONArray(ContentsManager.getInstance().getJsonString(path));
						for (int i = 0; i < jsonArray.length(); i++) {
							if (jsonArray.get(i) instanceof JSONArray) {
								JSONArray childArray = jsonArray.getJSONArray(i);
								for (int j = 0; j < childArray.length(); j++) {
									JSONObject object = childArray.getJSONObject(j);
									if (!object.optString("stickerFilePath").equals("")) {
										stickerList.add(new Sticker(object, subDir));
									} else if (!object.optString("wallpaperFilePath").equals("")) {
										wallpaperList.add(new Wallpaper(object, subDir));
									} else if (!object.optString("starFilePath").equals("")) {
										starList.add(new Star(object, subDir));
									}
								}
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				} else {
					// No package row found. While reopening a saved edit that used a non-default
					// package, a dialog offers to continue with the default set or go to the shop;
					// cancelling closes the editor. Returning here leaves the adapters unset.
					if (isLoad && !"Default".equals(contentsId)) {
						new AlertDialog.Builder(EditorActivity.this).setTitle(R.string.edit_52).setMessage(R.string.edit_53)
								.setPositiveButton(R.string.edit_54, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										findViewById(R.id.bottom_contents_top_layout).setVisibility(View.VISIBLE);
										EditorActivity.this.contentsId = "Default";

									}
								}).setNegativeButton(R.string.edit_55, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										Intent intent = new Intent(EditorActivity.this, ShopMainActivity.class);
										intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
										editSaveDialogShow(intent, true);
									}
								}).setOnCancelListener(new DialogInterface.OnCancelListener() {
									@Override
									public void onCancel(DialogInterface dialog) {
										finish();
									}

								}).show();
						progressDialog.dismiss();
						return;

					}
					// Any other missing package falls back to the built-in set. setDefaultStar
					// adds nothing, so the star list stays empty.
					title = "Star Photo Editor Content";
					setDefaultSticker(stickerList, "Default");
					setDefaultWallpaper(wallpaperList, "Default");
					setDefaultStar(starList, "Default");

				}

				final TextView textView = (TextView) findViewById(R.id.editor_activity_bottom_contents_select_title);
				textView.setText(title);
				contentsTitle.setText(title);
				viewPagerSticker.setAdapter(stickerItemAdapter);
				viewPagerWallPaper.setAdapter(wallpaperItemAdapter);
				viewPagerStar.setAdapter(starItemAdapter);
				stickerListSize = stickerList.size();
				wallPaperListSize = wallpaperList.size();
				starListSize = starList.size();
				int itemSize = 0;
				int itemCount = 0;
				// Navigation dots follow the selected tab. If the star tab is selected but has no
				// items, the wallpaper pager is shown and its counts are used.
				if (stickerItemButton.isSelected()) {
					itemCount = StickerItemAdapter.ITEM_COUNT;
					itemSize = stickerListSize;
				} else if (wallpaperItemButton.isSelected()) {
					itemCount = WallpaperItemAdapter.ITEM_COUNT;
					itemSize = wallPaperListSize;
				} else if (starItemButton.isSelected()) {
					if (starList.size() > 0) {
						itemCount = StarItemAdapter.ITEM_COUNT;
						itemSize = starListSize;
					} else {
						itemCount = WallpaperItemAdapter.ITEM_COUNT;
						itemSize = wallPaperListSize;
						viewPagerStar.setVisibility(View.GONE);
						wallpaperItemButton.setSelected(true);
						viewPagerWallPaper.setVisibility(View.VISIBLE);

					}
				}
				// The star tab button shows only when the package has stars.
				if (starList.size() > 0) {
					starItemButton.setVisibility(View.VISIBLE);
				} else {
					starItemButton.setVisibility(View.GONE);
				}

				setItemNaviLayout(0, itemCount, itemSize);
				progressDialog.dismiss();
				if (contentsLayout != null) {
					contentsLayout.setVisibility(View.GONE);
				}
			}

			@Override
			public void onFail(Exception e) {
				Logger.e(e.getMessage());
				progressDialog.dismiss();
			}
		});
	}

	/**
	 * Draws one dot per page of the item pager and highlights the current page. Every dot but the
	 * last has right padding.
	 */
	private void setItemNaviLayout(int currentPage, int adpterItemSize, int listSize) {
		ViewGroup naviViewGroup = (ViewGroup) findViewById(R.id.editor_activity_contents_navi_layout);
		naviViewGroup.removeAllViews();

		int naviTotal;
		// Page count is the ceiling of listSize over the page size, with at least one dot. With 8
		// items per page: 10 items give 2 dots, 16 give 2, 0 give 1.
		if (listSize % adpterItemSize == 0) {
			naviTotal = listSize / adpterItemSize;
		} else {
			naviTotal = (listSize / adpterItemSize) + 1;
		}
		if (naviTotal == 0) {
			naviTotal = 1;
		}

		// Draws all dots but the last here; the last is added after the loop without padding.
		for (int i = 0; i < naviTotal - 1; i++) {
			ImageView naviImageView = new ImageView(this);
			if (currentPage == i) {
				naviImageView.setImageResource(R.drawable.help_navi_pre);
				naviImageView.setPadding(0, 0, 7, 0);
			} else {
				naviImageView.setImageResource(R.drawable.help_navi_nor);
				naviImageView.setPadding(0, 0, 7, 0);
			}
			naviViewGroup.addView(naviImageView);
		}

		ImageView naviImageView = new ImageView(this);
		if (currentPage == naviTotal - 1) {
			naviImageView.setImageResource(R.drawable.help_navi_pre);
		} else {
			naviImageView.setImageResource(R.drawable.help_navi_nor);
		}
		naviViewGroup.addView(naviImageView);
	}

	/**
	 * 콘텐츠 전환 팝업의 네비(페이지) 레이아웃 설정
	 * @param currentPage
	 * @param adpterItemSize
	 * @param listSize
	 */
	private void setContentsNaviLayout(int currentPage, int adpterItemSize, int listSize) {
		// Same dot logic as setItemNaviLayout, drawn in the content picker's navigation area.
		ViewGroup naviViewGroup = (ViewGroup) findViewById(R.id.editor_activity_bottom_contents_select_navi_layout);
		naviViewGroup.removeAllViews();
		int naviTotal;
		if (listSize % adpterItemSize == 0) {
			naviTotal = listSize / adpterItemSize;
		} else {
			naviTotal = (listSize / adpterItemSize) + 1;
		}
		if (naviTotal == 0) {
			naviTotal = 1;
		}
		for (int i = 0; i < naviTotal - 1; i++) {
			ImageView naviImageView = new ImageView(this);
			if (currentPage == i) {
				naviImageView.setImageResource(R.drawable.help_navi_pre);
				naviImageView.setPadding(0, 0, 7, 0);
			} else {
				naviImageView.setImageResource(R.drawable.help_navi_nor);
				naviImageView.setPadding(0, 0, 7, 0);
			}
			naviViewGroup.addView(naviImageView);
		}

		ImageView naviImageView = new ImageView(this);
		if (currentPage == naviTotal - 1) {
			naviImageView.setImageResource(R.drawable.help_navi_pre);
		} else {
			naviImageView.setImageResource(R.drawable.help_navi_nor);
		}
		naviViewGroup.addView(naviImageView);
	}

	/**
	 * 편집 이미지 로딩
	 */
	public void onLoad() {
		// Only for a reopened edit: the file named by the "FileDir" and "FileName" extras is read
		// back through canvasView, and the listener's callbacks come through an EditorHandler.
		if (getIntent().getBooleanExtra("isEditorLoad", false)) {
			final String fileDir = getIntent().getStringExtra("FileDir");
			final String fileName = getIntent().getStringExtra("FileName");

			final ProgressDialog progressDialog = new ProgressDialog(this);
			canvasView.loadImageDataFile(fileDir, fileName, new EditorHandler(new OnLoadListener() {
				@Override
				public void onLoadStart() {
					progressDialog.setMessage(EditorActivity.this.getString(R.string.edit_61));
					progressDialog.show();
				}

				@Override
				public void onLoadSuccess(final EditorLoadModel model) {
					// Restores the saved items, output size and portrait origins, and marks the
					// canvas as saved so back does not ask to save.
					for (int i = 0; i < model.getViewContainerList().size(); i++) {
						canvasView.addItem(model.getViewContainerList().get(i));
					}
					originalWidth = model.getOriginalW();
					originalHeight = model.getOriginalH();
					canvasView.setSave(true);
					portCanvasX = model.getPortCanvasX();
					portCanvasY = model.getPortCanvasY();
					// Posted so the canvas is fitted after the items are added. isOrientation
					// false keeps the loaded portrait origins; the background is set afterwards,
					// and clearing isSave lets onResume unlock rotation again.
					new Handler().post(new Runnable() {
						@Override
						public void run() {
							setCanvasViewDisply(originalWidth, originalHeight, false, true);
							canvasView.setBackgroundBitmap(model.getBitmap());
							getWindow().getDecorView().findViewById(android.R.id.content).invalidate();
							progressDialog.dismiss();
							isLoadOrientation = true;
							isSave = false;
						}
					});
					// The saved package id replaces the one from the intent, and the tabs are
					// reloaded with isLoad true so a missing package raises the dialog.
					EditorActivity.this.contentsId = model.getContentsId();
					setTabItemAdapter(contentsId, true, null);
				}

				@Override
				public void onLoadFail(Exception e) {
					Logger.e("", e);
					progressDialog.dismiss();
					isSave = false;
				}
			}));
		}

	}

	/**
	 * 탭버튼 설정(스티커,배경,별자리)
	 */
	private void setTabLayout() {
		// The wallpaper tab starts selected. Each tab button selects itself, shows its pager,
		// hides the other two and redraws the dots for that pager's current page.
		stickerItemButton = (ImageButton) findViewById(R.id.editor_activity_teb_item_btn);
		wallpaperItemButton = (ImageButton) findViewById(R.id.editor_activity_teb_background_item_btn);
		starItemButton = (ImageButton) findViewById(R.id.editor_activity_teb_star_item_btn);

		stickerItemButton.setSelected(false);
		wallpaperItemButton.setSelected(true);
		starItemButton.setSelected(false);

		stickerItemButton.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				stickerItemButton.setSelected(true);
				wallpaperItemButton.setSelected(false);
				starItemButton.setSelected(false);
				viewPagerSticker.setVisibility(View.VISIBLE);
				viewPagerWallPaper.setVisibility(View.GONE);
				viewPagerStar.setVisibility(View.GONE);
				setItemNaviLayout(viewPagerSticker.getCurrentItem(), StickerItemAdapter.ITEM_COUNT, stickerListSize);
			}
		});
		wallpaperItemButton.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				stickerItemButton.setSelected(false);
				wallpaperItemButton.setSelected(true);
				starItemButton.setSelected(false);
				viewPagerSticker.setVisibility(View.GONE);
				viewPagerWallPaper.setVisibility(View.VISIBLE);
				viewPagerStar.setVisibility(View.GONE);
				setItemNaviLayout(viewPagerWallPaper.getCurrentItem(), WallpaperItemAdapter.ITEM_COUNT, wallPaperListSize);
			}
		});
		starItemButton.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				stickerItemButton.setSelected(false);
				wallpaperItemButton.setSelected(false);
				starItemButton.setSelected(true);
				viewPagerSticker.setVisibility(View.GONE);
				viewPagerWallPaper.setVisibility(View.GONE);
				viewPagerStar.setVisibility(View.VISIBLE);
				setItemNaviLayout(viewPagerStar.getCurrentItem(), StarItemAdapter.ITEM_COUNT, starListSize);
			}
		});
		// fullScreenBtn is the title bar's right button, taken from the base activity.
		ImageView contentsChangeBtn = (ImageView) findViewById(R.id.editor_activity_contents_change_btn);
		ImageView saveBtn = (ImageView) findViewById(R.id.editor_activity_save_btn);
		fullScreenBtn = (ImageView) getTitleRightBtn();
		contentsTitle = (TextView) findViewById(R.id.editor_activity_contents_title);

		final LinearLayout contentsLayout = (LinearLayout) findViewById(R.id.bottom_contents_top_layout);

		ImageView contentsChangeCancelBtn = (ImageView) findViewById(R.id.editor_activity_bottom_contents_select_cancel_btn);
		ImageView contentsChangeDoneBtn = (ImageView) findViewById(R.id.editor_activity_bottom_contents_select_done_btn);

		// Opens the content picker and draws its dots; a picker tap only sets contentsId, and the
		// done button loads that package.
		contentsChangeBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				contentsLayout.setVisibility(View.VISIBLE);
				setContentsNaviLayout(viewPaperContents.getCurrentItem(), ContentsSelectAdapter.ITEM_COUNT, contentsSelectAdapter.getElementList().size());
			}
		});
		saveBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Saving locks portrait and sets isSave. Every exit from the menu (cancel, a
				// preview cancel, a finished save, wallpaper set, share) clears isSave and unlocks
				// rotation.
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				isSave = true;
				String[] item = new String[] { getString(R.string.edit_27), getString(R.string.edit_28), getString(R.string.edit_29) };
				ArrayList<String> array = new ArrayList<String>();
				array.addAll(Arrays.asList(item));
				// The menu has three entries, or four with the R.string.edit_65 entry when the
				// output size matches the BIGSIZE or ONESIZE dimensions from EditorStartActivity.
				if (originalWidth == EditorStartActivity.BIGSIZE_WIDTH && originalHeight == EditorStartActivity.BIGSIZE_HEIGHT) {
					String[] tempItems = new String[] { getString(R.string.edit_27), getString(R.string.edit_28), getString(R.string.edit_65),
							getString(R.string.edit_29) };
					array.clear();
					array.addAll(Arrays.asList(tempItems));
				} else if (originalWidth == EditorStartActivity.ONESIZE_WIDTH && originalHeight == EditorStartActivity.ONESIZE_HEIGHT) {
					String[] tempItems = new String[] { getString(R.string.edit_27), getString(R.string.edit_28), getString(R.string.edit_65),
							getString(R.string.edit_29) };
					array.clear();
					array.addAll(Arrays.asList(tempItems));
				}
				final String[] items = new String[array.size()];
				array.toArray(items);
				AlertDialog.Builder saveMenuDialog = new AlertDialog.Builder(EditorActivity.this);
				saveMenuDialog.setTitle(R.string.edit_26);
				saveMenuDialog.setItems(items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String dir = Constants.SAVE_SAMM_DIR_TEMP;
						canvasView.setNormalMode();
						// Entries are matched by their label text because the list changes length
						// by output size, so an index would not map to the same action.
						if (items[which].equals(getString(R.string.edit_27))) {
							startSave(REQUEST_BOX_SAVE_PREVIEW, dir, TEMP_IMAGE);
						} else if (items[which].equals(getString(R.string.edit_28))) {
							startSave(REQUEST_PHOTO_SAVE_PREVIEW, dir, TEMP_IMAGE);
						} else if (items[which].equals(getString(R.string.edit_65))) {
							// Renders at full output size into temp_image.jpg, restores the
							// on-screen size, and offers the file through a chooser with
							// ACTION_ATTACH_DATA; REQUEST_SET_WALLPAPER only shows a toast on
							// success.
							canvasView.setCanvasOriginalLayoutParam(originalWidth, originalHeight);
							EditorHelper.makeImageFile(canvasView, dir, TEMP_IMAGE, originalWidth, originalHeight);
							canvasView.setCanvasResizeLayoutParam(originalWidth, originalHeight);
							isSave = false;
							Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
							intent.putExtra("mimeType", "image/*");
							intent.setDataAndType(Uri.parse("file:///" + dir + TEMP_IMAGE), "image/*");
							startActivityForResult(Intent.createChooser(intent, getString(R.string.edit_65)), REQUEST_SET_WALLPAPER);
						} else if (items[which].equals(getString(R.string.edit_29))) {
							photoShare();
						}
					}
				});
				// Dismissing the menu ends the save mode and frees rotation.
				saveMenuDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
						isSave = false;
						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
					}
				});
				saveMenuDialog.show();
			}
		});

		fullScreenBtn.setBackgroundResource(R.drawable.wide_selector);

		// Toggles the bottom top layout and the button's selected state, then re-centres the
		// canvas for the new free height.
		fullScreenBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LinearLayout topLayout = (LinearLayout) findViewById(R.id.bottom_top_layout);
				if (topLayout.getVisibility() == View.VISIBLE) {
					topLayout.setVisibility(View.GONE);
					fullScreenBtn.setSelected(true);
				} else {
					topLayout.setVisibility(View.VISIBLE);
					fullScreenBtn.setSelected(false);
				}

				// Posted so the canvas is moved after the visibility change has been laid out and
				// the bottom panel height is current.
				new Handler().post(new Runnable() {
					@Override
					public void run() {
						setOrientationPortfullScreen((int) (originalWidth * scale), (int) (originalHeight * scale));
					}
				});
			}
		});

		contentsChangeCancelBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				contentsLayout.setVisibility(View.GONE);
			}
		});
		// Loads the package chosen in the picker; getContentsItemList hides the picker once the
		// load succeeds.
		contentsChangeDoneBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setTabItemAdapter(contentsId, false, contentsLayout);
			}
		});
	}

	/**
	 * Renders the canvas at full output size into dir+imgFile and opens the preview screen that
	 * matches the output size. The on-screen canvas size is read before the layout is switched to
	 * original size and passed to the preview as view_size_w/h.
	 */
	private void startSave(final int saveRequest, final String dir, final String imgFile) {
		final int viewWidth = (int) canvasView.getCanvasW();
		final int viewHeight = (int) canvasView.getCanvasH();

		// The layout is switched to original size now, and the render is posted to a later
		// message. The preview result handlers switch it back.
		canvasView.setCanvasOriginalLayoutParam(originalWidth, originalHeight);
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				EditorHelper.makeImageFile(canvasView, dir, imgFile, originalWidth, originalHeight);
				Class<?> cls = getPreViewClass(originalWidth, originalHeight);
				if (cls != null) {
					Intent intent = new Intent(EditorActivity.this, cls);
					intent.putExtra(INTENT_PREVIEW_IMAGE, dir + imgFile);
					intent.putExtra("view_size_w", viewWidth);
					intent.putExtra("view_size_h", viewHeight);
					startActivityForResult(intent, saveRequest);
				}
			}
		});
	}

	/**
	 * Builds the model for a new item: x and y are used as given, width and height are divided by
	 * the canvas zoom, and the zoom and translation at creation time are recorded with it.
	 */
	private ItemModel onMakeItemModel(float x, float y, float w, float h, String className) {
		ItemModel itemModel = new ItemModel();
		itemModel.setX(x);
		itemModel.setY(y);
		itemModel.setW(w / canvasView.scale);
		itemModel.setH(h / canvasView.scale);
		itemModel.setClsName(className);
		itemModel.setScale(canvasView.scale);
		itemModel.setTranslateX(canvasView.translateX);
		itemModel.setTranslateY(canvasView.translateY);
		return itemModel;
	}

	/**
	 * The text screen returns "addText" and "addTextColor", handled under REQUEST_ADD_TEXT.
	 */
	private void showTextDialog() {
		Intent intent = new Intent(this, EditorTextAddActivity.class);
		startActivityForResult(intent, REQUEST_ADD_TEXT);
	}

	/**
	 * Asks camera or gallery, then starts that activity with the caller's request code, so sticker
	 * photos and wallpaper photos share this dialog.
	 */
	private void showDialogMethod(final int requestCode) {

		final String[] items = new String[] { getString(R.string.edit_37), getString(R.string.edit_38) };

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.edit_39).setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (items[which].equals(getString(R.string.edit_37))) {
					// isCameraImage is true only on the camera path, so camera crops come back as
					// inline data and gallery crops come back through the file.
					isCameraImage = true;
					// The camera writes straight to temp_image.jpg in the temp directory, which is
					// created if missing.
					File dir = new File(Constants.SAVE_SAMM_DIR_TEMP);
					if (!dir.exists()) {
						dir.mkdirs();
					}
					File cameraImageFile = new File(Constants.SAVE_SAMM_DIR_TEMP, EditorActivity.TEMP_IMAGE);
					cameraImageUri = Uri.fromFile(cameraImageFile);
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
					startActivityForResult(intent, requestCode);
				} else if (items[which].equals(getString(R.string.edit_38))) {
					isCameraImage = false;
					// The gallery pick returns a content uri in the result intent, which
					// getCropIntent prefers over cameraImageUri.
					Intent intent = new Intent(Intent.ACTION_PICK);
					intent.setType("vnd.android.cursor.dir/image");
					intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					startActivityForResult(intent, requestCode);
				}
			}
		});
		// Cancelling releases the wallpaper tap guard; a sticker-photo cancel also clears it,
		// which is harmless.
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				isBackgroundTouch = false;
			}
		});
		builder.show();
	}

	/**
	 * Returns the uri of temp_image.jpg in the temp directory, creating the directory if needed.
	 * The camera output and the crop output share this name.
	 */
	public Uri getImageUri() {
		File dir = new File(Constants.SAVE_SAMM_DIR_TEMP);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		File cropImageFile = new File(Constants.SAVE_SAMM_DIR_TEMP, EditorActivity.TEMP_IMAGE);
		return Uri.fromFile(cropImageFile);
	}

	/**
	 * 이미지 크롭
	 * @param context
	 * @param data
	 * @param cameraImageUri
	 * @return
	 */
	public Intent getCropIntent(Context context, Intent data, Uri cameraImageUri) {
		// The source is the result intent's uri if present, else cameraImageUri; with neither, the
		// intent has no data.
		Intent intent = new Intent("com.android.camera.action.CROP");

		if (data != null && data.getData() != null) {
			intent.setDataAndType(data.getData(), "image/*");
		} else if (cameraImageUri != null) {
			intent.setDataAndType(cameraImageUri, "image/*");
		}

		intent.putExtra("noFaceDetection", true);

		return intent;
	}

	/**
	 * Like getCropIntent, but it also asks for an aspect ratio matching the output size, with the
	 * longer side as ten times the ratio. 640x960 gives aspectX 10 and aspectY 15; 960x640 gives
	 * 15 and 10; a square gives 10 and 10. Ratios are cut to int, so 1000x640 gives 15 to 10
	 * rather than 15.6.
	 */
	public Intent getWallPaperCropIntent(Context context, Intent data, Uri cameraImageUri) {
		Intent intent = new Intent("com.android.camera.action.CROP");

		if (data != null && data.getData() != null) {
			intent.setDataAndType(data.getData(), "image/*");
		} else if (cameraImageUri != null) {
			intent.setDataAndType(cameraImageUri, "image/*");
		}

		intent.putExtra("noFaceDetection", true);
		int width = originalWidth;
		int height = originalHeight;
		float scaleX = 1.0f;
		float scaleY = 1.0f;
		if (width > height) {
			scaleX = (float) width / height;
		} else {
			scaleY = (float) height / width;
		}
		scaleX = scaleX * 10;
		scaleY = scaleY * 10;

		intent.putExtra("aspectX", (int) scaleX);
		intent.putExtra("aspectY", (int) scaleY);
		intent.putExtra("scale", true);

		return intent;
	}

	/**
	 * Starts the crop screen for the given request, choosing the wallpaper or the plain crop
	 * intent by request code, and points the crop output at temp_image.jpg.
	 */
	private void getCropPicture(Intent data, int requestCode) {
		Intent intent;
		if (requestCode == REQUEST_WALLPAPER_CROP) {
			intent = getWallPaperCropIntent(this, data, cameraImageUri);
		} else {
			intent = getCropIntent(this, data, cameraImageUri);
		}
		cropCameraImageUri = getImageUri();

		if (cropCameraImageUri != null) {
			Logger.e("cropCameraImageUri : " + cropCameraImageUri.getPath());
		}

		// From API 19, isCameraImage chooses between returning the crop as an inline bitmap and
		// writing it to temp_image.jpg. Before API 19 it is always written to the file.
		if (Build.VERSION.SDK_INT >= 19) {
			if (isCameraImage) {
				intent.putExtra("return-data", true);
			} else {
				intent.putExtra(MediaStore.EXTRA_OUTPUT, cropCameraImageUri);
			}
		} else {
			intent.putExtra(MediaStore.EXTRA_OUTPUT, cropCameraImageUri);
		}
		// Devices without a crop activity throw here; the guard is released so wallpaper taps work
		// again and a toast is shown.
		try {
			startActivityForResult(intent, requestCode);
		} catch (Exception e) {
			isBackgroundTouch = false;
			Toast.makeText(this, "not found Crop Intent", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Scales originBitmap to exactly dstWidth by dstHeight without filtering.
	 */
	public Bitmap getBitmapResize(Context context, int ration, Bitmap originBitmap, int dstWidth, int dstHeight) {
		Bitmap resizeBitmap = Bitmap.createScaledBitmap(originBitmap, dstWidth, dstHeight, false);
		return resizeBitmap;
	}

	/**
	 * Camera and gallery results go to the crop screen; crop results become a sticker image or the
	 * background; preview results continue the save paths.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Bitmap originalBitmap;
		switch (requestCode) {
		// Sticker photo chosen: crop it, with REQUEST_CROP as the next step.
		case REQUEST_CAMERA:
			if (resultCode == RESULT_OK) {
				getCropPicture(data, REQUEST_CROP);
			}
			break;
		case REQUEST_CROP:
			if (resultCode == RESULT_OK) {
				FileInputStream is = null;
				originalBitmap = null;
				try {
					// With inline data on API 19+, the bitmap comes from the "data" extra;
					// otherwise temp_image.jpg is decoded. A missing file is logged and leads to
					// the null check below.
					if (cropCameraImageUri == null) {
						Toast.makeText(this, "image setting error", Toast.LENGTH_SHORT).show();
						break;
					} else {
						Logger.e("REQUEST_CROP cropCameraImageUri : " + cropCameraImageUri.getPath());

						if (Build.VERSION.SDK_INT >= 19) {
							if (isCameraImage) {
								Bundle bundle = data == null ? null : data.getExtras();
								originalBitmap = bundle == null ? null : (Bitmap) bundle.getParcelable("data");
							} else {
								is = new FileInputStream(cropCameraImageUri.getPath());
								originalBitmap = BitmapUtil.getBitmapByByteArray(is, 1);
							}
						} else {
							is = new FileInputStream(cropCameraImageUri.getPath());
							originalBitmap = BitmapUtil.getBitmapByByteArray(is, 1);
						}
					}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				// The stream is closed whether or not decoding worked.
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				// A crop whose picture cannot be read ends like a missing crop uri.
				if (originalBitmap == null) {
					Toast.makeText(this, "image setting error", Toast.LENGTH_SHORT).show();
					break;
				}
				float bitmapW = 0;
				float bitmapH = 0;
				float originalBitmapW = originalBitmap.getWidth();
				float originalBitmapH = originalBitmap.getHeight();
				// The longer side of the crop is set to 20% of the canvas side and the other side
				// is adjusted by the difference times the ratio, keeping the aspect. A 300x600
				// crop on a 500-high canvas: height 100, difference 500, ratio 0.5, width 300 -
				// 250 = 50.
				if (originalBitmapW < originalBitmapH) {
					bitmapH = canvasView.getCanvasH() * 0.2f;
					float scale = originalBitmapW / originalBitmapH;
					float tempH = Math.abs(bitmapH - originalBitmapH);
					if (originalBitmapH > bitmapH) {
						bitmapW = originalBitmapW - tempH * scale;
					} else {
						bitmapW = originalBitmapW + tempH * scale;
					}
				} else {
					bitmapW = canvasView.getCanvasW() * 0.2f;
					float scale = originalBitmapH / originalBitmapW;
					float tempW = Math.abs(bitmapW - originalBitmapW);
					if (originalBitmapW > bitmapW) {
						bitmapH = originalBitmapH - tempW * scale;
					} else {
						bitmapH = originalBitmapH + tempW * scale;
					}
				}

				// 매트릭스 add 데이터 보정
				float iconBitmapW = canvasView.toolDraw.getToolModel().getUpBitmap().getWidth() / 2
						+ canvasView.toolDraw.getToolModel().getSizeBitmap().getWidth() / 2;
				float iconBitmapH = canvasView.toolDraw.getToolModel().getRotateBitmap().getHeight() / 2
						+ canvasView.toolDraw.getToolModel().getSizeBitmap().getHeight() / 2;
				float minWH = GlobalApplication.getInstance().getResources().getDimension(R.dimen.edit_tool_min_value);

				float minW = iconBitmapW + minWH;
				float scaleH = iconBitmapW / iconBitmapH;
				float minH = (iconBitmapH) + (scaleH * minWH);
				// Same minimum-size growth as dropped stickers: the smaller side is raised to the
				// minimum keeping the ratio, then both sides are enlarged by 1.5.
				if ((minW > bitmapW) || (minH > bitmapH)) {
					if (bitmapW < bitmapH) {
						float tempBitmapW = minW - bitmapW;
						float tempScale = bitmapH / bitmapW;
						bitmapW = minW;
						bitmapH = bitmapH + (tempBitmapW * tempScale);
					} else {
						float tempBitmapH = minH - bitmapH;
						float tempScale = bitmapW / bitmapH;
						bitmapH = minH;
						bitmapW = bitmapW + (tempBitmapH * tempScale);
					}
					bitmapW = bitmapW * 1.5f;
					bitmapH = bitmapH * 1.5f;
				}

				ImageItemModel imageItemModel = new ImageItemModel();
				imageItemModel.setBitmap(originalBitmap);
				float w = bitmapW;
				float h = bitmapH;
				String className = ImageDraw.class.getName();

				// Centred on the canvas the same way as a dropped sticker.
				float x = (canvasView.getCanvasX() + canvasView.getCanvasW()) - (canvasView.getCanvasW() / 2);
				x = x - ((w / canvasView.scale) / 2);

				float y = (canvasView.getCanvasY() + canvasView.getCanvasH()) - (canvasView.getCanvasH() / 2);
				y = y - ((h / canvasView.scale) / 2);

				ItemModel itemModel = onMakeItemModel(x, y, w, h, className);
				ViewContainer viewContainer = new ViewContainer(itemModel, new ImageDraw(imageItemModel), new ToolInfoModel());
				canvasView.addItem(viewContainer);
			}
			break;
		// The guard is released even when the camera or gallery was cancelled.
		case REQUEST_WALLPAPER_CAMERA:
			isBackgroundTouch = false;
			if (resultCode == RESULT_OK) {
				getCropPicture(data, REQUEST_WALLPAPER_CROP);
			}
			break;
		// The cropped picture becomes the background, resized to exactly the output size; if the
		// crop ratio differs, it is stretched.
		case REQUEST_WALLPAPER_CROP:
			isBackgroundTouch = false;
			if (resultCode == RESULT_OK) {
				FileInputStream is = null;
				originalBitmap = null;
				try {
					if (cropCameraImageUri == null) {
						Toast.makeText(this, "image setting error", Toast.LENGTH_SHORT).show();
						break;
					} else {
						Logger.e("REQUEST_WALLPAPER_CROP cropCameraImageUri : " + cropCameraImageUri.getPath());
						if (Build.VERSION.SDK_INT >= 19) {
							if (isCameraImage) {
								Bundle bundle = data == null ? null : data.getExtras();
								originalBitmap = bundle == null ? null : (Bitmap) bundle.getParcelable("data");
							} else {
								is = new FileInputStream(cropCameraImageUri.getPath());
								originalBitmap = BitmapUtil.getBitmapByByteArray(is, 1);
							}
						} else {
							is = new FileInputStream(cropCameraImageUri.getPath());
							originalBitmap = BitmapUtil.getBitmapByByteArray(is, 1);
						}
					}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				// A crop whose picture cannot be read ends like a missing crop uri.
				if (originalBitmap == null) {
					Toast.makeText(this, "image setting error", Toast.LENGTH_SHORT).show();
					break;
				}
				// The source is recycled only when resizing returned a new bitmap, since
				// createScaledBitmap can return the source itself when the size already matches.
				Bitmap resizeBitmap = getBitmapResize(this, 2, originalBitmap, originalWidth, originalHeight);
				if (!originalBitmap.equals(resizeBitmap)) {
					EditorHelper.bitmapRecycle(originalBitmap);
				}
				canvasView.setBackgroundBitmap(resizeBitmap);
				canvasView.invalidate();
			}
			break;
		// A confirmed preview asks for a title and saves the editable file; either way the canvas
		// returns to its on-screen size, and a cancel ends the save mode.
		case REQUEST_BOX_SAVE_PREVIEW:
			if (resultCode == RESULT_OK) {
				editSaveDialog();
			} else {
				isSave = false;
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
			}
			canvasView.setCanvasResizeLayoutParam(originalWidth, originalHeight);
			break;
		// A confirmed preview writes the image; photoSave restores the canvas size itself, so only
		// the cancel branch does it here.
		case REQUEST_PHOTO_SAVE_PREVIEW:
			if (resultCode == RESULT_OK) {
				photoSave();
			} else {
				isSave = false;
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
				canvasView.setCanvasResizeLayoutParam(originalWidth, originalHeight);
			}
			break;
		// Replaces the background with the image file named by the INTENT_FILTER_IMAGE extra.
		case REQUEST_FILTER:
			if (resultCode == RESULT_OK) {
				Bitmap bitmap = BitmapUtil.getBitmapByFile(data.getStringExtra(INTENT_FILTER_IMAGE), 1);
				canvasView.setBackgroundBitmap(bitmap);
				canvasView.invalidate();
			}
			break;
		// The text item's size is its rendered bitmap size and it is centred on the canvas;
		// without "addTextColor" the colour is rgb(51,51,51).
		case REQUEST_ADD_TEXT:
			if (resultCode == RESULT_OK) {
				String text = data.getStringExtra("addText");
				int textColor = data.getIntExtra("addTextColor", Color.rgb(51, 51, 51));
				TextItemModel textItemModel = new TextItemModel();
				textItemModel.setContentText(text);
				textItemModel.setTextColor(textColor);
				TextDraw textDraw = new TextDraw(textItemModel);
				float w = textItemModel.getBitmap().getWidth();
				float h = textItemModel.getBitmap().getHeight();
				String className = TextDraw.class.getName();

				float x = (canvasView.getCanvasX() + canvasView.getCanvasW()) - (canvasView.getCanvasW() / 2);
				x = x - ((textItemModel.getBitmap().getWidth() / canvasView.scale) / 2);

				float y = (canvasView.getCanvasY() + canvasView.getCanvasH()) - (canvasView.getCanvasH() / 2);
				y = y - ((textItemModel.getBitmap().getHeight() / canvasView.scale) / 2);
				ItemModel itemModel = onMakeItemModel(x, y, w, h, className);
				ViewContainer viewContainer = new ViewContainer(itemModel, textDraw, new ToolInfoModel());
				canvasView.addItem(viewContainer);
			}
			break;
		// A toast confirms only a successful result; a cancel is ignored.
		case REQUEST_SET_WALLPAPER:
			if (resultCode == RESULT_OK) {
				Toast.makeText(this, R.string.edit_66, Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Shows the help popup when the preference says it should be shown.
	 */
	private void setHelpPopup() {
		if (SharedPreferencesUtil.isEditHelpPopupShow(this)) {
			Intent intent = new Intent(this, EditorHelpPopupDialog.class);
			startActivity(intent);
		}
	}

	/**
	 * Unsaved-changes prompt used by back: the neutral button closes the editor and the negative
	 * one just dismisses.
	 */
	public void showSaveHelpPopup() {
		new AlertDialog.Builder(this).setTitle(R.string.edit_63).setMessage(R.string.edit_25)
				.setNegativeButton(R.string.edit_15, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).setNeutralButton(R.string.edit_14, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				}).show();
	}

	/**
	 * Same prompt with a different message, handing the choice to the caller through onCancel or
	 * onDone.
	 */
	public void showSaveHelpPopup(final IDialogResult dialogResult) {
		new AlertDialog.Builder(this).setTitle(R.string.edit_63).setMessage(R.string.edit_64)
				.setNegativeButton(R.string.edit_15, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialogResult.onCancel();
					}
				}).setNeutralButton(R.string.edit_14, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialogResult.onDone();
					}
				}).show();
	}

	/**
	 * The picker starts with the built-in package only; the full list arrives through a callback.
	 */
	private void setContentsAdapter() {
		viewPaperContents = (ViewPager) findViewById(R.id.editor_activity_bottom_contents_select_view_pager);
		contentsSelectAdapter = new ContentsSelectAdapter(EditorActivity.this, setContentsArrayData(), this);
		viewPaperContents.setAdapter(contentsSelectAdapter);
		viewPaperContents.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				setContentsNaviLayout(position, ContentsSelectAdapter.ITEM_COUNT, contentsSelectAdapter.getElementList().size());
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		setContentsNaviLayout(0, ContentsSelectAdapter.ITEM_COUNT, contentsSelectAdapter.getElementList().size());
		ContentsManager.getInstance().getContentsDBSelect(new OnDBResultListner() {
			@Override
			public void onSuccess(ArrayList<?> dataList) {
				// Database rows are appended in reverse order after the built-in entry, and the
				// adapter is set again so the pager shows them.
				for (int i = dataList.size() - 1; i >= 0; i--) {
					contentsSelectAdapter.getElementList().add((ContentsModel) dataList.get(i));
				}

				viewPaperContents.setAdapter(contentsSelectAdapter);
			}

			@Override
			public void onFail(Exception e) {
				Logger.e(e.getMessage());
			}
		});
	}

	/**
	 * The built-in package: id "Default", an empty JSON path, shown as selected.
	 * getContentsItemList finds no row for it and fills the default sticker and wallpaper sets.
	 */
	private ArrayList<ContentsModel> setContentsArrayData() {
		ArrayList<ContentsModel> dataList = null;
		dataList = new ArrayList<ContentsModel>();

		ContentsModel model = new ContentsModel();
		model.setIdx(0);
		model.setPreviewPath(ContentsManager.getInstance().contentsImageKey.get(R.drawable.banner_nor));
		model.setThumbPath(ContentsManager.getInstance().contentsThumKey.get(R.drawable.thurm_01));
		model.setJsonFilePath("");
		model.setSubDir("");
		model.setTitle("Star Photo Editor Content");
		model.setContentsId("Default");
		model.setSelect(true);

		dataList.add(model);

		return dataList;
	}

	/**
	 * Asks for a title for the editable save, at most 50 characters, pre-filled from a date-based
	 * string; for a reopened edit it is pre-filled with the part of the saved file name before the
	 * "&%%S" separator.
	 */
	private void editSaveDialog() {
		LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.edit_save_dialog_layout, null);
		final EditText editText = (EditText) view.findViewById(R.id.edit_save_dialog_layout_edit);
		editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(50) });
		editText.setText(getString(R.string.edit_51, DateFormat.format(getString(R.string.edit_62), System.currentTimeMillis())));
		if (getIntent().getBooleanExtra("isEditorLoad", false)) {
			final String fileName = getIntent().getStringExtra("FileName");
			String[] title = fileName.split("&%%S");
			editText.setText(title[0]);
		}
		editText.setSelection(editText.getText().toString().length());
		editText.setSelectAllOnFocus(true);
		new AlertDialog.Builder(this).setTitle(R.string.edit_27).setView(view).setNegativeButton(R.string.edit_15, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// 입력메소드 여는것 막음
				InputMethodManager imm = ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE));
				imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
			}
		}).setNeutralButton(R.string.edit_14, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				editSave(editText.getText().toString());
				// 입력메소드 여는것 막음
				InputMethodManager imm = ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE));
				imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);

			}
		}).show();

		editText.requestFocus();
		// Posted so the keyboard is requested after the dialog is shown and the field has focus.
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				InputMethodManager imm = ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE));
				imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
			}
		});

	}

	/**
	 * Writes the canvas as a PNG named from the current time into PHOTO_EDIT_SD_ROOT_DIR, restores
	 * the on-screen size, ends the save mode and confirms with a dialog.
	 */
	private void photoSave() {
		canvasView.setNormalMode();
		final String fileName = "img_" + System.currentTimeMillis() + ".png";
		EditorHelper.makeImageFile(canvasView, Constants.PHOTO_EDIT_SD_ROOT_DIR, fileName, originalWidth, originalHeight);
		canvasView.setCanvasResizeLayoutParam(originalWidth, originalHeight);
		isSave = false;
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		new AlertDialog.Builder(this).setTitle(R.string.edit_28).setMessage(R.string.edit_31).setNeutralButton(R.string.edit_14, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		}).show();
		// Asks the media scanner to index the new file so gallery apps can list it; any exception
		// is dropped.
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				try {
					MediaScannerConnection.scanFile(EditorActivity.this, new String[] { new File(Constants.PHOTO_EDIT_SD_ROOT_DIR, fileName).getCanonicalPath() },
							null, new MediaScannerConnection.OnScanCompletedListener() {
								public void onScanCompleted(final String path, final Uri uri) {
								}
							});
				} catch (Exception e) {
				}
			}
		});
	}

	/**
	 * Stores the editable file as title + "&%%S" + current time. A reopened edit whose title is
	 * unchanged keeps its loaded name and directory, so it is written under the same name; a
	 * changed title makes a new file alongside it.
	 */
	private void editSave(final String fileName) {
		String fileDir = CanvasView.IMAGE_JSON_DIR;
		String tempFileName = fileName + "&%%S" + System.currentTimeMillis();
		if (getIntent().getBooleanExtra("isEditorLoad", false)) {
			fileDir = getIntent().getStringExtra("FileDir");
			final String loadedFileName = getIntent().getStringExtra("FileName");
			final String[] tempFileNames = loadedFileName.split("&%%S");
			if (tempFileNames[0].equals(fileName)) {
				tempFileName = loadedFileName;
			}
		}
		final ProgressDialog progressDialog = new ProgressDialog(this);
		canvasView.setNormalMode();

		// The JSON stores the output size, fit scale, package id and portrait origins; onLoad
		// reads these back when the edit is reopened.
		canvasView.makeJSonData(fileDir, tempFileName, originalWidth, originalHeight, scale, contentsId, portCanvasX, portCanvasY, new EditorHandler(new OnSaveListener() {
			@Override
			public void onSaveStart() {
				progressDialog.setMessage(EditorActivity.this.getString(R.string.edit_61));
				progressDialog.show();
			}

			@Override
			public void onSaveSuccess(String fileName) {
				// Writes a 150x150 thumbnail under the saved name. For a reopened edit, a cached
				// thumbnail for that path is removed, its bitmap recycled, and the image requested
				// again so lists show the new one.
				EditorHelper.makeImageFile(canvasView, CanvasView.IMAGE_THUMB_DIR, fileName, originalWidth, originalHeight, 150, 150);
				if (getIntent().getBooleanExtra("isEditorLoad", false)) {
					String path = CanvasView.IMAGE_THUMB_DIR + fileName;
					if (ContentsManager.getInstance().thumnailMap.get(path) != null) {
						Drawable drawable = ContentsManager.getInstance().thumnailMap.remove(path).get();
						if (drawable != null) {
							Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
							if (bitmap != null) {
								bitmap.recycle();
							}
						}
						ContentsManager.getInstance().getThumnailImage(path, EditorActivity.this);
					}
				}
				canvasView.setSave(true);
				progressDialog.dismiss();
				new AlertDialog.Builder(EditorActivity.this).setTitle(R.string.edit_27).setMessage(R.string.edit_30)
						.setNeutralButton(R.string.edit_14, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {

							}
						}).show();
				isSave = false;
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
			}

			@Override
			public void onSaveFail(Exception e) {
				Logger.e("", e);
				progressDialog.dismiss();
				isSave = false;
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

			}
		}));
	}

	private void photoShare() {
		final String dir = Constants.SAVE_SAMM_DIR_TEMP;
		final String fileName = getString(R.string.edit_59, DateFormat.format(getString(R.string.edit_60), System.currentTimeMillis()));
		canvasView.setCanvasOriginalLayoutParam(originalWidth, originalHeight);
		new Handler().post(new Runnable() {
			@Override
			public void run() {

				EditorHelper.makeImageFile(canvasView, dir, fileName, originalWidth, originalHeight);
				final ArrayList<Uri> shareDataList = new ArrayList<Uri>();
				File file = new File(dir + fileName);
				shareDataList.add(Uri.fromFile(file));
				ShareViaUtil.shareViaImage(EditorActivity.this, shareDataList, getString(R.string.edit_32), R.string.edit_29);
				canvasView.setCanvasResizeLayoutParam(originalWidth, originalHeight);
				getWindow().getDecorView().findViewById(android.R.id.content).invalidate();
				isSave = false;
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
			}
		});
	}

	/**
	 * Picks the preview screen by exact output size: profile, cover, big, one, or the free-size
	 * screen for any other size.
	 */
	private Class<?> getPreViewClass(int width, int height) {
		Class<?> cls;
		if (width == EditorStartActivity.PROFILE_WIDTH && height == EditorStartActivity.PROFILE_HEIGHT) {
			cls = EditorPreViewProfileActivity.class;
		} else if (width == EditorStartActivity.COVER_WIDTH && height == EditorStartActivity.COVER_HEIGHT) {
			cls = EditorPreViewCoverActivity.class;
		} else if (width == EditorStartActivity.BIGSIZE_WIDTH && height == EditorStartActivity.BIGSIZE_HEIGHT) {
			cls = EditorPreViewBigSizeActivity.class;
		} else if (width == EditorStartActivity.ONESIZE_WIDTH && height == EditorStartActivity.ONESIZE_HEIGHT) {
			cls = EditorPreViewOneSizeActivity.class;
		} else {
			cls = EditorPreViewFreeSizeActivity.class;
		}
		return cls;
	}

	/**
	 * Picker tap: updates the picker title and contentsId only; the tabs change when the done
	 * button is pressed.
	 */
	@Override
	public void onAdapterItemClick(View v, int position) {
		ContentsModel model = contentsSelectAdapter.getElementList().get(position);
		TextView textView = (TextView) findViewById(R.id.editor_activity_bottom_contents_select_title);
		textView.setText(model.getTitle());
		contentsId = model.getContentsId();
	}

	/**
	 * When the view with id 1111 exists: a left margin above 0 sends message 0 to the inherited
	 * handler; otherwise a saved canvas leaves normally and an unsaved one asks first. Without
	 * that view, back does nothing here.
	 */
	@Override
	public void onBackPressed() {
		View view = findViewById(1111);
		if (view != null) {
			android.widget.FrameLayout.LayoutParams params = (android.widget.FrameLayout.LayoutParams) view.getLayoutParams();
			if (params.leftMargin > 0) {
				handler.sendEmptyMessage(0);
			} else if (canvasView.isSave()) {
				super.onBackPressed();
			} else {
				showSaveHelpPopup();
			}
		}
	}

	/**
	 * Frees the canvas bitmaps and empties the temp directory, so temp files do not outlive the
	 * editor.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		canvasView.recycle();
		deleteTempDir();
	}

	/**
	 * 임시파일 삭제( temp 모두 가져옴 )
	 */
	private void deleteTempDir() {
		// Deletes the files directly inside the temp directory; the directory itself is kept. The
		// path is built by plain concatenation, so SAVE_SAMM_DIR_TEMP must end with a separator.
		File file = new File(Constants.SAVE_SAMM_DIR_TEMP);
		if (file.exists()) {
			String[] files = file.list();
			for (int i = 0; i < files.length; i++) {
				File deleteFile = new File(Constants.SAVE_SAMM_DIR_TEMP + files[i]);
				deleteFile.delete();
			}

		}
	}

	/**
	 * 가로 모드에서는 메뉴 키를 처리하지 않음
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Returning false in landscape means the menu key release is not handled here.
		Configuration config = getResources().getConfiguration();

		if (config.orientation == Configuration.ORIENTATION_LANDSCAPE && keyCode == KeyEvent.KEYCODE_MENU) {
			return false;
		}
		return super.onKeyUp(keyCode, event);
	}

	/**
	 * Adds built-in stickers 1 to 43 by resource name, zero-padded to two digits. 41, 42 and 43
	 * are inserted at indices 13, 6 and 7 instead of appended; with the two front entries from
	 * setPlusImage, the list ends at 45 items.
	 */
	private void setDefaultSticker(ArrayList<Sticker> list, String contentsId) {
		for (int i = 1; i < 44; i++) {
			Sticker sticker = new Sticker();
			sticker.setIdx(i);
			sticker.setContentsId(contentsId);
			String number = String.valueOf(i);
			if (number.length() < 2) {
				number = "0" + number;
			}
			int filePathRes = getResources().getIdentifier("sticker_" + number, "drawable", getPackageName());
			int thumbPathRes = getResources().getIdentifier("sticker_thumb_" + number, "drawable", getPackageName());

			sticker.setFilePath(ContentsManager.getInstance().stickerImageKey.get(filePathRes));
			sticker.setThumbPath(ContentsManager.getInstance().stickerThumKey.get(thumbPathRes));

			if (i == 41) {
				list.add(13, sticker);
			} else if (i == 42) {
				list.add(6, sticker);
			} else if (i == 43) {
				list.add(7, sticker);
			} else {
				list.add(sticker);
			}
		}
	}

	private void setDefaultStar(ArrayList<Star> list, String contentsId) {
	}

	/**
	 * Adds built-in wallpapers 1 to 10 by resource name, zero-padded, after the two front entries.
	 */
	private void setDefaultWallpaper(ArrayList<Wallpaper> list, String contentsId) {
		for (int i = 1; i < 11; i++) {
			Wallpaper wallpaper = new Wallpaper();
			wallpaper.setIdx(i);
			wallpaper.setContentsId(contentsId);
			String number = String.valueOf(i);
			if (number.length() < 2) {
				number = "0" + number;
			}
			int filePathRes = getResources().getIdentifier("background_" + number, "drawable", getPackageName());
			int thumbPathRes = getResources().getIdentifier("background_thum_" + number, "drawable", getPackageName());

			wallpaper.setFilePath(ContentsManager.getInstance().wallpaperImageKey.get(filePathRes));
			wallpaper.setThumbPath(ContentsManager.getInstance().wallpaperThumKey.get(thumbPathRes));

			list.add(wallpaper);
		}
	}

	/**
	 * Front entries for the pickers: sticker types 1 (photo) and 2 (text), and wallpaper types 1
	 * (plain white) and 2 (photo), matched by type in the tap handlers.
	 */
	private void setPlusImage(ArrayList<Sticker> stickerList, ArrayList<Wallpaper> wallpaperList) {
		Sticker sticker = new Sticker();
		sticker.setFilePath(ContentsManager.getInstance().stickerImageKey.get(R.drawable.photo_nor));
		sticker.setThumbPath(ContentsManager.getInstance().stickerThumKey.get(R.drawable.photo_selector));
		sticker.setType(1);
		stickerList.add(sticker);

		Sticker textSticker = new Sticker();
		textSticker.setFilePath(ContentsManager.getInstance().stickerImageKey.get(R.drawable.text_nor));
		textSticker.setThumbPath(ContentsManager.getInstance().stickerThumKey.get(R.drawable.text_selector));
		textSticker.setType(2);
		stickerList.add(textSticker);

		Wallpaper wallpaper = new Wallpaper();
		wallpaper.setFilePath(ContentsManager.getInstance().wallpaperImageKey.get(R.drawable.no_img));
		wallpaper.setThumbPath(ContentsManager.getInstance().wallpaperThumKey.get(R.drawable.no_img));
		wallpaper.setType(1);
		wallpaperList.add(wallpaper);

		Wallpaper photoWallpaper = new Wallpaper();
		photoWallpaper.setFilePath(ContentsManager.getInstance().wallpaperImageKey.get(R.drawable.photo_selector));
		photoWallpaper.setThumbPath(ContentsManager.getInstance().wallpaperThumKey.get(R.drawable.photo_selector));
		photoWallpaper.setType(2);
		wallpaperList.add(photoWallpaper);
	}

}
