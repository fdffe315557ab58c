/*
 * Lets one picker entry cross Android Parcel boundaries by flattening its two fields in
 * writeToParcel and rebuilding them through CREATOR and the parcel constructor.
 */
package com.alvavik.websocket.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One icon of the icon picker: its drawable name and whether it is the chosen one (chooseFlag 1).
 */
public class ChooseIconImageInfo implements Parcelable {

    public String resName;
    public int chooseFlag;

    public ChooseIconImageInfo() {
    }

    /**
     * Reads resName then chooseFlag, the exact order writeToParcel writes them; a Parcel is read
     * back by position, so swapping either side would misread both values.
     */
    protected ChooseIconImageInfo(Parcel in) {
        resName = in.readString();
        chooseFlag = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(resName);
        dest.writeInt(chooseFlag);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this static CREATOR by name to rebuild entries; newArray only allocates an
     * empty array of the requested size.
     */
    public static final Creator<ChooseIconImageInfo> CREATOR = new Creator<ChooseIconImageInfo>() {
        @Override
        public ChooseIconImageInfo createFromParcel(Parcel in) {
            return new ChooseIconImageInfo(in);
        }

        @Override
        public ChooseIconImageInfo[] newArray(int size) {
            return new ChooseIconImageInfo[size];
        }
    };
}
