/*
 * Builds ViewPager pages of wallpaper thumbnails in two stacked rows, twelve per page by default,
 * using the same midpoint split and invisible placeholders as the sticker pages. Instead of a
 * click listener, each slot's preview overlay handles raw touch events. It mirrors the pressed
 * state onto the cover image while the finger is down, and reports the absolute index to the click
 * listener when the finger lifts.
 */
package com.velsanex.starphotoeditor.editor.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velsanex.starphotoeditor.R;
import com.velsanex.starphotoeditor.contents.ContentsManager;
import com.velsanex.starphotoeditor.contents.model.Element;
import com.velsanex.starphotoeditor.contents.model.Wallpaper;
import com.velsanex.starphotoeditor.editor.interfaces.OnAdapterItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;

public class WallpaperItemAdapter extends GenericBasePagerAdapter<Wallpaper>{
	
	public static final int ITEM_COUNT = 12;
	private OnAdapterItemClickListener onAdapterItemClickListener = null;
	
	public WallpaperItemAdapter (Context context, ArrayList<Wallpaper> wallpaperList, OnAdapterItemClickListener onAdapterItemClickListener, int itemCount) {
		super(context, wallpaperList, itemCount);

		this.onAdapterItemClickListener = onAdapterItemClickListener;
	}
		

	public WallpaperItemAdapter(Context context, ArrayList<Wallpaper> wallpaperList, OnAdapterItemClickListener onAdapterItemClickListener) {
		this (context, wallpaperList, onAdapterItemClickListener, ITEM_COUNT);
		
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		
		final LinearLayout layoutVertical = new LinearLayout(context);
		layoutVertical.setOrientation(LinearLayout.VERTICAL);
		final LinearLayout firstRow = new LinearLayout(context);
		final LinearLayout secondRow = new LinearLayout(context);
		
		// The top margin goes only on the second row.
		params.topMargin = (int)context.getResources().getDimension(R.dimen.edit_sticker_top_margin);
		secondRow.setLayoutParams(params);
		layoutVertical.addView(firstRow);
		layoutVertical.addView(secondRow);
		
		for(int j = (position*itemCount); j < (position*itemCount)+itemCount; j++){
			View view = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_list_adapter, null);
			
			final LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT,
					1 );
			
			view.setLayoutParams(layoutParam);
			
			if ( j >= elementList.size() ) {
				view.setVisibility(View.INVISIBLE);
				
				// Integer midpoint of the page: with itemCount 12 and page 0, (0+12)/2 = 6, so
				// indices 0 to 5 fill the first row and 6 to 11 the second. An odd itemCount such
				// as 5 puts two items in the first row and three in the second.
				if ( j >= (itemCount*position+itemCount*(position+1))/2) 
					secondRow.addView( view );
				else
					firstRow.addView( view );

			}else{
				final Element model = elementList.get(j);

				final ImageView coverImage = (ImageView)(view
						.findViewById(R.id.item_list_adapter_img_01));
				
				final ImageView imgPre = (ImageView)(view
						.findViewById(R.id.item_list_adapter_img_pre));
				
				if ( model.getThumbPath() != null ) {
					if ( getResourceMap().get(model.getThumbPath()) != null ) {
						coverImage.setImageResource(getResourceMap().get(model.getThumbPath()));
					} else {
						Drawable d = ContentsManager.getInstance().getThumnailImage(model.getThumbPath(), context);

						coverImage.setBackgroundDrawable(d);
					}
				}
				
				final int itemPosition = j;

				imgPre.setOnTouchListener(new View.OnTouchListener() {
					
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						// The cover image is pressed by hand so it shows the highlight alongside
						// the overlay that actually receives the touch.
						switch ( event.getAction() ) {
						case MotionEvent.ACTION_DOWN:
						case MotionEvent.ACTION_MOVE:
							coverImage.setPressed(true);
							v.setPressed(true);
							
							break;
						// A cancelled gesture, such as one taken over by the pager's swipe, clears
						// both pressed states without reporting a click.
						case MotionEvent.ACTION_CANCEL:
							coverImage.setPressed(false);
							v.setPressed(false);
							break;
						case MotionEvent.ACTION_UP:
							coverImage.setPressed(false);
							v.setPressed(false);
							
							// Fires on each ACTION_UP that reaches the overlay. The position is
							// the absolute index in elementList.
							if ( onAdapterItemClickListener != null )
								onAdapterItemClickListener.onAdapterItemClick(v, itemPosition);
							
							break;
						default:
							break;
						}
						
						// Returning true for every action, including ACTION_DOWN, is what keeps
						// the later MOVE, UP and CANCEL events coming to this listener.
						return true;
					}
				});
				
				if ( j >= (itemCount*position+itemCount*(position+1))/2) 
					secondRow.addView( view );
				else
					firstRow.addView( view );
			}
		}

		container.addView(layoutVertical, 0);
		
		return layoutVertical;
	}

	/**
	 * Unlike the sticker adapter's accessor, this one is public. It resolves built-in wallpaper
	 * thumbnails by thumb path.
	 */
	public HashMap<String, Integer> getResourceMap() {
		return ContentsManager.getInstance().wallpaperThumRes;
	}
}
