/*
 * Base for pager adapters that lay out itemCount element thumbnails per page in one horizontal
 * row, with each subclass choosing its map of built-in thumbnail resources through getResourceMap.
 * instantiateItem reads the page's slice of elementList, fills each slot's cover image, and
 * reports taps on the preview overlay, with the absolute list index, to the optional click
 * listener.
 */
package com.velsanex.starphotoeditor.editor.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velsanex.starphotoeditor.R;
import com.velsanex.starphotoeditor.contents.ContentsManager;
import com.velsanex.starphotoeditor.contents.model.Element;
import com.velsanex.starphotoeditor.editor.interfaces.OnAdapterItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class ElementItemAdapter<T extends Element> extends GenericBasePagerAdapter<T>{
	
	public static final int ITEM_COUNT = 5;
	protected OnAdapterItemClickListener onAdapterItemClickListener = null;
	
	public ElementItemAdapter(Context context, ArrayList<T> elementList, OnAdapterItemClickListener onAdapterItemClickListener, int itemCount) {
		super(context, elementList, itemCount);
		
		this.onAdapterItemClickListener = onAdapterItemClickListener;
	}
	
	public ElementItemAdapter(Context context, ArrayList<T> elementList, OnAdapterItemClickListener onAdapterItemClickListener) {
		this(context, elementList, onAdapterItemClickListener, ITEM_COUNT);
	}
	
	/**
	 * Maps a thumb path to a drawable resource id. A path not in the map is loaded through
	 * ContentsManager instead.
	 */
	public abstract HashMap<String, Integer> getResourceMap() ;

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		LinearLayout layout = new LinearLayout(context);
		
		// With the default 5 per page, page 1 covers indices 5 to 9.
		for(int j = (position*itemCount); j < (position*itemCount)+itemCount; j++){
			
			LayoutInflater  layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = layoutInflater.inflate(R.layout.background_item_adapter, null);
			
			LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT,
					1);
			
			layoutParam.gravity = Gravity.CENTER;
			
			view.setLayoutParams(layoutParam);
			
			// Indices past the end of the list become invisible weighted placeholders, which keeps
			// slot widths equal on a short last page.
			if ( elementList != null && j >= elementList.size() ) {
				view.setVisibility(View.INVISIBLE);
				layout.addView(view);

			}else{
				final ImageView coverImage = (ImageView)view
						.findViewById(R.id.background_item_adapter_img);
				
				ImageView itemPreView = (ImageView) view
						.findViewById(R.id.background_item_adapter_img_pre);
				
				final Element model = elementList.get(j);
				
				if ( model.getThumbPath() != null ) {
					if ( getResourceMap().get(model.getThumbPath()) != null ) {
						coverImage.setImageResource(getResourceMap().get(model.getThumbPath()));
					} else {
						Drawable d = ContentsManager.getInstance().getThumnailImage(model.getThumbPath(), context);
						
						// If ContentsManager returns null, setImageDrawable leaves the cover
						// empty.
						coverImage.setImageDrawable(d);
					}
				}

				final int pos = j;
				
				itemPreView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if ( onAdapterItemClickListener != null )
							onAdapterItemClickListener.onAdapterItemClick(coverImage, pos);
					}
				});
								
				layout.addView(view);
			}
			
		}
		
		// The page is inserted at index 0 of the container, and the same layout is returned as the
		// page key.
		container.addView(layout, 0);
		
		return layout;
	}
}
