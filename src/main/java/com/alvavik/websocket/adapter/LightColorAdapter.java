/*
 * Shows saved colors as swatches in a RecyclerView, with the last position drawn as an add button
 * instead of a color. A long press on any cell enters delete mode when the list holds more than
 * four entries. In that mode, cells from index 3 up to the one before the add cell show a delete
 * badge, and the next tap on a cell body leaves the mode instead of reporting a click. Clicks go
 * to the owner through LightColorCallBack. The adapter itself never removes colors, so the owner
 * changes the list and calls setData.
 */
package com.alvavik.websocket.adapter;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.alvavik.websocket.R;

import java.util.List;

public class LightColorAdapter extends RecyclerView.Adapter {

    /**
     * List of color ints. Every bind treats the last index as the add cell, so the value stored
     * there is never drawn.
     */
    List<Integer>
            mListColor;
    private Context mContext;
    /**
     * True while delete mode is on. A long press on a list of more than four entries sets it; the
     * next cell tap, or setData with four or fewer entries, clears it. Each change is followed by
     * notifyDataSetChanged so the badges are redrawn.
     */
    private boolean isShake = false;
    /**
     * May stay null. The holder then ignores all taps, but long presses still turn delete mode on.
     */
    public LightColorCallBack mCallBack;


    public LightColorAdapter(List<Integer> mListColor, Context mContext) {
        this.mListColor = mListColor;
        this.mContext = mContext;
    }

    /**
     * Replaces the list and rebinds every cell. Delete mode is dropped when four or fewer entries
     * remain, matching the long-press threshold, so a list too short to enter the mode cannot stay
     * in it. For example, deleting down to four entries hides the badges.
     */
    public void setData(List<Integer> mListColor) {
        this.mListColor = mListColor;
        if (this.mListColor.size() <= 4) {
            isShake = false;
        }
        notifyDataSetChanged();

    }


