/*
 * Shows the installed app version and asks the server for the latest version to decide whether an
 * update is offered. onCreate builds a progress dialog that the user cannot cancel, then calls
 * setLayout, which fills the version texts, wires the update button, shows the dialog and starts
 * the request. The response handler closes the dialog. It compares the installed version code with
 * the first entry's update code, then sets the button's enabled state, the new badge's visibility
 * and a stored badge flag to match.
 */
package com.velsanex.starphotoeditor.main.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velsanex.starphotoeditor.R;
import com.velsanex.starphotoeditor.common.activity.BaseSideMenuFragmentActivity;
import com.velsanex.starphotoeditor.common.controller.NetworkHelper;
import com.velsanex.starphotoeditor.common.log.Logger;
import com.velsanex.starphotoeditor.common.model.contents.CmsVersionModel;
import com.velsanex.starphotoeditor.common.model.response.CmsVersionListInfoModel;
import com.velsanex.starphotoeditor.common.util.CommonUtil;
import com.velsanex.starphotoeditor.common.util.SharedPreferencesUtil;
import com.renvenix.cms.server.network.handler.HttpRespParseHandler;
import com.renvenix.cms.server.network.model.HttpResponseData;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.json.JSONException;

public class VersionInfoActivity extends BaseSideMenuFragmentActivity
{
	/**
	 * Shown just before the request; every success, failure and exception path dismisses it, and
	 * any new path must too, since the user cannot cancel it.
	 */
	private ProgressDialog progressDialog = null;
   
    @Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.version_info_acitivity);
		
		// Built before setLayout runs, because setLayout shows it straight away.
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getString(R.string.edit_61));
		progressDialog.setCancelable(false);
		
		setTitleImg(R.drawable.titlebar_06);
		setLayout();
    }

    private void setLayout()
    {
    	TextView versionText = (TextView)findViewById(R.id.version_info_activity_version);
    	TextView updateVersionText = (TextView)findViewById(R.id.version_info_activity_update_version);
    	ImageView updateVersionBtn = (ImageView)findViewById(R.id.version_info_activity_update_version_btn);
    	ImageView versionNewBadge = (ImageView)findViewById(R.id.version_info_activity_update_version_new_badge_img);
    	// Stays hidden unless the response reports a higher version code than the installed one.
    	versionNewBadge.setVisibility(View.GONE);
    	
    	versionText.setText(CommonUtil.getVersionName());
    	// Starts as the installed version name, so this is what stays shown if the request fails
    	// or returns no entries.
    	updateVersionText.setText(CommonUtil.getVersionName());
    	updateVersionBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Opens the store listing and then finishes the app; any exception is swallowed,
				// so a failed launch does nothing visible.
				try {CommonUtil.goMarket(VersionInfoActivity.this);CommonUtil.finishApp(VersionInfoActivity.this);} catch (Exception e){}
			}
		});
    	
    	try
    	{
    		progressDialog.show();
    	}
    	catch(Exception e){}
    	
    	try
    	{
    		// The handler is given the response model class, and onSuccess receives that parsed
    		// model, which is why the cast below holds; getVersionInfo declares the two checked
    		// exceptions caught at the end.
    		NetworkHelper.getVersionInfo(new HttpRespParseHandler(CmsVersionListInfoModel.class)
				{
					@Override
					public void onSuccess(HttpResponseData model)
					{
						try{progressDialog.dismiss();}catch(Exception e){}
						
						CmsVersionListInfoModel cmsVersionListInfoModel = (CmsVersionListInfoModel)model;
						
						List<CmsVersionModel> dataList = cmsVersionListInfoModel.getContents();
						
						// A null or empty list leaves the badge hidden, the button's state
						// untouched and the installed version name shown.
						if(dataList != null && dataList.size() > 0)
						{
							// Only the first entry is read; any others are ignored.
							CmsVersionModel cmsVersionModel = dataList.get(0);
							CmsVersionModel.Contents contents = cmsVersionModel.getContentsFieldSet();
							
							int updateVersionCode = contents.getUpdateVersionCode();
							String updateVersionName = contents.getUpdateVersionName();
							int versionCode = CommonUtil.getVersionCode();
							
							// Compares integer codes, not names: installed 12 against server 13
							// enables the button, shows the badge and stores true, while 13
							// against 13 disables it, hides it and stores false.
							if(versionCode < updateVersionCode)
							{
								updateVersionBtn.setEnabled(true);
								versionNewBadge.setVisibility(View.VISIBLE);
								SharedPreferencesUtil.setVersionNewBadge(VersionInfoActivity.this, true);
							}
							else
							{
								updateVersionBtn.setEnabled(false);
								versionNewBadge.setVisibility(View.GONE);
								SharedPreferencesUtil.setVersionNewBadge(VersionInfoActivity.this, false);
							}
							
							// Set in both branches, so the field shows the server's version name
							// even when no update is needed.
							updateVersionText.setText(updateVersionName);
						}
					}
					
			    	@Override
					public void onFailure(Exception e)
					{
			    		try{progressDialog.dismiss();}catch(Exception ignored){}
						// Only logs; the texts keep the installed version and the button keeps its
						// layout state.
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
}
