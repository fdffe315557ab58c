/*
 * Builds an action sheet in code rather than from a layout, and the calls must come in order.
 * builder creates the Dialog and its views, addSheetItem only records items, and show turns the
 * recorded items into rows and shows the dialog. setCancelable, setCanceledOnTouchOutside and show
 * all use mDialog or mItemsLy, which stay null until builder has run. Because show rebuilds the
 * rows from mItems each time, items added after an earlier show appear on the next one.
 */
package com.alvavik.websocket.view;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alvavik.websocket.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom action sheet: a column of text items and a cancel row. A tap on an item closes the
 * sheet and then calls the item's listener with the item's 0-based index.
 */
public class ActionSheetDialog {
    private final Context mContext;
    private Dialog mDialog;
    private LinearLayout mItemsLy;
    private final List<SheetItem> mItems = new ArrayList<>();

    public ActionSheetDialog(Context context) {
        mContext = context;
    }

    /**
     * Creates the sheet on the first call; later calls return the same sheet, items and all.
     */
    public ActionSheetDialog builder() {
        if (mDialog != null) {
            return this;
        }
        float density = mContext.getResources().getDisplayMetrics().density;
        // Sizes are given in dp and turned into pixels: at density 2.0 the padding is 16 px, and
        // each row, like the cancel row below, is 96 px high.
        int pad = (int) (8 * density);
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);

        mItemsLy = new LinearLayout(mContext);
        mItemsLy.setOrientation(LinearLayout.VERTICAL);
        mItemsLy.setBackgroundColor(Color.WHITE);
        // The items sit in a ScrollView, so a list taller than the space available can scroll.
        ScrollView scrollView = new ScrollView(mContext);
        scrollView.addView(mItemsLy);
        root.addView(scrollView);

        TextView cancelTv = createRow(mContext.getString(R.string.cancel), ContextCompat.getColor(mContext, R.color.colorMain));
        cancelTv.setBackgroundColor(Color.WHITE);
        LinearLayout.LayoutParams cancelLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (48 * density));
        cancelLp.topMargin = pad;
        root.addView(cancelTv, cancelLp);
        cancelTv.setOnClickListener(v -> mDialog.dismiss());

        // Gravity and layout are set on the window after setContentView, so the sheet spans the
        // screen width at the bottom and is as tall as its content.
        mDialog = new Dialog(mContext, R.style.ActionSheetDialogStyle);
        mDialog.setContentView(root);
        Window window = mDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return this;
    }

    public ActionSheetDialog setCancelable(boolean cancel) {
        mDialog.setCancelable(cancel);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        mDialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    /**
     * Adds an item below the ones already added. color is a colour value or a colour resource id.
     */
    public ActionSheetDialog addSheetItem(String text, int color, OnSheetItemClickListener listener) {
        mItems.add(new SheetItem(text, resolveColor(color), listener));
        return this;
    }

    public void show() {
        float density = mContext.getResources().getDisplayMetrics().density;
        // Removing the old rows first stops a second show from listing every item twice.
        mItemsLy.removeAllViews();
        for (int i = 0; i < mItems.size(); i++) {
            final int index = i;
            final SheetItem item = mItems.get(i);
            // A 1 px line goes between rows only, so n items give n - 1 lines.
            if (i > 0) {
                View line = new View(mContext);
                line.setBackgroundColor(Color.LTGRAY);
                mItemsLy.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            }
            TextView row = createRow(item.text, item.color);
            // The sheet is dismissed before the listener runs, so the listener may open another
            // dialog. index is the row's position in mItems, counted from 0 in the order the items
            // were added.
            row.setOnClickListener(v -> {
                mDialog.dismiss();
                if (item.listener != null) item.listener.onClick(index);
            });
            mItemsLy.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (48 * density)));
        }
        mDialog.show();
    }

    private TextView createRow(String text, int color) {
        TextView tv = new TextView(mContext);
        tv.setText(text);
        tv.setTextColor(color);
        tv.setTextSize(17);
        tv.setGravity(Gravity.CENTER);
        return tv;
    }

    /**
     * Values that name a colour resource of the app (0x7f…) are looked up; anything else is
     * already a colour.
     */
    private int resolveColor(int color) {
        // The top byte decides: a resource id such as 0x7f0a0012 shifts to 0x7f and is looked up,
        // while an opaque colour such as 0xFFFF0000 shifts to 0xFF and is kept. A colour whose
        // alpha is 0x7f is tried as a resource first and kept as given if no such resource exists.
        if ((color >>> 24) == 0x7f) {
            try {
                return ContextCompat.getColor(mContext, color);
            } catch (Resources.NotFoundException e) {
                return color;
            }
        }
        return color;
    }

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }

    private static class SheetItem {
        final String text;
        final int color;
        final OnSheetItemClickListener listener;

        SheetItem(String text, int color, OnSheetItemClickListener listener) {
            this.text = text;
            this.color = color;
            this.listener = listener;
        }
    }
}
