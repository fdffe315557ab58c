/*
 * Builds the JSON request bodies the app sends for accounts, device control, schedules, sensors,
 * scenes and automations, each public static method returning the compact text of one org.json
 * object. Most device requests share the shape protocol 3 plus a device serial under sn, with
 * extra keys per command. The builders that take a WifiLightInfo add effect, switch, color, br,
 * after 0, delay 0 and a data object holding long and lat. The listToJsonArray,
 * listToJsonArrayString and array2IntJsonArray helpers turn Java lists and arrays into positional
 * JSON arrays for the builders, and no state is kept between calls. Each builder catches only
 * JSONException, prints it and still returns whatever keys were added before the failure, so
 * runtime exceptions such as a short array or a null bean reach the caller.
 */
package com.alvavik.websocket.net;

import android.graphics.Color;
import android.os.Build;
import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.alvavik.websocket.bean.UserInfo;
import com.alvavik.websocket.bean.WifiLightInfo;
import com.alvavik.websocket.bean.colorlight.wifilightScheduleInfo;
import com.alvavik.websocket.bean.device.AutomationBean;
import com.alvavik.websocket.bean.device.SceneBean;
import com.alvavik.websocket.lib.Config;
import com.alvavik.websocket.tool.DeviceUtil;
import com.alvavik.websocket.tool.StaticUtils;
import com.alvavik.websocket.tool.logger.ILogger;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static builders; nothing is instantiated or cached, so every call builds its own
 * independent JSONObject.
 */
public class JoinJson {

	public static String slaveServerJson(String userName){
		JSONObject json = new JSONObject();
        try {
            // In Android's org.json, put with a null value removes the key, so a null userName
            // yields an empty object.
            json.put("username", userName);
        } catch (JSONException e) {
			e.printStackTrace();
		}
        return json.toString();
    }
    
