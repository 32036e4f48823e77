/*
 * Pages the side menu's shop strip over ContentsManager's item list, which is read on every call
 * rather than copied, so the count and the items follow that list. Each page is a new ImageView
 * showing the item's pack thumbnail from BitmapManager.getMemoryDrawable, with a click that passes
 * the page's position to the listener. A destroyed page is simply removed from its container.
 */
package com.velsanex.starphotoeditor.common.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velsanex.starphotoeditor.common.activity.BaseSideMenuFragmentActivity;
import com.velsanex.starphotoeditor.contents.ContentsManager;
import com.velsanex.starphotoeditor.shop.controller.BitmapManager;
import com.velsanex.starphotoeditor.shop.model.item.CmsShopItemModel;

/**
 * Side menu shop strip: one page per shop item of ContentsManager, showing its pack thumbnail.
 */
public class SideMenuViewPagerAdapter extends PagerAdapter {
	private Context context = null;
	private BaseSideMenuFragmentActivity.IAdapterItemClickListener listener = null;

	public SideMenuViewPagerAdapter(Context context, BaseSideMenuFragmentActivity.IAdapterItemClickListener listener) {
		this.context = context;
		this.listener = listener;
	}

	@Override
	public int getCount() {
		// Read live, so when the list changes the pager must get notifyDataSetChanged before it
		// asks again, or the count will not match what it holds.
		return ContentsManager.getInstance().getItemList().size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		CmsShopItemModel item = ContentsManager.getInstance().getItemList().get(position);
		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageView.setImageDrawable(BitmapManager.getMemoryDrawable(context, item.getItemPackThumbUrl()));
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The position is fixed when the page is built; because getItemPosition returns
				// POSITION_NONE, every page is rebuilt on a change and gets its current position.
				listener.onClick(v, position);
			}
		});
		container.addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The page object is the ImageView itself, as instantiateItem returns it.
		return view == object;
	}

	@Override
	public int getItemPosition(Object object) {
		// Redraws every page on notifyDataSetChanged, so thumbnails that arrived later show.
		return POSITION_NONE;
	}
}
