/*
 * Carries an en integer and a list of integers between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor must use the same order, en then time, because parcel
 * data has no field names.
 */
package com.alvavik.websocket.bean.camera;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class PushStatus implements Parcelable
{
	private int en;
	private List<Integer> time;

	public int getEn()
	{
		return en;
	}

	public void setEn(int en)
	{
		this.en = en;
	}

	public List<Integer> getTime()
	{
		return time;
	}

	public void setTime(List<Integer> time)
	{
		this.time = time;
	}

	@Override
	public String toString()
	{
		return "PushStatus{" +
				"en=" + en +
				", time=" + time +
				'}';
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeInt(this.en);
		dest.writeList(this.time);
	}

	public PushStatus()
	{
	}

	/**
	 * time is created before readList fills it, so a null list that was written comes back as an
	 * empty ArrayList.
	 */
	protected PushStatus(Parcel in)
	{
		this.en = in.readInt();
		this.time = new ArrayList<Integer>();
		in.readList(this.time, Integer.class.getClassLoader());
	}

	/**
	 * Android looks up this static CREATOR field by name to rebuild instances.
	 */
	public static final Parcelable.Creator<PushStatus> CREATOR = new Parcelable.Creator<PushStatus>()
	{
		@Override
		public PushStatus createFromParcel(Parcel source)
		{
			return new PushStatus(source);
		}

		@Override
		public PushStatus[] newArray(int size)
		{
			return new PushStatus[size];
		}
	};
}