    //【查询】设备的从设备列表
    //{"protocol": 1,"dev": "master\/slave1"}
    public static String deviceListJson(int protocol,String dev) {
    	JSONObject json = new JSONObject();
        try {
            // protocol comes from the caller here, not fixed at 3 as in the device commands
            // further down.
            json.put("protocol", protocol);
            json.put("dev",dev);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
    
	public static String loginServerJson(String userName,String psw,String key,String[] tokens,int language,int mNocheck) {
		JSONObject json = new JSONObject();
        try {
            json.put("username", userName);
            json.put("password", psw);
            // mobile is the constant 1 in every login request.
            json.put("mobile", 1);
            json.put("key",key);
            // nocheck is added only when mNocheck is exactly 1; any other value, including 0 or 2,
            // leaves the key out instead of sending it.
            if (mNocheck == 1) {
            	json.put("nocheck", mNocheck);
            }
            
			// iostoken is sent with no content; the push identifiers travel in the androidtoken
			// object below.
			json.put("iostoken", "");


			JSONObject androidtoken = new JSONObject();
			// tokens must hold at least three entries in the order userId, channelId,
			// registrationId; a shorter array throws ArrayIndexOutOfBoundsException, which the
			// JSONException handler does not catch.
			androidtoken.put("userId", tokens[0]);
			androidtoken.put("channelId", tokens[1]);
			androidtoken.put("registrationId", tokens[2]);
			// sdkVersion is the device API level as text, e.g. API level 29 is sent as "29".
			androidtoken.put("sdkVersion", String.valueOf(Build.VERSION.SDK_INT));
			json.put("androidtoken", androidtoken);


            json.put("language", language);
            JSONObject r = new JSONObject();
            // region carries the default locale's country and the default time zone ID such as
            // "Europe/Paris", both read at call time, so a change in system settings shows up in
            // the next login.
            String country = Locale.getDefault().getCountry();
            r.put("country", country);
            TimeZone localTimeZone = TimeZone.getDefault();
			String timeZoneId = localTimeZone.getID();
			r.put("timezone", timeZoneId);
            json.put("region", r);
        } catch (JSONException e) {
			e.printStackTrace();
		}
        return json.toString();
    }
	
	public static String changeUserPwdJson(String userName,String auth,String email){
		JSONObject json = new JSONObject();
		try {
			json.put("username", userName);
			json.put("auth", auth);
			json.put("password", email);
		} catch (JSONException e) {
			e.printStackTrace();
		}
        return json.toString();
    }
	
	//找回密码
	public static String backPasswordJson(String userName,int language){
		JSONObject json = new JSONObject();
		try {
			json.put("username", userName);
			// type is fixed at 1 for every recovery request, while language is passed through
			// unchanged.
			json.put("type", 1);
			json.put("language", language);	
		} catch (JSONException e) {
			e.printStackTrace();
		}
        return json.toString();
    }
	
	//反馈
	public static String feedBackJson(String title, String content,
			String model, String osver, String appver, String user) {
		JSONObject json = new JSONObject();
		try {
			json.put("title", title);
			json.put("content", content);
			json.put("model", model);
			json.put("osver", osver);
			json.put("appver", appver);
			json.put("local ", user);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	//注册 ,第三方
	public static String joinUserInfoJson(UserInfo userInfo){
		JSONObject json = new JSONObject();
		try {
			// Null fields vanish from the body, because put with a null value removes the key;
			// userIcon uses putOpt, which also skips a null value without throwing.
			json.put("account", userInfo.getUserAccount());
			json.put("showName", userInfo.getShowName());
			json.put("password", userInfo.getPassWord());
			json.put("regid", userInfo.getRegid());
			json.putOpt("userIcon",userInfo.getUserIcon());
			// The two booleans are written as JSON true or false, not as 0 or 1.
			json.put("isAutomaticLogin",userInfo.isAutomaticLogin());
			json.put("isThirdLogin",userInfo.isThirdLogin());
		} catch (JSONException e) {
			e.printStackTrace();
		}
        return json.toString();
    }
	
    //修改昵称
	public static String editNickName(String username,String NickName){
		JSONObject json = new JSONObject();
		try {
			json.put("username", username);
			// The nickname goes out under the name key.
			json.put("name", NickName);
		} catch (JSONException e) {
			e.printStackTrace();
		}
        return json.toString();
    }
    
	//设备绑定
	public static String bingDeviceJson(String regid){
    	JSONObject json = new JSONObject();
        try {
            json.put("regid", regid);
			// zone is the StaticUtils.getZoneOff value shifted up by 12, so a result of -5 is sent
			// as 7 and 0 as 12.
			json.put("zone",(StaticUtils.getZoneOff()+12));
            // url and port are fixed for every bind request; the time put after them is in whole
            // seconds, e.g. 12345678 ms becomes 12345, since integer division drops the remainder.
            json.put("url","server.example");
            json.put("port",5000);
            //单位为秒
            json.put("time",System.currentTimeMillis()/1000);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
    
    public static String registerServerJson(String userName,String psw,String connect,int language) {
		JSONObject json = new JSONObject();
        try {
            json.put("username", userName);
            json.put("password", psw);
            // connect is sent under name and the language argument under oem.
            json.put("name", connect);
            json.put("oem", language);
        } catch (JSONException e) {
			e.printStackTrace();
		}
        return json.toString();
    }
	
	public static String getNowWattJson(String[] sn){
        JSONObject json = new JSONObject();
        try {
            json.put("protocol", 3);
            JSONArray sna = new JSONArray();
            // Each serial keeps its array position, so {"a","b"} becomes ["a","b"]; an empty array
            // sends sn as [], and a null array throws NullPointerException, which is not caught.
            for (int i = 0; i < sn.length; i++) {
                sna.put(i,sn[i]);
            }
            json.put("sn", sna);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
	
	 //查询wifi灯的状态
	public static String getWifiLightStateJson(String sn) {
		JSONObject json = new JSONObject();
        try {
            json.put("protocol", 3);
            json.put("sn", sn);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
	}
	
	//几孔开关
	public static String getControlSwitchJson(String sn, int port, int state) {
		JSONObject json = new JSONObject();
        try {
            json.put("protocol", 3);
            json.put("sn", sn);
            // port and state are sent as given, with no range check on either value.
            json.put("port", port);
            json.put("state", state);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
	}
	
	//智能灯开关
	public static String  getwifilightControlSwitchJson(WifiLightInfo wll,int switch2) {
		JSONObject json=new JSONObject();
		try {
			json.put("protocol", 3);
			// Only switch comes from the argument; effect, color, br and the coordinates are
			// copied from the light's current data. wll.getData() and its nested getData() must be
			// non-null, or a NullPointerException escapes the handler.
			json.put("sn", wll.getSn());
			json.put("effect", wll.getData().getEffect());
			json.put("switch", switch2);
			json.put("color",wll.getData().getColor());
			json.put("br", wll.getData().getBr());
			// after and delay are fixed at 0 here, as in every builder that takes a WifiLightInfo.
			json.put("after", 0);
			json.put("delay", 0);
			JSONObject data=new JSONObject();
			data.put("long", wll.getData().getData().getLongX());
			data.put("lat", wll.getData().getData().getLat());
			json.put("data", data);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}
	//控制智能灯模式
	public static String getwifilightControleffectJson(WifiLightInfo wll,int effect){
		JSONObject json=new JSONObject();
		// Logs the nested data object at error level before building; the string concatenation
		// turns a null into "null" rather than throwing, but the later getLongX call would still
		// fail on null.
		Log.e("data",wll.getData().getData()+"");
		try {
			json.put("protocol", 3);
			json.put("sn", wll.getSn());
			// Only effect changes; switch, color and br are copied from the light's current state.
			json.put("effect", effect);
			json.put("switch", wll.getData().getSwitchx());
			json.put("color",wll.getData().getColor());
			json.put("br", wll.getData().getBr());
			json.put("after", 0);
			json.put("delay", 0);
			JSONObject data=new JSONObject();
			data.put("long", wll.getData().getData().getLongX());
			data.put("lat", wll.getData().getData().getLat());
			json.put("data", data);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}
	
	//根据页数查询插座定时
	public static String getPlugRuleJson(String sn, int page) {
        JSONObject json = new JSONObject();
        try {
            json.put("protocol", 3);
            json.put("sn", sn);
            json.put("page", page);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
	
	//编辑插座定时
	public static String editPowerPlugRuleJson(String sn,int mode,int  id,int en,List<Integer> port,
			int day, int time, List<Integer> week) {
		// {"protocol":3,"sn":"edp","mode":0,"id":1,"en":1,"port":[0,0,0,0],"day":1,"time":61681,"week":[1,1,1,1,1,1,1]}
        JSONObject json = new JSONObject();
        try {
            json.put("protocol", 3);
            json.put("sn", sn);
            json.put("mode", mode);
            json.put("id", id);
            json.put("en", en);
            // port and week are copied element by element by listToJsonArray, so each list's
            // length decides its array's length; a null list throws NullPointerException, which is
            // not caught.
            json.put("port", listToJsonArray(port));
            json.put("day", day);
            json.put("time", time);
            json.put("week", listToJsonArray(week));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
	
	//查询单孔定时状态
	public static String queryTimerJson(String sn, int port) {
		JSONObject json = new JSONObject();
        try {
            json.put("protocol", 3);
            json.put("sn", sn);
            json.put("port",port);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
	}
	
	//设置定时
	public static String setTimerJson(String sn, int port, int en, int start, int delay) {
		// {"protocol":3,"sn":"e2044986","port":0,"switch":1,"start":0,"delay":0}
		JSONObject json = new JSONObject();
        try {
            json.put("protocol", 3);
            json.put("sn",sn);
            json.put("port",port);
            // The en argument is sent under the switch key.
            json.put("switch",en);
            json.put("start",start);
            json.put("delay",delay);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
	}
	
	//查询电量
	public static String queryEnergyJson(String sn, int type, int time) {
		// {"protocol":3,"sn":"e2044986","type":0,"time":1524672000}
		JSONObject json = new JSONObject();
        try {
            json.put("protocol", 3);
            json.put("sn", sn);
            json.put("type",type);
            json.put("time",time);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
	}
	
	//查询主从
	public static String queryMasterSlaveJson(String sn) {
		JSONObject json = new JSONObject();
        try {
            // Unlike its neighbours, this query carries only sn and no protocol key.
            json.put("sn", sn);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
	}
	
	//查询重启
	public static String queryRebootJson(String sn) {
		// {"protocol":3,"sn":"30:AE:A4:91:21:C8"}
		JSONObject json = new JSONObject();
        try {
            json.put("protocol", 3);
            json.put("sn",sn);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
	}
	
	//编辑名字
	public static String editNameJson(String sn, int port, String name) {
		// {"protocol":3,"sn":"e2044986","port":0,"name":"plug"}
		JSONObject json = new JSONObject();
        try {
            json.put("protocol", 3);
            json.put("sn",sn);
            json.put("port",port);
            json.put("name",name);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
	}
	
	//设置主从
	public static String setMasterSlaveJson(String sn, List<Integer> port, int limit) {
		// {"protocol":3,"sn":"30:AE:A4:91:21:C8","limit":5,"master":[0,0,0,0]}
		JSONObject json = new JSONObject();
        try {
            json.put("protocol", 3);
            json.put("sn",sn);
            json.put("limit",limit);
            // The port list goes out under master, one element per outlet in list order.
            json.put("master",listToJsonArray(port));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
	}
	
	//设置重启
	public static String setRebootJson(String sn, List<Integer> port, int onoff) {
		// {"protocol":3,"sn":"30:AE:A4:91:21:C8","en":0,"port":[1,0,0,0]}
		JSONObject json = new JSONObject();
        try {
            json.put("protocol", 3);
            json.put("sn",sn);
            // onoff is sent as en and the outlet list as port.
            json.put("en",onoff);
            json.put("port",listToJsonArray(port));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
	}

	/**
	 * op is passed through as given; this overload adds protocol, while the (String, String)
	 * overload further down sends only sn and sak.
	 */
	public static String restDeviceJson(String sn, int op) {
		// {"protocol":3,"sn":"30:AE:A4:91:21:C8","op":3}
		JSONObject json = new JSONObject();
		try {
			json.put("protocol", 3);
			json.put("sn",sn);
			json.put("op",op);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	//设置绑定WIFI
	public static String setWifiWorkModeJson(String ssid, String psw, int mode) {
		// {"mode":1,"ssid":"...","password":"...","security":0}
		JSONObject json = new JSONObject();
        try {
            json.put("mode", 1);
            json.put("ssid", ssid);
            json.put("password", psw);
            json.put("security", mode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
	}

	//上传图片
	public static String uploadImageJson(int imageByte) {
		// {"type":9}
		JSONObject json = new JSONObject();
        try {
            // The int argument is sent as the upload type; the body carries no image bytes.
            json.put("type", imageByte);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
	}

	public static String setLightingColorJson(String sn, int c, int br,
			int mswit) {
		// {"protocol":3,"sn":"8c4f0032","r":0,"g":158,"b":249,"br":200,"switch":1}
		JSONObject json = new JSONObject();
        try {
        	json.put("protocol", 3);
            json.put("sn", sn);
            // The packed ARGB int is split by Color.red, green and blue, which read bits 16-23,
            // 8-15 and 0-7, so 0xFF009EF9 gives r 0, g 158, b 249. The alpha byte is dropped.
            json.put("r", Color.red(c));
            json.put("g", Color.green(c));
            json.put("b", Color.blue(c));
            json.put("br", br);
            json.put("switch", mswit);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
	}

	public static String queryLightStateJson(String sn) {
		JSONObject json = new JSONObject();
        try {
        	json.put("protocol", 3);
            json.put("sn", sn);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
	}
	
	public static String queryLightScheduleJson(String sn) {
		JSONObject json = new JSONObject();
        try {
        	json.put("protocol", 3);
            json.put("sn", sn);
            // page is always 0, so only the first page of rules is requested.
            json.put("page", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
	}
	
	public static String setLightVolumeJson(String sn, int volume) {
		JSONObject json = new JSONObject();
        try {
        	json.put("protocol", 3);
            json.put("sn", sn);
            json.put("volume", volume);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
	}
	
	public static String setLightSystemInfoJson(String sn, int disco,
			int save) {
		JSONObject json = new JSONObject();
        try {
        	json.put("protocol", 3);
            json.put("sn", sn);
            json.put("disco", disco);
            json.put("save", save);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
	}
	
	public static String setPreDepositSoundJson(String sn, int type) {
		// {"protocol":3,"sn":"8c4f0032","spk":200}
		JSONObject json = new JSONObject();
        try {
        	json.put("protocol", 3);
            json.put("sn", sn);
            // The type argument is sent under spk.
            json.put("spk", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
	}
	
	public static String editMelodyRuleJson(String sn, int mode, int id,
			int en, int r, int g, int b, int br, int point, int onoff,
			int delay, int spk, int day, int time, List<Integer> week) {
		// {"sn":"e2044986","protocol":3,"mode":0,"id":36,"en":1,"r":0,"g":0,"b":0,"br":50,"point":1,"switch":1,"delay":10,"spk":200,"day":127,"time":62034,"week":[1,1,1,1,1,1,1]}
		JSONObject json = new JSONObject();
        try {
        	json.put("sn", sn);
        	json.put("protocol", 3);
        	json.put("mode", mode);
        	json.put("id", id);
        	json.put("en", en);
            json.put("r", r);
            json.put("g", g);
            json.put("b", b);
            json.put("br", br);
            json.put("point", point);
            // onoff is sent as switch, and colour arrives here as separate r, g and b ints rather
            // than a packed int.
            json.put("switch", onoff);
            json.put("delay", delay);
            json.put("spk", spk);
            json.put("day", day);
            json.put("time", time);
            // week keeps the caller's list length and order, e.g. seven entries, one per weekday
            // slot.
            json.put("week", listToJsonArray(week));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
	}

	public static String querySensorInfo(String sn) {
		JSONObject json = new JSONObject();
        try {
            json.put("protocol", 3);
            json.put("sn",sn);
        	} catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
	}
	
	public static String queryTemHistory(String sn, String id2, int day,
			String dayItem, int len) {
		JSONObject json = new JSONObject();
        try {
            json.put("protocol", 3);
            json.put("sn",sn);
            json.put("id",id2);
            json.put("type",day);
            // time is computed by StaticUtils.timeToZero from the same type, day item and count,
            // then converted by StaticUtils.timesTamp; the day argument is also sent as type and
            // len as num.
            json.put("time",StaticUtils.timesTamp(StaticUtils.timeToZero(day, dayItem, len)));
            json.put("num",len);
        	} catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
	}
	
	public static String editProbeManage(String sn, int op, String seid) {
		JSONObject json = new JSONObject();
        try {
            json.put("protocol", 3);
            json.put("sn",sn);
            json.put("op",op);
            json.put("seid",seid);
        	} catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
	}
	
	public static String editProbeName(String sn, String seid, String name,
			int port) {
		JSONObject json = new JSONObject();
        try {
            json.put("protocol", 3);
            json.put("sn",sn);
            json.put("seid",seid);
            json.put("name",name);
            // The port argument is sent under the state key.
            json.put("state",port);
        	} catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
	}

	/**
	 * Built by string concatenation instead of JSONObject, so the keys appear exactly in the
	 * written order; autoplay fills mode, repeat fills location and mute fills level, and sn and
	 * url are placed between quotes as given.
	 */
	public static String playSongJson(String sn, int autoplay, String url,
			int repeat, int mute) {
		// {"sn":"8c4f0032","protocol":3,"mode":3,"url":"4e8b7768e40b7f774e516114770b2f84c14d004b5e4f01a0e8ba0f96181630778d687c300e76c96e2002523059796b200050d100559e36b1336b44666632208863d792cc164d68303454df","location":100,"level":128}
		return "{\"sn\":\""+sn+"\",\"protocol\":3,\"mode\":"+autoplay+",\"url\":\""+url+"\",\"location\":"+repeat+",\"level\":"+mute+"}";
	}

	public static String getSensorScene(String sn, int mode) {
		JSONObject json = new JSONObject();
        try {
            json.put("protocol", 3);
            json.put("sn",sn);
            // The mode argument is sent as page.
            json.put("page",mode);
        	} catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
	}
	
	public static String editSenseRule(String sn, int mode, int id,
			int enable, String seid, int compare, int compareVal,
			List<String> tagsns, List<List<Integer>> ports, List<Integer> delays,
			List<Integer> weeks, List<Integer> times, List<Integer> swits,
			List<Integer> redis, List<Integer> greens, List<Integer> blues,
			List<Integer> brights, List<Integer> mp3s, List<Integer> loops,
			List<Integer> lights, int pushnotif, List<Integer> DeviceTypes) {
		// {"protocol":3,"sn":"e2044986","mode":0,"id":67,"en":1,"if":{"seid":1,"cond":0,"data":30},
		// "do":[{"tagsn":"8c4f0032","port":[1,1,1,1,1,1],"delay":0}],
		// "week":[1,1,1,1,1,1,1],"time":[0,0],"msg":0}
		JSONObject json = new JSONObject();
        try {
            json.put("protocol", 3);
            json.put("sn",sn);
            json.put("mode",mode);
            json.put("id",id);
            json.put("en",enable);
            
            // The if object holds a single condition: the sensor seid, the comparison code cond
            // and the threshold data.
            JSONObject Obj = new JSONObject();
            Obj.put("seid", seid);
            Obj.put("cond", compare);
            Obj.put("data", compareVal);
            json.put("if", Obj);
            JSONArray jsonArr = new JSONArray();
            // Every list read by index here (delays, DeviceTypes, ports, swits and the light
            // lists) must hold at least tagsns.size() entries, or get throws
            // IndexOutOfBoundsException, which is not caught; an empty tagsns sends do as [].
            for (int i = 0; i < tagsns.size(); i++) {
            	JSONObject sObj = new JSONObject();
            	sObj.put("tagsn", tagsns.get(i));
            	sObj.put("delay", delays.get(i));
            	int t = DeviceTypes.get(i);
            	// Device types 0 and 1 get only a port array; any other type gets the switch,
            	// flash, r, g, b, br, spk and point keys instead, with no port key.
            	if (t == 0 || t == 1) {
            		sObj.put("port", listToJsonArray(ports.get(i)));
            	}else {
            		sObj.put("switch", swits.get(i));
            		sObj.put("flash", redis.get(i));
            		sObj.put("r", greens.get(i));
            		sObj.put("g", blues.get(i));
            		sObj.put("b", brights.get(i));
            		sObj.put("br", mp3s.get(i));
            		sObj.put("spk", loops.get(i));
            		sObj.put("point", lights.get(i));
            	}
            	
            	jsonArr.put(i, sObj);
			}
            json.put("do", jsonArr);
            // week and time are copied whole from their lists, so their lengths are whatever the
            // caller supplies.
            json.put("week", listToJsonArray(weeks));
            json.put("time", listToJsonArray(times));
            json.put("msg", pushnotif);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
	}

	public static String queryNightLightMode(String sn) {
		JSONObject json = new JSONObject();
        try {
            json.put("protocol", 3);
            json.put("sn",sn);
            } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
	}

	public static String queryGuardMode(String sn) {
		JSONObject json = new JSONObject();
        try {
            json.put("protocol", 3);
            json.put("sn",sn);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
	}

	public static String setNightLightMode(String sn, List<String> seids,
			int open, int delay, int color) {
		JSONObject json = new JSONObject();
		try {
			json.put("sn",sn);
			json.put("protocol",3);
			JSONArray sna = new JSONArray();
            for (int i = 0; i < seids.size(); i++) {
                sna.put(i,seids.get(i));
            }
			// seid is the whole list as a string array, and the packed color int is split into r,
			// g and b with the alpha byte dropped, e.g. 0xFFFF0000 gives r 255, g 0, b 0.
			json.put("seid", listToJsonArrayString(seids));
			json.put("en",open);
			json.put("delay",delay);
			json.put("r",Color.red(color));
            json.put("g",Color.green(color));
            json.put("b",Color.blue(color));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	public static String queryDoorBellSound(String sn) {
		JSONObject json = new JSONObject();
        try {
        	json.put("protocol",3);
            json.put("sn",sn);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
	}

	public static String setDoorBellSound(String sn, int type, int mode) {
		JSONObject json = new JSONObject();
        try {
        	json.put("protocol",3);
            json.put("sn",sn);
            // The type argument is sent as mode and the mode argument as tone.
            json.put("mode", type);
            json.put("tone", mode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
	}

	public static String setAlertMode(String sn, int open,
			List<String> seids, List<String> alarmids, List<Integer> closemodes, List<Integer> bright,
			List<Integer> tv, List<Integer> stillMusicMax, int musicMode, int Sound,
			int color, List<Integer> week, int delay, int pushnotif) {
		JSONObject json = new JSONObject();
        try {
        	json.put("sn",sn);
            json.put("protocol",3);
            json.put("en", open);
            
            // All sensor ids go into one seid array, while the alarm targets get their own array
            // below.
            json.put("seid", listToJsonArrayString(seids));
            
            JSONArray jsonArr = new JSONArray();
            // alarmids drives the loop, so closemodes, bright and tv need at least as many
            // entries; JSONArray.put(Object) appends, so the alarm entries keep list order.
            for (int i = 0; i < alarmids.size(); i++) {
            	JSONObject sObj = new JSONObject();
            	sObj.put("id", alarmids.get(i));
            	sObj.put("mode", closemodes.get(i));
            	sObj.put("br", bright.get(i));
            	sObj.put("vol", tv.get(i));
            	jsonArr.put(sObj);
			}
            json.put("alarm", jsonArr);
            // stillMusicMax becomes the time array, musicMode is sent as valid and Sound as spk.
            json.put("time", listToJsonArray(stillMusicMax));
            json.put("valid", musicMode);
            json.put("spk", Sound);
            json.put("r", Color.red(color));
            json.put("g", Color.green(color));
            json.put("b", Color.blue(color));
            json.put("week", listToJsonArray(week));
            json.put("delay", delay);
            json.put("msg", pushnotif);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
	}
	
	public static String getClockMode(String sn) {
		JSONObject json = new JSONObject();
        try {
        	json.put("protocol",3);
            json.put("sn",sn);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
	}

	public static String setClockMode(String sn, List<Integer> onoffs,
			List<Integer> colors, List<Integer> Sounds,
			List<List<Integer>> week, List<Integer> times) {
        JSONObject json = new JSONObject();
        try {
        	json.put("sn",sn);
            json.put("protocol",3);
            JSONArray jsonArr = new JSONArray();
            // onoffs sets the number of alarms; colors, Sounds, week and times are read at the
            // same index and must be at least as long.
            for (int i = 0; i < onoffs.size(); i++) {
            	JSONObject sObj = new JSONObject();
            	sObj.put("en", onoffs.get(i));
            	
            	int c = colors.get(i);
            	sObj.put("r", Color.red(c));
            	sObj.put("g", Color.green(c));
            	sObj.put("b", Color.blue(c));
            	// Brightness is fixed at 255 for every alarm; only colour, sound, days and time
            	// vary.
            	sObj.put("br", 255);
            	
            	sObj.put("spk", Sounds.get(i));

            	// week is a list of lists, holding one day array per alarm.
            	sObj.put("week", listToJsonArray(week.get(i)));
            	
            	sObj.put("time", times.get(i));
            	
            	jsonArr.put(sObj);
			}
            json.put("alarm", jsonArr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
	}

	public static String getTriggerHistory(String sn, String id,
			int start, int num) {
		JSONObject json = new JSONObject();
        try {
        	json.put("protocol",3);
            json.put("sn",sn);
            json.put("id",id);
            // start is sent as index and num as number, to select a slice of the trigger history.
            json.put("index",start);
            json.put("number",num);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
	}

	public static String clickStartRule(String sn, int id) {
		JSONObject json = new JSONObject();
        try {
        	json.put("protocol",3);
            json.put("sn",sn);
            json.put("id",id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
	}

	public static String setDeployment(String sn, int mode,
			int type, int m) {
		JSONObject json = new JSONObject();
        try {
        	json.put("protocol",3);
            json.put("sn",sn);
            json.put("mode", mode);
            json.put("operation", type);
            json.put("color", m);
            // after 60 is added only when mode is 1; every other mode sends no after key.
            if (mode == 1) {
            	json.put("after", 60);
            }
            
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
	}
	
	public static String checkNewVersion(String versionCodes) {
		JSONObject json = new JSONObject();
        try {
        	json.put("package", versionCodes);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
	}

	//注销
	public static String exitAccount(String userName, String[] tokens) {
		JSONObject json = new JSONObject();
		try {
			json.put("username", userName);
			json.put("iostoken", "");


			JSONObject androidtoken = new JSONObject();
			// Uses the same token layout as loginServerJson, so tokens needs at least three
			// entries, and the sdkVersion is read at call time.
			androidtoken.put("userId", tokens[0]);
			androidtoken.put("channelId", tokens[1]);
			androidtoken.put("registrationId", tokens[2]);
			androidtoken.put("sdkVersion", String.valueOf(Build.VERSION.SDK_INT));
			json.put("androidtoken", androidtoken);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	public static String setGeneratorInfo(String sn, int check, int start,
			int end, List<Integer> week, Integer[] ports) {
		JSONObject json = new JSONObject();
        try {
        	json.put("protocol",3);
            json.put("sn",sn);
            json.put("enable", check);
            JSONArray jsArr= new JSONArray();
            // time is a two-element [start, end] array; putting at index 0 then 1 fills it in
            // order.
            jsArr.put(0, start);
            jsArr.put(1, end);
            json.put("time", jsArr);
            json.put("week", listToJsonArray(week));
            json.put("port", array2IntJsonArray(ports));
            
        } catch (JSONException e) {
            e.printStackTrace();
        }
		return json.toString();
	}
	
	/**
	 * Copies an Integer array into a JSONArray at matching positions; an empty array yields [] and
	 * a null array throws NullPointerException, which is not caught.
	 */
	public static JSONArray array2IntJsonArray(Integer[] in) {
		JSONArray jsonArr = new JSONArray();
		try {
			for (int i = 0; i < in.length; i++) {
				jsonArr.put(i, in[i]);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return jsonArr;
	}

	public static String setSensorBelowDeviceInfo(String sn, String id,
			int diyong, int value) {
		JSONObject json = new JSONObject();
		try {
			json.put("sn", sn);
            JSONArray jsonArr = new JSONArray();
            JSONObject jsonObject=new JSONObject();
            // Chaining works because JSONObject.put returns the same object; the single device
            // entry is wrapped in a one-element dev array, and the body has no protocol key.
            jsonObject.put("id",id).
            put("switch",diyong).
            put("data",value);
            jsonArr.put(jsonObject);
            
            json.put("dev", jsonArr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
		
		
		return json.toString();
	}

	public static String restDeviceJson(String Sn, String sak) {
		JSONObject json = new JSONObject();
		try {
			json.put("sn",Sn);
			json.put("sak",sak);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The text is logged and then built again by a second toString call; both calls give the
		// same output, since nothing changes json in between.
		ILogger.e(json.toString());
		return json.toString();
	}

	/**
	 * This one-argument overload names only the camera and carries no settings; the four-argument
	 * overload below adds en and the time window.
	 */
	public static String setCameraPush(String sn) {
		JSONObject object = new JSONObject();
		try {
			object.put("protocol", 3);
			object.put("sn", sn);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object.toString();
	}

	public static String setCameraPush(String sn, int enable, int start, int end) {
		JSONObject object = new JSONObject();
		try {
			object.put("protocol", 3);
			object.put("sn", sn);
			object.put("en", enable);
			JSONArray array = new JSONArray();
			// time holds [start, end] in that order.
			array.put(0, start);
			array.put(1, end);
			object.put("time", array);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object.toString();

	}

	/**
	 * Copies exactly the first temp elements, so with l [1,0,1,1,0,0] and temp 4 the result is
	 * [1,0,1,1]. A list shorter than temp throws IndexOutOfBoundsException, and a temp of 0 or
	 * less gives [].
	 */
	public static JSONArray listToJsonArray(List<Integer> l,int temp) throws JSONException{
		JSONArray json = new JSONArray();
		for (int i = 0; i < temp; i++) {
			json.put(i,l.get(i));
		}
		return json;
	}
	
	/**
	 * Copies every element in order, so the array length equals l.size(); a null list throws
	 * NullPointerException on size().
	 */
	public static JSONArray listToJsonArray(List<Integer> l) throws JSONException{
		JSONArray json = new JSONArray();
		for (int i = 0; i < l.size(); i++) {
			json.put(i,l.get(i));
		}
		return json;
	}
	
	/**
	 * Behaves like listToJsonArray but for strings; the seid and id arrays in this file are built
	 * with it.
	 */
	public static JSONArray listToJsonArrayString(List<String> l) throws JSONException{
		JSONArray json = new JSONArray();
		for (int i = 0; i < l.size(); i++) {
			json.put(i,l.get(i));
		}
		return json;
	}
	
	/**
	 * Copies the list into a new Integer array; an empty list takes the else branch and returns a
	 * length-0 array, and a null list throws NullPointerException on size().
	 */
	public static Integer[] listToStringArray(List<Integer> l) {
		List<Integer> ls = new ArrayList<Integer>();
		int size = l.size();
		if (size > 0) {
			for (int i = 0; i < size; i++) {
				ls.add(l.get(i));
			}
			Integer[] str = ls.toArray(new Integer[ls.size()]);
			return str;
		}else {
			Integer[] str = new Integer[0];
			return str;
		}
	}

	public static String getMessageSetting(String sn) {
		JSONObject json = new JSONObject();
		try {
			json.put("protocol", 3);
			json.put("sn", sn);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	public static String setMessageSetting(String sn,int enable, List<String> nomalIds,
			 int minTime, int maxTime) {
		JSONObject json = new JSONObject();
		try {
			json.put("protocol", 3);
			json.put("sn",sn);
			json.put("en", enable);
			
			// nomalIds is sent whole as the id array, and disturb is the [minTime, maxTime] pair.
			json.put("id", listToJsonArrayString(nomalIds));
			
			JSONArray array = new JSONArray();
			array.put(0, minTime);
			array.put(1,maxTime);
			json.put("disturb", array);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	public static String getScenes() {
		JSONObject json = new JSONObject();
		try {
			// The body carries protocol alone, with no sn.
			json.put("protocol", 3);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	public static String setScenes(List<SceneBean> scene) {
		JSONObject json = new JSONObject();
		JSONArray array = new JSONArray();
		try {
			json.put("protocol", 3);
			// Each SceneBean becomes one object with sid, name, after and a tag array, and the
			// scenes keep their list order.
			for (int i = 0; i < scene.size(); i++) {
				SceneBean sceBean = scene.get(i);
				JSONObject object = new JSONObject();
				object.put("sid", sceBean.getSid());
				object.put("name", sceBean.getName());
				object.put("after", sceBean.getAfter());
				JSONArray tagArray = new JSONArray();
				for (SceneBean.TagBean tagBean : sceBean.getTag()) {
					JSONObject sObject = new JSONObject();
					sObject.put("tagsn", tagBean.getTagsn());
					// DeviceUtil.getDeviceType picks the fields each tag carries. Type 3 sends id,
					// switch and data; types 0, 1 and 2 send a port array cut to 1, 6 and 4
					// entries; type 4 sends the light fields; types 5 and 6 send switch, color, br
					// and effect 0. Any other type gets only tagsn and delay.
					int type = DeviceUtil.getDeviceType(tagBean.getTagsn());
					if (type==3){
						sObject.put("id", tagBean.getId());
						sObject.put("switch", tagBean.getSwitchX());
						sObject.put("data", tagBean.getData());
					}else {
						if (type ==0){
							// The counted listToJsonArray throws if getPort() is shorter than the
							// count, e.g. a 4-entry list on a type 1 device fails because 6
							// entries are read.
							sObject.put("port", listToJsonArray(tagBean.getPort(),1));
						}else if (type ==1){
							sObject.put("port", listToJsonArray(tagBean.getPort(),6));
						}else if (type ==2){
							sObject.put("port", listToJsonArray(tagBean.getPort(),4));
						}else if (type ==4){
							sObject.put("switch",tagBean.getSwitchX());
							sObject.put("flash",tagBean.getFlash());
							sObject.put("r",tagBean.getR());
							sObject.put("g",tagBean.getG());
							sObject.put("b",tagBean.getB());
							sObject.put("br",tagBean.getBr());
							sObject.put("spk",tagBean.getSpk());
							sObject.put("point",tagBean.getPoint());
						}else if (type ==6 || type==5){
							sObject.put("switch",tagBean.getSwitchX());
							sObject.put("color",tagBean.getColor());
							sObject.put("br",tagBean.getBr());
							sObject.put("effect",0);
						}
					}

					// Every tag is sent with delay 0, whatever the bean holds.
					sObject.put("delay", 0);
					tagArray.put(sObject);
				}
				object.put("tag", tagArray);
				array.put(object);
			}
			// scene is added only after every tag is built, so a JSONException anywhere leaves the
			// body as just {"protocol":3}.
			json.put("scene", array);

		} catch (JSONException e) {
			ThrowableExtension.printStackTrace(e);
		}
		return json.toString();
	}

	public static String startScenes(int sid) {
		JSONObject json = new JSONObject();
		try {
			json.put("protocol", 3);
			// The sid argument is sent under the seid key.
			json.put("seid", sid);
		} catch (JSONException e) {
			ThrowableExtension.printStackTrace(e);
		}
		return json.toString();
	}

	public static String getAutomation() {
		JSONObject json = new JSONObject();
		try {
			json.put("protocol", 3);
			// sn is the literal text "all" rather than a device serial.
			json.put("sn", "all");
		} catch (JSONException e) {
			ThrowableExtension.printStackTrace(e);
		}
		return json.toString();
	}

	public static String setAutomation(AutomationBean automationBean) {
		JSONObject json = new JSONObject();
		try {
			json.put("protocol", 3);
			json.put("sn", automationBean.getSn());
			json.put("mode", automationBean.getMode());
			json.put("id", automationBean.getId());
			json.put("en", automationBean.getEn());
			json.put("msg", automationBean.getMsg());
			json.put("after", automationBean.getAfter());
			// if is an array of conditions, one object per IfBean in order, unlike editSenseRule,
			// which sends a single if object.
			JSONArray ifArray = new JSONArray();
			for (AutomationBean.IfBean ifBean : automationBean.getIfX()) {
				JSONObject ifObj = new JSONObject();
				ifObj.put("seid", ifBean.getSeid());
				ifObj.put("cond", ifBean.getCond());
				ifObj.put("data", ifBean.getData());
				ifArray.put(ifObj);
			}
			json.put("if", ifArray);
			JSONArray doArray = new JSONArray();
			for (AutomationBean.DoBean doBean : automationBean.getDoX()) {
				JSONObject doObj = new JSONObject();
				doObj.put("tagsn", doBean.getTagsn());
				// The action fields follow the device type as in setScenes, with these
				// differences: types 0, 1 and 2 send the full port list without truncation, type 4
				// omits flash, and types 5 and 6 add point.
				int type = DeviceUtil.getDeviceType(doBean.getTagsn());
				if (type==3){
					doObj.put("id", doBean.getId());
					doObj.put("data", doBean.getData());
					doObj.put("switch", doBean.getSwitchX());
				}else {
					if (type ==0 ||type==1||type==2){
						doObj.put("port", listToJsonArray(doBean.getPort()));
					}else if (type ==4){
						doObj.put("switch",doBean.getSwitchX());
						doObj.put("r",doBean.getR());
						doObj.put("g",doBean.getG());
						doObj.put("b",doBean.getB());
						doObj.put("br",doBean.getBr());
						doObj.put("spk",doBean.getSpk());
						doObj.put("point",doBean.getPoint());
					}else if (type ==6 ||type==5){
						doObj.put("switch",doBean.getSwitchX());
						doObj.put("color",doBean.getColor());
						doObj.put("br",doBean.getBr());
						doObj.put("point",doBean.getPoint());
						doObj.put("effect",0);
					}
				}
				// Each action is sent with delay 0, whatever the bean holds.
				doObj.put("delay", 0);
				doArray.put(doObj);
			}
			json.put("do", doArray);
			// time and week are copied from the bean; a null list there throws
			// NullPointerException, which is not caught.
			json.put("time", listToJsonArray(automationBean.getTime()));
			json.put("week", listToJsonArray(automationBean.getWeek()));
		} catch (JSONException e) {
			ThrowableExtension.printStackTrace(e);
		}
		return json.toString();
	}

	public static String editWifiRuleJson(int en,wifilightScheduleInfo.DataBeanM.RuleBean ruleBean,String sn,int mode) {
		JSONObject json = new JSONObject();
		try {
			json.put("protocol", 3);
			json.put("sn", sn);
			json.put("mode", mode);
			// en and mode come from the arguments, and every other rule field is read from
			// ruleBean.
			json.put("id", ruleBean.getId());
			json.put("en", en);
			json.put("switch", ruleBean.getSwitchX());
			json.put("effect", ruleBean.getEffect());
			json.put("color", ruleBean.getColor());
			json.put("br", ruleBean.getBr());
			json.put("day", ruleBean.getDay());
			json.put("time", ruleBean.getTime());
			json.put("fade", ruleBean.getFade());
			JSONObject data = new JSONObject();
			data.put("long", ruleBean.getData().getLongX());
			data.put("lat", ruleBean.getData().getLat());
			json.put("data", data);
			// week is copied element by element, so its length follows the bean's list.
			json.put("week", JoinJson.listToJsonArray(ruleBean.getWeek()));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	//设置正白灯
	public static String  getwifilightTemperatureswitch(WifiLightInfo wll,int Temperature) {
		JSONObject json=new JSONObject();
		try {
			json.put("protocol", 3);
			json.put("sn", wll.getSn());
			// effect 0 and switch 1 are fixed, the Temperature value is sent in the color key, and
			// br is kept from the current state.
			json.put("effect", 0);
			json.put("switch", 1);
			json.put("color", Temperature);
			json.put("br", wll.getData().getBr());
			json.put("after", 0);
			json.put("delay", 0);
			JSONObject data=new JSONObject();
			data.put("long", wll.getData().getData().getLongX());
			data.put("lat", wll.getData().getData().getLat());
			json.put("data", data);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	//设置彩灯亮度
	public static String  getwifilightBrswitch(WifiLightInfo wll,int br) {
		JSONObject json=new JSONObject();
		try {
			json.put("protocol", 3);
			json.put("sn", wll.getSn());
			// Only br comes from the argument; effect is reset to 0 and switch is forced to 1,
			// whatever the current state is.
			json.put("effect", 0);
			json.put("switch", 1);
			json.put("color", wll.getData().getColor());
			json.put("br", br);
			json.put("after", 0);
			json.put("delay", 0);
			JSONObject data=new JSONObject();
			data.put("long", wll.getData().getData().getLongX());
			data.put("lat", wll.getData().getData().getLat());
			json.put("data", data);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	//设置彩灯颜色和亮度
	public static String  getwifiColorAndbr(int Color,int br,WifiLightInfo wll) {
		// The parameter named Color obscures the android.graphics.Color class inside this method,
		// so Color.red and its siblings cannot be called here without the full class name.
		JSONObject json=new JSONObject();
		try {
			json.put("protocol", 3);
			json.put("sn", wll.getSn());
			json.put("effect", 0);
			json.put("switch", 1);
			json.put("color", Color);
			json.put("br", br);
			json.put("after", 0);
			json.put("delay", 0);
			JSONObject data=new JSONObject();
			data.put("long", wll.getData().getData().getLongX());
			data.put("lat", wll.getData().getData().getLat());
			json.put("data", data);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	//获取一个灯的json
	public static String  setwifilightColorAndswitch(WifiLightInfo wll) {
		JSONObject json=new JSONObject();
		try {
			json.put("protocol", 3);
			json.put("sn", wll.getSn());
			// Unlike the builders just above, this one keeps the current switch value instead of
			// forcing 1, while effect is still reset to 0.
			json.put("effect", 0);
			json.put("switch", wll.getData().getSwitchx());
			json.put("color", wll.getData().getColor());
			json.put("br", wll.getData().getBr());
			json.put("after", 0);
			json.put("delay", 0);
			JSONObject data=new JSONObject();
			data.put("long", wll.getData().getData().getLongX());
			data.put("lat", wll.getData().getData().getLat());
			json.put("data", data);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	public static String  setAlwaysOnAndColor(WifiLightInfo wll) {
		JSONObject json=new JSONObject();
		try {
			json.put("protocol", 3);
			json.put("sn", wll.getSn());
			json.put("effect", 0);
			// This matches setwifilightColorAndswitch except that switch is forced to 1.
			json.put("switch", 1);
			json.put("color", wll.getData().getColor());
			json.put("br", wll.getData().getBr());
			json.put("after", 0);
			json.put("delay", 0);
			JSONObject data=new JSONObject();
			data.put("long", wll.getData().getData().getLongX());
			data.put("lat", wll.getData().getData().getLat());
			json.put("data", data);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}
	public static String  setwifilightColorAndeffect(wifilightScheduleInfo.DataBeanM.RuleBean wll, Config.Scenelight scenelight,String wllsn,int color) {
		JSONObject json=new JSONObject();
		try {
			json.put("protocol", 3);
			json.put("sn", wllsn);
			// effect comes from the scenemode field of scenelight and color from the argument;
			// brightness and coordinates are read from the rule bean, and the serial is passed in
			// separately.
			json.put("effect", scenelight.scenemode);
			json.put("switch", 1);
			json.put("color", color);
			json.put("br", wll.getBr());
			json.put("after", 0);
			json.put("delay", 0);
			JSONObject data=new JSONObject();
			data.put("long", wll.getData().getLongX());
			data.put("lat", wll.getData().getLat());
			json.put("data", data);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}
	public static String  setwifilightColortemp(wifilightScheduleInfo.DataBeanM.RuleBean wll,int color,String sn) {
		JSONObject json=new JSONObject();
		try {
			json.put("protocol", 3);
			json.put("sn", sn);
			json.put("effect", 0);
			json.put("switch", 1);
			json.put("color", color);
			// Brightness is fixed at 200 rather than read from the rule; only the coordinates come
			// from wll.
			json.put("br", 200);
			json.put("after", 0);
			json.put("delay", 0);
			JSONObject data=new JSONObject();
			data.put("long", wll.getData().getLongX());
			data.put("lat", wll.getData().getLat());
			json.put("data", data);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}
	public static String getIPCTrigger(String sn, int firstTime, int lastTime) {
		JSONObject json = new JSONObject();
		try {
			json.put("protocol", 3);
			json.put("sn", sn);
			JSONArray array = new JSONArray();
			// time is the [firstTime, lastTime] pair in that order.
			array.put(0, firstTime);
			array.put(1, lastTime);
			json.put("time", array);
		}catch (JSONException e){
			e.printStackTrace();
		}
		return json.toString();
	}
}
