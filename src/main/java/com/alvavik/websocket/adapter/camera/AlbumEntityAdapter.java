/*
 * Shows photos in date sections: each Photo in the list is one section whose header shows its
 * albumTime, and whose items are its PhotoInfo entries, loaded from local files with Glide.
 * setData swaps the list (and optionally the edit status) and redraws everything. mType decides
 * the empty icon, whether the play icon is hidden, and which listener call a tap makes. In NORMAL
 * status a tap opens the item; in other statuses it toggles the cell's checkbox and reports the
 * new state.
 */
package com.alvavik.websocket.adapter.camera;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.alvavik.websocket.R;
import com.alvavik.websocket.adapter.camera.camera.DescHolder;
import com.alvavik.websocket.adapter.camera.camera.EmptyHolder;
import com.alvavik.websocket.adapter.camera.camera.HeaderHolder;
import com.alvavik.websocket.bean.album.Photo;
import com.alvavik.websocket.bean.album.PhotoInfo;
import com.alvavik.websocket.tool.AlbumEditStatus;

import java.io.File;
import java.util.List;

public class AlbumEntityAdapter extends SectionedRecyclerViewAdapter<HeaderHolder, EmptyHolder,
    DescHolder, RecyclerView.ViewHolder> {
  /**
   * 1 sends taps to videoListener and any other value to photoListener; 0 alone hides the play
   * icon and shows the no-image empty icon.
   */
  private int mType;
  private LayoutInflater mInflater;
  private Context mContext;
  /**
   * Each element is one section; null or empty means no sections and a single placeholder row.
   */
  public List<Photo> mPhotoList;
  /**
   * Starts as NORMAL, so taps open items until setData passes another status.
   */
  private AlbumEditStatus mEditStatus = AlbumEditStatus.NORMAL;
  private AlbumCallListener mAlbumCallListener;

  public AlbumEntityAdapter(Context mContext) {
    this.mContext = mContext;
    mInflater = LayoutInflater.from(mContext);
  }

  /**
   * Keeps the current edit status.
   */
  public void setData(List<Photo> mPhotoList) {
    this.mPhotoList = mPhotoList;
    notifyDataSetChanged();
  }

  public void setData(List<Photo> mPhotoList, AlbumEditStatus status) {
    this.mPhotoList = mPhotoList;
    this.mEditStatus = status;
    notifyDataSetChanged();
  }

  /**
   * Does not refresh, so rows already bound keep their icons until they are rebound.
   */
  public void setType(int type) {
    this.mType = type;
  }

  @Override
  public int getItemViewType(int position) {
    if (mPhotoList != null && mPhotoList.size() > 0) {
      return super.getItemViewType(position);
    }
    // view type of the empty placeholder
    return -4;
  }

  @Override
  protected int getSectionCount() {
    // Three Photo groups give three sections, one header each.
    return mPhotoList == null || mPhotoList.isEmpty() ? 0 : mPhotoList.size();
  }

  @Override
  protected int getItemCountForSection(int section) {
    // The section index comes from the count above, so get(section) stays in range while the list
    // is unchanged.
    return mPhotoList == null || mPhotoList.isEmpty() ? 0 : mPhotoList.get(section).mPhotoInfoList
        .size();
  }

  @Override
  protected boolean hasFooterInSection(int section) {
    // With no footers, the footer create and bind methods below are never needed.
    return false;
  }

  @Override
  protected EmptyHolder onCreateEmptyViewHolder(ViewGroup parent, int viewType) {
    View view = mInflater.inflate(R.layout.album_empty_item, parent, false);
    return new EmptyHolder(view);
  }

  @Override
  protected HeaderHolder onCreateSectionHeaderViewHolder(ViewGroup parent, int viewType) {
    View view = mInflater.inflate(R.layout.album_header_item, parent, false);
    return new HeaderHolder(view);
  }

  @Override
  protected DescHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
    View v = mInflater.inflate(R.layout.alblum_photo_item, parent, false);
    return new DescHolder(v);
  }

  @Override
  protected RecyclerView.ViewHolder onCreateSectionFooterViewHolder(ViewGroup parent, int
      viewType) {
    return null;
  }

  @Override
  protected void onBindEmptyViewHolder(EmptyHolder holder) {
    // Type 0 shows ic_no_image; 1 or any other value shows ic_no_video.
    holder.mAlbumEmptyIv.setImageResource(mType == 0 ? R.drawable.ic_no_image : R.drawable
        .ic_no_video);
  }

  @Override
  protected void onBindSectionHeaderViewHolder(HeaderHolder headerHolder, int section) {
    final String str = this.mPhotoList.get(section).albumTime;
    headerHolder.titleView.setText(str);
  }

  @Override
  protected void onBindSectionFooterViewHolder(RecyclerView.ViewHolder holder, int section) {

  }

  @Override
  protected void onBindItemViewHolder(final DescHolder holder, final int section, final int
      position) {
    final PhotoInfo photoInfo = this.mPhotoList.get(section).mPhotoInfoList.get(position);
    // Both selection statuses show the checkbox with a fixed starting state; NORMAL unchecks and
    // hides it so a recycled cell carries no leftover tick.
    if (mEditStatus == AlbumEditStatus.NULL_SELECT) {
      holder.mCheckBox.setVisibility(View.VISIBLE);
      holder.mCheckBox.setChecked(true);
    } else if (mEditStatus == AlbumEditStatus.SELECT_ALL) {
      holder.mCheckBox.setVisibility(View.VISIBLE);
      holder.mCheckBox.setChecked(false);
    } else {
      holder.mCheckBox.setChecked(false);
      holder.mCheckBox.setVisibility(View.GONE);
    }
    String url = photoInfo.path;
    File file = new File(url);
    // The placeholder shows while the file loads, and centerCrop fills the square cell.
    Glide
        .with(mContext)
        .load(file)
        .placeholder(R.drawable.mis_default_error)
        .centerCrop()
        .into(holder.descView);
    // Nothing here makes the icon visible, so for other types it keeps the layout's visibility.
    if (mType == 0) {
      holder.videoPlayIv.setVisibility(View.GONE);
    }
    holder.descView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Without a listener, taps do nothing.
        if (mAlbumCallListener != null) {
          if (mEditStatus == AlbumEditStatus.NORMAL) {
            if (mType == 1) {
              mAlbumCallListener.videoListener(mPhotoList.get(section).mPhotoInfoList.get
                  (position));
            } else {
              mAlbumCallListener.photoListener(mPhotoList, section, position, mType);
            }
          } else {
            // The box is flipped first so the callback receives the new checked state.
            holder.mCheckBox.setChecked(!holder.mCheckBox.isChecked());
            mAlbumCallListener.albumCheckedListener(section, position, holder.mCheckBox
                .isChecked());
          }
        }
      }
    });

  }

  public void setOnAlbumCallListener(AlbumCallListener listener) {
    this.mAlbumCallListener = listener;
  }

  public interface AlbumCallListener {
    void videoListener(PhotoInfo photoInfo);

    void photoListener(List<Photo> photoList, int section, int position, int type);

    void albumCheckedListener(int section, int position, boolean isCheck);
  }
}
