/*
 * Groups PhotoInfo entries under one albumTime string and sorts the groups by that string in
 * reverse order.
 */
package com.alvavik.websocket.bean.album;

import android.support.annotation.Nullable;

import java.io.Serializable;
import java.util.List;

public class Photo implements Comparable<Photo>, Serializable
{
	public String albumTime;
	public List<PhotoInfo> mPhotoInfoList;

	@Override
	public String toString()
	{
		return "Photo{" +
				"albumTime='" + albumTime + '\'' +
				", mPhotoInfoList=" + mPhotoInfoList +
				'}';
	}

	@Override
	public int compareTo(@Nullable Photo o)
	{
		// Operands are swapped, so the order is descending: with this "a" and o "b",
		// "b".compareTo("a") is positive and "b" sorts first. A null argument counts as equal.
		return null == o ? 0 : o.albumTime.compareTo(albumTime);
	}
}
