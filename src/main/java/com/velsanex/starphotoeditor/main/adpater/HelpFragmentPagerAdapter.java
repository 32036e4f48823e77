/*
 * Feeds a ViewPager with eleven help pages, Help0 through Help10, which are all created once in
 * the constructor and kept in a list. getItem hands back the stored instance for a position, and
 * getCount reports the list size. getItemPosition always answers POSITION_NONE, so when
 * notifyDataSetChanged is called the pager removes and re-adds every page instead of keeping the
 * ones it has.
 */
package com.velsanex.starphotoeditor.main.adpater;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.velsanex.starphotoeditor.common.fragment.BaseFragment;
import com.velsanex.starphotoeditor.main.fragment.Help0Fragment;
import com.velsanex.starphotoeditor.main.fragment.Help10Fragment;
import com.velsanex.starphotoeditor.main.fragment.Help1Fragment;
import com.velsanex.starphotoeditor.main.fragment.Help2Fragment;
import com.velsanex.starphotoeditor.main.fragment.Help3Fragment;
import com.velsanex.starphotoeditor.main.fragment.Help4Fragment;
import com.velsanex.starphotoeditor.main.fragment.Help5Fragment;
import com.velsanex.starphotoeditor.main.fragment.Help6Fragment;
import com.velsanex.starphotoeditor.main.fragment.Help7Fragment;
import com.velsanex.starphotoeditor.main.fragment.Help8Fragment;
import com.velsanex.starphotoeditor.main.fragment.Help9Fragment;

import java.util.ArrayList;
import java.util.List;

public class HelpFragmentPagerAdapter extends FragmentPagerAdapter
{
	/**
	 * The list index is the page position, and both getItem and getCount read from this list.
	 */
	private List<BaseFragment> settingHelpFragments = new ArrayList<BaseFragment>();
	
    public HelpFragmentPagerAdapter(FragmentManager fm)
	{
        super(fm);
        
        // The order of these adds fixes the page order, from Help0 at position 0 to Help10 at
        // position 10.
        settingHelpFragments.add(new Help0Fragment());
        settingHelpFragments.add(new Help1Fragment());
        settingHelpFragments.add(new Help2Fragment());
        settingHelpFragments.add(new Help3Fragment());
        settingHelpFragments.add(new Help4Fragment());
        settingHelpFragments.add(new Help5Fragment());
        settingHelpFragments.add(new Help6Fragment());
        settingHelpFragments.add(new Help7Fragment());
        settingHelpFragments.add(new Help8Fragment());
        settingHelpFragments.add(new Help9Fragment());
        settingHelpFragments.add(new Help10Fragment());
    }

    @Override
    public Fragment getItem(int position)
    {
        // Returns the pre-built fragment rather than a new one; a position outside 0 to 10 makes
        // List.get throw IndexOutOfBoundsException.
        return settingHelpFragments.get(position);
    }
    
    @Override
    public int getItemPosition(Object object)
    {
    	// Marks every page as changed, so a data change rebuilds all pages instead of keeping
    	// them.
    	return POSITION_NONE;
    }
    
    @Override
    public int getCount()
    {
        // Always 11, because the list is filled only in the constructor.
        return settingHelpFragments.size();
    }
}
