/*
 * Feeds an expandable list of notices. Each notice in the list becomes one group row, showing a
 * localized title, a short date, an expand indicator and a "new" badge, and exactly one child row
 * showing the localized body. Group and child rows are recycled through holder objects stored as
 * view tags. Both row kinds pick their text by the same language test on the current configuration
 * locale, so a notice's title and body always come from the same language set.
 */
package com.velsanex.starphotoeditor.noti.adapter;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velsanex.starphotoeditor.R;
import com.velsanex.starphotoeditor.common.model.contents.CmsNotiModel;

import java.util.List;
import java.util.Locale;

/**
 * Each group position maps to the notice at that index in the list, and its single child shows
 * that same notice's body text.
 */
public class NotiAdapter extends BaseExpandableListAdapter {
	
	private Context context = null;
	/**
	 * The list is held by reference, not copied. setNotiList only swaps the reference, and nothing
	 * here calls notifyDataSetChanged, so the caller must do that after replacing or editing the
	 * list.
	 */
	private List<CmsNotiModel> notiList = null;
	
	public NotiAdapter(Context context, List<CmsNotiModel> notiList) {
		this.context = context;
		this.notiList = notiList;
	}
	
	@Override
	public View getGroupView(int groupPosition, boolean isExpand,
			View convertView, ViewGroup parent) {
		
		GroupHolder holder;
		// Inflation and view lookup run only for a fresh row. A recycled row reuses the holder
		// kept in its tag, so every group row's tag must be a GroupHolder.
		if(convertView == null) {
			holder = new GroupHolder();
			LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.noti_adapter_group_item, null);
			holder.title = (TextView)convertView.findViewById(R.id.noti_adapter_group_item_title);
			holder.date = (TextView)convertView.findViewById(R.id.noti_adapter_group_item_date);
			holder.indicate = (ImageView)convertView.findViewById(R.id.noti_adapter_group_item_indicator);
			holder.newBadge = (ImageView)convertView.findViewById(R.id.noti_adapter_group_item_new_badge);
			convertView.setTag(holder); 
		} else {
			holder = (GroupHolder) convertView.getTag();
		}
		
		// Even positions get half-transparent grey and odd positions half-transparent white (alpha
		// 0x7F), which shades alternate rows. The child view applies the same parity test, so a
		// body row matches the shade of its title row.
		if(groupPosition%2 == 0){
			convertView.setBackgroundColor(0x7FCCCCCC);
		}
		else{
			convertView.setBackgroundColor(0x7FFFFFFF);
		}

		CmsNotiModel cmsNotiModel = this.notiList.get(groupPosition);
		CmsNotiModel.Contents contents = cmsNotiModel.getContentsFieldSet();
		
		// Only the language code is tested. "ko" selects the Korean field and "ja" selects the _jp
		// field; any other language falls back to English.
		Locale systemLocale = this.context.getResources().getConfiguration().locale;
		String strLanguage = systemLocale.getLanguage();
		String title = contents.getTitle_en();
		if("ko".equals(strLanguage)){
			title = contents.getTitle_ko();
		}else if("ja".equals(strLanguage)){
			title = contents.getTitle_jp();
		}
		holder.title.setText(title);
		
		// Gives a two-digit year, then month, then day, joined by dots.
		holder.date.setText(DateFormat.format("yy.MM.dd", contents.getDate()));
		// The selected state lets the indicator's drawable show whether this group is currently
		// expanded.
		holder.indicate.setSelected(isExpand);
		// The badge follows the contents flag on every bind and is hidden with GONE, so a recycled
		// row never keeps a stale badge.
		if(contents.isCheck()) {
			holder.newBadge.setVisibility(View.VISIBLE);
		} else {
			holder.newBadge.setVisibility(View.GONE);
		}
		
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, final ViewGroup parent) {
		
		ChildHolder holder;
		if(convertView == null) {
			holder = new ChildHolder();
			LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.noti_adapter_child_item, null);
			holder.content = (TextView) convertView.findViewById(R.id.noti_adapter_child_item_context);
			convertView.setTag(holder); 
		} else {
			holder = (ChildHolder) convertView.getTag();
		}
		
		if(groupPosition%2 == 0){
			convertView.setBackgroundColor(0x7FCCCCCC);
		}
		else{
			convertView.setBackgroundColor(0x7FFFFFFF);
		}

		CmsNotiModel cmsNotiModel = this.notiList.get(groupPosition);
		CmsNotiModel.Contents contents = cmsNotiModel.getContentsFieldSet();
		
		Locale systemLocale = this.context.getResources().getConfiguration().locale;
		String strLanguage = systemLocale.getLanguage();
		String notice = contents.getNotice_en();
		if("ko".equals(strLanguage)){
			notice = contents.getNotice_ko();
		}else if("ja".equals(strLanguage)){
			notice = contents.getNotice_jp();
		}

		// A null notice is passed to setText unchanged. Otherwise each carriage return becomes a
		// line feed, so "a\rb" is shown on two lines.
		if(notice != null) {
			notice = notice.replaceAll("\r", "\n");
		}
		
		holder.content.setText(notice);
		
		return convertView;
	}

	@Override
	public int getGroupCount() {
		return this.notiList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Every notice has exactly one child, its body, so the child position is ignored by
		// getChild and getChildId.
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return this.notiList.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return this.notiList.get(groupPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Group and child share the notice's modify date as their ID. Because hasStableIds returns
		// true, the list view treats these values as stable identities across data changes.
		return this.notiList.get(groupPosition).getCommonFieldSet().getModifyDate();
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return this.notiList.get(groupPosition).getCommonFieldSet().getModifyDate();
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Body rows cannot be selected.
		return false;
	}
	
	public List<CmsNotiModel> getNotiList() {
		return notiList;
	}

	public void setNotiList(List<CmsNotiModel> notiList) {
		this.notiList = notiList;
	}

	class GroupHolder {
		public TextView title;
		public TextView date;
		public ImageView indicate;
		public ImageView newBadge;
	}
	
	class ChildHolder {
		public TextView content;
	}
}
