/*
 * Runs the shop's main screen: a banner button above a paged grid of items, each showing a
 * thumbnail, badge, installed mark and prices. Providers load banners and item pages, and their
 * listener callbacks only post messages to MemberHandler, which does all UI work on the main
 * thread. Each received page triggers one installed-content check per item. The grid is refreshed
 * only once the checker reports completion and has been asked about as many items as the list
 * holds. Without a network connection only the error dialog appears, and no provider, handler or
 * view holder is set up.
 */
package com.velsanex.starphotoeditor.shop.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.style.StrikethroughSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velsanex.starphotoeditor.R;
import com.velsanex.starphotoeditor.common.util.CommonUtil;
import com.velsanex.starphotoeditor.shop.controller.PagingController;
import com.velsanex.starphotoeditor.shop.controller.ShopContentsChecker;
import com.velsanex.starphotoeditor.shop.model.item.CmsShopBannerModel;
import com.velsanex.starphotoeditor.shop.model.item.CmsShopItemModel;
import com.velsanex.starphotoeditor.shop.provider.ShopDialogProvider;
import com.velsanex.starphotoeditor.shop.provider.item.ImageUrlSupplyable;
import com.velsanex.starphotoeditor.shop.provider.item.OnItemReceiveListener;
import com.velsanex.starphotoeditor.shop.provider.item.ShopBannerProvider;
import com.velsanex.starphotoeditor.shop.provider.item.ShopItemProvider;

import dravonia.yatoyato.stacklog.StackLog;

/**
 * 상점 화면 구성 및 컨트롤을 담당하는 클래스
 *
 */
public class ShopMainActivity extends ShopBaseActivity {
	
	private static final String TAG = ShopMainActivity.class.getSimpleName();
	
	private ViewHolder viewHolder;
	/**
	 * Created in initResource during onCreate on the main thread, so it binds to the main Looper
	 * and every message it handles runs on the UI thread.
	 */
	private Handler handler;
	
