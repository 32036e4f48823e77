/*
 * Feeds a list view with BoxModel rows, each showing a thumbnail loaded through ContentsManager
 * and a title taken from the file name. Rows are recycled through a holder kept as the view tag.
 */
package com.velsanex.starphotoeditor.box.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velsanex.starphotoeditor.R;
import com.velsanex.starphotoeditor.box.model.BoxModel;
import com.velsanex.starphotoeditor.contents.ContentsManager;

import java.util.ArrayList;

public class BoxAdapter extends BaseAdapter {
	private ArrayList<BoxModel> boxList		= null;
	private Context context		= null;
	
	public BoxAdapter(Context context, ArrayList<BoxModel> boxList) {
		this.context = context;
		this.boxList = boxList;
	}
	
	
	public View getView(int position, View convertView, ViewGroup parent) {

		View view = null;
		final BoxHolder holder;
		
		// 프레임이 처음 생성되지 않았다면
		final BoxModel model = boxList.get(position);
		// A new row is inflated once and its child views are cached in a holder, so recycled rows
		// can skip findViewById.
		if (convertView == null) {
			holder = new BoxHolder();
			LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.box_adapter, null);
			holder.thumb = (ImageView)view.findViewById(R.id.box_adapter_img);
			holder.title = (TextView)view.findViewById(R.id.box_adapter_title);
			
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (BoxHolder)view.getTag();
		}

		// Set on every call because a recycled row may still show an earlier position's thumbnail.
		holder.thumb.setBackgroundDrawable(ContentsManager.getInstance().getThumnailImage(model.getThumbPath(), context));
		
		// Only the text before the first "&%%S" is shown; a name without it gives the whole name
		// as title[0].
		String[] title = model.getFileName().split("&%%S");
		holder.title.setText(title[0]);
		
		return view;
	}

	class BoxHolder { 
		public ImageView thumb	= null;
		public TextView title	= null;
	}


	public int getCount() {
		return boxList.size();
	}

	public Object getItem(int position) {
		return boxList.get(position);
	}

	public long getItemId(int position) {
		// The id is the model's index rather than the position, so it follows the item.
		return boxList.get(position).getIdx();
	}
}
