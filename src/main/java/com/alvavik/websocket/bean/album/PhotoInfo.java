/*
 * Describes one photo by path, timestamp and selection flag, and sorts the largest mTime first.
 */
package com.alvavik.websocket.bean.album;

import android.support.annotation.Nullable;

import java.io.Serializable;

public class PhotoInfo implements Comparable<PhotoInfo>, Serializable
{
	public boolean mIsChecked;
	public String path;
	public long mTime;

	@Override
	public int compareTo(@Nullable PhotoInfo o)
	{
		if (null == o)
			return 0;
		// For this.mTime 200 and o.mTime 100, v is 100, so -1 puts this first. Equal times give 0.
		double v = this.mTime - o.mTime;
		return v > 0 ? -1 : (v < 0 ? 1 : 0);
	}

	@Override
	public String toString()
	{
		return "PhotoInfo{" +
				"path='" + path + '\'' +
				", mTime=" + mTime +
				'}';
	}
}
