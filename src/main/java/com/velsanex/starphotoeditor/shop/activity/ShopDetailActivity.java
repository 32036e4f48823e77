/*
 * Shows one shop item, keeps its price button in step with purchase and ownership state, and
 * drives buying it, downloading it and opening it for editing. Item loading, billing setup and the
 * ownership check run asynchronously. Each reports through a listener class that posts a message
 * to MemberHandler, so screen updates run on the thread that created the handler. updateInterface
 * draws nothing until all three sources are ready, so whichever finishes last triggers the first
 * full draw. A purchase leads to the download dialog; a finished download is registered with the
 * checker, and the HASCONTENT state turns the button into an edit action.
 */
package com.velsanex.starphotoeditor.shop.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velsanex.starphotoeditor.R;
import com.velsanex.starphotoeditor.common.Constants;
import com.velsanex.starphotoeditor.common.util.CommonUtil;
import com.velsanex.starphotoeditor.common.util.GoogleAnalyticsUtil;
import com.velsanex.starphotoeditor.shop.controller.ShopContentsChecker;
import com.velsanex.starphotoeditor.shop.model.item.CmsShopItemModel;
import com.velsanex.starphotoeditor.shop.provider.ShopDialogProvider;
import com.velsanex.starphotoeditor.shop.provider.ShopDialogProvider.ProgressByteFormat;
import com.velsanex.starphotoeditor.shop.provider.ShopDialogProvider.ShopDialogType;
import com.velsanex.starphotoeditor.shop.provider.ShopFileLoader;
import com.velsanex.starphotoeditor.shop.provider.ShopIabManager;
import com.velsanex.starphotoeditor.shop.provider.item.ImageUrlSupplyable;
import com.velsanex.starphotoeditor.shop.provider.item.OnItemReceiveListener;
import com.velsanex.starphotoeditor.shop.provider.item.ShopItemProvider;

import dravonia.yatoyato.stacklog.StackLog;

import java.io.File;
import java.util.List;

import lib.resload.core.ResourceRequest.OnResourceReceiveListener;

public class ShopDetailActivity extends ShopBaseActivity {
	
	//	Log Tag
	private static final String TAG = ShopDetailActivity.class.getSimpleName();
	
	//	Interface Resource
	private ViewHolder viewHolder;
	
