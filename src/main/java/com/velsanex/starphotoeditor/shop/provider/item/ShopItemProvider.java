/*
 * Pages through the shop item catalogue and also fetches items by a list of ids or by one id,
 * gathering every result in one growing list. Every request form claims RUNNING from the base
 * provider and shares one RemoteItemReceiveHandler. Its onSuccess appends the new items, keeps
 * them apart as the latest batch, starts image loading for that batch, stores the server's total
 * count, returns to READY and notifies the listener. The no-argument paging call works out the
 * next page from how many items are held, twelve per page, and stops once the held count reaches
 * the total.
 */
package com.velsanex.starphotoeditor.shop.provider.item;

import android.content.Context;
import android.graphics.Bitmap;

import com.velsanex.starphotoeditor.common.controller.NetworkHelper;
import com.velsanex.starphotoeditor.shop.model.item.CmsShopItemModel;
import com.velsanex.starphotoeditor.shop.model.list.CmsShopItemListModel;
import com.renvenix.cms.server.network.handler.HttpRespParseHandler;
import com.renvenix.cms.server.network.model.HttpResponseData;

import dravonia.yatoyato.stacklog.StackLog;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class ShopItemProvider extends ShopBaseItemProvider<CmsShopItemModel> {

    /**
     * Page size for the no-argument requestItems, and also the divisor in getCurrentPage.
     */
    private static final int SIZE_ITEM_PER_PAGE = 12;
    private static final String TAG = ShopItemProvider.class.getSimpleName();
    //----------------------------------------------------------------------------------//
    //  Resources
    //----------------------------------------------------------------------------------//
    private int totalItemSize;
    private List<CmsShopItemModel> itemList;
    /**
     * Holds only the items from the latest non-empty response, replaced on each such response.
     */
    private List<CmsShopItemModel> recentItemList;
    private OnItemReceiveListener onItemReceiveListener;
    private static final OnItemReceiveListener NULL_ON_ITEM_RECEIVE_LISTENER = new OnItemReceiveListener() {
        @Override
        public void onItemReceive(int itemSize, int page, int pageSize, int totalItemSize) {}
        @Override
        public void onThumbnailReceive(int position) {}
        @Override
        public void onFailed(Exception e) {}
    };

    //----------------------------------------------------------------------------------//
    //  Handler
    //----------------------------------------------------------------------------------//
    private RemoteItemReceiveHandler remoteItemReceiveHandler;

    //----------------------------------------------------------------------------------//
    //  Constructor
    //----------------------------------------------------------------------------------//
    public ShopItemProvider(Context context) {
        super(context);
        initialize();
    }
    //----------------------------------------------------------------------------------//
    //  Initialization
    //----------------------------------------------------------------------------------//
    private void initialize() {
        initResource();
    }
    private void initResource() {
        // Starts at -1 until the first response arrives, which keeps isFullPage false before any
        // total is known.
        totalItemSize = -1;

        itemList = new ArrayList<CmsShopItemModel>();
        recentItemList = new ArrayList<CmsShopItemModel>();

        onItemReceiveListener = NULL_ON_ITEM_RECEIVE_LISTENER;
        remoteItemReceiveHandler = new RemoteItemReceiveHandler();
    }

    //----------------------------------------------------------------------------------//
    //  Callback Request
    //----------------------------------------------------------------------------------//
    @Override
    public void onBitmapTakingCompleted(String fileUrl, Bitmap bitmap) {
        // Reports -1 instead of an index, so listeners cannot tell which item's image arrived.
        int position = -1;
        onItemReceiveListener.onThumbnailReceive(position);
        StackLog.d(TAG, String.format("onBitmapTaked: fileUrl: %s", fileUrl));
    }
    @Override
    public void onBitmapTakingFailed(String fileUrl, Exception e) {
        // Each failed image is reported through onFailed, the same path as a failed list request.
        onItemReceiveListener.onFailed(e);
        StackLog.e(TAG, "onBitmapFailed: fileUrl: "+fileUrl);
        StackLog.e(TAG, e);
    }

    //----------------------------------------------------------------------------------//
    //  Request
    //----------------------------------------------------------------------------------//
    public void requestItems() {
        // Returns without notice while a request is running. Example: with 24 items held
        // getCurrentPage is 2, so page 3 of size 12 is requested; with none held, page 1 is
        // requested.
        if(isRunning()) return;

        // Once the held count reaches the server total, no request is sent and only a warning is
        // logged.
        if(isFullPage()) StackLog.w(TAG, "All items was already received.");
        else requestItems(getCurrentPage()+1, SIZE_ITEM_PER_PAGE);
    }
    
    public void requestItems(int page, int pageSize) {
        // An explicit page and size skip the full-page check, and the response is appended to the
        // same list whatever page was asked for.
        if(!setRunning()) return;

        try {
            NetworkHelper.getShopItemList(page, pageSize, remoteItemReceiveHandler);
            StackLog.d(TAG, String.format("requestItems: page: %d, pageSize: %d", page, pageSize));
        } catch (UnsupportedEncodingException e) {
            onReceiveFailed(e);
        } catch (JSONException e) {
            onReceiveFailed(e);
        }
    }

    /**
     * Items fetched by id go through the same handler, so they are appended to itemList and are
     * counted by getCurrentPage and isFullPage as well.
     */
    public void requestItems(List<String> itemIdList) {
        if(!setRunning()) return;

        try {
            NetworkHelper.getShopItemList(itemIdList, remoteItemReceiveHandler);
        } catch (UnsupportedEncodingException e) {
            onReceiveFailed(e);
        } catch (JSONException e) {
            onReceiveFailed(e);
        }
    }

	/**
	 * A single-item fetch, handled by the shared handler exactly like the list fetches.
	 */
	public void requestItem(String itemId) {
        if(!setRunning()) return;

        try {
            NetworkHelper.getShopItem(itemId, remoteItemReceiveHandler);
            StackLog.d(TAG, String.format("requestItem: itemId: %s", itemId));
        } catch (UnsupportedEncodingException e) {
            onReceiveFailed(e);
        } catch (JSONException e) {
            onReceiveFailed(e);
        }
	}
    /**
     * Puts the state back to READY so the next request is not refused, then reports the error to
     * the listener.
     */
    protected void onReceiveFailed(Exception e) {
        setReady();
        onItemReceiveListener.onFailed(e);
        StackLog.e(TAG, e);
    }
	/**
	 * Empties both lists but leaves totalItemSize as it was, so isFullPage uses the previous total
	 * until the next response arrives.
	 */
	public void clear() {
		itemList.clear();
		recentItemList.clear();
	}
	
    //----------------------------------------------------------------------------------//
    //  Setter | Getter
    //----------------------------------------------------------------------------------//
    public boolean isFullPage() {
        // Example: a total of 30 with 30 held gives true, while a total of 0 or -1 always gives
        // false, so paging keeps asking.
        return (totalItemSize > 0 && itemList.size() >= totalItemSize);
    }
    
    /**
     * Returns the live list rather than a copy, and the handler keeps appending to it.
     */
    public List<CmsShopItemModel> getItemList(){
        return itemList;
    }

    public List<CmsShopItemModel> getRecentItemList() {
        return recentItemList;
    }

    public CmsShopItemModel getItem(int index){
        return itemList.get(index);
    }

    /**
     * Linear search by product id that returns the first match, or null when no item matches.
     */
    public CmsShopItemModel getItem(String productId) {
        for(CmsShopItemModel item : itemList)
            if(item.getpId().equals(productId)) return item;
        return null;
    }

    /**
     * Runs the same search as getItem(String) but gives the position, or -1 when the id is absent.
     */
    public int getItemIndex(String productId) {
        for(int index=0; index < itemList.size(); index++)
            if(itemList.get(index).getpId().equals(productId)) return index;
        return -1;
    }

    public int getCurrentPage() {
        // Integer division: 12 items give page 1, 20 items also give page 1, and 24 give page 2.
        return itemList.size() / SIZE_ITEM_PER_PAGE;
    }
    public void setOnItemReceiveListener(OnItemReceiveListener itemReceiveListener) {
        this.onItemReceiveListener = itemReceiveListener;
    }

    //----------------------------------------------------------------------------------//
    //  Handler
    //----------------------------------------------------------------------------------//
    private class RemoteItemReceiveHandler extends HttpRespParseHandler {
        private final String TAG = ShopItemProvider.TAG+"."+RemoteItemReceiveHandler.class.getSimpleName();

        public RemoteItemReceiveHandler() {
            // The parent handler parses responses into CmsShopItemListModel, so the cast in
            // onSuccess holds.
            super(CmsShopItemListModel.class);
        }

        @Override
        public void onSuccess(HttpResponseData rawData) {
            CmsShopItemListModel cmsShopItemListModel = (CmsShopItemListModel) rawData;
            
            int pageSize = cmsShopItemListModel.getQuery().getPaging().getPageSize();
            CmsShopItemModel.setPrivateDomain(cmsShopItemListModel.getPrivateContentsDomain());
            CmsShopItemModel.setPublicDomain(cmsShopItemListModel.getPublicContentsDomain());
            // Every response replaces the stored total, including the responses to id-based
            // fetches.
            totalItemSize = (int)cmsShopItemListModel.getTotalCount();
            // A zero total leaves both lists untouched, so recentItemList still holds the previous
            // batch.
            if (totalItemSize > 0) {
                itemList.addAll(cmsShopItemListModel.getContents());
                recentItemList.clear();
                recentItemList.addAll(cmsShopItemListModel.getContents());
                // Only the new batch's images are requested, not the images for the whole list.
                requestBitmaps(cmsShopItemListModel.getContents());
            }
            // Ready before the listener runs, so a request started inside it goes through.
            setReady();
            // The page reported here comes from the held count after appending, not from the page
            // that was requested.
            onItemReceiveListener.onItemReceive(itemList.size(), getCurrentPage(), pageSize, totalItemSize);
            StackLog.d(TAG, String.format("onSuccess: itemSize: %d, page: %d, pageSize: %d, totalItemSize: %d", itemList.size(), getCurrentPage(), pageSize, totalItemSize));
        }

        @Override
        public void onFailure(Exception e) {
            // A failure takes the same path as a failed request, returning to READY before the
            // listener hears of it.
            onReceiveFailed(e);
        }
        
    }
}
