/*
 * Describes one song for listing and playback: identity, display text, file location, duration,
 * size, a check flag, a play state and a play position. It travels between Android components as a
 * Parcelable. The Parcel constructor reads fields in the same order writeToParcel writes them, so
 * both must change together.
 */
package com.alvavik.websocket.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SongInfo implements Parcelable{

    private boolean isChecked ;
    private long id ;
    private String title ;
    private String artist ;
    private int trackNumber = 0 ;
    private String uri ;
    private int songDuration = 0 ;

    /**
     * Play-state codes for playState, and a new song starts as WAIT. setPlayState stores any int
     * without checking it against these codes.
     */
    public static final int PLAYING = 1000;
    public static final int PAUSE = 1001;
    public static final int WAIT = 1002;




    private int playState = WAIT ;
    private long size ;

    /**
     * Play position. The constructor never sets it, so it stays 0 until setLocation or a Parcel
     * read.
     */
    private long location;//播放位置

    /**
     * The fileName argument is stored as uri. isChecked stays false, trackNumber 0 and playState
     * WAIT.
     */
    public SongInfo(long id, String title, String artist ,String fileName,  int songDuration, long size) {
        this.id = id;
        this.title = title;
        this.artist = artist;
        this.uri = fileName;
        this.songDuration = songDuration;
        this.size = size;
    }

    /**
     * isChecked comes from a single byte, where any non-zero value means true.
     */
    protected SongInfo(Parcel in) {
        isChecked = in.readByte() != 0;
        id = in.readLong();
        title = in.readString();
        artist = in.readString();
        trackNumber = in.readInt();
        uri = in.readString();
        songDuration = in.readInt();
        playState = in.readInt();
        size = in.readLong();
        location = in.readLong();
    }

    public static final Creator<SongInfo> CREATOR = new Creator<SongInfo>() {
        @Override
        public SongInfo createFromParcel(Parcel in) {
            return new SongInfo(in);
        }

        @Override
        public SongInfo[] newArray(int size) {
            return new SongInfo[size];
        }
    };

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public int getTrackNumber() {
        return trackNumber;
    }

    public void setTrackNumber(int trackNumber) {
        this.trackNumber = trackNumber;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public int getSongDuration() {
        return songDuration;
    }

    public void setSongDuration(int songDuration) {
        this.songDuration = songDuration;
    }

    public int getPlayState() {
        return playState;
    }

    public void setPlayState(int playState) {
        this.playState = playState;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getLocation() {
        return location;
    }

    public void setLocation(long location) {
        this.location = location;
    }

    @Override
    public String toString() {
        return "SongInfo{" +
                "isChecked=" + isChecked +
                ", id=" + id +
                ", title='" + title + '\'' +
                ", artist='" + artist + '\'' +
                ", trackNumber=" + trackNumber +
                ", uri='" + uri + '\'' +
                ", songDuration=" + songDuration +
                ", playState=" + playState +
                ", size=" + size +
                ", location=" + location +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel values are positional and untagged, so inserting or reordering a write without the
     * same change in SongInfo(Parcel) shifts every later read to the wrong field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (isChecked ? 1 : 0));
        dest.writeLong(id);
        dest.writeString(title);
        dest.writeString(artist);
        dest.writeInt(trackNumber);
        dest.writeString(uri);
        dest.writeInt(songDuration);
        dest.writeInt(playState);
        dest.writeLong(size);
        dest.writeLong(location);
    }
}
