/*
 * Shows a list of ring names, with a tick on the one at choosePosition, using the language-list
 * row layout. chooseItem moves the tick and redraws the list. The no-argument getItem returns the
 * chosen index, unlike getItem(int), which returns a name. The bottom divider appears only on the
 * last row, and the middle divider on every other row.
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

/**
 * 门禁报警铃声列表适配器
 */
public class GuardModeChooseRingListAdapter extends BaseAdapter {
    private class ViewHolder {
        private TextView nameTv;
        private ImageView tickIv;
        private View mMiddleLine;
        private View mBottomLine;
    }

    private Context context;

    private String[] ringS;
    /**
     * Index of the ticked ring. A value outside the array ticks nothing.
     */
    private int choosePosition;

    public GuardModeChooseRingListAdapter(Context context, String[] ringS, int choosePosition) {
        this.context = context;
        this.ringS = ringS;
        this.choosePosition = choosePosition;
    }

    public void chooseItem(int choosePosition) {
        this.choosePosition = choosePosition;
        notifyDataSetChanged();
    }

    public int getItem() {
        return choosePosition;
    }

    @Override
    public int getCount() {
        return ringS.length;
    }

    @Override
    public Object getItem(int position) {
        return ringS[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_language, parent, false);
            holder = new ViewHolder();
            holder.nameTv = (TextView) view.findViewById(R.id.item_language_name_tv);
            holder.tickIv = (ImageView) view.findViewById(R.id.item_language_tick_iv);
            holder.mMiddleLine = view.findViewById(R.id.item_language_middle_line);
            holder.mBottomLine = view.findViewById(R.id.item_language_bottom_line);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        if (position < ringS.length){
            holder.nameTv.setText(ringS[position]);
        }
        // The tick is set in both branches because rows are recycled.
        if (position == choosePosition)
            holder.tickIv.setVisibility(View.VISIBLE);
        else {
            holder.tickIv.setVisibility(View.GONE);
        }
        // For example, with four rings, only position 3 shows the bottom line and hides the middle
        // one.
        holder.mBottomLine.setVisibility(position == ringS.length - 1 ? View.VISIBLE : View.GONE);
        holder.mMiddleLine.setVisibility(position == ringS.length - 1 ? View.GONE : View.VISIBLE);
        return view;
    }
}