	private ShopItemProvider itemProvider;
	private ShopBannerProvider bannerProvider;
	private ShopContentsChecker contentsChecker;
	private ShopDialogProvider dialogProvider;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_shop_main);
		
		this.setTitleImg(R.drawable.titlebar_04);
		this.setRightBtnVisibility(View.INVISIBLE);
		
		// 네트워크가 연결되어 있는지 확인합니다.
		if(!CommonUtil.isCurrNetwork(this)) {
			this.showNetworkErrorDialog();
		} else {
			// The spinner is shown before any request. It is hidden again only by
			// updateLoadingPopupView, once items are ready and no request is running, or by
			// onDestroy.
			this.showLoadingPopView();
			
			// 초기화
			initialize();
			
			// 동작을 시작합니다.
			bannerProvider.requestItems(CmsShopBannerModel.Banner_Type.SHOP);
			
			StackLog.v(TAG, "onCreate");
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// This also runs on the no-network path, because the base class builds the spinner even
		// when initialize was skipped.
		this.hideLoadingPopView();
		
		StackLog.v(TAG, "onDestroy");
	}
	
	private void initialize() {
		// 자원 준비
		initResource();
		
		// 인터페이스 준비
		initInterface();
	}
	
	private void initResource() {
		handler = new MemberHandler();
		itemProvider = new ShopItemProvider(this);
		bannerProvider = new ShopBannerProvider(this);
		contentsChecker = new ShopContentsChecker();
		dialogProvider = new ShopDialogProvider(this);

		// 이미지 URL 공급자를 등록합니다.
		itemProvider.addImageUrlSupplyer(new ImageUrlSupplyable<CmsShopItemModel>() {
			
			@Override
			public String getImageUrl(CmsShopItemModel model) {
				return model.getItemPackThumbUrl();
			}
		});
		itemProvider.setOnItemReceiveListener(new OnShopItemReceiveListener());
		
		// 배너를 위한 설정입니다.
		bannerProvider.addImageUrlSupplyer(new ImageUrlSupplyable<CmsShopBannerModel>() {
			
			@Override
			public String getImageUrl(CmsShopBannerModel model) {
				return model.getBanner_imageUrl();
			}
		});
		bannerProvider.setOnItemReceiveListener(new OnBannerItemReceiveListener());
		
		contentsChecker.setOnCheckCompletedListener(new ShopContentsChecker.OnCheckCompletedListener() {
			
			@Override
			public void onCheckCompleted(String id, boolean isExist) {
				// The checker reports by product id, so the item is looked up through the id
				// overload of getItem. A grid update is posted instead of touching views from the
				// callback.
				itemProvider.getItem(id).setHasContent(isExist);
				
				handler.sendEmptyMessage(MemberHandler.MESSAGE_REQUEST_UPDATE_INTERFACE_ITEMGRID);
			}
		});
	}
	
	private void initInterface() {
		int gridViewPadding = this.getShopGridViewDynamicPadding();
		
		viewHolder = new ViewHolder();
		viewHolder.bannerImageButton = (ImageButton) this.findViewById(R.id.shopMainBannerImageButton);
		// Starts disabled until the banner provider is initialized. updateBannerView re-applies
		// this check each time it runs.
		viewHolder.bannerImageButton.setEnabled(bannerProvider.isInit());
		viewHolder.bannerImageButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					bannerProvider.callBannerContentContainer();
				} catch(Exception e) {
					StackLog.e(TAG, e);
				}
			}
		});
		viewHolder.itemGridView = (GridView) this.findViewById(R.id.shopMainItemGridView);
		// Horizontal padding is computed at runtime, top padding comes from a dimension resource,
		// and bottom padding is zero.
		viewHolder.itemGridView.setPadding(gridViewPadding, this.getResources().getDimensionPixelSize(R.dimen.shop_main_gridview_padding_top), gridViewPadding, 0);
		viewHolder.itemGridView.setAdapter(new ShopItemGridAdapter());
		viewHolder.itemGridView.setOnScrollListener(new OnShopItemScrollListener());
	}
	
	private void updateInterface() {
		updateItemGridContainerInterface();
		updateBannerView();
	}
	
	private void updateItemGridContainerInterface() {
		// When the check results are not complete yet, neither the grid nor the spinner changes,
		// so the spinner shown in onCreate stays up.
		if(isItemsInit()) {
			updateItemGridView();
			updateLoadingPopupView();
		}
	}
	
	private void updateItemGridView() {
		viewHolder.getGridAdapter().notifyDataSetChanged();
	}
	
	private void updateLoadingPopupView() {
		// The spinner mirrors the item provider's running state: shown while a page request is in
		// flight and hidden otherwise.
		if(itemProvider.isRunning()) {
			showLoadingPopView();
		} else {
			hideLoadingPopView();
		}
	}
	
	private void updateBannerView() {
		viewHolder.bannerImageButton.setEnabled(bannerProvider.isInit());
		
		Bitmap bitmap = bannerProvider.getBitmap(bannerProvider.getBannerItem().getBanner_imageUrl());
		if(bitmap != null) {
			// The banner is scaled to the button's width and keeps the bitmap's aspect ratio. For
			// example, a 720 px button and a 360 x 100 bitmap give a ratio of 2.0 and a height of
			// 200.
			float ratio = (float) viewHolder.bannerImageButton.getWidth() / bitmap.getWidth();
			
			viewHolder.bannerImageButton.setImageBitmap(bannerProvider.getBitmap(bannerProvider.getBannerItem().getBanner_imageUrl()));
			viewHolder.bannerImageButton.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (bitmap.getHeight() * ratio)));
		}
	}
	
	protected void onItemsReceived() {
		// One content check is queued per item in the recent list. Each result comes back through
		// the checker listener set in initResource.
		for(CmsShopItemModel itemModel : itemProvider.getRecentItemList()) {
			contentsChecker.requestContentChecking(itemModel.getpId());
		}
		
		StackLog.d(TAG, "onItemsReceived");
	}
	
	private void requestNextPage() {
		itemProvider.requestItems();
		// Refreshes right after the request, so the spinner appears immediately if the provider
		// now reports running.
		updateLoadingPopupView();// 로딩뷰 업데이트
	}
	
	private void callShopDetailView(int position) {
		callShopDetailActivity(itemProvider.getItem(position).getpId(), itemProvider.getItem(position).getTitle());
	}
	
	/**
	 * Besides answering, this copies each recent item's installed flag from the checker before
	 * reporting ready, so a rebind shows current marks.
	 */
	private boolean isItemsInit() {
		if(isEnvironmentReady()) {
			for(CmsShopItemModel itemModel : itemProvider.getRecentItemList()) {
				itemModel.setHasContent(contentsChecker.hasContent(itemModel.getpId()));
			}
			
			return true;
		}
		
		return false;
	}
	
	private boolean isEnvironmentReady() {
		// Example: with 40 items listed but only 20 checks requested, this returns false and the
		// grid is not refreshed until the count matches and the checker reports completion.
		return contentsChecker.isCompleted() && itemProvider.getItemList().size() == contentsChecker.getRequestContentCount();
	}
	
	private class ViewHolder {
		public GridView itemGridView;
		public ImageButton bannerImageButton;
		
		public BaseAdapter getGridAdapter() {
			return (BaseAdapter) itemGridView.getAdapter();
		}
	}
	
	private class MemberHandler extends Handler {
		
		private final String TAG = new StringBuilder(ShopMainActivity.TAG).append(".").append(MemberHandler.class.getSimpleName()).toString();
		
		/**
		 * The message codes are 1025 to 1030, offsets from a shared base.
		 */
		private static final int MESSAGE_DEFAULT = 1024;
		
		public static final int MESSAGE_ON_ITEMS_RECEIVED = MESSAGE_DEFAULT + 1;
		public static final int MESSAGE_REQUEST_UPDATE_INTERFACE = MESSAGE_DEFAULT + 2;
		public static final int MESSAGE_REQUEST_UPDATE_INTERFACE_ITEMGRID = MESSAGE_DEFAULT + 3;
		public static final int MESSAGE_REQUEST_UPDATE_INTERFACE_BANNER = MESSAGE_DEFAULT + 4;
		public static final int MESSAGE_REQUEST_NEXT_PAGE = MESSAGE_DEFAULT + 5;
		public static final int MESSAGE_ON_ITEMS_FAILED = MESSAGE_DEFAULT + 6;
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			switch(msg.what) {
				case MESSAGE_ON_ITEMS_RECEIVED:
					onItemsReceived();
					break;
				case MESSAGE_REQUEST_UPDATE_INTERFACE:
					updateInterface();
					break;
				case MESSAGE_REQUEST_UPDATE_INTERFACE_ITEMGRID:
					updateItemGridContainerInterface();
					break;
				case MESSAGE_REQUEST_UPDATE_INTERFACE_BANNER:
					updateBannerView();
					break;
				case MESSAGE_REQUEST_NEXT_PAGE:
					requestNextPage();
					break;
				case MESSAGE_ON_ITEMS_FAILED:
					// Item and thumbnail failures both land here; one error dialog is enough.
					updateLoadingPopupView();
					if(!dialogProvider.isShow()) showNetworkErrorDialog(dialogProvider);
					break;
			}
		}
	}
	
	/**
	 * 아이템 그리드뷰 컨트롤 용 어댑터 클래스
	 * 
	 * @see BaseAdapter
	 *
	 */
	private class ShopItemGridAdapter extends BaseAdapter {
		
		private final String TAG = new StringBuilder(ShopMainActivity.TAG).append(".").append(ShopItemGridAdapter.class.getSimpleName()).toString();
		
		@Override
		public int getCount() {
			return itemProvider.getItemList().size();
		}
		
		@Override
		public CmsShopItemModel getItem(int position) {
			return itemProvider.getItemList().get(position);
		}
		
		@Override
		public long getItemId(int position) {
			// Uses the item's hashCode as its ID. hasStableIds is not overridden, so BaseAdapter's
			// default of false applies.
			return itemProvider.getItemList().get(position).hashCode();
		}
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View childContainerView;
			
			if(convertView == null) {
				childContainerView = newView();
			} else {
				childContainerView = convertView;
			}
			
			// Every view made by newView carries a ChildViewHolder tag, so this cast also holds
			// for recycled views.
			ChildViewHolder childViewHolder = (ChildViewHolder) childContainerView.getTag();
			SpannableString spannableOrgPriceText = new SpannableString(getItem(position).getOrgPriceText());
			
			// Listeners are set again on every bind, so a recycled cell opens the item at its
			// current position rather than the one it showed before.
			childContainerView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					callShopDetailView(position);
				}
			});
			childContainerView.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch(event.getAction()) {
						case MotionEvent.ACTION_DOWN:
							((ChildViewHolder)v.getTag()).selectImageView.setVisibility(View.VISIBLE);
							break;
						case MotionEvent.ACTION_UP:
						case MotionEvent.ACTION_CANCEL:
							((ChildViewHolder)v.getTag()).selectImageView.setVisibility(View.INVISIBLE);
							break;
					}
					
					// Returning false leaves the event unconsumed, so the click listener still
					// fires after the press highlight is hidden.
					return false;
				}
			});
			
			// The strikethrough covers the whole original price. That price is visible only for
			// discounted items.
			spannableOrgPriceText.setSpan(new StrikethroughSpan(), 0, getItem(position).getOrgPriceText().length(), spannableOrgPriceText.SPAN_EXCLUSIVE_EXCLUSIVE);
			
			// When a thumbnail arrives, the item listener posts a grid update that can rebind this
			// cell with the downloaded bitmap.
			childViewHolder.thumbImageView.setImageBitmap(itemProvider.getBitmap(getItem(position).getItemPackThumbUrl()));
			
			// Badge
			childViewHolder.badgeImageView.setImageDrawable(getItem(position).getBadgeDrawable(ShopMainActivity.this));
			// The installed mark reads the flag that isItemsInit or the checker callback wrote
			// onto the item model.
			childViewHolder.installedImageView.setVisibility(getItem(position).hasContent()?View.VISIBLE:View.GONE);
			
			childViewHolder.originPriceTextView.setText(spannableOrgPriceText);
			childViewHolder.originPriceTextView.setVisibility(getItem(position).isDiscount()?View.VISIBLE:View.GONE);
			childViewHolder.currentPriceTextView.setText(getCurrentPriceText(position));
			
			return childContainerView;
		}
		
		private View newView() {
			View childContainerView = getLayoutInflater().inflate(R.layout.child_shop_shopitem, null);
			ChildViewHolder viewHolder = new ChildViewHolder();
			
			viewHolder.thumbImageView = (ImageView)childContainerView.findViewById(R.id.shopListChildThumbImageView);
			viewHolder.badgeImageView = (ImageView)childContainerView.findViewById(R.id.shopListChildBadgeImageView);
			viewHolder.installedImageView = (ImageView)childContainerView.findViewById(R.id.shopListChildInstalledImageView);
			viewHolder.selectImageView = (ImageView)childContainerView.findViewById(R.id.shopListChildSelectImageView);
			viewHolder.originPriceTextView = (TextView)childContainerView.findViewById(R.id.shopListChildOriginPriceTextView);
			viewHolder.currentPriceTextView = (TextView)childContainerView.findViewById(R.id.shopListChildCurrentPriceTextView);
			
			childContainerView.setTag(viewHolder);
			
			return childContainerView;
		}
		
		private String getCurrentPriceText(int position) {
			// Free items show the localized free label in place of a price.
			return getItem(position).isFree() ? ShopMainActivity.this.getString(R.string.shop_detail_price_button_keyword_free)
			                                  : getItem(position).getCurPriceText();
		}
		
		private class ChildViewHolder {
			public ImageView thumbImageView;
			public ImageView badgeImageView;
			public ImageView installedImageView;
			public ImageView selectImageView;
			public TextView originPriceTextView;
			public TextView currentPriceTextView;
		}
	}
	
	/**
	 * 아이템 그리드뷰에서 새로운 스크롤 준비가 되었을 때 새로운 데이터를 요청하는 등
	 * 요청을 원활하게 할 수 있도록 제공하는 보조 클래스
	 * 
	 * @see PagingController
	 *
	 */
	private class OnShopItemScrollListener extends PagingController {
		
		private final String TAG = new StringBuilder(ShopMainActivity.TAG).append(".").append(OnShopItemScrollListener.class.getSimpleName()).toString();
		
		@Override
		public boolean isPageRemaining() {
			// These three answers drive PagingController: more pages exist while the provider is
			// not full, and no new request is made while one is running.
			return !itemProvider.isFullPage();
		}
		
		@Override
		public boolean isPageRequesting() {
			return itemProvider.isRunning();
		}
		
		@Override
		public void nextPage() {
			// The next page is posted rather than requested here, so the request and the spinner
			// update run from the handler after the scroll callback returns.
			handler.sendEmptyMessage(MemberHandler.MESSAGE_REQUEST_NEXT_PAGE);
		}
	}
	
	private class OnShopItemReceiveListener implements OnItemReceiveListener {
		
		private final String TAG = new StringBuilder(ShopMainActivity.TAG).append(".").append(OnShopItemReceiveListener.class.getSimpleName()).toString();
		
		@Override
		public void onItemReceive(int itemSize, int page, int pageSize, int totalItemSize) {
			// Posting moves onItemsReceived, and the check requests it makes, onto the main
			// thread.
			handler.sendEmptyMessage(MemberHandler.MESSAGE_ON_ITEMS_RECEIVED);
			
			StackLog.d(TAG, String.format("onItemReceive: itemSize: %d, page: %d, pageSize: %d, totalItemSize: %d", itemSize, page, pageSize, totalItemSize));
		}
		
		@Override
		public void onFailed(Exception e) {
			handler.sendEmptyMessage(MemberHandler.MESSAGE_ON_ITEMS_FAILED);
			StackLog.e(TAG, e);
		}
		
		@Override
		public void onThumbnailReceive(int position) {
			// Refreshes the grid so the new thumbnail appears, subject to the same readiness test
			// as any other grid update.
			handler.sendEmptyMessage(MemberHandler.MESSAGE_REQUEST_UPDATE_INTERFACE_ITEMGRID);
			
			StackLog.d(TAG, "onThumbnailReceive: position: " + position);
		}
	}
	
	private class OnBannerItemReceiveListener implements OnItemReceiveListener {
		
		private final String TAG = new StringBuilder(ShopMainActivity.TAG).append(".").append(OnBannerItemReceiveListener.class.getSimpleName()).toString();
		
		@Override
		public void onItemReceive(int itemSize, int page, int pageSize, int totalItemSize) {
			// Receiving banner data changes nothing on screen; the view updates only when the
			// banner image arrives.
			StackLog.d(TAG, String.format("onItemReceive: itemSize: %d, page: %d, pageSize: %d, totalItemSize: %d", itemSize, page, pageSize, totalItemSize));
		}
		
		@Override
		public void onFailed(Exception e) {
			// Banner failures are only logged, whereas item failures open the network error
			// dialog.
			StackLog.e(TAG, e);
		}
		
		@Override
		public void onThumbnailReceive(int position) {
			handler.sendEmptyMessage(MemberHandler.MESSAGE_REQUEST_UPDATE_INTERFACE_BANNER);
			
			StackLog.d(TAG, "onThumbnailReceive: position: " + position);
		}
	}
}
