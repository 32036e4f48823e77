/*
 * Builds ViewPager pages of content thumbnails, each page one horizontal row of itemCount slots
 * cut from the shared elementList, with a select button in each slot. Tapping a button makes that
 * item the only selected one in the whole list, calls notifyDataSetChanged, then tells the click
 * listener the item's absolute index. Because getItemPosition answers POSITION_NONE, the pager
 * rebuilds its pages after such a change, so each page redraws its selected state from the models.
 */
package com.velsanex.starphotoeditor.editor.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velsanex.starphotoeditor.R;
import com.velsanex.starphotoeditor.contents.ContentsManager;
import com.velsanex.starphotoeditor.contents.model.ContentsModel;
import com.velsanex.starphotoeditor.editor.interfaces.OnAdapterItemClickListener;
import com.velsanex.starphotoeditor.shop.provider.item.ShopItemProvider;

import java.util.ArrayList;

public class ContentsSelectAdapter extends  GenericBasePagerAdapter<ContentsModel>{
	
	/**
	 * Default number of slots per page, used by the constructors that take no itemCount.
	 */
	public static final int ITEM_COUNT = 3;
	private OnAdapterItemClickListener onAdapterItemClickListener = null;
	/**
	 * Consulted only for items whose isIAB() is true, and may be null.
	 */
	private ShopItemProvider shopItemProvider = null;
	
	public ContentsSelectAdapter(Context context, 
			ArrayList<ContentsModel> contentList, 
			OnAdapterItemClickListener onAdapterItemClickListener,
			int itemCount,ShopItemProvider shopItemProvider) {
		super(context, contentList, itemCount);

		this.onAdapterItemClickListener = onAdapterItemClickListener ;
		this.shopItemProvider = shopItemProvider ;
	}
	
	public ContentsSelectAdapter(Context context, ArrayList<ContentsModel> contentList,
			OnAdapterItemClickListener onAdapterItemClickListener) {
		// Without a shop provider, an item whose isIAB() is true shows the default thumbnail.
		this(context, contentList, onAdapterItemClickListener, ITEM_COUNT,null);
	}
	public ContentsSelectAdapter(Context context, ArrayList<ContentsModel> contentList,
			OnAdapterItemClickListener onAdapterItemClickListener,ShopItemProvider shopItemProvider) {
		this(context, contentList, onAdapterItemClickListener, ITEM_COUNT,shopItemProvider);
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		LinearLayout layout = new LinearLayout(context);
		
		// Page position p shows indices p*itemCount up to p*itemCount+itemCount-1, so with
		// itemCount 3, page 2 covers indices 6, 7 and 8.
		for(int index = (position*itemCount); index < (position*itemCount)+itemCount; index++){
			
			LayoutInflater  layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = layoutInflater.inflate(R.layout.edit_contents_select_adapter, null);
			
			LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT,
					1);
			
			view.setLayoutParams(layoutParam);
			
			// Slots past the end of the list still get an invisible weighted view, so the last
			// page keeps its slot widths; with 7 items, indices 7 and 8 on page 2 are blanks.
			if ( elementList != null && index >= elementList.size() ) {
				view.setVisibility(View.INVISIBLE);
				layout.addView(view);

			}else{
				final ImageView img = (ImageView)view.findViewById(R.id.edit_contents_select_img);
				final ImageButton imgSelect = (ImageButton)view.findViewById(R.id.edit_contents_select_select);
				TextView downloadText = (TextView)view.findViewById(R.id.edit_contents_select_download_img);
				
				final ContentsModel model = elementList.get(index);
				
				if(model.isIAB()){
					if ( model.getThumbPath() != null ) {
						Drawable drawable=shopItemProvider != null ? shopItemProvider.getDrawable(model.getThumbPath()) : null;
						if(drawable != null){
							img.setBackgroundDrawable(drawable);
						}else{
							// The shop drawable could not be loaded, or there is no shop
							// provider, so the default thumbnail image is used.
							img.setBackgroundResource(R.drawable.thumbnail);
						}
					}
				}else{
					if ( model.getThumbPath() != null ) {
						// Built-in thumbnails are looked up as resource ids by thumb path first.
						// ContentsManager is asked for a drawable only when no id is mapped, and a
						// null result leaves the background unset.
						if ( ContentsManager.getInstance().contentsThumRes.get(model.getThumbPath()) != null ) {
							img.setBackgroundResource(ContentsManager.getInstance().contentsThumRes.get(model.getThumbPath()));
						} else {
							Drawable d = ContentsManager.getInstance().getThumnailImage(model.getThumbPath(), context);
							if(d != null){
								img.setBackgroundDrawable(d);
							}
						}
					}
				}

				// Copied into a final local so the anonymous listener can capture the absolute
				// list index.
				final int itemPos = index; 
				
				if ( model.isSelect() ) {
					imgSelect.setSelected(true);
				} else {
					imgSelect.setSelected(false);
				}
				
				imgSelect.setOnClickListener( new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Every model is cleared, not just those on this page, so at most one item
						// stays selected across all pages.
						for ( int index =0; index < elementList.size(); index++) {
							elementList.get(index).setSelect(false);
						}
						
						model.setSelect(true);
						
						notifyDataSetChanged();
						
						// Called after notifyDataSetChanged. The position is the absolute index in
						// elementList, not the slot on the page.
						onAdapterItemClickListener.onAdapterItemClick(v, itemPos);
					}
				});
				
				if ( model.isDownload() ) {
					downloadText.setVisibility(View.VISIBLE);
				} else {
					downloadText.setVisibility(View.GONE);
				}
				
				layout.addView(view);
			}
			
		}
		
		container.addView(layout);
		

		
		return layout;
		
	}
	@Override
	public int getItemPosition(Object object) {
    	// POSITION_NONE makes the ViewPager treat each page as gone on notifyDataSetChanged and
    	// instantiate it again, which is how selection changes reach pages already on screen.
    	return POSITION_NONE;
	}
}
