package com.velsanex.starphotoeditor.common.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.support.v4.app.Fragment;

import com.velsanex.starphotoeditor.shop.provider.ShopDialogProvider;

/**
 * Base of the app's fragments.
 */
public class BaseFragment extends Fragment {

	protected void showNetworkErrorDialog(ShopDialogProvider dialogProvider) {
		dialogProvider.showDialog(ShopDialogProvider.ShopDialogType.ERROR_NETWORK, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The positive button opens the Wi-Fi settings screen.
				if (which == DialogInterface.BUTTON_POSITIVE) {
					Intent intent = new Intent();
					intent.setAction(Settings.ACTION_WIFI_SETTINGS);
					startActivity(intent);
				}
			}
		});
	}
}
