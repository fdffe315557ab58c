/*
 * Holds a page of sensor-triggered scene rules, built either by Gson from JSON or rebuilt from an
 * Android Parcel. The outer bean carries paging counters and a list of rules. Each RuleBean pairs
 * one IfBean condition with a list of DoBean actions, a weekday list and a time pair. Every class
 * writes its fields to a Parcel in a fixed order, and its Parcel constructor reads them back in
 * that same order. IfBean converts its value between a stored and a shown form, chosen by the type
 * held in the first two hex digits of seid.
 */
package com.alvavik.websocket.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SensorSceneBean extends Entity implements Parcelable {
	
	private int total ;
	private int page ;
	/**
	 * Starts as an empty list. Gson calls the no-arg constructor and then only overwrites fields
	 * present in the JSON, so a missing rule key gives an empty list rather than null.
	 */
	private List<RuleBean> rule = new ArrayList<RuleBean>();

	public SensorSceneBean() {
		
	}
	
	/**
	 * Reads total, page, then the typed list, in writeToParcel's order; createTypedArrayList
	 * rebuilds each RuleBean through RuleBean.CREATOR.
	 */
	protected SensorSceneBean(Parcel in) {
		total = in.readInt();
		page = in.readInt();
		rule = in.createTypedArrayList(RuleBean.CREATOR);
	}


	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}


	public List<RuleBean> getRule() {
		return rule;
	}


	public void setRule(List<RuleBean> rule) {
		this.rule = rule;
	}


	/**
	 * One scene rule. Its Parcel format uses writeList for the lists, which stores each element's
	 * class so readList can rebuild DoBean and Integer items with the given class loaders.
	 */
	public static class RuleBean extends Entity implements Parcelable {
		
		private String sn = "";
		private int en ;
		/**
		 * if, do and switch are Java keywords, so these fields get other names and SerializedName
		 * restores the JSON keys.
		 */
		@SerializedName("if")
		private IfBean ifX = new IfBean();
		@SerializedName("do")
		private List<DoBean> doX = new ArrayList<SensorSceneBean.DoBean>();
		/**
		 * Arrays.asList gives a fixed-size list: set works, but add or remove throw
		 * UnsupportedOperationException until setWeek or a Parcel read installs an ArrayList. The
		 * same holds for time's two-element default.
		 */
		private List<Integer> week = Arrays.asList(1,1,1,1,1,1,1);
		private List<Integer> time = Arrays.asList(0,1439);
		private int msg;
		
		public RuleBean() {

		}

		/**
		 * Mirrors writeToParcel field by field; id, inherited from Entity, sits second in both.
		 * The lists are created as new ArrayLists before readList fills them, so parceled copies
		 * are resizable.
		 */
		protected RuleBean(Parcel in) {
			sn = in.readString();
			id = in.readInt();
			en = in.readInt();
			ifX = in.readParcelable(IfBean.class.getClassLoader());
			doX = new ArrayList<DoBean>();
			in.readList(doX, DoBean.class.getClassLoader());
			week = new ArrayList<>();
			in.readList(week, Integer.class.getClassLoader());
			time = new ArrayList<>();
			in.readList(time, Integer.class.getClassLoader());
			msg = in.readInt();
		}

		public String getSn() {
			return sn;
		}

		public void setSn(String sn) {
			this.sn = sn;
		}

		public int getEn() {
			return en;
		}

		public void setEn(int en) {
			this.en = en;
		}


		public IfBean getIfX() {
			return ifX;
		}


		public void setIfX(IfBean ifX) {
			this.ifX = ifX;
		}


		public List<DoBean> getDoX() {
			return doX;
		}


		public void setDoX(List<DoBean> doX) {
			this.doX = doX;
		}


		public List<Integer> getWeek() {
			return week;
		}


		public void setWeek(List<Integer> week) {
			this.week = week;
		}


		public List<Integer> getTime() {
			return time;
		}


		public void setTime(List<Integer> time) {
			this.time = time;
		}


		public int getMsg() {
			return msg;
		}


		public void setMsg(int msg) {
			this.msg = msg;
		}
		

		@Override
		public String toString() {
			return "RuleBean [sn=" + sn + ", id=" + id + ", en=" + en
					+ ", ifX=" + ifX + ", doX=" + doX + ", week=" + week
					+ ", time=" + time + ", msg=" + msg + "]";
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(sn);
			dest.writeInt(id);
			dest.writeInt(en);
			dest.writeParcelable(ifX, flags);
			dest.writeList(doX);
			dest.writeList(week);
			dest.writeList(time);
			dest.writeInt(msg);
		}

		public static final Creator<RuleBean> CREATOR = new Creator<RuleBean>() {
			@Override
			public RuleBean createFromParcel(Parcel in) {
				return new RuleBean(in);
			}

			@Override
			public RuleBean[] newArray(int size) {
				return new RuleBean[size];
			}
		};
		
	}
	
	
	public static class IfBean extends Entity implements Parcelable{
		private String seid = "";
		private int cond ;
		/**
		 * Kept in stored form; Gson assigns it straight from JSON without calling setData, so only
		 * setData callers get the conversion.
		 */
		private int data ;
		public IfBean() {
			
		}


		protected IfBean(Parcel in) {
			seid = in.readString();
			cond = in.readInt();
			data = in.readInt();
		}

		public String getSeid() {
			return seid;
		}
		public void setSeid(String seid) {
			this.seid = seid;
		}
		public int getCond() {
			return cond;
		}
		public void setCond(int cond) {
			this.cond = cond;
		}
		public int getData() {
			return data;
		}
		
		/**
		 * Chooses the formula from seid's first two hex digits. Type 1 gives data/10 - 100, so
		 * 1250 gives 25, and integer division makes 1259 give 25 as well. Type 2 gives data/10, so
		 * 300 gives 30. Other types return data unchanged. A null or empty seid returns 0 before
		 * any parse.
		 */
		public int getShowData() {
			int v = data;
			if(seid == null || "".equals(seid))
				return 0;
			// the first two hex digits of seid give the sensor type
			int type = Integer.parseInt(getSeid().substring(0, 2),16);
			switch (type) {
			case 1: 
				v = (v / 10) -100;
				break;
			case 2:
				v = v / 10;
				break;
			default: 
				break;
			}
			
			return v;
		}
		/**
		 * Inverse of getShowData. Type 1 stores data*10 + 1000, so 25 becomes 1250 and -5 becomes
		 * 950; type 2 stores data*10. It parses seid at once, so setSeid with at least two hex
		 * characters must come first, or substring or parseInt throws.
		 */
		public void setData(int data) {
			
			int v = data;
			int type = Integer.parseInt(getSeid().substring(0, 2),16);
			switch (type) {
			case 1: 
				v = (v *10) +1000;
				break;
			case 2:
				v = v * 10;
				break;
			default: 
				break;
			}
			this.data = v;
		}
		
		
		@Override
		public String toString() {
			return "IfBean [seid=" + seid + ", cond=" + cond + ", data=" + data
					+ "]";
		}


		@Override
		public int describeContents() {
			return 0;
		}


		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(seid);
			dest.writeInt(cond);
			dest.writeInt(data);
		}
		
		public static final Creator<IfBean> CREATOR = new Creator<IfBean>() {
			@Override
			public IfBean createFromParcel(Parcel in) {
				return new IfBean(in);
			}

			@Override
			public IfBean[] newArray(int size) {
				return new IfBean[size];
			}
		};
	}
	
	
	public static class DoBean extends Entity implements Parcelable{
		
		private String tagsn = "";
		private int delay = 2;
		/**
		 * Fixed-size six-element list with 2 in every slot; add and remove throw until setPort or
		 * a Parcel read supplies an ArrayList.
		 */
		private List<Integer> port = Arrays.asList(2,2,2,2,2,2);//开关按键的状态
		private boolean isMsg;//是否消息推送
		private List<String> pname = new ArrayList<String>();
		private boolean isAdd;
		private int deviceType;
		
		private String name = "";
		@SerializedName("switch")
		private int switchX = 1;
		private int flash = 1;
		private int r = 255;
		private int g = 255;
		private int b = 255;
		private int br = 100;
		private int point = 60;
		private int spk;
		
		public DoBean() {

		}
		
		
		/**
		 * Booleans travel as one byte each, with any non-zero byte read as true.
		 */
		protected DoBean(Parcel in) {
			tagsn = in.readString();
			delay = in.readInt();
			port = new ArrayList<>();
			in.readList(port, Integer.class.getClassLoader());
			isMsg = in.readByte() != 0;
			pname = in.createStringArrayList();
			isAdd = in.readByte() != 0;
			deviceType = in.readInt();
			name = in.readString();
			switchX = in.readInt();
			flash = in.readInt();
			r = in.readInt();
			g = in.readInt();
			b = in.readInt();
			br = in.readInt();
			point = in.readInt();
			spk = in.readInt();
		}
		
		
		public String getTagsn() {
			return tagsn;
		}

		public void setTagsn(String tagsn) {
			this.tagsn = tagsn;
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

		public boolean isMsg() {
			return isMsg;
		}
		public void setMsg(boolean isMsg) {
			this.isMsg = isMsg;
		}
		
		public List<String> getPname() {
			return pname;
		}

		public void setPname(List<String> pname) {
			this.pname = pname;
		}

		public boolean isAdd() {
			return isAdd;
		}

		public void setAdd(boolean isAdd) {
			this.isAdd = isAdd;
		}


		public int getDeviceType() {
			return deviceType;
		}

		public void setDeviceType(int deviceType) {
			this.deviceType = deviceType;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public int getSwitchX() {
			return switchX;
		}

		public void setSwitchX(int switchX) {
			this.switchX = switchX;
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

		public int getPoint() {
			return point;
		}

		public void setPoint(int point) {
			this.point = point;
		}

		public int getSpk() {
			return spk;
		}

		public void setSpk(int spk) {
			this.spk = spk;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		/**
		 * Parcel values are positional and untagged: a write moved or added here without the same
		 * change in DoBean(Parcel) shifts every later read.
		 */
		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(tagsn);
			dest.writeInt(delay);
			dest.writeList(port);
			dest.writeByte((byte) (isMsg ? 1 : 0));
			dest.writeStringList(pname);
			dest.writeByte((byte) (isAdd ? 1 : 0));
			dest.writeInt(deviceType);
			dest.writeString(name);
			dest.writeInt(switchX);
			dest.writeInt(flash);
			dest.writeInt(r);
			dest.writeInt(g);
			dest.writeInt(b);
			dest.writeInt(br);
			dest.writeInt(point);
			dest.writeInt(spk);
		}


		@Override
		public String toString() {
			return "DoBean{" +
					"tagsn='" + tagsn + '\'' +
					", delay=" + delay +
					", port=" + port +
					", isMsg=" + isMsg +
					", pname=" + pname +
					", isAdd=" + isAdd +
					", deviceType=" + deviceType +
					", name='" + name + '\'' +
					", switchX=" + switchX +
					", flash=" + flash +
					", r=" + r +
					", g=" + g +
					", b=" + b +
					", br=" + br +
					", point=" + point +
					", spk=" + spk +
					'}';
		}

		public static final Creator<DoBean> CREATOR = new Creator<DoBean>() {
			@Override
			public DoBean createFromParcel(Parcel in) {
				return new DoBean(in);
			}

			@Override
			public DoBean[] newArray(int size) {
				return new DoBean[size];
			}
		};
	}

	@Override
	public String toString() {
		return "SensorSceneBean [total=" + total + ", page=" + page + ", rule="
				+ rule + "]";
	}


	@Override
	public int describeContents() {
		return 0;
	}


	/**
	 * writeTypedList stores each RuleBean without its class name, which is why the reader must
	 * supply RuleBean.CREATOR.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(total);
		dest.writeInt(page);
		dest.writeTypedList(rule);
	}

	public static final Creator<SensorSceneBean> CREATOR = new Creator<SensorSceneBean>() {
		@Override
		public SensorSceneBean createFromParcel(Parcel in) {
			return new SensorSceneBean(in);
		}

		@Override
		public SensorSceneBean[] newArray(int size) {
			return new SensorSceneBean[size];
		}
	};
}
