/*
 * Lists notices from the server in an expandable list, loading them in pages. setLayout must run
 * before the first setNoti, because the response handler appends to the adapter's list. The first
 * load asks for 10 items and is the only one that saves a last-seen date; the more button asks for
 * 5 more while fewer than the server's total are shown. Each response clears the stored notice
 * badge flag and records the total. It flags notices modified after the stored date and appends
 * everything, so the list only grows.
 */
package com.velsanex.starphotoeditor.noti.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import com.velsanex.starphotoeditor.R;
import com.velsanex.starphotoeditor.common.activity.BaseSideMenuFragmentActivity;
import com.velsanex.starphotoeditor.common.controller.NetworkHelper;
import com.velsanex.starphotoeditor.common.log.Logger;
import com.velsanex.starphotoeditor.common.model.contents.CmsNotiModel;
import com.velsanex.starphotoeditor.common.model.response.CmsNotiListInfoModel;
import com.velsanex.starphotoeditor.common.util.SharedPreferencesUtil;
import com.velsanex.starphotoeditor.noti.adapter.NotiAdapter;
import com.renvenix.cms.server.network.handler.HttpRespParseHandler;
import com.renvenix.cms.server.network.model.HttpResponseData;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class NotiActivity extends BaseSideMenuFragmentActivity
{
	private ProgressDialog progressDialog = null;
	private NotiAdapter adapter = null;
	/**
	 * Page number of the first request; the more button asks for the page of 5 after those shown.
	 */
	private int pageNum = 1;
	/**
	 * Total reported by the latest response; it stays 0 until a response arrives, so the more
	 * button does nothing before then.
	 */
	private long notiTotalCount = 0;
	
    @Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.noti_activity);
		
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getString(R.string.edit_61));
		progressDialog.setCancelable(false);
		
		setTitleImg(R.drawable.titlebar_05);
		setLayout();
		// The only call with isDateSave true, so only this first load updates the stored last
		// date.
		setNoti(pageNum, 10, true);
    }

    /**
     * The pageNum parameter hides the field of the same name, so inside this method it always
     * means the requested page.
     */
    private void setNoti(int pageNum, int pageSize, final boolean isDateSave)
    {
    	try
    	{
    		progressDialog.show();
    	}
    	catch(Exception e){}
    	
    	try
    	{
    		NetworkHelper.getNotiList(pageNum, pageSize, new HttpRespParseHandler(CmsNotiListInfoModel.class)
				{
					@Override
					public void onSuccess(HttpResponseData model)
					{
						// Cleared on any successful response, even when the contents are null or
						// empty.
						SharedPreferencesUtil.setNotiNewBadge(NotiActivity.this, false);
						try{progressDialog.dismiss();}catch(Exception e){}
						
						CmsNotiListInfoModel cmsNotiListInfoModel = (CmsNotiListInfoModel)model;
						notiTotalCount = cmsNotiListInfoModel.getTotalCount();
						
						List<CmsNotiModel> dataList = cmsNotiListInfoModel.getContents();
						
						if(dataList != null)
    					{
							// Read once before the loop, so every item in this page is compared
							// with the same stored date.
							long lastDate = SharedPreferencesUtil.getNotiLastDate(NotiActivity.this);
    						
							for(int i=0;i<dataList.size();i++)
	    					{
	    						CmsNotiModel cmsNotiModel = dataList.get(i);
	    						CmsNotiModel.Contents contents = cmsNotiModel.getContentsFieldSet();
	    						
	    						// mark notices changed since the last saved date as new
	    						if(cmsNotiModel.getCommonFieldSet().getModifyDate() > lastDate)contents.setCheck(true);
	    						
	    						// Appends to the adapter's own list; nothing ever clears it, so
	    						// later pages accumulate below the earlier ones.
	    						adapter.getNotiList().add(cmsNotiModel);
	    					}
	    					
	    					adapter.notifyDataSetChanged();
	    					// With a stored date of 400 and items modified at 500 and 300, only
	    					// the first is flagged and 500 is saved, so the next first load flags
	    					// only items after 500; more-button loads skip saving.
	    					if(isDateSave && dataList != null && dataList.size() > 0)SharedPreferencesUtil.setNotiLastDate(NotiActivity.this, dataList.get(0).getCommonFieldSet().getModifyDate());
    					}
					}
					
			    	@Override
					public void onFailure(Exception e)
					{
			    		try{progressDialog.dismiss();}catch(Exception ignored){}
						// Leaves the list, the total and the badge flag as they were.
						Logger.e("", e);
					}
				});
    	}
    	catch (UnsupportedEncodingException encodingException)
		{
    		try{progressDialog.dismiss();}catch(Exception e){}
			Logger.e("", encodingException);
		}
		catch (JSONException jsonException)
		{
			try{progressDialog.dismiss();}catch(Exception e){}
			Logger.e("", jsonException);
		}
    }
    
    private void setLayout()
    {
    	// Starts empty; the response handlers fill it through getNotiList().
    	adapter = new NotiAdapter(this, new ArrayList<CmsNotiModel>());
    	ExpandableListView listView = (ExpandableListView)findViewById(R.id.noti_activity_listview);
    	listView.setAdapter(adapter);
    	
    	ImageView moreBtn = (ImageView)findViewById(R.id.noti_activity_more_btn);
    	moreBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				try
				{
					// Skips the request once every notice reported by the total is loaded.
					if(notiTotalCount > adapter.getNotiList().size())
					{
						// Asks for the 5-item page after those shown: with 10 loaded this requests
						// page 10/5+1 = 3, which holds items 11 to 15 if the server numbers its
						// 5-item pages from 1.
						setNoti(adapter.getNotiList().size() / 5 + 1, 5, false);
					}
				}
				catch(Exception e)
				{
					Logger.e("", e);
				}
			}
		});
    }    
}
