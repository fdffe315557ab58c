/*
 * Holds an album as a public, initially empty list of Photo groups that callers fill directly.
 */
package com.alvavik.websocket.bean.album;

import java.util.ArrayList;
import java.util.List;

public class AlbumEntity
{
	public List<Photo> mPhotoList = new ArrayList<>();

	@Override
	public String toString()
	{
		return "AlbumEntity{" +
				"mPhotoList=" + mPhotoList +
				'}';
	}
}
