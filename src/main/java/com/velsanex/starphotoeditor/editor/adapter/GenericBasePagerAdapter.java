package com.velsanex.starphotoeditor.editor.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Base pager adapter over a list shown itemCount elements per page.
 */
public abstract class GenericBasePagerAdapter<T> extends PagerAdapter {
	protected Context context = null;
	protected ArrayList<T> elementList = null;
	protected int itemCount = 0;

	/**
	 * itemCount must be above 0 because getCount divides by it. elementList must not be null.
	 */
	public GenericBasePagerAdapter(Context context, ArrayList<T> elementList, int itemCount) {
		this.context = context;
		this.elementList = elementList;
		this.itemCount = itemCount;
	}

	/**
	 * The live list; callers refill it in place and then call notifyDataSetChanged.
	 */
	public ArrayList<T> getElementList() {
		return elementList;
	}

	@Override
	public int getCount() {
		// Whole pages of itemCount elements; 7 elements at 3 per page give 3 pages.
		return (elementList.size() + itemCount - 1) / itemCount;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem in subclasses must return the page view itself, because destroyItem
		// casts the key to View.
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
