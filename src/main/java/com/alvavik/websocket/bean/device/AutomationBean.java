/*
 * Models one automation rule: conditions in ifX, actions in doX, and the sn, mode, id, en, msg,
 * after, week and time settings. The rule maps to JSON through Gson names and passes between
 * Android components as a Parcelable. IfBean and DoBean are nested Parcelables written as typed
 * lists inside the outer parcel. Each class's writeToParcel and Parcel constructor must therefore
 * keep the same field order. IfBean converts between stored and display values using a type taken
 * from the first two hex digits of seid.
 */
package com.alvavik.websocket.bean.device;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AutomationBean implements Parcelable
{
	private String sn = "";
	private int mode;
    private int id; //场景表 ID
	private int en = 1; // 是否启用：0 禁用 1 启用
	private int msg; // 声音提醒： 0 不响 非0 响
	/**
	 * if, do and switch are Java keywords, so these JSON names map onto ifX, doX and switchX.
	 */
	@SerializedName("if")
	private List<IfBean> ifX;
	@SerializedName("do")
	private List<DoBean> doX;
	private int after = 10;
	/**
	 * Arrays.asList gives a fixed-size list with seven entries, all 1 by default. set works on it,
	 * but add or remove throws.
	 */
	private List<Integer> week = Arrays.asList(1, 1, 1, 1, 1, 1, 1);
	/**
	 * The default is a two-entry range from 0 to 1439, where 1439 is 24 * 60 - 1.
	 */
	private List<Integer> time = Arrays.asList(0, 1439);

	/**
	 * Gson uses this no-argument constructor, so the field initializers act as defaults for keys
	 * missing from the JSON.
	 */
	public AutomationBean()
	{
	}

	public String getSn()
	{
		return sn;
	}

	public void setSn(String sn)
	{
		this.sn = sn;
	}

    public int getId()
    {
        return id;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public int getEn()
	{
		return en;
	}

	public void setEn(int en)
	{
		this.en = en;
	}

	public int getMsg()
	{
		return msg;
	}

	public void setMsg(int msg)
	{
		this.msg = msg;
	}

	public List<IfBean> getIfX()
	{
		return ifX;
	}

	public void setIfX(List<IfBean> ifX)
	{
		this.ifX = ifX;
	}

	public List<DoBean> getDoX()
	{
		return doX;
	}

	public void setDoX(List<DoBean> doX)
	{
		this.doX = doX;
	}

	public int getAfter()
	{
		return after;
	}

	public void setAfter(int after)
	{
		this.after = after;
	}

	public List<Integer> getWeek()
	{
		return week;
	}

	public void setWeek(List<Integer> week)
	{
		this.week = week;
	}

	public List<Integer> getTime()
	{
		return time;
	}

	public void setTime(List<Integer> time)
	{
		this.time = time;
	}

	public int getMode()
	{
		return mode;
	}

	public void setMode(int mode)
	{
		this.mode = mode;
	}

	@Override
	public String toString()
	{
		return "AutomationBean{" +
				"sn='" + sn + '\'' +
				", mode=" + mode +
                ", id=" + id +
                ", en=" + en +
				", msg=" + msg +
				", ifX=" + ifX +
				", doX=" + doX +
				", after=" + after +
				", week=" + week +
				", time=" + time +
				'}';
	}

	/**
	 * One condition: seid, whose first two hex digits select the type, a cond code, and a raw data
	 * value.
	 */
	public static class IfBean implements Parcelable
	{
		private String seid = ""; // 感应 ID，唯一
		private int cond = 99;//条件，无效可以不填
        private int data;

		public IfBean()
		{
		}

		public String getSeid()
		{
			return seid;
		}

		public void setSeid(String seid)
		{
			this.seid = seid;
		}

		public int getCond()
		{
			return cond;
		}

		public void setCond(int cond)
		{
			this.cond = cond;
		}

        /**
         * Converts a raw value to display units. Temperature is stored as (C + 100) * 10, so 1253
         * gives 1253 / 10 - 100 = 25, and integer division drops the tenths. Humidity 655 gives
         * 65. An empty or null seid returns 0. Types 0x29 and 0x2A are converted like 0x01 and
         * 0x02, matching setShowData.
         */
        public int getShowData(int data)
        {
            // This check returns before getType, which would throw on a null or empty seid.
            if (null == seid || "".equals(seid))
                return 0;
            switch(getType())
            {
                case 0x01://温度
                case 0x29:
                    return data / 10 - 100;
                case 0x02://湿度
                case 0x2A:
                    return data / 10;
                default:
                    break;
            }
            return data;
        }

        /**
         * Inverse of getShowData. A temperature of 25 becomes 25 * 10 + 1000 = 1250, which
         * getShowData turns back into 25, and a humidity of 65 becomes 650. It only returns the
         * raw value and leaves data unchanged. It calls getType directly, so seid must begin with
         * two hex digits.
         */
        public int setShowData(int data)
        {
            switch(getType())
            {
                case 0x01://温度
                case 0x29:
                    return data * 10 + 1000;
                case 0x02://湿度
                case 0x2A:
                    return data * 10;
                default:
                    break;
            }
            return data;
        }

        public int getData()
        {
            return data;
        }

        public void setData(int data)
        {
            this.data = data;
        }

        public int getType()
        {
            // Parses the first two characters as hex, so "2A" gives 42. A seid shorter than two
            // characters throws StringIndexOutOfBoundsException, and non-hex characters throw
            // NumberFormatException.
            return Integer.parseInt(seid.substring(0, 2), 16);
        }

		@Override
		public String toString()
		{
			return "IfBean{" +
					"seid='" + seid + '\'' +
					", cond=" + cond +
                    ", data=" + data +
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
			dest.writeString(this.seid);
			dest.writeInt(this.cond);
            dest.writeInt(this.data);
		}

		/**
		 * Reads seid, cond and data in the order writeToParcel writes them.
		 */
		protected IfBean(Parcel in)
		{
			this.seid = in.readString();
			this.cond = in.readInt();
            this.data = in.readInt();
		}

		/**
		 * createTypedArrayList in the outer Parcel constructor uses this to rebuild each IfBean.
		 */
		public static final Parcelable.Creator<IfBean> CREATOR = new Parcelable.Creator<IfBean>()
		{
			@Override
			public IfBean createFromParcel(Parcel source)
			{
				return new IfBean(source);
			}

			@Override
			public IfBean[] newArray(int size)
			{
				return new IfBean[size];
			}
		};
	}

	/**
	 * One action for the device in tagsn. Its parcel form holds all fourteen fields in declaration
	 * order.
	 */
	public static class DoBean implements Parcelable
	{
		private String tagsn = ""; // 场景执行动作设备 SN (0000000000 为手机)
		private String id = ""; // 触发条件 ID 或通道地址
		@SerializedName("switch")
		private int switchX = 1; // 数字量：开关
		private int data; //数字量：非开关
		/**
		 * This is a fixed-size list until replaced, while a parceled copy becomes a resizable
		 * ArrayList.
		 */
		private List<Integer> port = Arrays.asList(2, 2, 2, 2, 2, 2);// 端口状态，空为不控制，0 关 1 开，2 维持
		private int delay = 0; // 延迟 N 秒
		private int color = 2700;//单色值或双色高位
        private int br = 100;//单色亮度或双色低位
        private int r = 0XFF;//红色
        private int g = 0XFF;//绿色
        private int b = 0XFF;//蓝色
        private int  spk;//语音，按位保存，对应语音表的各个位，0关闭，1打开
		private int point = 60;//摇头刻度，10~90
        private int flash = 0;//闪烁值，0静态，100慢，200快，300特快

		public DoBean()
		{
		}

		public String getTagsn()
		{
			return tagsn;
		}

		public void setTagsn(String tagsn)
		{
			this.tagsn = tagsn;
		}

		public String getId()
		{
			return id;
		}

		public void setId(String id)
		{
			this.id = id;
		}

		public int getSwitchX()
		{
			return switchX;
		}

		public void setSwitchX(int switchX)
		{
			this.switchX = switchX;
		}

		public int getData()
        {
            return data;
        }

        public void setData(int data)
        {
            this.data = data;
        }

        public List<Integer> getPort()
		{
			return port;
		}

		public void setPort(List<Integer> port)
		{
			this.port = port;
		}

		public int getDelay()
		{
			return delay;
		}

		public void setDelay(int delay)
		{
			this.delay = delay;
		}

        public int getColor()
        {
            return color;
        }

        public void setColor(int color)
        {
            this.color = color;
        }

        public int getBr()
        {
            return br;
        }

        public void setBr(int br)
        {
            this.br = br;
        }

        public int getR()
        {
            return r;
        }

        public void setR(int r)
        {
            this.r = r;
        }

        public int getG()
        {
            return g;
        }

        public void setG(int g)
        {
            this.g = g;
        }

        public int getB()
        {
            return b;
        }

        public void setB(int b)
        {
            this.b = b;
        }

        public int getSpk()
        {
            return spk;
        }

        public void setSpk(int spk)
        {
            this.spk = spk;
        }

        public int getPoint()
		{
			return point;
		}

		public void setPoint(int point)
		{
			this.point = point;
		}

        public int getFlash()
        {
            return flash;
        }

        public void setFlash(int flash)
        {
            this.flash = flash;
        }

        public int getFirstTowID()
        {
            // Parses the first two characters of id as hex, so "0A" gives 10. The default empty id
            // throws StringIndexOutOfBoundsException.
            return Integer.parseInt(id.substring(0, 2), 16);
        }

		@Override
        public String
        toString()
		{
			return "DoBean{" +
					"tagsn='" + tagsn + '\'' +
					", id='" + id + '\'' +
					", switchX=" + switchX +
                    ", data=" + data +
					", port=" + port +
					", delay=" + delay +
                    ", color=" + color +
                    ", br=" + br +
                    ", r=" + r +
                    ", g=" + g +
                    ", b=" + b +
                    ", spk=" + spk +
                    ", point=" + point +
                    ", flash=" + flash +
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
			dest.writeString(this.tagsn);
			dest.writeString(this.id);
			dest.writeInt(this.switchX);
            dest.writeInt(this.data);
			dest.writeList(this.port);
			dest.writeInt(this.delay);
            dest.writeInt(this.color);
            dest.writeInt(this.br);
            dest.writeInt(this.r);
            dest.writeInt(this.g);
            dest.writeInt(this.b);
            dest.writeInt(this.spk);
			dest.writeInt(this.point);
            dest.writeInt(this.flash);
		}

		/**
		 * Must read in the exact order writeToParcel writes. port is read into a new ArrayList, so
		 * a null port arrives as an empty list.
		 */
		protected DoBean(Parcel in)
		{
			this.tagsn = in.readString();
			this.id = in.readString();
			this.switchX = in.readInt();
            this.data = in.readInt();
			this.port = new ArrayList<Integer>();
			in.readList(this.port, Integer.class.getClassLoader());
			this.delay = in.readInt();
            this.color = in.readInt();
            this.br = in.readInt();
            this.r = in.readInt();
            this.g = in.readInt();
            this.b = in.readInt();
            this.spk = in.readInt();
			this.point = in.readInt();
            this.flash = in.readInt();
		}

		/**
		 * createTypedArrayList in the outer Parcel constructor uses this to rebuild each DoBean.
		 */
		public static final Parcelable.Creator<DoBean> CREATOR = new Parcelable.Creator<DoBean>()
		{
			@Override
			public DoBean createFromParcel(Parcel source)
			{
				return new DoBean(source);
			}

			@Override
			public DoBean[] newArray(int size)
			{
				return new DoBean[size];
			}
		};
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(this.sn);
		dest.writeInt(this.mode);
        dest.writeInt(this.id);
		dest.writeInt(this.en);
        dest.writeInt(this.msg);
        // writeTypedList writes each element through its own writeToParcel. A null list is written
        // as -1, and createTypedArrayList reads it back as null, while a null week or time comes
        // back as an empty list.
        dest.writeTypedList(this.ifX);
		dest.writeTypedList(this.doX);
		dest.writeInt(this.after);
		dest.writeList(this.week);
		dest.writeList(this.time);
	}

	/**
	 * Reads sn, mode, id, en, msg, ifX, doX, after, week and time, the same order writeToParcel
	 * uses.
	 */
	protected AutomationBean(Parcel in)
	{
		this.sn = in.readString();
		this.mode = in.readInt();
        this.id = in.readInt();
		this.en = in.readInt();
        this.msg = in.readInt();
		this.ifX = in.createTypedArrayList(IfBean.CREATOR);
		this.doX = in.createTypedArrayList(DoBean.CREATOR);
		this.after = in.readInt();
		this.week = new ArrayList<Integer>();
		in.readList(this.week, Integer.class.getClassLoader());
		this.time = new ArrayList<Integer>();
		in.readList(this.time, Integer.class.getClassLoader());
	}

	public static final Parcelable.Creator<AutomationBean> CREATOR = new Parcelable.Creator<AutomationBean>()
	{
		@Override
		public AutomationBean createFromParcel(Parcel source)
		{
			return new AutomationBean(source);
		}

		@Override
		public AutomationBean[] newArray(int size)
		{
			return new AutomationBean[size];
		}
	};
}
