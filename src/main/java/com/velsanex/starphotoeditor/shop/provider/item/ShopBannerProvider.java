/*
 * Fetches the shop banner list for one banner type and opens the first banner's target when it is
 * tapped. requestItems claims the RUNNING state from the base provider. The network call then
 * answers on RemoteItemReceiveHandler, which stores the banner list, asks the base provider to
 * load images through any registered URL suppliers, returns to READY and tells the listener. Image
 * results from the base provider's bitmap manager come back through the two bitmap callbacks.
 * callBannerContentContainer acts only once a non-empty list has been received, and it reads only
 * the first banner.
 */
package com.velsanex.starphotoeditor.shop.provider.item;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.velsanex.starphotoeditor.common.controller.NetworkHelper;
import com.velsanex.starphotoeditor.common.util.CommonUtil;
import com.velsanex.starphotoeditor.common.util.GoogleAnalyticsUtil;
import com.velsanex.starphotoeditor.shop.activity.ShopBaseActivity;
import com.velsanex.starphotoeditor.shop.activity.ShopDetailActivity;
import com.velsanex.starphotoeditor.shop.model.item.CmsShopBannerModel;
import com.velsanex.starphotoeditor.shop.model.list.CmsShopBannerListModel;
import com.renvenix.cms.server.network.handler.HttpRespParseHandler;
import com.renvenix.cms.server.network.model.HttpResponseData;

