/*
 * Holds one scene (an id, a name, an int `after`, an optional list of tag entries and an add flag)
 * as a Gson-mapped bean that Android can also pass through a Parcel. Each nested TagBean carries
 * one tag's settings, and most of them start from non-zero defaults. SceneBean writes its list
 * with writeTypedList and reads it back through TagBean.CREATOR, so the outer and inner parcel
 * formats are nested. In both classes the parcel constructor must read fields in exactly the order
 * writeToParcel writes them.
 */
package com.alvavik.websocket.bean.device;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SceneBean implements Parcelable {

    private int sid;
    private String name;

    /**
     * Starts at 10 under both public constructors and stays so unless set or read from a parcel.
     */
    private int after = 10;
    /**
     * May be null: the no-arg constructor and the (sid, true) constructor leave it unset, so
     * callers must check before iterating or adding.
     */
    private List<TagBean> tag;
    private boolean isAdd = true;

    public SceneBean() {
    }

    /**
     * With isAdd true the early return leaves tag null; with isAdd false tag starts as an empty
     * list, e.g. new SceneBean(3, false) gives sid 3 and tag [].
     */
    public SceneBean(int sid, boolean isAdd) {
        this.sid = sid;
        this.isAdd = isAdd;
        if (isAdd) {
            return;
        }
        tag = new ArrayList<>();
    }

    /**
     * Reads int, string, int, typed list, byte in writeToParcel's order; a null tag list comes
     * back as null.
     */
    protected SceneBean(Parcel in) {
        sid = in.readInt();
        name = in.readString();
        after = in.readInt();
        tag = in.createTypedArrayList(TagBean.CREATOR);
        // Any non-zero byte is true, matching the 1 or 0 that writeToParcel stores.
        isAdd = in.readByte() != 0;
    }

    public static final Creator<SceneBean> CREATOR = new Creator<SceneBean>() {
        @Override
        public SceneBean createFromParcel(Parcel in) {
            return new SceneBean(in);
        }

        @Override
        public SceneBean[] newArray(int size) {
            return new SceneBean[size];
        }
    };

    public int getSid() {
        return sid;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getAfter() {
        return after;
    }

    public void setAfter(int after) {
        this.after = after;
    }

    public List<TagBean> getTag() {
        return tag;
    }

    public void setTag(List<TagBean> tag) {
        this.tag = tag;
    }

    public boolean isAdd() {
        return isAdd;
    }

    public void setAdd(boolean add) {
        isAdd = add;
    }

    @Override
    public String toString() {
        return "SceneBean{" +
                "sid=" + sid +
                ", name='" + name + '\'' +
                ", after=" + after +
                ", tag=" + tag +
                ", isAdd=" + isAdd +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order here is the wire format read by the Parcel constructor above; change both
     * together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(sid);
        dest.writeString(name);
        dest.writeInt(after);
        dest.writeTypedList(tag);
        dest.writeByte((byte) (isAdd ? 1 : 0));
    }

    /**
     * Per-tag settings; the defaults below apply to tags built with the no-arg constructor, and
     * the parcel constructor overwrites every field.
     */
    public static class TagBean implements Parcelable {
        /**
         * Starts empty, but getFirstTowID needs at least two hex characters here.
         */
        private String id = "";
        /**
         * JSON key "switch" is a Java keyword, so it is mapped onto switchX; it defaults to 1.
         */
        @SerializedName("switch")
        private int switchX = 1;
        private int data;
        private int flash;
        /**
         * Colour channels start at 255 each and br at 100.
         */
        private int r = 255;
        private int g = 255;
        private int b = 255;
        private int br = 100;
        private int spk;
        private int point = 60;
        private String tagsn;
        private int color = 2700;
        private int delay;
        /**
         * Six entries of 1 by default; Arrays.asList is fixed-size, so set works but add or remove
         * throw until the list is replaced.
         */
        private List<Integer> port = Arrays.asList(1, 1, 1, 1, 1, 1);

        public TagBean() {
        }

        protected TagBean(Parcel in) {
            id = in.readString();
            switchX = in.readInt();
            data = in.readInt();
            flash = in.readInt();
            r = in.readInt();
            g = in.readInt();
            b = in.readInt();
            br = in.readInt();
            spk = in.readInt();
            point = in.readInt();
            tagsn = in.readString();
            color = in.readInt();
            delay = in.readInt();
            // A fresh ArrayList is needed because readList appends into the list it is given, and
            // the fixed-size default would reject those adds.
            port = new ArrayList<>();
            in.readList(port, Integer.class.getClassLoader());
        }

        public static final Creator<TagBean> CREATOR = new Creator<TagBean>() {
            @Override
            public TagBean createFromParcel(Parcel in) {
                return new TagBean(in);
            }

            @Override
            public TagBean[] newArray(int size) {
                return new TagBean[size];
            }
        };

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getSwitchX() {
            return switchX;
        }

        public void setSwitchX(int switchX) {
            this.switchX = switchX;
        }

        public int getData() {
            return data;
        }

        public void setData(int data) {
            this.data = data;
        }

        public int getFlash() {
            return flash;
        }

        public void setFlash(int flash) {
            this.flash = flash;
        }

        public int getR() {
            return r;
        }

        public void setR(int r) {
            this.r = r;
        }

        public int getG() {
            return g;
        }

        public void setG(int g) {
            this.g = g;
        }

        public int getB() {
            return b;
        }

        public void setB(int b) {
            this.b = b;
        }

        public int getBr() {
            return br;
        }

        public void setBr(int br) {
            this.br = br;
        }

        public int getSpk() {
            return spk;
        }

        public void setSpk(int spk) {
            this.spk = spk;
        }

        public int getPoint() {
            return point;
        }

        public void setPoint(int point) {
            this.point = point;
        }

        public String getTagsn() {
            return tagsn;
        }

        public void setTagsn(String tagsn) {
            this.tagsn = tagsn;
        }

        public int getColor() {
            return color;
        }

        public void setColor(int color) {
            this.color = color;
        }

        public int getDelay() {
            return delay;
        }

        public void setDelay(int delay) {
            this.delay = delay;
        }

        public List<Integer> getPort() {
            return port;
        }

        public void setPort(List<Integer> port) {
            this.port = port;
        }

        /**
         * Parses the first two characters of id as hex, e.g. "1A03" gives 0x1A = 26; the same rule
         * as SensorType.getIconResource.
         */
        public int getFirstTowID() {
            return Integer.parseInt(id.substring(0, 2), 16);
        }

        @Override
        public String toString() {
            return "TagBean{" +
                    "id=" + id +
                    ", switchX=" + switchX +
                    ", data=" + data +
                    ", flash=" + flash +
                    ", r=" + r +
                    ", g=" + g +
                    ", b=" + b +
                    ", br=" + br +
                    ", spk=" + spk +
                    ", point=" + point +
                    ", tagsn='" + tagsn + '\'' +
                    ", color=" + color +
                    ", delay=" + delay +
                    ", port=" + port +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Order must match the Parcel constructor above; port goes last via writeList.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeInt(switchX);
            dest.writeInt(data);
            dest.writeInt(flash);
            dest.writeInt(r);
            dest.writeInt(g);
            dest.writeInt(b);
            dest.writeInt(br);
            dest.writeInt(spk);
            dest.writeInt(point);
            dest.writeString(tagsn);
            dest.writeInt(color);
            dest.writeInt(delay);
            dest.writeList(port);
        }
    }

}
