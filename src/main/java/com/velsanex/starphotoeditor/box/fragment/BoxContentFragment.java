/*
 * Shows a paged picker of photo-editing contents: a built-in "Default" entry, entries loaded from
 * the contents database, and placeholders for purchased shop items that are not yet installed. A
 * tap on an installed entry decodes its preview and offers a menu to open the editor or delete it.
 * A tap on a placeholder downloads its file. The download result then goes through MemberHandler
 * to ContentsManager, and the placeholder is swapped for the installed model. The restore button
 * asks the shop provider for purchased product IDs missing from the list and appends the returned
 * items as placeholders. Every change to the element list is followed by an adapter refresh and a
 * redraw of the page dots.
 */
package com.velsanex.starphotoeditor.box.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.velsanex.starphotoeditor.R;
import com.velsanex.starphotoeditor.box.activity.BoxActivity;
import com.velsanex.starphotoeditor.common.Constants;
import com.velsanex.starphotoeditor.common.database.interfaces.OnDBResultListner;
import com.velsanex.starphotoeditor.common.fragment.BaseFragment;
import com.velsanex.starphotoeditor.common.log.Logger;
import com.velsanex.starphotoeditor.common.util.BitmapUtil;
import com.velsanex.starphotoeditor.common.util.CommonUtil;
import com.velsanex.starphotoeditor.common.util.FileUtil;
import com.velsanex.starphotoeditor.contents.ContentsManager;
import com.velsanex.starphotoeditor.contents.model.ContentsModel;
import com.velsanex.starphotoeditor.editor.activity.EditorStartActivity;
import com.velsanex.starphotoeditor.editor.adapter.ContentsSelectAdapter;
import com.velsanex.starphotoeditor.editor.interfaces.OnAdapterItemClickListener;
import com.velsanex.starphotoeditor.shop.activity.ShopMainActivity;
import com.velsanex.starphotoeditor.shop.model.item.CmsShopItemModel;
import com.velsanex.starphotoeditor.shop.provider.ShopDialogProvider;
import com.velsanex.starphotoeditor.shop.provider.ShopFileLoader;
import com.velsanex.starphotoeditor.shop.provider.ShopIabManager;
import com.velsanex.starphotoeditor.shop.provider.item.ImageUrlSupplyable;
import com.velsanex.starphotoeditor.shop.provider.item.OnItemReceiveListener;
import com.velsanex.starphotoeditor.shop.provider.item.ShopItemProvider;

import dravonia.yatoyato.stacklog.StackLog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lib.resload.core.ResourceRequest;