	//	Logic Resource
	private Handler handler;
	/**
	 * Holds the single item requested by id, which getItem reads at index 0, together with its
	 * preview bitmap.
	 */
	private ShopItemProvider itemProvider;
	private ShopIabManager iabManager;
	private ShopFileLoader fileLoader;
	private ShopContentsChecker contentsChecker;
	private ShopDialogProvider dialogProvider;
	
//	*******************************Override Method Area*******************************
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_detail);
		
		setTitleImg(R.drawable.titlebar_04);
		
		// Without network nothing is initialized and every logic field stays null, which is why
		// onDestroy guards or catches around them.
		if(CommonUtil.isCurrNetwork(this)) {
			// The loading overlay stays up until updateLoadingPopupView finds the preview bitmap
			// loaded.
			showLoadingPopView();
			initialize();
			requestItemInitialization();
			StackLog.v(TAG, "onCreate");
		} else {
			showNetworkErrorDialog();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		if(iabManager != null) iabManager.dispose();
		// A download may still be running; its progress dialog must not outlive this window.
		if(dialogProvider != null) dialogProvider.dismiss();
		
		try {
			// Recycles the preview bitmap. A null bitmap (not yet loaded) or a null provider
			// (offline start) both surface as NullPointerException, which is swallowed.
			itemProvider.getBitmap(getItem().getPreview_imageUrl()).recycle();
		} catch(NullPointerException e) {
			//	do nothing.
		}
		
		StackLog.v(TAG, "onDestroy");
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results of the billing flow go to iabManager first; only results it does not handle
		// reach the base class.
		if(iabManager.handleActivityResult(requestCode, resultCode, data)) {
			StackLog.d(TAG, "onActivityResult: iab manager handled result.");
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	
//	*******************************Interface Method Area*******************************
	
	private void initialize() {
		initResource();
		initView();
	}
	
	private void initResource() {
		viewHolder = new ViewHolder();
		
		handler = new MemberHandler();
		
		itemProvider = new ShopItemProvider(this);
		iabManager = new ShopIabManager(this);
		fileLoader = new ShopFileLoader(Constants.PHOTO_EDIT_ROOT_DIR);
		contentsChecker = new ShopContentsChecker();
		
		dialogProvider = new ShopDialogProvider(this);
		
		// Tells the provider to fetch the preview URL as each item's image; updateContentInterface
		// and updateLoadingPopupView look the bitmap up by the same URL.
		itemProvider.addImageUrlSupplyer(new ImageUrlSupplyable<CmsShopItemModel>() {
			@Override
			public String getImageUrl(CmsShopItemModel element) {
				return element.getPreview_imageUrl();
			}
		});
		itemProvider.setOnItemReceiveListener(new OnShopItemReceiveListener());
		iabManager.setOnProcessFinishedListener(new OnIabProcessFinishedListener());
		// The ownership result is written onto the item and a redraw is requested; isItemInit then
		// sets hasContent again from contentsChecker on that redraw.
		contentsChecker.setOnCheckCompletedListener(new ShopContentsChecker.OnCheckCompletedListener() {
			@Override
			public void onCheckCompleted(String productId, boolean ownership) {
				getItem().setHasContent(ownership);
				handler.sendEmptyMessage(MemberHandler.MESSAGE_REQUEST_UPDATE_INTERFACE);
			}
		});
	}
	
	private void initView() {
		viewHolder.priceButtonLayout = (ViewGroup)findViewById(R.id.shopDetailPriceButtonLayout);
		viewHolder.oldPriceLayout = (ViewGroup)findViewById(R.id.shopDetailOldPriceLayout);
		viewHolder.oldPriceTextView = (TextView)findViewById(R.id.shopDetailOldPriceTextView);
		viewHolder.currentPriceTextView = (TextView)findViewById(R.id.shopDetailCurrentPriceTextView);
		viewHolder.priceDescriptionTextView = (TextView)findViewById(R.id.shopDetailPriceDescriptionTextView);
		viewHolder.titleTextView = (TextView)findViewById(R.id.shopDetailTitleTextView);
		viewHolder.descriptionTextView = (TextView)findViewById(R.id.shopDetailDescriptionTextView);
		viewHolder.previewImageView = (ImageView)findViewById(R.id.shopDetailPreviewImageView);
		viewHolder.purchaseImageButton = (ViewGroup)findViewById(R.id.shopDetailPurchaseImageButton);
		viewHolder.purchaseImageButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!CommonUtil.isCurrNetwork(ShopDetailActivity.this)) {
					showNetworkErrorDialog(dialogProvider);
					return;
				}
				
				// Ignores taps while a shop dialog is already showing, so a double tap cannot
				// stack two dialogs.
				if(dialogProvider.isShow()) return;
				
				// The state picks the action: BUYING_ states offer the paid download, FREE_ states
				// the free download, NORMAL_ states the purchase confirmation, and HASCONTENT
				// opens the editor directly.
				switch (getItem().getState()) {
				case BUYING_DISCOUNT:
				case BUYING_NODISCOUNT:
					showDialog(ShopDialogProvider.ShopDialogType.DOWNLOAD_PAID_ITEM);
					break;
					
				case FREE_DISCOUNT:
				case FREE_NODISCOUNT:
					showDialog(ShopDialogProvider.ShopDialogType.DOWNLOAD_FREE_ITEM);
					break;
	
				case NORMAL_DISCOUNT:		//	purchase available
				case NORMAL_NODISCOUNT:		//	purchase available
					showDialog(ShopDialogProvider.ShopDialogType.BUYING_ITEM);
					break;
					
				case HASCONTENT:
					callEditStartActivity(getItemId());
					break;
				}
			}
		});
	}
	
	/**
	 * isItemInit both tests readiness and refreshes the buying and has-content flags, so a call
	 * made before every source is ready draws nothing.
	 */
	private void updateInterface() {
		if(isItemInit()) {
			updateContentInterface();
			updatePriceButtonInterface();
			updateLoadingPopupView();
		}
	}
	
	private void updateContentInterface() {
		viewHolder.priceButtonLayout.setVisibility(View.VISIBLE);
		viewHolder.oldPriceTextView.setText(getItem().getOrgPriceText());
		// OR-ing into the existing flags adds strike-through without clearing other paint flags.
		viewHolder.oldPriceTextView.setPaintFlags(viewHolder.oldPriceTextView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		viewHolder.currentPriceTextView.setText(getItem().getCurPriceText());
		viewHolder.priceDescriptionTextView.setText(R.string.shop_detail_price_button_keyword_purchase);
		viewHolder.titleTextView.setText(getItem().getTitle());
		viewHolder.descriptionTextView.setText(getItem().getDescription());
		
		Bitmap previewBitmap = itemProvider.getBitmap(getItem().getPreview_imageUrl());
		if(previewBitmap != null) {
			// The image is scaled to the view's width and keeps its aspect ratio: with a 720px
			// wide view and a 480x320 bitmap, scale is 1.5 and the height becomes 480. A view not
			// yet laid out has width 0, which gives height 0.
			float scale = (float)viewHolder.previewImageView.getWidth() / previewBitmap.getWidth();
			viewHolder.previewImageView.setImageBitmap(previewBitmap);
			viewHolder.previewImageView.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					(int)(previewBitmap.getHeight() * scale)
					));
		}
	}
	
	/**
	 * Per state only the old-price row's visibility and the button text differ. NORMAL_ and
	 * BUYING_ states show the free label when isFree is true and the current price otherwise;
	 * FREE_ states always show the free label.
	 */
	private void updatePriceButtonInterface() {
		switch(getItem().getState()) {
		case HASCONTENT:
			viewHolder.oldPriceLayout.setVisibility(View.GONE);
			viewHolder.priceDescriptionTextView.setVisibility(View.GONE);
			viewHolder.currentPriceTextView.setText(R.string.shop_detail_price_button_keyword_edit);
			break;
			
		case NORMAL_NODISCOUNT:
			viewHolder.oldPriceLayout.setVisibility(View.GONE);
			viewHolder.priceDescriptionTextView.setVisibility(View.GONE);
			viewHolder.currentPriceTextView.setText(getItem().isFree() ? getString(R.string.shop_detail_price_button_keyword_free) : getItem().getCurPriceText());
			break;
			
		case NORMAL_DISCOUNT:
			viewHolder.oldPriceLayout.setVisibility(View.VISIBLE);
			viewHolder.priceDescriptionTextView.setVisibility(View.GONE);
			viewHolder.currentPriceTextView.setText(getItem().isFree() ? getString(R.string.shop_detail_price_button_keyword_free) : getItem().getCurPriceText());
			break;
			
		case BUYING_NODISCOUNT:
			viewHolder.oldPriceLayout.setVisibility(View.GONE);
			viewHolder.priceDescriptionTextView.setVisibility(View.GONE);
			viewHolder.currentPriceTextView.setText(getItem().isFree() ? getString(R.string.shop_detail_price_button_keyword_free) : getItem().getCurPriceText());
			break;
			
		case BUYING_DISCOUNT:
			viewHolder.oldPriceLayout.setVisibility(View.VISIBLE);
			viewHolder.priceDescriptionTextView.setVisibility(View.GONE);
			viewHolder.currentPriceTextView.setText(getItem().isFree() ? getString(R.string.shop_detail_price_button_keyword_free) : getItem().getCurPriceText());
			break;
			
		case FREE_NODISCOUNT:
			viewHolder.oldPriceLayout.setVisibility(View.GONE);
			viewHolder.priceDescriptionTextView.setVisibility(View.GONE);
			viewHolder.currentPriceTextView.setText(R.string.shop_detail_price_button_keyword_free);
			break;
			
		case FREE_DISCOUNT:
			viewHolder.oldPriceLayout.setVisibility(View.VISIBLE);
			viewHolder.priceDescriptionTextView.setVisibility(View.GONE);
			viewHolder.currentPriceTextView.setText(R.string.shop_detail_price_button_keyword_free);
			break;
			
		default:
			break;
		}
	}
	
	private void updateLoadingPopupView() {
		// The overlay stays while the preview is missing; onThumbnailReceive triggers another
		// update that hides it.
		if(itemProvider.getBitmap(getItem().getPreview_imageUrl()) == null) {
			showLoadingPopView();
		} else {
			hideLoadingPopView();
		}
	}
	
	/**
	 * Requests the ownership check only if the checker has not completed yet; its completion
	 * listener then asks for a redraw.
	 */
	protected void onItemInited() {
		if(!contentsChecker.isCompleted()) {
			requestItemOwnershipChecking();
		}
		
		// Gives the dialogs the item title for their text.
		dialogProvider.setContentName(getItem().getTitle());
		
		updateInterface();
		StackLog.d(TAG, "onItemInited");
	}
	
	protected void onItemPurchased(String productId) {
		// Purchase results for any other product id are logged and otherwise ignored.
		if(!productId.equals(getItemId())) {
			StackLog.e(TAG, "onItemPurchased: item id don't equals purchase id. " + 
					String.format("item id: %s, purchase id: %s", getItemId(), productId));
		} else {
			// Right after a purchase the user is offered the download.
			showDialog(ShopDialogProvider.ShopDialogType.DOWNLOAD_PAID_ITEM);
			updateInterface();
			StackLog.d(TAG, "onItemPurchased: productId: " + productId);
		}
	}
	
	/**
	 * The downloaded file is registered as owned content first, so a later ownership check finds
	 * it, and then, while this screen is still there, the user gets the choice to stay or go to
	 * editing.
	 */
	protected void onFileDownloadingCompleted(File content) {
		contentsChecker.requestContentInsertion(getItemId(), content);
		// The message can arrive after the window started finishing, so the dialog is shown only
		// while it is still active.
		if(!isFinishing()) showDialog(ShopDialogProvider.ShopDialogType.DOWNLOADED_ITEM);
		StackLog.d(TAG, "onFileDownloadingCompleted: fileName: " + content.getName());
	}
	
