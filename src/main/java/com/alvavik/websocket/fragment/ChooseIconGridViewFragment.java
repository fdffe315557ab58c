/*
 * Shows a list of ChooseIconImageInfo items as a grid and tracks which one is selected. The list
 * arrives through the argument bundle built by newInstance. onCreateView finds the grid and wires
 * the item-click listener, then init reads the list from the arguments and builds the adapter. A
 * click reports the item's resName to the registered callback, marks only that item's chooseFlag
 * as 1 and refreshes the grid; clearState resets every flag to 0. setOnClickItemChoose must be
 * called before the first click, because onItemClick calls the listener without a null check.
 */
package com.alvavik.websocket.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.alvavik.websocket.R;
import com.alvavik.websocket.adapter.ChooseIconGridViewAdapter;
import com.alvavik.websocket.bean.ChooseIconImageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of selectable icons; the chosen icon's resource name is reported via {@link OnClickItemChoose}.
 */
public class ChooseIconGridViewFragment extends Fragment implements AdapterView.OnItemClickListener {
    private GridView gridView;
    private ChooseIconGridViewAdapter adapter;
    private List<ChooseIconImageInfo> imageInfo;

    /**
     * Bundle key that newInstance writes the icon list under and init reads it back from.
     */
    public static final String PRM_IMAGE_INFO = "imageResId";

    public interface OnClickItemChoose
    {
        void onItemChoose(Fragment fragment, String resName);
    }

    private OnClickItemChoose onClickItemChoose;

    public ChooseIconGridViewFragment() {
        // Required empty public constructor
    }


    @SuppressWarnings("ConstantConditions")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_choose_icon_gridview, container, false);

        initViews(view);
        initEvents();
        init();

        return view;
    }

    @SuppressWarnings("ConstantConditions")
    private void init() {
        // Works only if the fragment was created through newInstance; with no arguments set,
        // getArguments() returns null and this line throws.
        imageInfo =  getArguments().getParcelableArrayList(PRM_IMAGE_INFO);
        adapter = new ChooseIconGridViewAdapter(getActivity(), imageInfo);
        gridView.setAdapter(adapter);
    }

    private void initEvents() {
        gridView.setOnItemClickListener(this);
    }

    private void initViews(View view) {
        gridView = (GridView) view.findViewById(R.id.fragment_choose_icon_gridview);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The callback fires before the selection is updated, so a listener that reads the flags
        // still sees the previous choice.
        onClickItemChoose.onItemChoose(this, imageInfo.get(position).resName);
        setSelect(position);
        adapter.notifyDataSetChanged();
    }

    public void setOnClickItemChoose(OnClickItemChoose onClickItemChoose) {
        this.onClickItemChoose = onClickItemChoose;
    }

    /**
     * Keeps a single selection: with three items and position 1, the flags become 0, 1, 0.
     */
    private void setSelect(int position){
        for (int i = 0; i <  imageInfo.size(); i++){
            if (position == i){
                imageInfo.get(i).chooseFlag = 1;
            }else{
                imageInfo.get(i).chooseFlag = 0;
            }
        }
    }

    public void clearState() {
        // Returns without effect before init has loaded the list, that is, before the view has
        // been created.
        if (imageInfo == null) {
            return;
        }

        for (int i = 0; i <  imageInfo.size(); i++){
            imageInfo.get(i).chooseFlag = 0;
        }

        BaseAdapter adapter = (BaseAdapter) gridView.getAdapter();
        adapter.notifyDataSetChanged();
    }

    public static ChooseIconGridViewFragment newInstance(ArrayList<ChooseIconImageInfo> args) {
        ChooseIconGridViewFragment fragment = new ChooseIconGridViewFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(PRM_IMAGE_INFO, args);
        fragment.setArguments(bundle);
        return fragment;
    }
}
