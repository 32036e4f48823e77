/*
 * Builds ViewPager pages of sticker thumbnails laid out in two stacked rows, twelve per page by
 * default, taken from the page's slice of elementList. Each slot goes into the first or second row
 * by comparing its index with the page's midpoint, and slots past the end of the list are
 * invisible placeholders. A tap on a slot's frame reports the absolute index through the
 * listener's onItemLongClick.
 */
package com.velsanex.starphotoeditor.editor.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velsanex.starphotoeditor.R;
import com.velsanex.starphotoeditor.contents.ContentsManager;
import com.velsanex.starphotoeditor.contents.model.Element;
import com.velsanex.starphotoeditor.contents.model.Sticker;
import com.velsanex.starphotoeditor.editor.interfaces.OnAdapterItemLongClickListener;

import java.util.ArrayList;
import java.util.HashMap;

public class StickerItemAdapter extends GenericBasePagerAdapter<Sticker>{
	
	public static final int ITEM_COUNT = 12;
	private OnAdapterItemLongClickListener onAdapterItemLongClickListener =null;
	
	public StickerItemAdapter(Context context, ArrayList<Sticker> stickerList, OnAdapterItemLongClickListener onAdapterItemLongClickListener, int itemCount) {
		super(context, stickerList, itemCount);
		
		this.onAdapterItemLongClickListener = onAdapterItemLongClickListener;
	}
	
	
	public StickerItemAdapter(Context context, ArrayList<Sticker> stickerList, OnAdapterItemLongClickListener onAdapterItemLongClickListener) {
		this(context, stickerList, onAdapterItemLongClickListener, ITEM_COUNT);
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {		
		// These params, with the dimension top margin, apply only to the second row and space it
		// below the first.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		
		final LinearLayout layoutVertical = new LinearLayout(context);
		layoutVertical.setOrientation(LinearLayout.VERTICAL);
		final LinearLayout firstRow = new LinearLayout(context);
		final LinearLayout secondRow = new LinearLayout(context);
		
		params.topMargin = (int)context.getResources().getDimension(R.dimen.edit_sticker_top_margin);
		secondRow.setLayoutParams(params);
		layoutVertical.addView(firstRow);
		layoutVertical.addView(secondRow);
		
		// elementList must be non-null here, since its size is read directly.
		for(int j = (position*itemCount); j < (position*itemCount)+itemCount; j++){
			View view = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_list_adapter, null);
			
			final LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT,
					1 );
			
			view.setLayoutParams(layoutParam);
			
			if ( j >= elementList.size() ) {
				view.setVisibility(View.INVISIBLE);
				
				// The bound is the page's start plus half of itemCount, by integer division. With
				// 12 per page, page 1 gives (12+24)/2 = 18, so indices 12 to 17 go in the first
				// row and 18 to 23 in the second.
				if ( j >= (itemCount*position+itemCount*(position+1))/2) 
					secondRow.addView( view );
				else
					firstRow.addView( view );

			}else{
				final Element model = elementList.get(j);

				final FrameLayout coverFrame = (FrameLayout)(view
						.findViewById(R.id.item_list_adapter_frame_01));
				
				ImageView coverImage = (ImageView)(view
						.findViewById(R.id.item_list_adapter_img_01));

				if ( model.getThumbPath() != null ) {
					if ( getResourceMap().get(model.getThumbPath()) != null ) {
						coverImage.setImageResource(getResourceMap().get(model.getThumbPath()));
					} else {
						Drawable d = ContentsManager.getInstance().getThumnailImage(model.getThumbPath(), context);

						// A thumbnail loaded from ContentsManager is set as the background, while
						// a mapped resource id is set as the image.
						coverImage.setBackgroundDrawable(d);
					}
				}
				
				final int itemPosition = j;
				
				coverFrame.setOnClickListener( new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if ( onAdapterItemLongClickListener != null ) {
							// Called on a plain click, not a long press. The listener receives the
							// frame and the absolute list index.
							onAdapterItemLongClickListener.onItemLongClick(v, itemPosition);
						}
					}
				});

				
				if ( j >= (itemCount*position+itemCount*(position+1))/2) 
					secondRow.addView( view );
				else
					firstRow.addView( view );
			}
		}

		// Inserted at container index 0. The returned vertical layout is the page's key.
		container.addView(layoutVertical, 0);
		
		return layoutVertical;
	}
	
	/**
	 * Resolves built-in sticker thumbnails by thumb path.
	 */
	private HashMap<String, Integer> getResourceMap() {
		return ContentsManager.getInstance().stickerThumRes;
	}
}
