/*
 * Packs and unpacks fixed-size binary payloads through two nested helpers. STimeDay reads an
 * 8-byte date-time from received bytes and returns it as epoch milliseconds or as local-time
 * strings. Its static parseContent builds the same layout for sending. SMsgAVIoctrlSetWifiReq
 * builds a 76-byte Wi-Fi settings request.
 */
package com.alvavik.websocket.bean.camera;

import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.Packet;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

public class CustomCommand extends AVIOCTRLDEFs
{
	// ---------------------------------------外置实体-----------------------------------//

	public static class STimeDay
    {
        public short year; // 2bytes, 年(如：2017)
        public byte month; // 1byte，月(1-12)
        public byte day; // 1byte, 日(1-31)
        public byte wday; // 1byte，星期几(0-6)
        public byte hour; // 1byte，时(0-24)
        public byte minute; // 1byte，分(0-60)
        public byte second; // 1byte，秒(0-60)
        /**
         * A copy of the first 8 input bytes, returned as-is by toByteArray. Later changes to the
         * public fields do not alter it.
         */
        private byte[] mBuf = new byte[8];

        /**
         * Requires at least 8 bytes, and extra bytes are ignored. Bytes 0-1 are the year, read by
         * Packet.byteArrayToShort_Little. Bytes 2-7 are month, day, weekday, hour, minute and
         * second, each taken as a signed byte.
         */
        public STimeDay(byte[] data)
        {
            System.arraycopy(data, 0, mBuf, 0, 8);
            this.year = Packet.byteArrayToShort_Little(data, 0);
            this.month = data[2];
            this.day = data[3];
            this.wday = data[4];
            this.hour = data[5];
            this.minute = data[6];
            this.second = data[7];
        }

        public long getTimeInMillis()
        {
            // Fields are read as GMT. The month is reduced by 1 because Calendar months start at
            // 0, so month 3 becomes MARCH. wday is not used.
            Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("gmt"));
            calendar.set(year, month - 1, day, hour, minute, second);
            return calendar.getTimeInMillis();
        }

        public String getLocalTimeYearMonth()
        {
            Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("gmt"));
            calendar.setTimeInMillis(getTimeInMillis());
            SimpleDateFormat formatter = new SimpleDateFormat("MMM dd,yyyy");
            // The formatter's default zone turns the GMT instant into device local time, for
            // example "Mar 05,2017" in an English locale.
            formatter.setTimeZone(TimeZone.getDefault());
            return formatter.format(calendar.getTime());
        }

        public String getLocalTimeSecond()
        {
            Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("gmt"));
            calendar.setTimeInMillis(getTimeInMillis());
            // hh is the 12-hour clock, so 13:05:09 in a GMT device zone prints 01:05:09.
            SimpleDateFormat formatter = new SimpleDateFormat("hh:mm:ss");
            formatter.setTimeZone(TimeZone.getDefault());
            return formatter.format(calendar.getTime());
        }

        public String getLocalTime()
        {
            Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("gmt"));
            calendar.setTimeInMillis(getTimeInMillis());
            // A no-argument SimpleDateFormat uses the default locale's short date and time
            // pattern.
            SimpleDateFormat formatter = new SimpleDateFormat();
            formatter.setTimeZone(TimeZone.getDefault());
            return formatter.format(calendar.getTime());
        }

        public String getLocalTime2()
        {
            Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("gmt"));
            calendar.setTimeInMillis(getTimeInMillis());
            // A 24-hour, dash-separated form, for example 2017-03-05-13-05-09.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
            formatter.setTimeZone(TimeZone.getDefault());
            return formatter.format(calendar.getTime());
        }

        /**
         * Builds the layout the constructor reads, writing the year with the matching Packet
         * helper. Each int is narrowed by a cast, so values outside the byte range wrap: 200
         * becomes -56.
         */
        public static byte[] parseContent(int year, int month, int day, int wday, int hour,
                                          int minute, int second)
        {
            byte[] byteArray = new byte[8];
            System.arraycopy(Packet.shortToByteArray_Little((short) year), 0, byteArray, 0, 2);
            byteArray[2] = (byte) month;
            byteArray[3] = (byte) day;
            byteArray[4] = (byte) wday;
            byteArray[5] = (byte) hour;
            byteArray[6] = (byte) minute;
            byteArray[7] = (byte) second;
            return byteArray;
        }

        public byte[] toByteArray()
        {
            return mBuf;
        }
    }

    /**
     * Request layout: ssid at 0-31, password at 32-63, mode at 64, enctype at 65, reserved at
     * 66-75.
     */
    public static class SMsgAVIoctrlSetWifiReq
    {
        byte[] ssid = new byte[32]; // String转byte[]
        byte[] password = new byte[32]; // String转byte[]
        byte mode; //  0: AUTH_PSK
        //  1: SHARED
        //  2: OPEN
        //  10: WPA
        //  11: WPA2
        //  12: WPA/WPA2
        byte enctype; //  0: NONE
        //  1: WEP
        //  2: TKIP
        //  3: AES
        //  4: TKIP/AES
        byte[] reserved = new byte[10];

        public SMsgAVIoctrlSetWifiReq()
        {
        }

        /**
         * Copies each array at its own length, so ssid and password must be 32 bytes or shorter to
         * stay in their slots. Shorter arrays leave zero bytes after them, and the reserved bytes
         * stay zero.
         */
        public static byte[] parseContent(byte[] ssid, byte[] password, byte mode, byte enctype)
        {
            byte[] byteArray = new byte[76];
            System.arraycopy(ssid, 0, byteArray, 0, ssid.length);
            System.arraycopy(password, 0, byteArray, 32, password.length);
            byteArray[64] = mode;
            byteArray[65] = enctype;
            return byteArray;
        }

        /**
         * Uses the same layout and also copies reserved from offset 66, so reserved must be at
         * most 10 bytes (66 + 10 = 76).
         */
        public static byte[] parseContent(byte[] ssid, byte[] password, byte mode, byte enctype,
                                          byte[] reserved)
        {
            byte[] byteArray = new byte[76];
            System.arraycopy(ssid, 0, byteArray, 0, ssid.length);
            System.arraycopy(password, 0, byteArray, 32, password.length);
            byteArray[64] = mode;
            byteArray[65] = enctype;
            System.arraycopy(reserved, 0, byteArray, 66, reserved.length);
            return byteArray;
        }
    }
}