public class BoxContentFragment extends BaseFragment implements
		OnAdapterItemClickListener {

	private ContentsSelectAdapter pagerAdapter = null;
	private ImageView previewImg = null;
	private ViewPager viewPager = null;
	private View containerView = null;

	private static final String TAG = BoxContentFragment.class.getSimpleName();
	
	private ShopItemProvider shopItemProvider;
	private ShopIabManager iabManager;
	private ShopFileLoader fileLoader;
	private ShopDialogProvider dialogProvider;
	private MemberHandler memberHandler;
	
	private Button restoreButton;
	private ImageButton bannerButton;
	
	/**
	 * Runs on the looper of the thread that created the fragment. Each thumbnail arrival refreshes
	 * the pager pages and redraws the page dots.
	 */
	Handler imageRefreshHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			pagerAdapter.notifyDataSetChanged();
			setContentsNaviLayout(viewPager.getCurrentItem(), ContentsSelectAdapter.ITEM_COUNT, pagerAdapter.getElementList().size());
		};
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before onCreateView, so iabManager and the other collaborators already exist when
		// setLayout reads iabManager.isInited().
		initailize();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		containerView = inflater.inflate(R.layout.fragment_box_content,
				container, false);

		setLayout(containerView);
		// Must follow setLayout because it sets an adapter on the viewPager that setLayout looks
		// up.
		setContentsAdapter();
			
		return containerView;
	}
	
	private void initailize() {
		shopItemProvider = new ShopItemProvider(getActivity());
		iabManager = new ShopIabManager(getActivity());
		fileLoader = new ShopFileLoader(Constants.PHOTO_EDIT_ROOT_DIR);
		dialogProvider = new ShopDialogProvider(getActivity());
		memberHandler = new MemberHandler();

		shopItemProvider.addImageUrlSupplyer(new ImageUrlSupplyable<CmsShopItemModel>() {
			@Override
			public String getImageUrl(CmsShopItemModel model) {
				return model.getItemPackThumbUrl();
			}
		});
		shopItemProvider.setOnItemReceiveListener(new MemberOnItemReceiveListener());
		iabManager.setOnProcessFinishedListener(new OnIabProcessFinishedListener());
	}
	
	/**
	 * Called after IAB setup finishes and after shop items are received. Setting the adapter again
	 * makes the ViewPager rebuild its pages from the element list, which has grown.
	 */
	private void updateInterface(){
		restoreButton.setEnabled(iabManager.isInited());
		viewPager.setAdapter(pagerAdapter);
	}
	
	private void setLayout(View containerView) {
		previewImg = (ImageView) containerView
				.findViewById(R.id.fragment_box_content_preview_img);
		viewPager = (ViewPager) containerView
				.findViewById(R.id.fragment_box_content_view_pager);

		restoreButton = (Button) containerView.findViewById(R.id.boxContentRestoreButton);
		// The button stays disabled until IAB setup completes; onSetupCompleted enables it through
		// updateInterface.
		restoreButton.setEnabled(iabManager.isInited());
		restoreButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!CommonUtil.isCurrNetwork(getActivity())) {
					showNetworkErrorDialog(dialogProvider);
					return;
				}

				// Only product IDs with no matching contents ID in the list are requested; if
				// every purchase is already present, no request is made.
				List<String> unHaveItemIdList = getUnhaveOwnProductIdList();
				if (unHaveItemIdList.size() > 0) {
					// onItemReceive converts the provider's whole item list, so clearing it first
					// keeps earlier results from being appended a second time.
					shopItemProvider.getItemList().clear();
					shopItemProvider.requestItems(unHaveItemIdList);
				}
			}
		});
		previewImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		bannerButton = (ImageButton) containerView.findViewById(R.id.boxContentShopBannerImageButton);
		bannerButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try{
					Intent intent = new Intent(getActivity(), ShopMainActivity.class);
					startActivity(intent);
				} catch(Exception e){
					StackLog.e(TAG, e);
				}
			}
		});
		
	}
	
	/**
	 * Rebuilds the page-indicator dots from scratch, highlighting the dot at pageNum with
	 * help_navi_pre and drawing the rest with help_navi_nor.
	 */
	private void setContentsNaviLayout(int pageNum, int pageElementSize, int elementListSize) {
		ViewGroup naviViewGroup = (ViewGroup) containerView.findViewById(R.id.editor_activity_bottom_contents_select_navi_layout);
		naviViewGroup.removeAllViews();
		
		// Ceiling division: if pageElementSize were 8, 17 elements give 17/8 = 2 with remainder 1,
		// so 3 pages.
		int pageSize = elementListSize % pageElementSize == 0 ? elementListSize/pageElementSize : elementListSize/pageElementSize+1;
		// An empty list still gets one dot.
		if(pageSize == 0) {
			pageSize = 1;
		}
		
		// All dots except the last get 7 pixels of right padding as spacing; the last one is added
		// after the loop without padding.
		for(int i=0; i<pageSize-1; i++) {
			ImageView naviImageView = new ImageView(getActivity());
			if(pageNum == i) {
				naviImageView.setImageResource(R.drawable.help_navi_pre);
				naviImageView.setPadding(0, 0, 7, 0);
			} else {
				naviImageView.setImageResource(R.drawable.help_navi_nor);
				naviImageView.setPadding(0, 0, 7, 0);
			}
			naviViewGroup.addView(naviImageView);
		} 
		ImageView naviImageView = new ImageView(getActivity());
		if(pageNum == pageSize-1) {
			naviImageView.setImageResource(R.drawable.help_navi_pre);
		} else {
			naviImageView.setImageResource(R.drawable.help_navi_nor);
		}
		naviViewGroup.addView(naviImageView);
	}
	
	private void setContentsAdapter() {
		// The adapter starts with only the default entry; database rows are appended
		// asynchronously below.
		pagerAdapter = new ContentsSelectAdapter(getActivity(), setContentsArrayData(), this, shopItemProvider);
		viewPager.setAdapter(pagerAdapter);
		
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				setContentsNaviLayout(position, ContentsSelectAdapter.ITEM_COUNT, pagerAdapter.getElementList().size());
			}
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				Logger.e("onPageScrolled : ");
				// Stops parent views from taking over the touch stream while the pager is
				// scrolling.
				viewPager.requestDisallowInterceptTouchEvent(true);
			}
			@Override
			public void onPageScrollStateChanged(int state) {
				Logger.e("onPageScrollStateChanged : ");
			}
		});
		
		ContentsManager.getInstance().getContentsDBSelect(new OnDBResultListner() {
			@Override
			public void onSuccess(ArrayList<?> dataList) {
				// Appends the database rows after the default entry, in reverse of the order the
				// query returned them.
				for(int i=dataList.size()-1; i>=0; i--) {
					pagerAdapter.getElementList().add((ContentsModel) dataList.get(i));
				}
				viewPager.setAdapter(pagerAdapter);
				setContentsNaviLayout(viewPager.getCurrentItem(), ContentsSelectAdapter.ITEM_COUNT, pagerAdapter.getElementList().size());
			}
			@Override
			public void onFail(Exception e) {
				Logger.e(e.getMessage());
				// On failure the dots are still drawn for whatever the list already holds, at
				// least the default entry.
				setContentsNaviLayout(viewPager.getCurrentItem(), ContentsSelectAdapter.ITEM_COUNT, pagerAdapter.getElementList().size());
			}
		});
	}
	
	/**
	 * Builds the single built-in entry. Its contents ID "Default" is what onAdapterItemClick
	 * checks to hide the delete option. Its empty JSON path and sub-directory mean no files on
	 * disk are tied to it.
	 */
	private ArrayList<ContentsModel> setContentsArrayData() {
		ArrayList<ContentsModel> dataList = new ArrayList<ContentsModel>();
		ContentsModel model;

		model = new ContentsModel();
		model.setIdx(0);
		model.setPreviewPath(ContentsManager.getInstance().contentsImageKey.get(R.drawable.banner_nor));
		model.setThumbPath(ContentsManager.getInstance().contentsThumKey.get(R.drawable.thurm_01));
		model.setJsonFilePath("");
		model.setSubDir("");
		model.setTitle("Default");
		model.setContentsId("Default");
		dataList.add(model);
		
		return dataList;
	}
	
	@Override
	public void onAdapterItemClick(View v, int position) {
		// The position is used directly as an index into the adapter's element list.
		final ContentsModel model = pagerAdapter.getElementList().get(position);

		// A shop placeholder (download flag set, isHas false) has no preview yet, so the tap
		// starts a download instead. The isShow check keeps a second download from starting while
		// the dialog provider is already showing a dialog.
		if(model.isDownload() && model.isHas == false) {
			if(dialogProvider.isShow() == false) {
				requestFileLoad(model);
			}
			return;
		}
		
		// The activity holds a single preview bitmap. The old one is taken off the preview and
		// recycled before it is replaced, so only one decoded preview stays in memory at a time.
		if(((BoxActivity) getActivity()).previewBitmap != null) {
			previewImg.setBackgroundDrawable(null);
			((BoxActivity) getActivity()).previewBitmap.recycle();
			((BoxActivity) getActivity()).previewBitmap = null;
		}
		
		// A preview path that maps to a bundled resource is decoded from resources. Any other path
		// is treated as a file on disk. If decoding fails, no preview is shown.
		if(ContentsManager.getInstance().contentsImageRes.get(model.getPreviewPath()) != null) {

			((BoxActivity) getActivity()).previewBitmap = 
					BitmapFactory.decodeResource(getResources(), ContentsManager.getInstance().contentsImageRes.get(model.getPreviewPath()));
		} 
		else {
			((BoxActivity) getActivity()).previewBitmap = 
					BitmapUtil.getBitmapByFile(model.getPreviewPath(), 1);
		}
		
		// Only a decoded bitmap is wrapped and shown; if decoding returned null, the preview stays
		// empty.
		if(((BoxActivity) getActivity()).previewBitmap != null) {
			Drawable drawable = new BitmapDrawable(((BoxActivity) getActivity()).previewBitmap);
			previewImg.setBackgroundDrawable(drawable);
		}
		
		// Menu options are shown by label; the click handler below matches on the same label
		// strings to pick the action.
		final String[] item = {getString(R.string.box_02), getString(R.string.edit_33)};

		ArrayList<String> array = new ArrayList<String>();
		array.addAll(Arrays.asList(item));;
		
		// The default entry gets only the R.string.box_02 option, so it can never reach the delete
		// path.
		if("Default".equals(model.getContentsId())) {
			String[] tempItems = {getString(R.string.box_02)};
			array.clear();
			array.addAll(Arrays.asList(tempItems));
		}
		
		final String[] items = new String[array.size()];
		array.toArray(items);
		
		new AlertDialog.Builder(getActivity())
		.setTitle(model.getTitle())
		.setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if(items[which].equals(getString(R.string.edit_33))) {
					new AlertDialog.Builder(getActivity())
					.setTitle(R.string.edit_33)
					.setMessage(getString(R.string.box_03, model.getTitle()))
					.setNegativeButton(R.string.edit_15, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							
						}
					})
					.setPositiveButton(R.string.edit_33, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which){
							// Deletes the database row by idx first. Only on success is the model
							// removed from the list, its sub-directory under PHOTO_EDIT_ROOT_DIR
							// deleted and its thumbnail dropped. On failure the list and files are
							// left as they were.
							ContentsManager.getInstance().setContentsDBDelete(model.getIdx(), new OnDBResultListner() {
								@Override
								public void onSuccess(ArrayList<?> dataList) {
									pagerAdapter.getElementList().remove(model);
									pagerAdapter.notifyDataSetChanged();
									setContentsNaviLayout(viewPager.getCurrentItem(), ContentsSelectAdapter.ITEM_COUNT, pagerAdapter.getElementList().size());
									
									FileUtil.deleteFile(Constants.PHOTO_EDIT_ROOT_DIR+model.getSubDir());
									// Removing the thumbnail from the cache lets its bitmap be
									// recycled; a thumb that was never cached is skipped.
									ContentsManager.getInstance().removeThumnailImage(model.getThumbPath());
								}
								@Override
								public void onFail(Exception e) {
									Logger.e(e.getMessage());
								}
							});
						}
					})
					.show();
				} else if(items[which].equals(getString(R.string.box_02))) {
					Intent intent = new Intent(getActivity(), EditorStartActivity.class);
					// 에디터로 테마 정보 던져줌
					intent.putExtra("contentsIdx", pagerAdapter.getElementList().get(position).getContentsId());
					startActivity(intent);
					getActivity().finish();
				}
			}
		})
		.show();
		
		
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		
	}
	
	/**
	 * Checks each purchased product ID against every contents ID in the list. Example: purchases
	 * [a, b, c] and a list holding Default and b give [a, c].
	 */
	private List<String> getUnhaveOwnProductIdList() {
		List<String> unHaveOwnProductIdList = new ArrayList<String>();
		for (String productId : iabManager.getUserProductIds()) {
			boolean isEqals = false;
			for (int i = 0; i < pagerAdapter.getElementList().size(); i++) {
				String contentsId = pagerAdapter.getElementList().get(i).getContentsId();
				if (contentsId.equals(productId)) {
					isEqals = true;
					StackLog.d(TAG, "getUnhaveOwnProductIdList: have productId: " + productId);
					break;
				}
			}
			if (!isEqals) {
				unHaveOwnProductIdList.add(productId);
			}
		}
		return unHaveOwnProductIdList;
	}
	
	/**
	 * Turns shop items into placeholder models with the download and IAB flags set. They carry the
	 * product file URL and size that requestFileLoad needs, but no preview path or sub-directory.
	 */
	private List<ContentsModel> convertTo(List<CmsShopItemModel> shopItemList) {
		List<ContentsModel> targetContentsList = new ArrayList<ContentsModel>();
		for (int i = 0; i < shopItemList.size(); i++) {
			ContentsModel targetContents = new ContentsModel();
			targetContents.setThumbPath(shopItemList.get(i).getItemPackThumbUrl());
			targetContents.setContentsId(shopItemList.get(i).getpId());
			targetContents.setDownload(true);
			targetContents.setIAB(true);
			
			targetContents.productId = shopItemList.get(i).getpId();
			targetContents.contentUrl = shopItemList.get(i).getProductFileUrl();
			targetContents.fileSize = shopItemList.get(i).getProductFileSize();
			targetContents.setTitle(shopItemList.get(i).getTitle());
			targetContentsList.add(targetContents);
		}
		return targetContentsList;
	}
	
	/**
	 * Each call installs a new listener on the shared file loader, so the progress dialog belongs
	 * to the latest request. The fragment's hash code is passed as the request code.
	 */
	private void requestFileLoad(ContentsModel product) {
		if (!CommonUtil.isCurrNetwork(getActivity())) {
			showNetworkErrorDialog(dialogProvider);
			return;
		}
		
		fileLoader.setOnFileReceiveListener(new OnFileLoadListener(product.getTitle()));
		fileLoader.requestFile(hashCode(), product.contentUrl, product.fileSize);
	}
	
	/**
	 * Receives shop item results from shopItemProvider after a restore request.
	 */
	private class MemberOnItemReceiveListener implements OnItemReceiveListener {
		private final String TAG = BoxContentFragment.TAG + "." + MemberOnItemReceiveListener.class.getSimpleName();
		@Override
		public void onItemReceive(int itemSize, int page, int pageSize, int totalItemSize) {
			// Appends the converted items and posts the interface refresh to memberHandler instead
			// of touching the pager here.
			pagerAdapter.getElementList().addAll(convertTo(shopItemProvider.getItemList()));
			memberHandler.sendEmptyMessage(MemberHandler.MESSAGE_REQUEST_UPDATE_INTERFACE);
			StackLog.d(TAG, String.format("onItemReceive: itemSize: %d, page: %d, pageSize: %d, totalItemSize: %d", itemSize, page, pageSize, totalItemSize));
		}

		@Override
		public void onThumbnailReceive(int position) {
			StackLog.v(TAG, "onThumbnailReceive");
			imageRefreshHandler.sendEmptyMessage(0);
		}
		
		@Override
		public void onFailed(Exception e) {
			StackLog.e(TAG, e);
		}
	}
	
	
	/**
	 * Receives IAB setup results; only setup completion affects this screen.
	 */
	private class OnIabProcessFinishedListener implements ShopIabManager.OnProcessFinishedListener {
		private final String TAG = BoxContentFragment.TAG + "." + OnIabProcessFinishedListener.class.getSimpleName();
		@Override
		public void onSetupCompleted(int purchaseLength) {
			updateInterface();
			StackLog.v(TAG, "onSetupCompleted: purchaseLength: " + purchaseLength);
		}
		@Override
		public void onPurchaseFinished(String productId) {
			// Purchases are not started from this screen, so reaching this callback throws.
			throw new UnsupportedOperationException("do not call this method from this page.");
		}
		@Override
		public void onDomainReceiveFinished(String productId, String privateDomain, String publicDomain) {
		}
		@Override
		public void onDomainReceiveFailed(Exception e) {
		}
	}
	
	/**
	 * Carries download results and interface refreshes to the thread whose looper it was created
	 * on. It is constructed in initailize, during onCreate.
	 */
	private class MemberHandler extends Handler {
		/**
		 * Message codes are offset from 1024 so they stay apart from the zero used by
		 * imageRefreshHandler.
		 */
		private static final int MESSAGE_DEFAULT = 1024;
		public static final int MESSAGE_SHOW_FILELOAD_COMPLETED_DIALOG = MESSAGE_DEFAULT+1; // 1025
		public static final int MESSAGE_FILELOAD_COMPLETED = MESSAGE_DEFAULT+2; // 1026
		public static final int MESSAGE_REQUEST_UPDATE_INTERFACE = MESSAGE_DEFAULT+3;
		
		private ContentsManager contentsManager;
		private ContentsManager.IContentsResult contentsResultable;
		
		public MemberHandler() {
			initialize();
		}
		
		private void initialize() {
			contentsManager = ContentsManager.getInstance();
			contentsResultable = new ContentsManager.IContentsResult() {
				private final String TAG = BoxContentFragment.TAG + "." + ContentsManager.IContentsResult.class.getSimpleName();
				@Override
				public void onSuccess(ContentsModel model) {
					// Replaces the placeholder with the same contents ID at the same index, so the
					// entry keeps its page and slot. If no entry matches, the installed model is
					// not added to the list.
					StackLog.v(TAG, "onSuccess");
					
					// Replace the shop placeholder entry with the freshly installed contents
					for (int i = 0; i < pagerAdapter.getElementList().size(); i++) {
						if (pagerAdapter.getElementList().get(i).getContentsId().equals(model.getContentsId())) {
							pagerAdapter.getElementList().remove(i);
							pagerAdapter.getElementList().add(i, model);
							viewPager.getAdapter().notifyDataSetChanged();
							setContentsNaviLayout(viewPager.getCurrentItem(), ContentsSelectAdapter.ITEM_COUNT, pagerAdapter.getElementList().size());
							break;
						}
					}
					
					
				}
				@Override
				public void onFail(Exception e) {
					StackLog.e(TAG, e);
				}
			};
		}
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MESSAGE_SHOW_FILELOAD_COMPLETED_DIALOG:
				dialogProvider.setContentName((String) msg.obj);
				dialogProvider.showDialog(ShopDialogProvider.ShopDialogType.REDONWLOADED_ITEM, null);
				break;

			case MESSAGE_FILELOAD_COMPLETED: {
				File targetFile = (File) msg.obj;
				// Hands the parent directory, with a trailing separator, and the file name to
				// ContentsManager; the result arrives at contentsResultable.
				contentsManager.readContentsForInsert(targetFile.getParent() + File.separator, targetFile.getName(), contentsResultable);
				break;
			}
				
			case MESSAGE_REQUEST_UPDATE_INTERFACE:
				updateInterface();
				break;
			}
		}
	}
	
	/**
	 * Tracks one file download. Its horizontal progress dialog is shown as soon as the listener is
	 * built, which happens in requestFileLoad just before the request starts.
	 */
	private class OnFileLoadListener implements ResourceRequest.OnResourceReceiveListener<File> {
		private final String TAG = BoxContentFragment.TAG + "." + OnFileLoadListener.class.getSimpleName();
		private ProgressDialog progressDialog;
		private ShopDialogProvider.ProgressByteFormat byteFormat;
		private String titleName;
		
		public OnFileLoadListener(String titleName) {
			this.titleName = titleName;
			initialize();
		}

		private void initialize() {
			byteFormat = ShopDialogProvider.ProgressByteFormat.KILOBYTE;
			progressDialog = dialogProvider.newProgressDialog(ShopDialogProvider.ShopDialogType.DOWNLOADING_ITEM, byteFormat);
			progressDialog.setIndeterminate(false);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog.show();
		}
		
		@Override
		public void onComplete(List<File> contentList, int requstCode) {
			// Posts the dialog that reports the finished download, naming the item by the title
			// captured at construction.
			memberHandler.sendMessage(memberHandler.obtainMessage(MemberHandler.MESSAGE_SHOW_FILELOAD_COMPLETED_DIALOG, titleName));
			StackLog.v(TAG, "onComplete");
		}

		@Override
		public void onElementComplete(File content, int completeCount, int length, int position, int requestCode) {
			// Closes the progress dialog for the finished file and passes the file to
			// MemberHandler for installation.
			progressDialog.dismiss();
			memberHandler.sendMessage(memberHandler.obtainMessage(MemberHandler.MESSAGE_FILELOAD_COMPLETED, content));
			StackLog.d(TAG, String.format("onElementComplete: requestCode: %d", requestCode));
		}

		@Override
		public void onElementProgressUpdate(int progressValue, int contentLength, int position, int requestCode) {
			// Progress is shown in units of byteFormat; if getByteLength returned 1024, a content
			// length of 2,048,000 bytes would give a maximum of 2000.
			progressDialog.setMax(contentLength / byteFormat.getByteLength());
			progressDialog.setProgress(progressValue / byteFormat.getByteLength());
			StackLog.d(TAG, String.format(
					"onElementProgressUpdate: progressValue: %d, contentLength: %d, position: %d, requestCode: %d", 
					progressValue, contentLength, position, requestCode));
		}
		
		@Override
		public void onElementFailed(Exception e, int position, int requestCode) {
			// Only closes the dialog and logs the error; the placeholder stays in the list, so a
			// later tap can retry the download.
			progressDialog.dismiss();
			StackLog.e(TAG, e);
		}
	}
}