//	*******************************General Method Area*******************************
	
	private void requestItemInitialization() {
		itemProvider.requestItem(getItemId());
	}
	
	private void requestItemOwnershipChecking() {
		contentsChecker.requestContentChecking(getItemId());
	}
	
	private void requestFileLoading() {
		fileLoader.setOnFileReceiveListener(new OnFileLoadListener());
		// The activity's hashCode serves as the request code. Each call installs a new listener,
		// whose constructor creates and shows a fresh progress dialog.
		fileLoader.requestFile(hashCode(), getItem());
	}
	
	private void showDialog(ShopDialogType type) {
		switch (type) {
		case DOWNLOAD_PAID_ITEM:
		case DOWNLOAD_FREE_ITEM:
			// Only the positive button acts; any other button just closes the dialog.
			dialogProvider.showDialog(type, new OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if(which == DialogInterface.BUTTON_POSITIVE) {
						requestFileLoading();
						GoogleAnalyticsUtil.sendEvent(ShopDetailActivity.this, "ShopDetail", getItem().getTitle(), "Download", 1l);
					}
				}
			});
			break;
			
		case BUYING_ITEM:
			dialogProvider.showDialog(type, new OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if(which == DialogInterface.BUTTON_POSITIVE) {
						iabManager.requestPurchase(getItemId());
						GoogleAnalyticsUtil.sendEvent(ShopDetailActivity.this, "ShopDetail", getItem().getTitle(), "Buy", 1l);
					}
				}
			});
			break;
			
		case DOWNLOADED_ITEM:
			dialogProvider.showDialog(type, new OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Positive stays on this screen and redraws it, now in the HASCONTENT state;
					// negative opens the editor for the item.
					if(which == DialogInterface.BUTTON_POSITIVE) updateInterface();
					if(which == DialogInterface.BUTTON_NEGATIVE) callEditStartActivity(getItemId());
				}
			});
			break;
			
		default:
			// DOWNLOADING_ITEM is not handled here; its progress dialog is built by
			// OnFileLoadListener instead.
			StackLog.w(TAG, "This dialog type is not supported.");
			break;
		}
	}
	
	private boolean isItemInit() {
		boolean isItemInit = false;
		if(isEnvironmentInit()) {
			// These two flags are refreshed on every successful check, so they always reflect the
			// latest billing and content data before drawing.
			getItem().setBuying(iabManager.hasPurchase(getItemId()));
			getItem().setHasContent(contentsChecker.hasContent(getItemId()));
			isItemInit = true;
		}
		return isItemInit;
	}
	
	private boolean isEnvironmentInit() {
		// The NULL model is the placeholder getItem returns while the provider holds no item, so
		// this equality test means the item has not arrived yet.
		return !getItem().equals(CmsShopItemModel.NULL_CMS_SHOP_ITEM_MODEL) && 
				iabManager.isInited() &&
				contentsChecker.isCompleted();
	}
	
	private String getItemId() {
		// Read from the intent each time; it is null if the extra was not supplied.
		return getIntent().getStringExtra(KEY_SHOPITEM_ID);
	}
	
	private CmsShopItemModel getItem() {
		// Returning a placeholder instead of null lets callers invoke item methods before loading
		// finishes without null checks.
		CmsShopItemModel item = CmsShopItemModel.NULL_CMS_SHOP_ITEM_MODEL;
		try {
			item = itemProvider.getItem(0);
		} catch (IndexOutOfBoundsException e) {
			StackLog.w(TAG, "getItem: item provider does not take any item.");
		}
		return item;
	}
	
	
