/*
 * Supplies one help page: onCreateView inflates help8_fragment, using container only for layout
 * params and leaving attachment to the fragment manager, which adds the returned view itself.
 */
package com.velsanex.starphotoeditor.main.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velsanex.starphotoeditor.R;
import com.velsanex.starphotoeditor.common.fragment.BaseFragment;

/**
 * Help page 9.
 */
public class Help8Fragment extends BaseFragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.help8_fragment, container, false);
	}
}
