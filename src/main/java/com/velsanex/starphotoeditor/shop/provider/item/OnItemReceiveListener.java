/*
 * Callbacks a shop provider uses to report a received batch of items, a loaded image, or a
 * failure.
 */
package com.velsanex.starphotoeditor.shop.provider.item;

public interface OnItemReceiveListener {
    public abstract void onItemReceive(int itemSize, int page, int pageSize, int totalItemSize);
    public abstract void onThumbnailReceive(int position);
    public abstract void onFailed(Exception e);
}
