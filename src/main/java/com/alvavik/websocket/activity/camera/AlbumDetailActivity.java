/*
 * Shows the photos of an album full screen in a pager. The screen opens with a bundle holding a
 * serializable list of Photo groups, plus the section and position of the chosen photo. onCreate
 * flattens the PhotoInfo entries of every group into one list, counts entries up to and including
 * the chosen one, sorts the list and opens the pager at that count minus one. The inner adapter
 * builds a zoomable PhotoView for each page, loads it from the file path with Glide, and sets the
 * title to the shown photo's time.
 */
package com.alvavik.websocket.activity.camera;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.alvavik.websocket.R;
import com.alvavik.websocket.activity.base.SuperBaseActivity;
import com.alvavik.websocket.bean.album.Photo;
import com.alvavik.websocket.bean.album.PhotoInfo;
import com.alvavik.websocket.tool.StaticUtils;
import com.alvavik.websocket.tool.logger.ILogger;
import com.alvavik.websocket.view.HackyViewPager;
import com.alvavik.websocket.view.MyTitleBar;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

public class AlbumDetailActivity extends SuperBaseActivity {


    @BindView(R.id.album_detail_titerBar)
    MyTitleBar titleBar;
    @BindView(R.id.album_detail_viewPager)
    HackyViewPager albumDetailViewPager;
    private int mType;

    List<Photo> mPhotoList = new ArrayList<>();
    List<PhotoInfo> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate has already run getLayout, view binding and setTitleBar, so the pager
        // exists before the adapter is set below.
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            mPhotoList = (List<Photo>) StaticUtils.cast(bundle.getSerializable("PhotoList"));
            int section = bundle.getInt("section");
            int position = bundle.getInt("position");
            mType = bundle.getInt("type");
            // Trace: groups [[a, b], [c]] with section 1 and position 0 count a=1, b=2, c=3 and
            // then stop, so the pager opens at 2. If no pair matches, index ends at the total
            // count and the pager opens on the last page.
            int index = 0;  // 图片索引
            boolean isLoop = true;
            for (int i = 0; i < mPhotoList.size(); i++) {
                Photo photo = mPhotoList.get(i);
                List<PhotoInfo> photoInfoList = photo.mPhotoInfoList;
                for (int j = 0; j < photoInfoList.size(); j++) {
                    PhotoInfo photoInfo = photoInfoList.get(j);
                    list.add(photoInfo);
                    if (isLoop) {
                        index++;
                        if (i == section && j == position) {
                            isLoop = false;
                        }
                    }
                }
            }
            // The index was counted in flattened order before this sort, so it still points at the
            // chosen photo only where the sort leaves that photo in place; the order comes from
            // PhotoInfo's compareTo.
            Collections.sort(list);
            ILogger.e(list.size() + "====" + list, new Object[0]);
            SamplePagerAdapter samplePagerAdapter = new SamplePagerAdapter();
            albumDetailViewPager.setAdapter(samplePagerAdapter);
            albumDetailViewPager.setCurrentItem(index - 1);     // 跳至所选图片
        }
    }

    @Override
    protected void getLayout() {
        setContentView(R.layout.activity_album_detail);
    }

    @Override
    protected void inits() {
    }

    @Override
    protected void setTitleBar() {
        titleBar.initViewsVisible(true, true, false, true, false, false);
        titleBar.setLeftIcon(R.drawable.selector_back);
        titleBar.setAppBackgroundColor(R.color.colorBlack);
        // The back button goes through onBackPressed, so it also plays the exit animation.
        titleBar.setOnLeftButtonClickListener(new MyTitleBar.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                onBackPressed();
            }
        });
    }

    private class SamplePagerAdapter extends PagerAdapter {

        /**
         * One calendar and one formatter are reused for every page, and the title shows date and
         * 24-hour time.
         */
        GregorianCalendar gc = new GregorianCalendar();
        SimpleDateFormat time = StaticUtils.dateFormat("yyyy/MM/dd HH:mm:ss");

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            // A new PhotoView is built for each page and removed again in destroyItem, so only
            // pages the pager keeps alive stay in memory.
            PhotoView photoView = new PhotoView(container.getContext());
            File file = new File(list.get(position).path);
            Glide.with(AlbumDetailActivity.this.mContext).load(file).
                    placeholder(R.drawable.mis_default_error).
                    crossFade().
                    into(photoView);

            // Now just add PhotoView to ViewPager and return it
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return photoView;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            // The title shows the time of the page on screen, not of a neighbour built ahead.
            gc.setTimeInMillis(list.get(position).mTime);
            titleBar.setAppTitle(time.format(gc.getTime()));
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the view itself as the page key, so a plain identity check
            // matches them.
            return view == object;
        }
    }
}