//	*******************************Inner Class Area*******************************
	
	private class ViewHolder {
		public ViewGroup priceButtonLayout;
		public ViewGroup oldPriceLayout;
		public TextView oldPriceTextView;
		public TextView currentPriceTextView;
		public TextView priceDescriptionTextView;
		public TextView titleTextView;
		public TextView descriptionTextView;
		public ImageView previewImageView;
		public ViewGroup purchaseImageButton;
	}
	
	private class MemberHandler extends Handler {
		private final String TAG = ShopDetailActivity.TAG + "." + MemberHandler.class.getSimpleName();
		
		/**
		 * Message codes start above 1024, so the handled values are 1025 to 1029; any other code
		 * falls through the switch unhandled.
		 */
		private static final int MESSAGE_DEFAULT = 1024;
		
		public static final int MESSAGE_ON_ITEM_INITED = MESSAGE_DEFAULT + 1;
		public static final int MESSAGE_ON_ITEM_PURCHASED = MESSAGE_DEFAULT + 2;
		public static final int MESSAGE_ON_FILE_DOWNLOADING_COMPLETED = MESSAGE_DEFAULT + 3;
		public static final int MESSAGE_REQUEST_UPDATE_INTERFACE = MESSAGE_DEFAULT + 4;
		public static final int MESSAGE_ON_ITEM_FAILED = MESSAGE_DEFAULT + 5;
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			switch (msg.what) {
			case MESSAGE_ON_ITEM_INITED:
				onItemInited();
				break;
				
			case MESSAGE_REQUEST_UPDATE_INTERFACE:
				updateInterface();
				break;
				
			case MESSAGE_ON_ITEM_PURCHASED:
				onItemPurchased((String)msg.obj);
				break;
				
			case MESSAGE_ON_FILE_DOWNLOADING_COMPLETED:
				onFileDownloadingCompleted((File)msg.obj);
				break;
				
			case MESSAGE_ON_ITEM_FAILED:
				hideLoadingPopView();
				// The failure is reported as a network error through the shared dialog provider.
				showNetworkErrorDialog(dialogProvider);
				break;
			}
		}
	}
	
	/**
	 * One instance serves one download request and owns its progress dialog, which is shown in the
	 * constructor and dismissed on completion or failure.
	 */
	private class OnFileLoadListener implements OnResourceReceiveListener<File> {
		private final String TAG = ShopDetailActivity.TAG + "." + OnFileLoadListener.class.getSimpleName();
		
		private ProgressByteFormat byteFormat;
		private ProgressDialog progressDialog;
		
		public OnFileLoadListener() {
			initialize();
		}
		
		private void initialize() {
			// Progress is shown in kilobytes; both max and progress are divided by the same byte
			// length.
			byteFormat = ShopDialogProvider.ProgressByteFormat.KILOBYTE;
			progressDialog = dialogProvider.newProgressDialog(ShopDialogType.DOWNLOADING_ITEM, byteFormat);
			progressDialog.setIndeterminate(false);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog.show();
		}
		
		@Override
		public void onComplete(List<File> resultList, int requstCode) {
			// Completion of the whole request is only logged; the per-file callback below does the
			// work.
			StackLog.v(TAG, "onComplete");
		}
		
		@Override
		public void onElementComplete(File result, int completeCount, int length, int position, int requestCode) {
			// The file is posted to the handler, which calls onFileDownloadingCompleted for
			// registration and the follow-up dialog.
			handler.sendMessage(handler.obtainMessage(MemberHandler.MESSAGE_ON_FILE_DOWNLOADING_COMPLETED, result));
			progressDialog.dismiss();
			StackLog.d(TAG, String.format("onElementComplete: requestCode: %d, filepath: %s, filename: %s", 
					requestCode, 
					result.getParent() + File.separator, 
					result.getName()));
		}
		
		@Override
		public void onElementProgressUpdate(int progressValue, int contentLength, int position, int requestCode) {
			// Integer division truncates. If getByteLength returns 1024, a content length of
			// 2,048,000 bytes gives a max of 2000, and 1,024,500 bytes read gives a progress of
			// 1000. The max is reset on each update.
			progressDialog.setMax(contentLength / byteFormat.getByteLength());
			progressDialog.setProgress(progressValue / byteFormat.getByteLength());
			StackLog.d(TAG, String.format("onElementProgressUpdate: progressValue: %d, contentLength: %d, position: %d, requestCode: %d", 
					progressValue, contentLength, position, requestCode));
		}
		
		@Override
		public void onElementFailed(Exception e, int position, int requestCode) {
			// On failure the dialog is closed and the error logged; no message is shown and no
			// retry is started.
			progressDialog.dismiss();
			StackLog.e(TAG, e);
		}
	}
	
	private class OnIabProcessFinishedListener implements ShopIabManager.OnProcessFinishedListener {
		private final String TAG = ShopDetailActivity.TAG + "." + OnIabProcessFinishedListener.class.getSimpleName();
		
		@Override
		public void onSetupCompleted(int ownedPurchaseSize) {
			// Billing setup is one of the three readiness conditions, so its completion may be
			// what allows the first full draw.
			handler.sendEmptyMessage(MemberHandler.MESSAGE_REQUEST_UPDATE_INTERFACE);
			StackLog.d(TAG, String.format("onSetupCompleted: owned purchase length: %s, initCompleted: %s", ownedPurchaseSize, iabManager.isInited()));
		}
		
		@Override
		public void onPurchaseFinished(String purchasePID) {
			// The purchased id is handed to onItemPurchased, which checks it against this item's
			// id.
			handler.sendMessage(handler.obtainMessage(MemberHandler.MESSAGE_ON_ITEM_PURCHASED, purchasePID));
			StackLog.d(TAG, "onPurchaseFinished: productId: " + purchasePID);
		}
		
		@Override
		public void onDomainReceiveFinished(String purchasePID, String url1, String url2) {
			// Only logs whether the id matches; neither branch uses the two URLs.
			if(!purchasePID.equals(getItemId())) {
				StackLog.e(TAG, "onDomainReceiveFinished: product id not equal shop item pId");
			} else {
				StackLog.v(TAG, "onDomainReceiveFinished");
			}
		}
		
		@Override
		public void onDomainReceiveFailed(Exception e) {
			StackLog.e(TAG, e);
		}
	}
	
	private class OnShopItemReceiveListener implements OnItemReceiveListener {
		private final String TAG = ShopDetailActivity.TAG + "." + OnShopItemReceiveListener.class.getSimpleName();
		
		@Override
		public void onItemReceive(int currentItemSize, int serverPage, int pageSize, int totalItemSize) {
			// Arrival of the item starts onItemInited, which triggers the ownership check and the
			// first draw attempt.
			handler.sendEmptyMessage(MemberHandler.MESSAGE_ON_ITEM_INITED);
			StackLog.d(TAG, String.format("onItemReceive: itemSize: %d, page: %d, pageSize: %d, totalItemSize: %d", 
					currentItemSize, serverPage, pageSize, totalItemSize));
		}
		
		@Override
		public void onThumbnailReceive(int position) {
			// A downloaded preview triggers a redraw that sizes the image and hides the loading
			// overlay.
			handler.sendEmptyMessage(MemberHandler.MESSAGE_REQUEST_UPDATE_INTERFACE);
			StackLog.d(TAG, "onThumbnailReceive: position: " + position);
		}
		
		@Override
		public void onFailed(Exception e) {
			// Any failure to load the item hides the overlay and shows the network error dialog.
			handler.sendEmptyMessage(MemberHandler.MESSAGE_ON_ITEM_FAILED);
			StackLog.e(TAG, e);
		}
	}
	
}