    /**
     * Inserts the color two places from the end, just before the last two entries. With six
     * entries it goes to index 4, and the old indices 4 and 5 shift to 5 and 6. The list needs at
     * least two entries: with one, the insert index is -1 and List.add throws.
     */
    public void notifyItemChangeds(int color) {
        mListColor.add(mListColor.size() - 2, color);
        // Read after the add, size() - 3 is the insert index; with six entries before the add this
        // reports index 4.
        notifyItemInserted(mListColor.size() - 3);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ColorViewHolder(LayoutInflater.from(mContext).inflate(R.layout.save_color_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ColorViewHolder h = (ColorViewHolder) holder;
        // The holder keeps its own position as of the last bind; the click listeners read the
        // current adapter position instead.
        h.position = h.getAdapterPosition();
        // The last position is the add cell. Its icon replaces the swatch, and a background color
        // of 0, which is fully transparent, keeps the stored value from showing.
        if (h.getAdapterPosition() == mListColor.size() - 1) {
            h.imageView.setImageResource(R.drawable.add_color);
            h.imageView.setBackgroundColor(0);
        } else {
            h.imageView.setImageResource(R.drawable.save_color_bg);
            h.imageView.setBackgroundColor(mListColor.get(h.getAdapterPosition()));
        }
        // Badges appear only in delete mode, and only for indices above 2 and below the add cell,
        // so the first three colors can never be deleted from here. With seven entries, indices 3,
        // 4 and 5 get a badge.
        if (isShake && h.getAdapterPosition() > 2 && h.getAdapterPosition() < mListColor.size() - 1) {

            h.deleteColor.setVisibility(View.VISIBLE);
        } else {
            h.deleteColor.setVisibility(View.GONE);

        }
    }

    @Override
    public int getItemCount() {

        // The add cell is one of the list's own entries, so the count is the list size with no
        // extra slot.
        return mListColor.size();
    }

    /**
     * Implemented by the owner. Both methods get the cell's current adapter position, which
     * onClick has already checked is not NO_POSITION.
     */
    public interface LightColorCallBack {

        void onItemClick(int pos);

        void onDeleteColorClick(int pos);
    }

    public void setCallBackListener(LightColorCallBack callBack) {
        this.mCallBack = callBack;
    }

    // 左右摇摆动画, 在 isShake 为 true 时循环播放
    private void shakeAnimation(View target, float delta, int duration) {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {

            final AnimatorSet bouncer;
            final Animator scaleDown1 =
                    ObjectAnimator.ofFloat(target, "rotation", 0, delta).setDuration(duration);
            scaleDown1.setInterpolator(new LinearInterpolator());
            final Animator scaleDown2 =
                    ObjectAnimator.ofFloat(target, "rotation", delta, 0).setDuration(duration);
            scaleDown2.setInterpolator(new LinearInterpolator());


            final Animator scaleDown3 =
                    ObjectAnimator.ofFloat(target, "rotation", 0, -delta)
                            .setDuration(duration);
            scaleDown3.setInterpolator(new LinearInterpolator());
            final Animator scaleDown4 =
                    ObjectAnimator.ofFloat(target, "rotation", -delta, 0)
                            .setDuration(duration);
            scaleDown4.setInterpolator(new LinearInterpolator());

            bouncer = new AnimatorSet();
            bouncer
                    .play(scaleDown1)
                    .before(scaleDown2);

            bouncer.play(scaleDown2).before(scaleDown3);

            bouncer.play(scaleDown3).before(scaleDown4);


            bouncer.start();

            bouncer.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    if (isShake) {
                        bouncer.start();
                    } else {
                        bouncer.cancel();
                    }

                }

            });
        } else {
            final AnimatorSet bouncer;
            final Animator scaleDown1 =
                    ObjectAnimator.ofFloat(target, "rotation", 0, delta).setDuration(duration);
            scaleDown1.setInterpolator(new LinearInterpolator());
            final Animator scaleDown2 =
                    ObjectAnimator.ofFloat(target, "rotation", delta, 0).setDuration(duration);
            scaleDown2.setInterpolator(new LinearInterpolator());


            final Animator scaleDown3 =
                    ObjectAnimator.ofFloat(target, "rotation", 0, -delta)
                            .setDuration(duration);
            scaleDown3.setInterpolator(new LinearInterpolator());
            final Animator scaleDown4 =
                    ObjectAnimator.ofFloat(target, "rotation", -delta, 0)
                            .setDuration(duration);
            scaleDown4.setInterpolator(new LinearInterpolator());

            bouncer = new AnimatorSet();
            bouncer
                    .play(scaleDown1)
                    .before(scaleDown2);

            bouncer.play(scaleDown2).before(scaleDown3);

            bouncer.play(scaleDown3).before(scaleDown4);


            if (bouncer.isStarted())
                bouncer.cancel();

            bouncer.start();

            bouncer.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    if (isShake) {
                        bouncer.start();
                    } else {
                        bouncer.cancel();
                    }


                }
            });


        }


    }

    class ColorViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener, View.OnLongClickListener {

        private ImageView imageView;
        private RelativeLayout saveColorRl;
        private ImageView deleteColor;
        private int position;


        public ColorViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.color_iv);
            saveColorRl = (RelativeLayout) itemView.findViewById(R.id.save_color_rl);
            deleteColor = (ImageView) itemView.findViewById(R.id.delete_color_iv);
            saveColorRl.setOnClickListener(this);
            saveColorRl.setOnLongClickListener(this);
            deleteColor.setOnClickListener(this);
        }


        @Override
        public void onClick(View v) {
            // With no callback set, taps do nothing, not even leave delete mode; nor do taps on a
            // cell whose position is unknown until the next layout.
            if (mCallBack != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                // A tap on the cell body while in delete mode only leaves the mode and is not
                // reported, so the user must tap again to pick a color. A tap on the add cell
                // reaches onItemClick with the last position.
                if (v.getId() == R.id.save_color_rl) {
                    if (isShake) {
                        isShake = false;
                        notifyDataSetChanged();
                    } else {
                        mCallBack.onItemClick(getAdapterPosition());
                    }

                } else if (v.getId() == R.id.delete_color_iv) {
                    // Only the position is reported. Removing the color and calling setData is
                    // left to the callback.
                    mCallBack.onDeleteColorClick(getAdapterPosition());

                }

            }
        }


        @Override
        public boolean onLongClick(View v) {
            // Delete mode needs more than four entries. With four or fewer the press does nothing,
            // but returning true still consumes it, so no click follows.
            if (mListColor.size() > 4) {
                isShake = true;
                notifyDataSetChanged();
            }
            return true;
        }
    }
}
