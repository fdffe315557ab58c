/*
 * Lists stored accounts by name in a popup row layout and ticks the row whose index equals flag.
 * getView reuses rows through the ViewHolder tag and resets each visibility on every bind, so a
 * recycled row never keeps an old tick.
 */
package com.alvavik.websocket.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvavik.websocket.R;
import com.alvavik.websocket.bean.UserInfo;

import java.util.List;

/**
 * 账号列表适配器
 */
public class AccountListAdapter extends BaseAdapter {
	private List<UserInfo> list;
	private Context context;
	private class ViewHolder{
		/** 账号名称 */
		private TextView portNameTv;
		/** 选择状态 */
		private ImageView tickIv;
	}
	/**
	 * Index of the ticked account. Any value outside 0..size-1, such as -1, ticks no row.
	 */
	private int flag;

	public AccountListAdapter(Context context,List<UserInfo> list,int flag) {
		this.context = context;
		this.list = list;
		this.flag = flag;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.item_energy_popup_window,parent, false);
			holder=new ViewHolder();
			holder.portNameTv=(TextView)view.findViewById(R.id.energy_pupup_window_port);
			holder.tickIv=(ImageView)view.findViewById(R.id.energy_pupup_window_tick);
			view.setTag(holder);
		}else{
			holder=(ViewHolder) view.getTag();
		}
		// A recycled row may still show the previous tick, so the tick is hidden first and shown
		// again only for the flag row. For example, flag 1 ticks only the second account.
		view.setVisibility(View.VISIBLE);
		holder.tickIv.setVisibility(View.GONE);
		holder.portNameTv.setVisibility(View.VISIBLE);
		holder.portNameTv.setText(list.get(position).getUserAccount());
		if (flag== position) {
			holder.tickIv.setVisibility(View.VISIBLE);
		}
		return view;
	}

}
