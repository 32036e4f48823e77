/*
 * Holds the request state, the context and the image loading shared by the shop providers. A
 * subclass calls setRunning before sending a request and setReady once the response or failure is
 * handled, so a provider sends at most one request until it is READY again. When items arrive, the
 * subclass passes them to requestBitmaps, which asks the bitmap manager for every image URL the
 * registered suppliers produce. Results come back through the OnBitmapTakeListener methods the
 * subclass implements, and loaded images are read from the manager's memory by URL.
 */
package com.velsanex.starphotoeditor.shop.provider.item;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.velsanex.starphotoeditor.shop.controller.BitmapManager;
import com.velsanex.starphotoeditor.shop.model.item.CmsShopBaseModel;

import java.util.ArrayList;
import java.util.List;

public abstract class ShopBaseItemProvider<T extends CmsShopBaseModel> implements BitmapManager.OnBitmapTakeListener{

    private static final String TAG = ShopBaseItemProvider.class.getSimpleName();
    //----------------------------------------------------------------------------------//
    //  Resources
    //----------------------------------------------------------------------------------//
    private Context context;
    /**
     * Holds READY or RUNNING, and is changed only through the synchronized setRunning and
     * setReady.
     */
    private ProviderState state;
    private BitmapManager bitmapManager;
    /**
     * Each supplier yields one image URL per item; the list starts empty, and while it is empty no
     * images are requested.
     */
    private List<ImageUrlSupplyable<T>> imageUrlSupplyerList;

    //----------------------------------------------------------------------------------//
    //  Enumerations
    //----------------------------------------------------------------------------------//
    private static enum ProviderState {
        READY, RUNNING;
    }

    //----------------------------------------------------------------------------------//
    //  Constructor
    //----------------------------------------------------------------------------------//
    public ShopBaseItemProvider(Context context) {
        this.context = context;
        initialize();
    }

    //----------------------------------------------------------------------------------//
    //  Initialization
    //----------------------------------------------------------------------------------//
    private void initialize() {
        state = ProviderState.READY;
        imageUrlSupplyerList = new ArrayList<ImageUrlSupplyable<T>>();

        // This provider registers itself as the manager's listener, so every image result reaches
        // the subclass's bitmap callbacks.
        bitmapManager = new BitmapManager(context);
        bitmapManager.setOnBitmapTakeListener(this);
    }

    //----------------------------------------------------------------------------------//
    //  Request
    //----------------------------------------------------------------------------------//
    protected void requestBitmaps(List<T> itemList) {

        // Requests one image per supplier and item, grouped by supplier: with 2 suppliers and 3
        // items the manager gets 6 requests.
        for(ImageUrlSupplyable<T> urlSupplyer : imageUrlSupplyerList)
            for(T item : itemList)
                bitmapManager.requestBitmap(urlSupplyer.getImageUrl(item));
    }

    //----------------------------------------------------------------------------------//
    //  Setter | Getter
    //----------------------------------------------------------------------------------//
    public Drawable getDrawable(String url) {
        // Reads only from the manager's memory, so the result depends on whether that URL has
        // already been loaded.
        return bitmapManager.getMemoryDrawable(url);
    }

    public Bitmap getBitmap(String url) {
        return bitmapManager.getMemoryBitmap(url);
    }

    protected synchronized boolean setRunning() {

        // The check and the set happen under one lock, so when two callers race from READY only
        // one of them gets true.
        if(state.equals(ProviderState.RUNNING)) return false;
        state = ProviderState.RUNNING;
        return true;
    }

    protected synchronized void setReady() {
        state = ProviderState.READY;
    }

    public boolean isReady() {
        return state.equals(ProviderState.READY);
    }

    public boolean isRunning() {
        return state.equals(ProviderState.RUNNING);
    }

    public Context getContext() {
        return context;
    }

    /**
     * A supplier added after items have arrived only applies to later requestBitmaps calls.
     */
    public void addImageUrlSupplyer(ImageUrlSupplyable<T> imageUrlSupplyer) {
        imageUrlSupplyerList.add(imageUrlSupplyer);
    }

}
