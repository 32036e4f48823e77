/*
 * Home screen with buttons that open ShopMainActivity, EditorStartActivity and BoxActivity, a side
 * menu toggled by the left button, and a preview of shop items. On every resume it checks
 * connectivity. When online, it fetches the notice list and version info to set side-menu badges.
 * When offline, it hides the content behind an error image. Two ShopItemProvider instances load
 * one featured item and a grid of six. Their callbacks post a message to MemberHandler, which
 * redraws both views once both lists hold items. Back closes a shifted side menu first, then asks
 * before exiting.
 */
package com.velsanex.starphotoeditor.main.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velsanex.starphotoeditor.R;
import com.velsanex.starphotoeditor.box.activity.BoxActivity;
import com.velsanex.starphotoeditor.common.activity.BaseSideMenuFragmentActivity;
import com.velsanex.starphotoeditor.common.controller.NetworkHelper;
import com.velsanex.starphotoeditor.common.log.Logger;
import com.velsanex.starphotoeditor.common.model.contents.CmsNotiModel;
import com.velsanex.starphotoeditor.common.model.contents.CmsVersionModel;
import com.velsanex.starphotoeditor.common.model.response.CmsNotiListInfoModel;
import com.velsanex.starphotoeditor.common.model.response.CmsVersionListInfoModel;
import com.velsanex.starphotoeditor.common.util.CommonUtil;
import com.velsanex.starphotoeditor.common.util.GoogleAnalyticsUtil;
import com.velsanex.starphotoeditor.common.util.SharedPreferencesUtil;
import com.velsanex.starphotoeditor.contents.ContentsManager;
import com.velsanex.starphotoeditor.editor.activity.EditorStartActivity;
import com.velsanex.starphotoeditor.shop.activity.ShopDetailActivity;
import com.velsanex.starphotoeditor.shop.activity.ShopMainActivity;
import com.velsanex.starphotoeditor.shop.model.item.CmsShopItemModel;
import com.velsanex.starphotoeditor.shop.provider.item.ImageUrlSupplyable;
import com.velsanex.starphotoeditor.shop.provider.item.OnItemReceiveListener;
import com.velsanex.starphotoeditor.shop.provider.item.ShopItemProvider;
import com.renvenix.cms.server.network.handler.HttpRespParseHandler;
import com.renvenix.cms.server.network.model.HttpResponseData;

import dravonia.yatoyato.stacklog.StackLog;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.json.JSONException;