import dravonia.yatoyato.stacklog.StackLog;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class ShopBannerProvider extends ShopBaseItemProvider<CmsShopBannerModel> {

    private static final String TAG = ShopBannerProvider.class.getSimpleName();
    //----------------------------------------------------------------------------------//
    //  Resources
    //----------------------------------------------------------------------------------//
    private List<CmsShopBannerModel> itemList;
    private OnItemReceiveListener onItemReceiveListener;
    /**
     * Listener with empty bodies, held until setOnItemReceiveListener is called, so the callbacks
     * below need no null check while no listener is set.
     */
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
    public ShopBannerProvider(Context context) {
        // The base constructor runs first and sets up the READY state and the bitmap manager; the
        // banner list and handler are created only after it returns.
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
        itemList = new ArrayList<CmsShopBannerModel>();

        onItemReceiveListener = NULL_ON_ITEM_RECEIVE_LISTENER;
        // One handler instance serves every request made by this provider.
        remoteItemReceiveHandler = new RemoteItemReceiveHandler();
    }

    //----------------------------------------------------------------------------------//
    //  Callback Request
    //----------------------------------------------------------------------------------//
    @Override
    public void onBitmapTakingCompleted(String fileUrl, Bitmap bitmap) {
        // Always reports -1 rather than a list position, so the listener only learns that some
        // banner image arrived.
        int position = -1;
        onItemReceiveListener.onThumbnailReceive(position);
        StackLog.d(TAG, String.format("onBitmapTaked: fileUrl: %s", fileUrl));
    }
    @Override
    public void onBitmapTakingFailed(String fileUrl, Exception e) {
        // A failed image goes to the same onFailed callback used for list failures, so the
        // listener cannot tell the two apart by the call alone.
        onItemReceiveListener.onFailed(e);
        StackLog.e(TAG, "onBitmapFailed: fileUrl: "+fileUrl);
        StackLog.e(TAG, e);
    }
    /**
     * Returns to READY so a later requestItems can start again, then tells the listener.
     */
    protected void onReceiveFailed(Exception e) {
        setReady();
        onItemReceiveListener.onFailed(e);
        StackLog.e(TAG, e);
    }

    //----------------------------------------------------------------------------------//
    //  Request
    //----------------------------------------------------------------------------------//
    public void requestItems(CmsShopBannerModel.Banner_Type bannerType) {
        // setRunning refuses while a request is in flight, so a second call before the response
        // arrives is dropped without notice.
        if(!setRunning()) return;

        // Both caught exceptions go through onReceiveFailed, which puts the state back to READY so
        // the provider is not left RUNNING with no response coming.
        try {
            NetworkHelper.getBannerItemList(bannerType.toString(), remoteItemReceiveHandler);
        } catch (UnsupportedEncodingException e) {
            onReceiveFailed(e);
        } catch (JSONException e) {
            onReceiveFailed(e);
        }
    }

    /**
     * Loads images for the whole current banner list, using every supplier registered on the base
     * provider.
     */
    private void requestBitmaps() {
        requestBitmaps(itemList);
    }

    /**
     * A PID banner opens the detail screen with the banner's link value as the item id; an HTMLURL
     * banner passes the link value to CommonUtil.goMarket. Both send a Banner/Click analytics
     * event with the link value as label and 1 as value, and any other landing type does nothing.
     */
    public void callBannerContentContainer() throws Exception {

        // Nothing happens before a non-empty list has arrived, which also keeps getBannerItem from
        // reading an empty list.
        if(!this.isInit()) return;

        switch (getBannerItem().getLanding_type()) {
            case PID:
                // The context is cast to Activity in both branches, so this provider must be built
                // with an Activity as its context.
                Intent intent = new Intent(getContext(), ShopDetailActivity.class);
                intent.putExtra(ShopBaseActivity.KEY_SHOPITEM_ID, getBannerItem().getLinkValue());
                getContext().startActivity(intent);
                GoogleAnalyticsUtil.sendEvent((Activity)getContext(), "Banner", "Click", getBannerItem().getLinkValue(), 1L);
                return;

            case HTMLURL:
                CommonUtil.goMarket((Activity) getContext(), getBannerItem().getLinkValue());
                GoogleAnalyticsUtil.sendEvent((Activity)getContext(), "Banner", "Click", getBannerItem().getLinkValue(), 1L);
                return;
            default:
                return;
        }
    }

    /**
     * True once a response with a non-zero total count has filled the list; getBannerItem depends
     * on this.
     */
    public boolean isInit() {
        return itemList.size() > 0;

    }

    //----------------------------------------------------------------------------------//
    //  Setter | Getter
    //----------------------------------------------------------------------------------//
    public CmsShopBannerModel getBannerItem(){
        // Only the first banner is used; check isInit first, because get(0) on an empty list
        // throws IndexOutOfBoundsException.
        return itemList.get(0);
    }

    /**
     * Replaces the no-op listener, and only one listener is held at a time.
     */
    public void setOnItemReceiveListener(OnItemReceiveListener onItemReceiveListener) {
        this.onItemReceiveListener = onItemReceiveListener;
    }

    //----------------------------------------------------------------------------------//
    //  Handler
    //----------------------------------------------------------------------------------//
    private class RemoteItemReceiveHandler extends HttpRespParseHandler {
        private final String TAG = ShopBannerProvider.TAG+"."+RemoteItemReceiveHandler.class.getSimpleName();

        public RemoteItemReceiveHandler() {
            // The parent handler parses response bodies into CmsShopBannerListModel, which is why
            // onSuccess can cast rawData to it.
            super(CmsShopBannerListModel.class);
        }

        @Override
        public void onSuccess(HttpResponseData rawData) {
            CmsShopBannerListModel cmsShopBannerListModel = (CmsShopBannerListModel) rawData;
            // The content domains are passed to static setters on CmsShopBannerModel before any
            // banner from this response is used.
            CmsShopBannerModel.setPrivateDomain(cmsShopBannerListModel.getPrivateContentsDomain());
            CmsShopBannerModel.setPublicDomain(cmsShopBannerListModel.getPublicContentsDomain());

            int pageSize = cmsShopBannerListModel.getQuery().getPaging().getPageSize();
            // With a total count of 0 the earlier list is kept, so the size reported below is that
            // of the last non-empty response, or 0 if there was none.
            if (cmsShopBannerListModel.getTotalCount() != 0) {
                itemList = cmsShopBannerListModel.getContents();
                requestBitmaps();
            }
            // Ready before the listener runs, so a request started from this callback goes through.
            setReady();
            // The page is always reported as 1 because all banners come in one request, and the
            // total count is cast to int for the callback.
            onItemReceiveListener.onItemReceive(itemList.size(), 1, pageSize, (int)cmsShopBannerListModel.getTotalCount());
            StackLog.d(TAG, String.format("onSuccess: itemSize: %d, page: %d, pageSize: %d, totalItemSize: %d", itemList.size(), 1, pageSize, (int)cmsShopBannerListModel.getTotalCount()));
        }

        @Override
        public void onFailure(Exception e) {
            // A network or parse failure also returns the provider to READY before the listener is
            // told.
            onReceiveFailed(e);
        }

    }

}
