package com.tutk.IOTC;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * Stands in for the TUTK camera SDK: IO-control types and the request payloads the app builds.
 * All numbers are little-endian; the in-process camera ({@link LocalCameraDevice}) reads these
 * layouts and answers in the layouts the app's own parsers read.
 */
public class AVIOCTRLDEFs {

    public static final int IOTYPE_USER_IPCAM_LISTEVENT_REQ = 0x0318;
    public static final int IOTYPE_USER_IPCAM_LISTEVENT_RESP = 0x0319;

    static ByteBuffer buffer(int size) {
        return ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
    }

    static ByteBuffer wrap(byte[] data) {
        return ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
    }

    /**
     * STimeDay, 8 bytes: year (2), month 1-12, day, weekday 0-6 (0 = Sunday), hour, minute,
     * second, all in GMT.
     */
    static byte[] timeDay(long utcMillis) {
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        c.setTimeInMillis(utcMillis);
        return buffer(8).putShort((short) c.get(Calendar.YEAR))
                .put((byte) (c.get(Calendar.MONTH) + 1))
                .put((byte) c.get(Calendar.DAY_OF_MONTH))
                .put((byte) (c.get(Calendar.DAY_OF_WEEK) - 1))
                .put((byte) c.get(Calendar.HOUR_OF_DAY))
                .put((byte) c.get(Calendar.MINUTE))
                .put((byte) c.get(Calendar.SECOND)).array();
    }

    /**
     * Reads the STimeDay at offset back to a time; the weekday byte is not needed for that.
     */
    static long timeDayMillis(byte[] data, int offset) {
        ByteBuffer b = wrap(data);
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        c.clear();
        c.set(b.getShort(offset), data[offset + 2] - 1, data[offset + 3],
                data[offset + 5], data[offset + 6], data[offset + 7]);
        return c.getTimeInMillis();
    }

    /**
     * channel (4), start STimeDay (8), end STimeDay (8), event type (1, 0 = all), status (1),
     * reserved (2).
     */
    public static class SMsgAVIoctrlListEventReq {
        public static byte[] parseConent(int channel, long startMillis, long stopMillis, byte event, byte status) {
            return buffer(24).putInt(channel).put(timeDay(startMillis)).put(timeDay(stopMillis))
                    .put(event).put(status).array();
        }
    }

    /**
     * One event of the list reply: STimeDay (8), status (1), event type (1), reserved (2).
     */
    public static class SAvEvent {
        public static int getTotalSize() {
            return 12;
        }
    }

    /**
     * channel (4), command (4: 0 pause/resume, 1 stop, 16 start), param (4), STimeDay of the
     * recording (8), reserved (4).
     */
    public static class SMsgAVIoctrlPlayRecord {
        public static byte[] parseContent(int channel, int command, int param, byte[] time) {
            return buffer(24).putInt(channel).putInt(command).putInt(param).put(time, 0, 8).array();
        }
    }

    /**
     * channel (4), quality (1: 1 best to 5 lowest), reserved (3).
     */
    public static class SMsgAVIoctrlSetStreamCtrlReq {
        public static byte[] parseContent(int channel, byte quality) {
            return buffer(8).putInt(channel).put(quality).array();
        }
    }

    /**
     * channel (4), reserved (4).
     */
    public static class SMsgAVIoctrlGetStreamCtrlReq {
        public static byte[] parseContent(int channel) {
            return buffer(8).putInt(channel).array();
        }
    }

    /**
     * channel (4, always 0), reserved (4).
     */
    public static class SMsgAVIoctrlGetAudioOutFormatReq {
        public static byte[] parseContent() {
            return buffer(8).array();
        }
    }

    /**
     * reserved (4).
     */
    public static class SMsgAVIoctrlDeviceInfoReq {
        public static byte[] parseContent() {
            return buffer(4).array();
        }
    }

    /**
     * cbSize (4), time zone supported (4), minutes from GMT (4), zone name (256, NUL padded).
     */
    public static class SMsgAVIoctrlTimeZone {
        public static byte[] parseContent(int cbSize, int isSupportTimeZone, int gmtDiff, byte[] timeZoneName) {
            return buffer(268).putInt(cbSize).putInt(isSupportTimeZone).putInt(gmtDiff)
                    .put(timeZoneName, 0, Math.min(timeZoneName.length, 256)).array();
        }
    }

    /**
     * storage index (4), reserved (4).
     */
    public static class SMsgAVIoctrlFormatExtStorageReq {
        public static byte[] parseContent(int storage) {
            return buffer(8).putInt(storage).array();
        }
    }

    /**
     * the download response value being acknowledged (4), reserved (4).
     */
    public static class SMsgAVIoctrlSetClientRecvReadyReq {
        public static byte[] parseContent(int value) {
            return buffer(8).putInt(value).array();
        }
    }
}
