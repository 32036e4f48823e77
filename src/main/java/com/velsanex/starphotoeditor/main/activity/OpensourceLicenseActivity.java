/*
 * Shows open-source license texts as swipeable pages with a tab strip above them. setData fills
 * two parallel lists, titles and bodies, in matching order. The pager adapter gets the bodies and
 * the tab adapter the titles. The tab view is then bound to the pager so both move together.
 * setData must run before the adapters are built, since the page count is taken from the title
 * list.
 */
package com.velsanex.starphotoeditor.main.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.astuetz.viewpager.extensions.SwipeyTabsView;
import com.velsanex.starphotoeditor.R;
import com.velsanex.starphotoeditor.common.activity.BaseSideMenuFragmentActivity;
import com.velsanex.starphotoeditor.main.adpater.OpensourceLicenseAdapter;
import com.velsanex.starphotoeditor.main.adpater.OpensourceLicenseTabsAdapter;

import java.util.ArrayList;
import java.util.List;

public class OpensourceLicenseActivity extends BaseSideMenuFragmentActivity {
  /**
   * Titles and bodies share indexes: entry i of each belongs to the same page, so both lists must
   * grow in step.
   */
  private List<String> titleList = new ArrayList<String>();
  private List<String> descList = new ArrayList<String>();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.setting_opensource_license);
    setTitleImg(R.drawable.titlebar_07);
    
    ViewPager viewPager = (ViewPager)findViewById(R.id.pager);
    setData();
    initViewPager(titleList.size(), viewPager);
    
    SwipeyTabsView  swipeyTabsView = (SwipeyTabsView)findViewById(R.id.swipey_tabs);
    
    OpensourceLicenseTabsAdapter settingOpensourceLicenseTabsAdapter = new OpensourceLicenseTabsAdapter(this, titleList);
    swipeyTabsView.setAdapter(settingOpensourceLicenseTabsAdapter);
    swipeyTabsView.setViewPager(viewPager);
  }
  
  private void setData() {
    // 타이틀 문구 셋팅
    String androidLicenseTitleStr = getString(R.string.setting_license_title_android);
    String viewpagerextensionsLicenseTitleStr = getString(R.string.setting_license_title_viewpagerextensions);
    titleList.add(androidLicenseTitleStr);
    titleList.add(viewpagerextensionsLicenseTitleStr);
    
    // 본문 문구 셋팅
    String androidLicenseDescStr = getString(R.string.setting_license_desc_android);
    String viewpagerextensionsLicenseDescStr = getString(R.string.setting_license_desc_viewpagerextensions);
    descList.add(androidLicenseDescStr);
    descList.add(viewpagerextensionsLicenseDescStr);
  }
  
  /**
   * pageCount comes from the title list while the pages show descList, so the lists must be the
   * same size. Page 0 is selected first, with no margin between pages.
   */
  private void initViewPager(int pageCount, final ViewPager viewPager) {
    OpensourceLicenseAdapter pagerAdapter = new OpensourceLicenseAdapter(this, descList, pageCount);
    viewPager.setAdapter(pagerAdapter);
    viewPager.setCurrentItem(0);
    viewPager.setPageMargin(0);
  }
}
