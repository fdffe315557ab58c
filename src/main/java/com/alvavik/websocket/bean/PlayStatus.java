/*
 * Carries one light's playback state through setters and across Android Parcel boundaries. The
 * parcel constructor and writeToParcel handle the thirteen fields in the same order, because a
 * Parcel is read back by position, and toString prints a subset for logging. Nothing here keeps
 * the fields consistent with each other, so location, usedTime and status change only when a
 * caller sets them.
 */
package com.alvavik.websocket.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Playback state of one melody light (sn): the song it plays (list position, id, url, title,
 * singer, size in bytes, duration and used time in seconds), the byte offset reached (location),
 * the play mode and whether it is playing (status 1) or stopped (0). Sent to the play bar under
 * "song_play_key". The url starts empty: no song chosen yet.
 */
public class PlayStatus implements Parcelable {

    private long id;
    private String localIp;
    private long location;
    private int playMode;
    private int playPosition;
    private String sn;
    private int songDuration;
    private String songSinger;
    private long songSize;
    private String songTitle;
    private int status;
    /**
     * Starts as an empty string rather than null, so a fresh state can be tested with
     * url.isEmpty(); the parcel constructor and setUrl can still store null.
     */
    private String url = "";
    private int usedTime;

    public PlayStatus() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: long, String, long, int, int, String, int,
     * String, long, String, int, String, int. A new field has to go in at the same position on
     * both sides, or every later value is misread.
     */
    protected PlayStatus(Parcel in) {
        id = in.readLong();
        localIp = in.readString();
        location = in.readLong();
        playMode = in.readInt();
        playPosition = in.readInt();
        sn = in.readString();
        songDuration = in.readInt();
        songSinger = in.readString();
        songSize = in.readLong();
        songTitle = in.readString();
        status = in.readInt();
        // readString returns null when null was written, so a state parcelled with a null url
        // comes back null, not empty.
        url = in.readString();
        usedTime = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(localIp);
        dest.writeLong(location);
        dest.writeInt(playMode);
        dest.writeInt(playPosition);
        dest.writeString(sn);
        dest.writeInt(songDuration);
        dest.writeString(songSinger);
        dest.writeLong(songSize);
        dest.writeString(songTitle);
        dest.writeInt(status);
        dest.writeString(url);
        dest.writeInt(usedTime);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PlayStatus> CREATOR = new Creator<PlayStatus>() {
        @Override
        public PlayStatus createFromParcel(Parcel in) {
            return new PlayStatus(in);
        }

        @Override
        public PlayStatus[] newArray(int size) {
            return new PlayStatus[size];
        }
    };

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getLocalIp() {
        return localIp;
    }

    public void setLocalIp(String localIp) {
        this.localIp = localIp;
    }

    public long getLocation() {
        return location;
    }

    public void setLocation(long location) {
        this.location = location;
    }

    public int getPlayMode() {
        return playMode;
    }

    public void setPlayMode(int playMode) {
        this.playMode = playMode;
    }

    public int getPlayPosition() {
        return playPosition;
    }

    public void setPlayPosition(int playPosition) {
        this.playPosition = playPosition;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public int getSongDuration() {
        return songDuration;
    }

    public void setSongDuration(int songDuration) {
        this.songDuration = songDuration;
    }

    public String getSongSinger() {
        return songSinger;
    }

    public void setSongSinger(String songSinger) {
        this.songSinger = songSinger;
    }

    public long getSongSize() {
        return songSize;
    }

    public void setSongSize(long songSize) {
        this.songSize = songSize;
    }

    public String getSongTitle() {
        return songTitle;
    }

    public void setSongTitle(String songTitle) {
        this.songTitle = songTitle;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getUsedTime() {
        return usedTime;
    }

    public void setUsedTime(int usedTime) {
        this.usedTime = usedTime;
    }

    @Override
    public String toString() {
        // Leaves out songTitle, songSinger, songSize and songDuration, so a log line shows where
        // playback stands but identifies the song only by id and url.
        return "PlayStatus{" +
                "id=" + id +
                ", sn='" + sn + '\'' +
                ", localIp='" + localIp + '\'' +
                ", playPosition=" + playPosition +
                ", playMode=" + playMode +
                ", status=" + status +
                ", url='" + url + '\'' +
                ", location=" + location +
                ", usedTime=" + usedTime +
                '}';
    }
}
