/*
 * Static helpers used across the app's screens: activity transition animations, a short MD5-based
 * hash, list min and max, spans that resize the tail of a string, click debouncing, drawable ids
 * found by reflection, epoch and wall-clock conversions using the default time zone and DST, Wi-Fi
 * SSID and IP text, asset XML parsed into DeviceSnInfo lists, preference-backed outlet icon names,
 * localized sensor names and a hex color string. The only shared state is lastClickTime, read and
 * written by isFastDoubleClick. Some helpers build on others: getDstOffsetTime relies on
 * timesTamp, and getRealTime reverses it with timesDate and dateFormat. The icon lookups take a
 * DeviceSnInfo list of the kind parse builds.
 */
package com.alvavik.websocket.tool;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.Xml;
import android.view.View;
import android.view.WindowManager;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.alvavik.websocket.R;
import com.alvavik.websocket.activity.base.MyApplication;
import com.alvavik.websocket.bean.DeviceInfo;
import com.alvavik.websocket.bean.DeviceSnInfo;
import com.alvavik.websocket.bean.UserInfo;
import com.alvavik.websocket.bean.tuya.TuyaDeviceBean;
import com.alvavik.websocket.dialog.CustomDialog;
import com.alvavik.websocket.fragment.colorlight.ColorTempFragment;
import com.alvavik.websocket.tool.logger.ILogger;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class StaticUtils {
	
	/**
	 * Must run right after startActivity or finish so the platform applies this pair of animations
	 * to that transition.
	 */
	public static void enterAnimation(Activity mActivity){
		mActivity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
	}
	
	/**
	 * Same timing rule as enterAnimation, with the reverse pair of animation resources.
	 */
	public static void exitAnimation(Activity mActivity){
		mActivity.overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
	}
	
	/**
	 * Returns hex digits 8 to 24 of the MD5 digest of the input, in lower case.
	 */
	public static String getMD5Str(String input) {
		MessageDigest messageDigest = null;

		try {
			messageDigest = MessageDigest.getInstance("MD5");

			messageDigest.reset();

			messageDigest.update(input.getBytes("UTF-8"));

		} catch (NoSuchAlgorithmException e) {
			System.out.println("NoSuchAlgorithmException caught!");
			System.exit(-1);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// Each byte becomes exactly two hex characters below, so a 16-byte digest gives 32
		// characters.
		byte[] bs = messageDigest.digest();

		StringBuilder stringBuilder = new StringBuilder();

		for (byte b : bs) {
			// A byte is signed in Java, so masking maps it to 0..255; -1 becomes 255 and prints as
			// "ff".
			int v = b & 0xFF;
			// A value below 16 has a single hex digit and gets a leading zero, so 10 gives "0a"
			// and every index stays aligned.
			if (Integer.toHexString(v).length() == 1) {
				stringBuilder.append(0);
				stringBuilder.append(Integer.toHexString(v));
			} else {
				stringBuilder.append(Integer.toHexString(v));
			}

		}

		// Keeps the 16 characters at indexes 8 through 23 of the 32-character hex string.
		return stringBuilder.substring(8, 24).toLowerCase();
	}

	/**
	 * An empty list gives 0, which cannot be told apart from a list whose largest value is 0.
	 */
	public static float getMax(List<Float> list) {
		if (list.size() > 0) {
			float max = list.get(0);
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i) > max) {
					max = list.get(i);
				}
			}
			return max;
		} else {
			return 0f;
		}
	}

	/**
	 * Overload chosen when the argument's static type is ArrayList; same result rule as the List
	 * version.
	 */
	public static float getMax(ArrayList<Float> list) {
		if (list.size() > 0) {
			float max = list.get(0);
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i) > max) {
					max = list.get(i);
				}
			}
			return max;
		} else {
			return 0f;
		}
	}

	/**
	 * Smallest element, or 0 for an empty list.
	 */
	public static float getMin(ArrayList<Float> list) {
		if (list.size() > 0) {
			float min = list.get(0);
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i) < min) {
					min = list.get(i);
				}
			}
			return min;
		} else {
			return 0f;
		}
	}

	/**
	 * True as soon as one value is strictly above 1000, so a list whose largest value is exactly
	 * 1000 gives false.
	 */
	public static boolean getMax2(List<Float> list) {
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i) > 1000) {
				return true;
			}
		}
		return false;
	}

	/**
	 * AbsoluteSizeSpan with an int takes pixels. The span covers the last bjtNumber characters, so
	 * bjtNumber must be between 0 and the string length or the start index is out of range.
	 */
	public static Spannable changeFontSize(int fontSize, String str, int bjtNumber) {
		Spannable WordtoSpan = new SpannableString(str);
		WordtoSpan.setSpan(new AbsoluteSizeSpan(fontSize), WordtoSpan.length() - bjtNumber, WordtoSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return WordtoSpan;
	}

	/**
	 * The span runs from length-bjtNumber to length-higBtNumber, so the last higBtNumber
	 * characters keep their size; fontSize goes through DensityUtils.dip2px before it becomes the
	 * span size.
	 */
	public static Spannable changeFontSize(int fontSize, String str, int bjtNumber, int higBtNumber, Context mContext) {
		Spannable WordtoSpan = new SpannableString(str);
		WordtoSpan.setSpan(new AbsoluteSizeSpan(DensityUtils.dip2px(mContext, fontSize)), WordtoSpan.length()
				- bjtNumber, WordtoSpan.length() - higBtNumber, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return WordtoSpan;
	}

	public static Spannable changeFontSize(int fontSize, String str, int bjtNumber, Context mContext) {
		Spannable WordtoSpan = new SpannableString(str);
		WordtoSpan.setSpan(new AbsoluteSizeSpan(DensityUtils.dip2px(mContext, fontSize)), WordtoSpan.length()
				- bjtNumber, WordtoSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return WordtoSpan;
	}

	/**
	 * fontSize holds tenths. For 235 the remainder is 5, the text is "23.5°" and the span covers
	 * index 3 to 4, the "5". For 230 the text is "23°" and the span is empty. For -235 the
	 * remainder is -5, which is also non-zero.
	 */
	public static Spannable getSpannable(int fontSize, Context context) {
		if (((fontSize) % 10) != 0) {
			return changeFontSize(12, (double) fontSize / 10 + "°", 2, 1, context);
		} else {
			return changeFontSize(12, fontSize / 10 + "°", 0, 0, context);
		}
	}

	/**
	 * Time of the last click isFastDoubleClick accepted; it starts at 0 and is left unchanged when
	 * a click is rejected.
	 */
	private static long lastClickTime;

	/**
	 * Returns true if called again within one second of the last accepted click.
	 */
	public static boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		// Example: a click accepted at 5000 ms, then calls at 5800 (gap 800, rejected) and 6100
		// (gap 1100, accepted and stored). A gap of 0 or less, from the same millisecond or a
		// clock set back, counts as accepted.
		if (0 < timeD && timeD < 1000) {
			return true;
		}
		lastClickTime = time;
		return false;
	}

	public static int getIdByName(String resid) {
		int id = R.drawable.ic_appliance0;
		try {
			// getField finds only public fields, here the generated drawable ids looked up by
			// name.
			Field field = R.drawable.class.getField(resid);
			// The field is static, so the object passed to getInt is ignored and the id is read
			// directly.
			id = field.getInt(field.getName());
		} catch (IllegalArgumentException | SecurityException | NoSuchFieldException
				| IllegalAccessException e) {
			e.printStackTrace();
			return R.drawable.ic_appliance0;
		}
		return id;
	}

	/**
	 * @param time seconds since the epoch
	 */
	public static String timesDate(int time, String format) {
		SimpleDateFormat sf = new SimpleDateFormat(format, Locale.getDefault());
		// Multiplying by 1000L widens to long first; 2000000000 seconds times an int 1000 would
		// overflow. The text uses the default time zone.
		String date = sf.format(new Date(time * 1000L));
		return date;
	}

	/**
	 * @param date in the form yyyy/MM/dd/HH/mm/ss
	 */
	public static String timesTamp(String date) {
		String timeStamp = null;
		// The date is read as wall-clock time in the default time zone.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd/HH/mm/ss", Locale.getDefault());
		try {
			Date m = sdf.parse(date);
			long a = m.getTime();
			// Integer division drops the milliseconds, which this pattern leaves at 0; timeStamp
			// stays null if parsing fails.
			timeStamp = String.valueOf(a / 1000);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return timeStamp;
	}

	public static void scrollToRight(final View sc, final View content, final int wdithk) {
		final int offset = 0;
		// new Handler() binds to the calling thread's Looper, so this must run on a thread that
		// has one; the posted runnable runs after the current message instead of at once.
		Handler mHandler = new Handler();
		mHandler.post(new Runnable() {
			public void run() {
				if (sc != null && content != null) {
					int scWidth = sc.getWidth();
					int conWidth = content.getMeasuredWidth();
					// Scrolls so the content's right edge meets the visible edge: content 1200
					// wide in a 400-wide view gives 800.
					int vX = offset + conWidth - scWidth;
					// wdithk is a floor on the scroll position; with wdithk 900 the 800 above
					// becomes 900.
					if (vX < wdithk) {
						vX = wdithk;
					}
					sc.scrollTo(vX, 0);
				}
			}
		});
	}

	public static void scrollToLeft(final View sc, final View content, final int wdithk) {
		Handler mHandler = new Handler();
		mHandler.post(new Runnable() {
			public void run() {
				if (sc != null && content != null) {
					// Scrolls straight to x = wdithk, posted to the caller's Looper like
					// scrollToRight.
					sc.scrollTo(wdithk, 0);
				}
			}
		});
	}

	/**
	 * Zeroes the trailing fields of a yyyy/MM/dd/HH/mm/ss date, depending on colorType.
	 */
	public static String timeToZero(int colorType, String date, int length) {
		String selectDate = null;
		if (colorType == 0) {
			// Only the tail is substituted, never an earlier field with the same text. For
			// "2020/05/06/07/08/09", type 0 takes "/08/09" and gives "2020/05/06/07/00/00".
			selectDate = date.substring(0, date.length() - 6) + "/00/00";
			// Only the type 0 result is logged.
			ILogger.e(selectDate);
		} else if (colorType == 1) {
			// Drops "/HH/mm/ss": "2020/05/06/07/08/09" becomes "2020/05/06/00/00/00".
			selectDate = date.substring(0, date.length() - 9) + "/00/00/00";
		} else {
			// Any other type drops the last 12 characters and resets the day to 01:
			// "2020/05/01/00/00/00". A date shorter than 12 characters throws here.
			selectDate = date.substring(0, date.length() - 12) + "/01/00/00/00";
		}
		return selectDate;
	}

	public static String getVersion(Context context) {
		try {
			PackageManager manager = context.getPackageManager();
			PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
			String version = info.versionName;
			return version;
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, such as a missing package entry, gives "1.0".
			return "1.0";
		}
	}

	public static String getAppNameAndVersion(Context mContext) {
		String appName = mContext.getApplicationInfo().loadLabel(mContext.getPackageManager()).toString();
		// No separator is added: label "App" and version "2.1" give "App2.1".
		String nameVersion = appName + getVersion(mContext);
		return nameVersion;
	}

	public static boolean matchEmail(String email) {
		String rule = "[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,4}";
		Pattern p = Pattern.compile(rule);
		Matcher m = p.matcher(email);
		return m.matches();
	}

	public static void showCustomDialog(Context context, int msg) {
		CustomDialog.Builder builder = new CustomDialog.Builder(context);
		builder.setMessage(msg);
		// The dialog has a single button with the confirm label and a null listener.
		builder.setNegativeButton(getString(context, R.string.confirm), null);
		builder.create().show();
	}

	public static void showCustomDialog(Context context, String msg) {
		CustomDialog.Builder builder = new CustomDialog.Builder(context);
		builder.setMessage(msg);
		builder.setNegativeButton(getString(context, R.string.confirm), null);
		builder.create().show();
	}

	/**
	 * Returns the file name of the last path segment without its extension.
	 */
	public static String parseUrl(String url) {
		String myString;
		// String.split drops trailing empty parts, so "a/b/" yields "b" as its last element.
		String[] urls = url.split("/");
		myString = urls[urls.length - 1];
		int index = myString.lastIndexOf(".");
		if (index == -1) {
			return "";
		}
		return myString.substring(0, index);
	}

	private static String getString(Context context, int resId) {
		return context.getString(resId);
	}

	public static List<UserInfo> getUserCount(List<UserInfo> tmpAccount) {
		List<UserInfo> accountInfo = null;
		// A null input gives the shared immutable empty list; otherwise a new list of entries
		// whose isThirdLogin() is false, in input order.
		if (tmpAccount != null) {
			accountInfo = new ArrayList<UserInfo>();
		} else {
			return Collections.emptyList();
		}

		for (UserInfo info : tmpAccount) {
			if (!info.isThirdLogin()) {
				accountInfo.add(info);
			}
		}
		return accountInfo;
	}

	protected static List<UserInfo> initAccountInfo(Activity mActivity) {
		List<UserInfo> tmpAccount = null;
		try {
			// Reads every UserInfo row; a DbException gives an empty list. A null result still
			// becomes an empty list in getUserCount(List).
			tmpAccount = MyApplication.dbUtils.findAll(Selector.from(UserInfo.class));
		} catch (DbException e) {
			e.printStackTrace();
			return Collections.emptyList();
		}
		return tmpAccount;
	}

	public static List<UserInfo> getUserCount(Activity mActivity) {
		List<UserInfo> tmpAccount = initAccountInfo(mActivity);

		return getUserCount(tmpAccount);
	}

	public static int getCountry(Resources resources) {
		String country = resources.getConfiguration().locale.getCountry();
		// Falls back to the default locale's country when the configuration has none.
		if (TextUtils.isEmpty(country)) {
			country = Locale.getDefault().getCountry();
		}

		// Five country codes map to 0 to 4; any other code, including an empty one, gives 5.
		if ("CN".equals(country)) {
			return 0;
		} else if ("DE".equals(country)) {
			return 1;
		} else if ("FR".equals(country)) {
			return 2;
		} else if ("GB".equals(country)) {
			return 3;
		} else if ("SE".equals(country)) {
			return 4;
		} else {
			return 5;
		}
	}

	/**
	 * get ssid
	 * 
	 * @param context
	 * @return
	 */
	public static String getSSid(Context context) {
		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		if (wifiManager != null) {
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			if (wifiInfo != null) {
				String ssid = wifiInfo.getSSID();
				int len = ssid.length();
				// getSSID can wrap the name in double quotes; they are stripped, so "\"Home\""
				// becomes Home, while a bare pair of quotes (length 2) is kept as is.
				if (len > 2) {
					if (ssid.startsWith("\"") && ssid.endsWith("\"")) {
						ssid = ssid.substring(1, len - 1);
					}
				}
				return ssid;
			}
		}
		// "" when the Wi-Fi service or its connection info is missing.
		return "";
	}

	/**
	 * get Screen Height
	 * 
	 * @param context
	 * @return
	 */
	public static int getScreenHeight(Context context) {
		return ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
	}

	public static String getLocalIpAddress(Context context) {
		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		int ipAddress = wifiManager.getConnectionInfo().getIpAddress();
		System.out.println("ipAddress==" + ipAddress);
		// The int keeps the first octet in its low byte: 0x0100A8C0 prints as 192.168.0.1. Masking
		// each shift with 0xff keeps octets at 128 or more non-negative despite the arithmetic
		// shift.
		return String.format(Locale.getDefault(), "%d.%d.%d.%d", (ipAddress & 0xff), (ipAddress >> 8 & 0xff),
				(ipAddress >> 16 & 0xff), (ipAddress >> 24 & 0xff));
	}

	/**
	 * Reads the device list from the given asset XML file.
	 */
	public static List<DeviceSnInfo> parse(Context context, String path) {
		List<DeviceSnInfo> list = new ArrayList<DeviceSnInfo>();
		DeviceSnInfo deviceSnInfo = null;
		XmlPullParser parser = Xml.newPullParser();
		InputStream is = null;
		try {
			is = context.getResources().getAssets().open(path);
			parser.setInput(is, "utf-8");
			int eventType = parser.getEventType();
			// Tags outside a deviceInfo element are skipped because deviceSnInfo is null there.
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					String name = parser.getName(); // Get tag name

					// a deviceInfo tag starts a new entry, nested tags fill its fields
					if (name.equalsIgnoreCase("deviceInfo")) {
						deviceSnInfo = new DeviceSnInfo();
					} else if (deviceSnInfo != null) {

						if (name.equalsIgnoreCase("imagePath")) {
							deviceSnInfo.imagePath = parser.nextText();
						} else if (name.equalsIgnoreCase("deviceName")) {
							deviceSnInfo.deviceName = parser.nextText();
						} else if (name.equalsIgnoreCase("markSn")) {
							deviceSnInfo.mMarkSn = parser.nextText();
						} else if (name.equalsIgnoreCase("deviceType")) {
							// Non-numeric text makes Integer.parseInt throw NumberFormatException,
							// which the catch below does not handle, so it reaches the caller.
							deviceSnInfo.deviceType = Integer.parseInt(parser.nextText());
						} else if (name.equalsIgnoreCase("county")) {
							deviceSnInfo.county = Integer.parseInt(parser.nextText());
						} else if (name.equalsIgnoreCase("uiShow")) {
							deviceSnInfo.uiShow = Integer.parseInt(parser.nextText());
						}
					}
					break;
				case XmlPullParser.END_TAG:
					// An entry is added only at its closing tag, so an element left open at the
					// end of the file is lost.
					if (parser.getName().equalsIgnoreCase("deviceInfo") && deviceSnInfo != null) {
						list.add(deviceSnInfo);
						deviceSnInfo = null;
					}
					break;
				}
				eventType = parser.next(); // Get the next event
			}
			is.close();
		} catch (IOException | XmlPullParserException e) {
			e.printStackTrace();
		}
		// After an IOException or XmlPullParserException, the entries finished so far are still
		// returned.
		return list;
	}

	public static int setBackGroundResource(String iconName) {
		int icon = R.drawable.wifi_more;
		try {
			// getDeclaredField with getInt(null) reads the static id; an unknown name falls back
			// to wifi_more.
			icon = R.drawable.class.getDeclaredField(iconName).getInt(null);
		} catch (IllegalAccessException | IllegalArgumentException | NoSuchFieldException e) {
			icon = R.drawable.wifi_more;
			e.printStackTrace();
		}
		return icon;
	}

	public static int getColor(JSONObject jsonObject) throws JSONException {
		// Color.rgb sets alpha to 0xff; a missing r, g or b key throws JSONException to the
		// caller.
		int color = Color.rgb(jsonObject.getInt("r"), jsonObject.getInt("g"), jsonObject.getInt("b"));
		return color;
	}

	public static String encode(String params) {
		try {
			// Form encoding: a space becomes "+" and other reserved characters become %XX in
			// UTF-8; "" on failure.
			return URLEncoder.encode(params, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return "";
	}

	public static String getCurrentDate() {
		SimpleDateFormat formatter = dateFormat("yyyy-MM-dd");
		// Today's date in the default time zone, pattern yyyy-MM-dd.
		return formatter.format(new Date());
	}

	public static boolean isApplicationBroughtToBackground(Context context) {
		ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Looks only at the topmost task; the app counts as backgrounded when that task's top
		// activity is in another package.
		List<ActivityManager.RunningTaskInfo> tasklist = mActivityManager.getRunningTasks(1);
		if (!tasklist.isEmpty()) {
			ComponentName topActivity = tasklist.get(0).topActivity;
			if (!topActivity.getPackageName().equals(context.getPackageName())) {
				return true;
			}
		}
		return false;
	}

	public static boolean isCall(Activity context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// False only for a device with no phone radio; every other phone type gives true.
		if (tm.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE) {
			return false;
		}
		return true;
	}

	public static int getDstOffsetTime(int year, int month, int day, int hour, int min, int sec) {
		int dstOffest = 0;
		try {
			String datetime = stringFormat("%04d-%02d-%02d %02d:%02d:%02d", year, month, day, hour, min, sec);
			SimpleDateFormat formatter = dateFormat("yyyy-MM-dd HH:mm:ss");
			java.util.Date date = null;
			date = formatter.parse(datetime);
			Calendar calendar;
			calendar = Calendar.getInstance();
			calendar.setTime(date);
			// DST offset in milliseconds at that local time, 0 outside DST.
			int daypart = calendar.get(Calendar.DST_OFFSET);
			String datetimeTZ = stringFormat("%04d/%02d/%02d/%02d/%02d/%02d", year, month, day, hour, min, sec);
			// Epoch seconds of the local time plus the raw and DST offsets. With raw +1h and DST
			// +1h, local 12:00 is 10:00 UTC, plus 7200 s gives the epoch seconds of 12:00 UTC; a
			// ParseException leaves 0.
			dstOffest = Integer.parseInt(StaticUtils.timesTamp(datetimeTZ)) + TimeZone.getDefault().getRawOffset()
					/ 1000 + daypart / 1000;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return dstOffest;
	}

	public static String getRealTime(int dstOffest) {
		String realTime;
		try {
			Calendar calendar = Calendar.getInstance();
			// Reverses getDstOffsetTime. From the 12:00 UTC value, subtracting the raw hour gives
			// the instant 11:00 UTC, which is 13:00 local in summer.
			int temp = dstOffest - TimeZone.getDefault().getRawOffset() / 1000;
			calendar.setTime(dateFormat("yyyy-MM-dd HH:mm:ss").parse(timesDate(temp, "yyyy-MM-dd HH:mm:ss")));
			// The DST offset at that instant, re-read by formatting and parsing it as local time.
			int dstOffset = calendar.get(Calendar.DST_OFFSET);
			// Subtracting it again gives 10:00 UTC, printed as local "…/12/00/00", so the two
			// methods round-trip; "" on a parse failure.
			realTime = timesDate(temp - dstOffset / 1000, "yyyy/MM/dd/HH/mm/ss");
		} catch (ParseException e) {
			realTime = "";
			e.printStackTrace();
		}
		return realTime;
	}

	public static String stringFormat(String format, Object... args) {
		return String.format(Locale.getDefault(), format, args);
	}

	public static SimpleDateFormat dateFormat(String format) {
		return new SimpleDateFormat(format, Locale.getDefault());
	}

	/**
	 * Loads the stored icon names of each outlet into the device's icon name list.
	 */
	public static void setIconName(Context context, DeviceInfo deviceInfo) {
		int deviceType = deviceInfo.getDeviceType();
		switch (deviceType) {
		case 0:
		case 1:
		case 2:
			List<String> iconNameList = deviceInfo.getPowerPlugInfo().getpIconNameList();
			// True when the list already holds exactly one name per outlet, in which case the loop
			// replaces entries in place.
			boolean flag = iconNameList.size() == (deviceType == 0 ? 1 : (deviceType == 1) ? 6 : 4);

			String name;
			// Type 0 has one outlet, type 1 six and type 2 four. Keys are the serial number, the
			// outlet index and "name".
			for (int i = 0; i < (deviceType == 0 ? 1 : (deviceType == 1) ? 6 : 4); i++) {
				// Without a stored value the name defaults to "ic_appliance0".
				name = (String) Preferences.getParam(context, deviceInfo.getSn() + i + "name", "ic_appliance0");
				if (flag) {
					iconNameList.set(i, name);
				} else {
					// With any other size the names are inserted at the front and existing entries
					// shift back: two old entries for type 2 give a list of six.
					iconNameList.add(i, name);
				}
			}
			break;
		}
	}

	public static void setTuyaIconName(Context context, TuyaDeviceBean deviceInfo) {
		DeviceUtil.getTuyaDeviceType(deviceInfo.getProductId());
	}

	/**
	 * Removes the stored device name and outlet icon names.
	 */
	public static void removeIconName(Context context, DeviceInfo deviceInfo) {
		// The key without an outlet index is removed for every type; outlet keys only for types 1
		// and 2.
		Preferences.removeParam(context, deviceInfo.getSn() + "name");
		int deviceType = deviceInfo.getDeviceType();
		switch (deviceType) {
		case 1:
		case 2:
			for (int i = 0; i < ((deviceType == 1) ? 6 : 4); i++) {
				Preferences.removeParam(context, deviceInfo.getSn() + i + "name");
			}
			break;
		}
	}

	/**
	 * Reads the status bar height through the internal dimension resource; 0 on failure.
	 */
	public static int getStatusBarHeight(Context context) {
		int statusBarHeight = 0;
		try {
			// The id of status_bar_height is read from a platform-internal class by reflection and
			// resolved to pixels; any exception gives 0.
			Class c = Class.forName("com.android.internal.R$dimen");
			Object obj = c.newInstance();
			Field field = c.getField("status_bar_height");
			int x = Integer.parseInt(field.get(obj).toString());
			statusBarHeight = context.getResources().getDimensionPixelSize(x);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return statusBarHeight;
	}

	/**
	 * Returns the localized name for a sensor whose current name is still the default one.
	 */
	public static String getSensorName(Context context, int deviceType, String currentName, int subNumber) {
		String name = "";
		switch (deviceType) {
		case 1:
		case 41:
			name = showName(context, currentName, R.string.temperature_sensor_default, R.string.temperature_sensor);
			break;
		case 2:
		case 42:
			name = showName(context, currentName, R.string.humidity_sensor_default, R.string.humidity_sensor);
			break;
		case 3:
			name = showName(context, currentName, R.string.light_sensor_default, R.string.light_sensor);
			break;
		case 4:
			name = showName(context, currentName, R.string.noise_sensor_default, R.string.noise_sensor);
			break;
		case 5:
			name = showName(context, currentName, R.string.air_quality_sensor_default, R.string.air_quality_sensor);
			break;
		case 6:
			name = showName(context, currentName, R.string.pressure_sensor_default, R.string.pressure_sensor);
			break;
		case 20: // motion sensor
			name = showName(context, currentName, R.string.motion_sensor_default, R.string.motion_sensor);
			break;
		case 21: // door sensor
			name = showName(context, currentName, R.string.door_sensor_default, R.string.door_sensor);
			break;
		case 23: // smoke sensor
			name = showName(context, currentName, R.string.smoke_sensor_default, R.string.smoke_sensor);
			break;
		case 24: // flood sensor
			name = showName(context, currentName, R.string.flood_sensor_default, R.string.flood_sensor);
			break;
		case 25: // smart button or door bell
			// Type 25 picks its pair of strings by subNumber: 0 for one pair, any other value for
			// the other.
			name = showName(context, currentName, (subNumber == 0) ? R.string.smart_button_default : R.string.door_bell_default, (subNumber == 0) ? R.string.smart_button
					: R.string.door_bell);
			break;
		case 225: // remote control
			name = showName(context, currentName, R.string.remote_control_default, R.string.remote_control);
			break;
		case 227:
			name = showName(context, currentName, R.string.smart_bulb_default, R.string.smart_bulb);
			break;
		case 228:
			name = showName(context, currentName, R.string.strobe_siren_default, R.string.strobe_siren);
			break;
		default:
			// Unknown types give "", not currentName.
			break;
		}
		return name;
	}

	private static String showName(Context context, String name, int resId1, int resId2) {
		// When the current name equals the default string, ignoring case, the other resource
		// string replaces it; any custom name is kept.
		return getString(context, resId1).equalsIgnoreCase(name) ? getString(context, resId2) : name;
	}

	public static int getZoneOff() {
		Calendar cal = Calendar.getInstance(Locale.getDefault());
		int zoneOffset = cal.get(java.util.Calendar.ZONE_OFFSET);
		// Integer division truncates to whole hours: +5:30 (19800000 ms) gives 5, -3:30 gives -3.
		return zoneOffset / 60 / 60 / 1000;
	}

	public static int getZoneOff1() {
		Calendar cal = Calendar.getInstance(Locale.getDefault());
		int zoneOffset = cal.get(java.util.Calendar.ZONE_OFFSET);
		int dstOffest = cal.get(java.util.Calendar.DST_OFFSET);
		// Includes DST: raw +1h and DST +1h give 2.
		return (zoneOffset + dstOffest) / 60 / 60 / 1000;
	}

	public static int getDaylightZeon() {
		Calendar cal = Calendar.getInstance(Locale.getDefault());
		int dstOffest = cal.get(java.util.Calendar.DST_OFFSET);
		// DST part alone in whole hours, 0 outside DST.
		return dstOffest / 60 / 60 / 1000;
	}

	@SuppressWarnings("deprecation")
	public static boolean isSDCardValid() {
		// A read-only mount has its own state, so it gives false.
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * @param mediaFile directory to create if it does not exist
	 */
	@SuppressWarnings("deprecation")
	public static void creatFolder(File mediaFile) {
		if (!mediaFile.exists()) {
			try {
				// mkdir creates only the last directory; if a parent is missing it returns false,
				// which is only logged.
				boolean result = mediaFile.mkdir();// Create directory
				ILogger.d("generateUri " + mediaFile + " result: " + (result ? "succeeded" : "failed"));
			} catch (Exception e) {
				ILogger.e("generateUri failed: " + mediaFile, e);
			}
		}
	}

	public static String getAppName(Context mContext) {
		String appName = null;
		try {
			// The label's resource id is resolved against this context's resources; a
			// NameNotFoundException leaves null.
			int labelRes = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).applicationInfo.labelRes;
			appName = mContext.getResources().getString(labelRes);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return appName;
	}
	
	@SuppressWarnings("rawtypes")
	public static int getDeviceIcon(String markSn, List<DeviceSnInfo> list) {
		int iconId = R.drawable.unknow_device;
		for (DeviceSnInfo deviceInfo : list) {
			// && binds tighter than ||: types 4 and 6 match on the first four characters alone,
			// and other types also need characters 6 to 8 to match. Both strings need at least
			// four characters, and nine once the first four match.
			if (((DeviceUtil.getDeviceType(markSn) == 4
					&& TextUtils.substring(markSn, 0, 4).equals(TextUtils.substring(deviceInfo.mMarkSn, 0, 4)))
					|| (DeviceUtil.getDeviceType(markSn) == 6
					&& TextUtils.substring(markSn, 0, 4).equals(TextUtils.substring(deviceInfo.mMarkSn, 0, 4)))
					|| (TextUtils.substring(markSn, 0, 4).equals(TextUtils.substring(deviceInfo.mMarkSn, 0, 4))) && TextUtils.substring(
					markSn, 6, 9).equals(TextUtils.substring(deviceInfo.mMarkSn, 6, 9)))) {
				try {
					Class cl = R.drawable.class;
					Field field = cl.getDeclaredField(deviceInfo.imagePath);// Look up the drawable by name
					// The loop does not stop, so the last matching entry wins; an unknown
					// imagePath keeps the previous id, first unknow_device.
					iconId = field.getInt(null);
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (NoSuchFieldException e) {
					e.printStackTrace();
				}
			}
		}
		return iconId;
	}
	
	@SuppressWarnings("rawtypes")
	public static int getTuyaDeviceIcon(String markSn, List<DeviceSnInfo> list) {
		int iconId = R.drawable.unknow_device;
		for (DeviceSnInfo deviceInfo : list) {
			// Exact serial match; as in getDeviceIcon, the last match wins.
			if (markSn.equals(deviceInfo.mMarkSn)) {
				try {
					Class cl = R.drawable.class;
					Field field = cl.getDeclaredField(deviceInfo.imagePath);// Look up the drawable by name
					iconId = field.getInt(null);
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (NoSuchFieldException e) {
					e.printStackTrace();
				}
			}
		}
		return iconId;
	}

	@SuppressWarnings("rawtypes")
	public static int getPowerActTuyaDeviceIcon(String markSn, List<DeviceSnInfo> list) {
		// Starts at 0, so no match gives 0, not unknow_device.
		int iconId = 0;
		for (DeviceSnInfo deviceInfo : list) {
			if (markSn.equals(deviceInfo.mMarkSn)) {
				try {
					String imagePath = deviceInfo.imagePath;
					Class cl = R.drawable.class;
					// Looks up the image name with "c" appended: "x" becomes field "xc".
					Field field = cl.getDeclaredField(imagePath+"c");// Look up the drawable by name
					iconId = field.getInt(null);
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (NoSuchFieldException e) {
					e.printStackTrace();
				}
			}
		}
		return iconId;
	}
	
	/**
	 * get the first three parts of the local ip
	 * @param context
	 * @return
	 */
	private static String getLocalIP(Context context) {
		WifiManager wifiManager  = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE); 
	    WifiInfo wifiinfo = wifiManager.getConnectionInfo();
	    return intToIp(wifiinfo.getIpAddress());
	}
	
	public static  String intToIp(int ipInt) {
	    StringBuilder sb = new StringBuilder();
	    // Only three octets are built: 0x0100A8C0 gives "192.168.0".
	    sb.append(ipInt & 0xFF).append(".");
	    sb.append((ipInt >> 8) & 0xFF).append(".");
	    sb.append((ipInt >> 16) & 0xFF);
	    return sb.toString();
	}
	
	public static String getIP(Context context) {
	   return getLocalIP(context)+".255";
	}
	
	public static float[] getHsv(int color) {
		float[] hsv = new float[3];
		// Hue comes back in degrees from 0 to 360, saturation and value from 0 to 1.
		Color.colorToHSV(color, hsv);
		return hsv;
	}
	
	/**
	 * Builds the hex string rrggbb + hhhh + ss + vv sent to the device.
	 */
	public static String getToNetColorString(int color, float[] hsv){
		StringBuffer buffer = new StringBuffer();
		buffer.append(ColorTempFragment.addZeroForNum(Integer.toHexString(Color.red(color)), 2));
		buffer.append(ColorTempFragment.addZeroForNum(Integer.toHexString(Color.green(color)), 2));
		buffer.append(ColorTempFragment.addZeroForNum(Integer.toHexString(Color.blue(color)), 2));
		// Hue is truncated to an int before hex: (255,0,128) has hue about 329.9, so 329 becomes
		// "149", passed with width 4.
		buffer.append(ColorTempFragment.addZeroForNum(Integer.toHexString((int)hsv[0]), 4));//h
		// Saturation and value are scaled to 0..100 and truncated: 1.0 gives 100, which is "64",
		// and 0.999 gives 99.
		buffer.append(ColorTempFragment.addZeroForNum(Integer.toHexString((int)(hsv[1]*100)), 2));//s
		buffer.append(ColorTempFragment.addZeroForNum(Integer.toHexString((int)(hsv[2]*100)), 2));//v
		return buffer.toString();
	}
	
	@SuppressWarnings({ "unchecked", "unused" })
	public static <T> T cast(Object object){
	     // Generics are erased, so this cast checks nothing; a wrong type shows up as a
	     // ClassCastException where the caller uses the result as T.
	     return (T) object;
		
	}
}
