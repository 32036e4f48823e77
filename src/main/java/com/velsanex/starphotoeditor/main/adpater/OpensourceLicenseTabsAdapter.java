/*
 * Supplies the tab views for a swipeable tab strip, inflating a new SwipeyTabButton on each call
 * and labelling it with the string at that position in the list given to the constructor.
 */
package com.velsanex.starphotoeditor.main.adpater;

import android.app.Activity;
import android.view.View;

import com.astuetz.viewpager.extensions.SwipeyTabButton;
import com.astuetz.viewpager.extensions.TabsAdapter;
import com.velsanex.starphotoeditor.R;

import java.util.List;

public class OpensourceLicenseTabsAdapter implements TabsAdapter
{
	private Activity mContext = null;
	private List<String> dataList = null;
	
    public OpensourceLicenseTabsAdapter(Activity ctx, List<String> dataList)
	{
        mContext = ctx;
        this.dataList = dataList;
    }

    @Override
    public View getView(int position)
    {
        SwipeyTabButton tab = (SwipeyTabButton)mContext.getLayoutInflater().inflate(R.layout.setting_opensource_license_tab, null);
        // A position past the end of the list gets an unlabelled tab instead of throwing.
        if(position < dataList.size())
        {
        	tab.setText(dataList.get(position));
        }
        return tab;
    }
}
