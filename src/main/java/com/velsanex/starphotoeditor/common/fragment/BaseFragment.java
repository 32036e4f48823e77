/*
 * Base class for the app's fragments; it shows network errors through the given
 * ShopDialogProvider.
 */
package com.velsanex.starphotoeditor.common.fragment;

import android.support.v4.app.Fragment;

import com.velsanex.starphotoeditor.shop.provider.ShopDialogProvider;

/**
 * Base of the app's fragments.
 */
public class BaseFragment extends Fragment {

	protected void showNetworkErrorDialog(ShopDialogProvider dialogProvider) {
		dialogProvider.showNetworkErrorDialog();
	}
}
