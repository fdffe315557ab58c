/*
 * Shows a grid of selectable icons. Each ChooseIconImageInfo names a drawable by resName and marks
 * selection with chooseFlag. getView turns the name into a resource id through
 * StaticUtils.getIdByName and sets the tick on every bind, because cells are recycled through the
 * ViewHolder tag.
 */
package com.alvavik.websocket.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.alvavik.websocket.R;
import com.alvavik.websocket.bean.ChooseIconImageInfo;
import com.alvavik.websocket.tool.StaticUtils;

import java.util.List;

/**
 * 选择图标adapter
 */
public class ChooseIconGridViewAdapter extends BaseAdapter {

	private Context context;
	private List<ChooseIconImageInfo> imageInfo;

	public ChooseIconGridViewAdapter(Context context, List<ChooseIconImageInfo> imageInfo) {
		this.context = context;
		this.imageInfo = imageInfo;
	}

	@Override
	public int getCount() {
		return imageInfo.size();
	}

	@Override
	public Object getItem(int position) {
		return imageInfo.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder = null;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.item_choose_icon_gridview, parent, false);
			holder = new ViewHolder();
			holder.iconIv = (ImageView) view.findViewById(R.id.choose_icon_item_icon_icon);
			holder.tickIv = (ImageView) view.findViewById(R.id.choose_icon_item_icon_tick);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// The name is resolved on each bind, so changing resName in the list and refreshing
		// updates the cell.
		holder.iconIv.setImageResource(StaticUtils.getIdByName(imageInfo.get(position).resName));
		// Only chooseFlag 1 counts as selected. INVISIBLE rather than GONE keeps the cell layout
		// the same whether or not it is ticked.
		if (imageInfo.get(position).chooseFlag == 1) {
			holder.tickIv.setVisibility(View.VISIBLE);
		} else {
			holder.tickIv.setVisibility(View.INVISIBLE);
		}
		return view;
	}

	private class ViewHolder {
		private ImageView iconIv;
		private ImageView tickIv;
	}
}
