/*
 * Shows star thumbnails in the shared single-row page layout and resolves built-in thumbnails
 * through ContentsManager's star resource map. The constructors pass straight through, with the
 * default five per page unless an itemCount is given.
 */
package com.velsanex.starphotoeditor.editor.adapter;

import android.content.Context;

import com.velsanex.starphotoeditor.contents.ContentsManager;
import com.velsanex.starphotoeditor.contents.model.Star;
import com.velsanex.starphotoeditor.editor.interfaces.OnAdapterItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;

public class StarItemAdapter extends ElementItemAdapter<Star> {

	public StarItemAdapter(Context context, ArrayList<Star> starList,
			OnAdapterItemClickListener onAdapterItemClickListener) {
		super(context, starList, onAdapterItemClickListener);
	}
	
	public StarItemAdapter(Context context, ArrayList<Star> starList,
			OnAdapterItemClickListener onAdapterItemClickListener, int itemCount) {
		super(context, starList, onAdapterItemClickListener, itemCount);	
	}

	@Override
	public HashMap<String, Integer> getResourceMap() {
		// Read from the ContentsManager singleton on each call, so every slot uses the current
		// map.
		return ContentsManager.getInstance().starThumRes;
	}
}
