/*
 * Pager adapter with one page per open-source license text. instantiateItem inflates the
 * description layout, sets descList's entry for that position, adds the view to the pager and
 * returns the view itself as the page key. That is why isViewFromObject compares by identity and
 * destroyItem removes that same view.
 */
package com.velsanex.starphotoeditor.main.adpater;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velsanex.starphotoeditor.R;

import java.util.List;

/**
 * One page per open-source license, showing its text.
 */
public class OpensourceLicenseAdapter extends PagerAdapter {
	private Activity context = null;
	private List<String> descList = null;
	private int pageCount = 0;

	public OpensourceLicenseAdapter(Activity context, List<String> descList, int pageCount) {
		this.context = context;
		this.descList = descList;
		this.pageCount = pageCount;
	}

	@Override
	public int getCount() {
		// pageCount is given apart from descList and must not exceed descList's size, because
		// instantiateItem calls descList.get(position).
		return pageCount;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = context.getLayoutInflater().inflate(R.layout.setting_opensource_license_desc, null);
		((TextView) view.findViewById(R.id.license_desc)).setText(descList.get(position));
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