public class MainActivity extends BaseSideMenuFragmentActivity {
	@SuppressWarnings("unused")
	private static final String TAG = MainActivity.class.getSimpleName();
  /**
   * Only one featured item is requested, and updateShopTopViewInterface always reads index 0.
   */
  private static final int SIZE_SHOP_TOP_ITEM = 1;
  /**
   * The grid shows this many items. The request asks for one more, and initGridViewDynamicLayout
   * sizes the grid height from this count.
   */
  private static final int SIZE_SHOP_GRID_ITEM = 6;
  private ShopViewHolder shopViewHolder;
  /**
   * Both providers share one ShopItemReceiveListener, which tells their answers apart by pageSize.
   */
  private ShopItemProvider shopTopItemProvider;
  private ShopItemProvider shopItemsProvider;
  /**
   * This field holds a MemberHandler and hides the base class's handler field, which onBackPressed
   * reaches through super.handler.
   */
  private Handler handler;
  /**
   * One touch listener is shared by the top view and every grid cell; it reads a
   * ShopChildViewHolder from each view's tag.
   */
  private OnShopItemTouchListener shopItemTouchListener;
  
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_activity);
		setTitleBarVisibility(View.GONE);
    // setLayout also builds the shop providers, so they exist before onResume calls isItemsInit.
    setLayout();
	}
	
	@Override
	protected void onStart() {
			
	    super.onStart();
	}
	
	@Override
  protected void onResume() {
    super.onResume();
    /**
     * Network Check
     */
    setNetworkCheck();
    // Items are fetched only while either list is empty, so returning after a successful load
    // keeps the items already shown.
    if (!isItemsInit()) {
      requestShopItems();
    }
  }
	
	@Override
	protected void onDestroy() {
		// Releases the shared ContentsManager before the base class tears down.
		ContentsManager.getInstance().dispose();
		super.onDestroy();
	}
	
  /**
   * Runs on every resume, so badges refresh each time the screen returns while online. Both
   * requests are asynchronous, and their handlers only change preferences and the side menu.
   */
  private void setNetworkCheck() {
    ImageView mainImg = (ImageView)findViewById(R.id.main_activity_main_img);
    ImageView networkErrorImg = (ImageView)findViewById(R.id.main_activity_network_error_img);
    
    if (CommonUtil.isCurrNetwork(this)) {
      mainImg.setVisibility(View.VISIBLE);
      findViewById(R.id.shopStartScrollView).setVisibility(View.VISIBLE);
      networkErrorImg.setVisibility(View.GONE);
      
      try {
        NetworkHelper.getNotiList(1, 1, new HttpRespParseHandler(CmsNotiListInfoModel.class) {

          @Override
          public void onSuccess(HttpResponseData model) {
            // A notice modified strictly after the stored date marks the badge. For example, with
            // lastDate 100, a modifyDate of 150 sets it and 100 does not.
            long lastDate = SharedPreferencesUtil.getNotiLastDate(MainActivity.this);
            CmsNotiListInfoModel cmsNotiListInfoModel = (CmsNotiListInfoModel)model;
            List<CmsNotiModel> dataList = cmsNotiListInfoModel.getContents();
            // A null list leaves the badge as stored; this callback only ever sets it to true.
            if (dataList != null) {
              for (int i = 0; i < dataList.size(); i++) {
                CmsNotiModel cmsNotiModel = dataList.get(i);
                if (cmsNotiModel.getCommonFieldSet().getModifyDate() > lastDate) {
                  SharedPreferencesUtil.setNotiNewBadge(MainActivity.this, true);
                  //좌측 메뉴 갱신
                  setMenuInfoNewImg();
                  // One newer notice is enough, so the loop stops at the first.
                  break;
                }
              }
            }
          }

          @Override
          public void onFailure(Exception e) {
            Logger.e("", e);
          }
        });
      } catch (UnsupportedEncodingException e) {
        Logger.e("", e);
      } catch (JSONException e) {
        Logger.e("", e);
      }
        
      try {
        NetworkHelper.getVersionInfo(new HttpRespParseHandler(CmsVersionListInfoModel.class) {
          
          @Override
          public void onSuccess(HttpResponseData model) {
            CmsVersionListInfoModel cmsVersionListInfoModel = (CmsVersionListInfoModel)model;
            List<CmsVersionModel> dataList = cmsVersionListInfoModel.getContents();
            // Only the first version entry is read; a null or empty list leaves the badge and menu
            // unchanged.
            if (dataList != null && dataList.size() > 0) {
              CmsVersionModel cmsVersionModel = dataList.get(0);
              CmsVersionModel.Contents contents = cmsVersionModel.getContentsFieldSet();
              
              int updateVersionCode = contents.getUpdateVersionCode();
              int versionCode = CommonUtil.getVersionCode();

              // The badge is on only when the server's code is higher. For example, installed 12
              // against 13 turns it on, while 13 against 13 turns it off.
              if (versionCode < updateVersionCode) {
                SharedPreferencesUtil.setVersionNewBadge(MainActivity.this, true);
              } else {
                SharedPreferencesUtil.setVersionNewBadge(MainActivity.this, false);
              }
              //좌측 메뉴 갱신
              setMenuInfoNewImg();
            }
          }
          
          @Override
          public void onFailure(Exception e) {
            Logger.e("", e);
          }
        });
      } catch (UnsupportedEncodingException e) {
        Logger.e("", e);
      } catch (JSONException e) {
        Logger.e("", e);
      }
    } else {
      // Offline, the main image and shop area are hidden, the error image is shown, and no request
      // is sent.
      mainImg.setVisibility(View.GONE);
      findViewById(R.id.shopStartScrollView).setVisibility(View.GONE);
      networkErrorImg.setVisibility(View.VISIBLE);
    }
  }
  
  /**
   * Wires the three navigation buttons and the side-menu toggle, then builds the shop section.
   */
  private void setLayout() {
    ImageView shopBtn = (ImageView) findViewById(R.id.main_activity_menu_shop_btn);
    ImageView editBtn = (ImageView) findViewById(R.id.main_activity_menu_edit_btn);
    ImageView boxBtn = (ImageView) findViewById(R.id.main_activity_menu_box_btn);
    ImageView leftBtn = (ImageView) findViewById(R.id.main_activity_left_menu_btn);
    
    
    shopBtn.setOnClickListener(new OnClickListener(){
      @Override
      public void onClick(View v) {
        Intent intent;
        intent = new Intent(MainActivity.this, ShopMainActivity.class);
        startActivity(intent);
      }});
    editBtn.setOnClickListener(new OnClickListener(){
      @Override
      public void onClick(View v) {
        Intent intent;
        intent = new Intent(MainActivity.this, EditorStartActivity.class);
        startActivity(intent);
      }});
    boxBtn.setOnClickListener(new OnClickListener(){
      @Override
      public void onClick(View v) {
        Intent intent;
        intent = new Intent(MainActivity.this, BoxActivity.class);
        startActivity(intent);
      }});
    leftBtn.setOnClickListener(new OnClickListener(){
      @Override
      public void onClick(View v) {
        menuAnimation();
      }});
    
    initShop();
  }
  
  /**
   * initResource must run first because initInterface attaches shopItemTouchListener and reads
   * shopTopItemProvider, both created there.
   */
  private void initShop() {
    initResource();
    initInterface();
  }
  
  private void initResource() {
    ShopItemReceiveListener itemReceiveListener = new ShopItemReceiveListener();

    // Tells both providers to fetch each item's pack thumbnail URL as its image.
    ImageUrlSupplyable<CmsShopItemModel> imageUrlSupplyer = new ImageUrlSupplyable<CmsShopItemModel>() {
      @Override
      public String getImageUrl(CmsShopItemModel model) {
        return model.getItemPackThumbUrl();
      }
    };

    shopViewHolder = new ShopViewHolder();
    shopTopItemProvider = new ShopItemProvider(this);
    shopItemsProvider = new ShopItemProvider(this);
    // Created on the main thread during onCreate, so its messages are handled there and may touch
    // views.
    handler = new MemberHandler();
    shopItemTouchListener = new OnShopItemTouchListener();

    // Both providers get the same listener and the same URL supplier.
    shopTopItemProvider.setOnItemReceiveListener(itemReceiveListener);
    shopTopItemProvider.addImageUrlSupplyer(imageUrlSupplyer);
    shopItemsProvider.setOnItemReceiveListener(itemReceiveListener);
    shopItemsProvider.addImageUrlSupplyer(imageUrlSupplyer);
  }

  private void initInterface() {
    shopViewHolder.shopScrollView = (ScrollView) findViewById(R.id.shopStartScrollView);
    shopViewHolder.shopTopView = findViewById(R.id.shopStartTopItemView);
    shopViewHolder.shopGridView = (GridView) findViewById(R.id.shopStartGridView);

    // Holder for the top view, which reuses the grid cell's child ids. It becomes the view's tag
    // at the end so the touch listener and updateShopTopViewInterface can fetch it.
    final ShopChildViewHolder childViewHolder = new ShopChildViewHolder();

    shopViewHolder.shopTopView.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        // Before items arrive the top list is empty and getItem(0) throws, so the tap is only
        // logged.
        try {
          callShopDetailView(shopTopItemProvider.getItem(0).getpId(), shopTopItemProvider.getItem(0).getTitle());
        } catch (IndexOutOfBoundsException e) {
          StackLog.e(TAG, e);
        }
      }
    });
    shopViewHolder.shopTopView.setOnTouchListener(shopItemTouchListener);
    // Uses the grid's horizontal padding as left padding so the top item lines up with the grid.
    shopViewHolder.shopTopView.setPadding(getShopGridViewDynamicPadding(), 0, 0, 0);

    shopViewHolder.shopGridView.setAdapter(new ShopGridViewAdapter());

    childViewHolder.thumbImageView = (ImageView) shopViewHolder.shopTopView.findViewById(R.id.shopListChildThumbImageView);
    childViewHolder.badgeImageView = (ImageView) shopViewHolder.shopTopView.findViewById(R.id.shopListChildBadgeImageView);
    childViewHolder.selectImageView = (ImageView) shopViewHolder.shopTopView.findViewById(R.id.shopListChildSelectImageView);
    childViewHolder.originPriceTextView = (TextView) shopViewHolder.shopTopView.findViewById(R.id.shopListChildOriginPriceTextView);
    childViewHolder.currentPriceTextView = (TextView) shopViewHolder.shopTopView.findViewById(R.id.shopListChildCurrentPriceTextView);

    initGridViewDynamicLayout();
    shopViewHolder.shopTopView.setTag(childViewHolder);
  }
  
  private void initGridViewDynamicLayout() {
    int cellHeight = getResources().getDimensionPixelSize(R.dimen.shop_griditem_thumbnail_height);
    // This is integer division: with 3 columns, 6 / 3 gives 2 rows.
    int rowCount = SIZE_SHOP_GRID_ITEM / getResources().getInteger(R.integer.shop_gridview_num_columns);
    int verticalSpacing = getResources().getDimensionPixelSize(R.dimen.shop_start_gridview_spacing_vertical);
    int paddingTop = getResources().getDimensionPixelSize(R.dimen.shop_start_gridview_spacing_vertical);
    int paddingBottom = getResources().getDimensionPixelSize(R.dimen.shop_start_gridview_padding_bottom);
    int paddingHorizontal = getShopGridViewDynamicPadding();

    shopViewHolder.shopGridView.setPadding(paddingHorizontal, getResources().getDimensionPixelSize(R.dimen.shop_start_gridview_spacing_vertical),
        paddingHorizontal, getResources().getDimensionPixelSize(R.dimen.shop_start_gridview_padding_bottom));

    // Gives the grid a fixed height covering every row at once. For example, 2 rows of 100 px, 10
    // px spacing, 10 px top and 20 px bottom padding give 200 + 10 + 10 + 20 = 240 px.
    shopViewHolder.shopGridView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, cellHeight * rowCount + (rowCount - 1) * verticalSpacing + paddingTop
        + paddingBottom));
  }

  /**
   * Called after every item and thumbnail callback. It does nothing until both lists hold items,
   * so a partial load draws nothing.
   */
  private void updateShopInterface() {
    if (isItemsInit()) {
      updateShopTopViewInterface();
      updateShopGridViewInterface();

      // Hands focus to the top view inside the scroll view so the screen scrolls to show it after
      // each redraw.
      shopViewHolder.shopScrollView.requestChildFocus(shopViewHolder.shopScrollView.getChildAt(0), shopViewHolder.shopTopView);
    }
  }

  private void updateShopTopViewInterface() {
    ShopChildViewHolder childViewHolder = (ShopChildViewHolder) shopViewHolder.shopTopView.getTag();
    // The bitmap is looked up by the same thumbnail URL the supplier gave the provider.
    childViewHolder.thumbImageView.setImageBitmap(shopTopItemProvider.getBitmap(shopTopItemProvider.getItem(0).getItemPackThumbUrl()));
    childViewHolder.badgeImageView.setImageDrawable(shopTopItemProvider.getItem(0).getBadgeDrawable(this));
    childViewHolder.originPriceTextView.setText(shopTopItemProvider.getItem(0).getOrgPriceText());
    // Prices are filled in but kept hidden, as newView also does for grid cells.
    childViewHolder.originPriceTextView.setVisibility(View.GONE);
    childViewHolder.currentPriceTextView.setText(shopTopItemProvider.getItem(0).getCurPriceText());
    childViewHolder.currentPriceTextView.setVisibility(View.GONE);
  }

  private void updateShopGridViewInterface() {
    // The adapter reads shopItemsProvider directly, so a change notification is all the grid
    // needs.
    shopViewHolder.getShopGridAdapter().notifyDataSetChanged();
  }

  private void requestShopItems() {
    // Clearing first keeps old items from mixing with the newly requested page.
    shopTopItemProvider.clear();
    shopItemsProvider.clear();

    shopTopItemProvider.requestItems(1, SIZE_SHOP_TOP_ITEM);
    shopItemsProvider.requestItems(1, SIZE_SHOP_GRID_ITEM + 1); // 한개 더 요청, 첫 아이템은 수신 시 삭제
  }
  
  private void callShopDetailView(String pId, String title) {
    // Only the item id goes to the detail screen; the title is used solely for the analytics
    // event.
    Intent intent = new Intent(this, ShopDetailActivity.class);
    intent.putExtra("KEY_SHOPITEM_ID", pId);
    startActivity(intent);
    
    GoogleAnalyticsUtil.sendEvent(MainActivity.this, "Shop", title, "Main", 1L);
  }

  private boolean isItemsInit() {
    // True only when both lists are non-empty; one loaded list is not enough.
    if (!(shopTopItemProvider.getItemList().size() > 0 && shopItemsProvider.getItemList().size() > 0))
      return false;
    else return true;
  }

  /**
   * Shows the selection overlay while a finger is down and hides it on up or cancel.
   */
  private class OnShopItemTouchListener implements OnTouchListener {
    @Override
    public boolean onTouch(View v, MotionEvent event) {
      switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
          ((ShopChildViewHolder) v.getTag()).selectImageView.setVisibility(View.VISIBLE);
          break;
        case MotionEvent.ACTION_CANCEL:
        case MotionEvent.ACTION_UP:
          ((ShopChildViewHolder) v.getTag()).selectImageView.setVisibility(View.INVISIBLE);
          break;
      }
      // Returning false leaves the event unconsumed, so the view's own handling still fires its
      // click listener.
      return false;
    }
  }

  private class ShopItemReceiveListener implements OnItemReceiveListener {
    private final String TAG = MainActivity.TAG + "." + ShopItemReceiveListener.class.getSimpleName();

    @Override
    public void onItemReceive(int itemSize, int page, int pageSize, int totalItemSize) {
      // Only the grid request asks for SIZE_SHOP_GRID_ITEM + 1 (7) items; the top request asks for
      // 1, so pageSize tells the two providers apart. If both sizes were ever equal, the top item
      // would be removed as well. An empty answer has nothing to drop.
      if (pageSize == SIZE_SHOP_GRID_ITEM + 1 && itemSize > 0) {
        shopItemsProvider.getItemList().remove(0); // 첫 번째 아이템 한개 삭제.
      }

      // The redraw goes through the handler rather than running here, so it happens on the
      // handler's thread.
      handler.sendEmptyMessage(MemberHandler.MESSAGE_REQUEST_UPDATE_SHOP_INTERFACE);
      StackLog.d(TAG, String.format("onItemReceive: itemSize: %d, page: %d, pageSize: %d, totalItemSize: %d", itemSize, page, pageSize, totalItemSize));
    }

    @Override
    public void onThumbnailReceive(int position) {
      // Each thumbnail arrival redraws both views, since any item's image may now be available.
      handler.sendEmptyMessage(MemberHandler.MESSAGE_REQUEST_UPDATE_SHOP_INTERFACE);
      StackLog.d(TAG, "onThumbnailReceive: position: " + position);
    }

    @Override
    public void onFailed(Exception e) {
      StackLog.e(TAG, e);
    }
  }

  private class MemberHandler extends Handler {
    private final String TAG = MainActivity.TAG + "." + MemberHandler.class.getSimpleName();

    /**
     * Message codes start above 1024, and handleMessage ignores any code other than
     * MESSAGE_REQUEST_UPDATE_SHOP_INTERFACE.
     */
    public static final int MESSAGE_DEFAULT = 1024;
    public static final int MESSAGE_REQUEST_UPDATE_SHOP_INTERFACE = MESSAGE_DEFAULT + 1;

    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      switch (msg.what) {
        case MESSAGE_REQUEST_UPDATE_SHOP_INTERFACE:
          updateShopInterface();
          break;
      }
    }
  }
  
  /**
   * Holds the shop section's views once initInterface has found them.
   */
  private class ShopViewHolder {
    public ScrollView shopScrollView;
    public View shopTopView;
    public GridView shopGridView;

    public BaseAdapter getShopGridAdapter() {
      return (BaseAdapter) shopGridView.getAdapter();
    }
  }

  private class ShopChildViewHolder {
    public ImageView thumbImageView;
    public ImageView badgeImageView;
    public TextView originPriceTextView;
    public TextView currentPriceTextView;
    public ImageView selectImageView;
  }
  
  private class ShopGridViewAdapter extends BaseAdapter {
    private final String TAG = MainActivity.TAG + "." + ShopGridViewAdapter.class.getSimpleName();

    @Override
    public int getCount() {
      // The count follows the provider list after the extra first item has been removed.
      return shopItemsProvider.getItemList().size();
    }

    @Override
    public CmsShopItemModel getItem(int position) {
      return shopItemsProvider.getItemList().get(position);
    }

    @Override
    public long getItemId(int position) {
      // Ids come from the model's hashCode, so equal models give equal ids.
      return getItem(position).hashCode();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
      View view = null;

      if (convertView == null) {
        view = newView();
      } else {
        view = convertView;
      }

      ShopChildViewHolder childViewHolder = (ShopChildViewHolder) view.getTag();

      // The listener is set on every bind because cells are recycled and the position changes; the
      // click reads the provider at that position.
      view.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View v) {
          callShopDetailView(shopItemsProvider.getItem(position).getpId(), shopItemsProvider.getItem(position).getTitle());
        }
      });
      view.setOnTouchListener(shopItemTouchListener);

      childViewHolder.thumbImageView.setImageBitmap(shopItemsProvider.getBitmap(getItem(position).getItemPackThumbUrl()));
      childViewHolder.badgeImageView.setImageDrawable(getItem(position).getBadgeDrawable(MainActivity.this));
      childViewHolder.originPriceTextView.setText(getItem(position).getOrgPriceText());
      childViewHolder.currentPriceTextView.setText(getItem(position).getCurPriceText());
      

      return view;
    }

    private View newView() {
      // Define layout
      View childContainerView = getLayoutInflater().inflate(R.layout.child_shop_shopitem, null);
      ShopChildViewHolder childViewHolder = new ShopChildViewHolder();
      childContainerView.setTag(childViewHolder);

      // Bind view
      childViewHolder.thumbImageView = (ImageView) childContainerView.findViewById(R.id.shopListChildThumbImageView);
      childViewHolder.badgeImageView = (ImageView) childContainerView.findViewById(R.id.shopListChildBadgeImageView);
      childViewHolder.selectImageView = (ImageView) childContainerView.findViewById(R.id.shopListChildSelectImageView);
      childViewHolder.originPriceTextView = (TextView) childContainerView.findViewById(R.id.shopListChildOriginPriceTextView);
      childViewHolder.currentPriceTextView = (TextView) childContainerView.findViewById(R.id.shopListChildCurrentPriceTextView);

      // Price texts are set on each bind but stay hidden, since nothing here makes them visible.
      childViewHolder.originPriceTextView.setVisibility(View.GONE);
      childViewHolder.currentPriceTextView.setVisibility(View.GONE);
      
      return childContainerView;
    }
  }
  
  @Override
  public void onBackPressed() {
    // A positive left margin on contentView means the content is shifted right. Back then sends
    // ANIMATION_TO_LEFT to the base class's handler instead of exiting.
    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)contentView.getLayoutParams();
    
    if (params.leftMargin > 0) {
      super.handler.sendEmptyMessage(ANIMATION_TO_LEFT);
    } else {
      // Otherwise a dialog appears: positive finishes the activity, neutral opens a store search,
      // and negative only closes the dialog.
      new AlertDialog.Builder(this)
      .setTitle(R.string.main_01) //메인 액티비티 종료 선택 다이얼로그
      .setMessage(R.string.main_02)
      .setPositiveButton(R.string.main_05, new DialogInterface.OnClickListener() {
          
          public void onClick(DialogInterface dialog, int which) {
            finish();
          }
      })
      .setNeutralButton(R.string.main_04, new DialogInterface.OnClickListener(){
        
        public void onClick(DialogInterface dialog, int which) {
          try {
            CommonUtil.goMarket(MainActivity.this, "market://search?q=samplepublisher&c=apps&safe=3");
          } catch(Exception e) {
            e.printStackTrace();
          }
        }
      })
      .setNegativeButton(R.string.edit_15, new DialogInterface.OnClickListener() {

          public void onClick(DialogInterface dialog, int which) {            
        }
      }).show();
    }
  }
}
