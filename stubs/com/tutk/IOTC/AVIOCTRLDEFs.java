package com.tutk.IOTC;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * Stands in for the TUTK camera SDK: IO-control types and the request payloads the app builds.
 * All numbers are little-endian, as the app reads them (Packet.byteArrayToInt_Little); the
 * in-process camera ({@link LocalCameraDevice}) reads these layouts, which are the stand-in's own,
 * and answers in the layouts the app's own parsers read.
 */
public class AVIOCTRLDEFs {

    // The app only names these two (EventFragment:226, 256): the stand-in's own values, the
    // reply one above the request as in the app's literal pairs (802/803, 816/817, 794/795).
    public static final int IOTYPE_USER_IPCAM_LISTEVENT_REQ = 1000;
    /**
     * The SDK defines the event-list request and reply as 0x0318 and 0x0319, not 1000 and 1001.
     * The in-process camera matches on these same constants, so both ends agree only within this
     * stub.
     */
    public static final int IOTYPE_USER_IPCAM_LISTEVENT_RESP = 1001;

    static ByteBuffer buffer(int size) {
        return ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
    }

    static ByteBuffer wrap(byte[] data) {
        return ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
    }

    /**
     * STimeDay, 8 bytes as CustomCommand.STimeDay (lines 32-41) reads them: year (2), month 1-12,
     * day, weekday 0-6 (0 = Sunday here), hour, minute, second, all in GMT (its line 50).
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
     * channel (4), start STimeDay (8), end STimeDay (8), event type (1, 0 = all), status (1).
     */
    public static class SMsgAVIoctrlListEventReq {
        public static byte[] parseConent(int channel, long startMillis, long stopMillis, byte event, byte status) {
            // This request is 22 bytes. The SDK's list-event request adds two reserved bytes after
            // status, 24 in all.
            return buffer(22).putInt(channel).put(timeDay(startMillis)).put(timeDay(stopMillis))
                    .put(event).put(status).array();
        }
    }

    /**
     * One event of the list reply: STimeDay (8), a byte the app skips, event type (1), padding
     * (EventFragment:278, 281). 12 bytes: the app's bound check (EventFragment:273) counts the
     * 12-byte header as one more event.
     */
    public static class SAvEvent {
        public static int getTotalSize() {
            return 12;
        }
    }

    /**
     * channel (4), command (4: 0 pause/resume, 1 stop, 16 start, as PlayBackActivity:153, 280,
     * 314 send them), param (4), STimeDay of the recording (8).
     */
    public static class SMsgAVIoctrlPlayRecord {
        public static byte[] parseContent(int channel, int command, int param, byte[] time) {
            // This gives 20 bytes. The SDK's play-record request ends with four reserved bytes
            // after the STimeDay, 24 in all.
            return buffer(20).putInt(channel).putInt(command).putInt(param).put(time, 0, 8).array();
        }
    }

    /**
     * channel (4), quality (1: 1 best to 5 lowest, the levels LiveFragment:638 sends).
     */
    public static class SMsgAVIoctrlSetStreamCtrlReq {
        public static byte[] parseContent(int channel, byte quality) {
            // This is 5 bytes. The SDK's stream-control request pads the quality byte with three
            // reserved bytes, 8 in all.
            return buffer(5).putInt(channel).put(quality).array();
        }
    }

    /**
     * channel (4).
     */
    public static class SMsgAVIoctrlGetStreamCtrlReq {
        public static byte[] parseContent(int channel) {
            return buffer(4).putInt(channel).array();
        }
    }

    /**
     * Empty: the request carries nothing.
     */
    public static class SMsgAVIoctrlGetAudioOutFormatReq {
        public static byte[] parseContent() {
            return new byte[0];
        }
    }

    /**
     * Empty: the request carries nothing.
     */
    public static class SMsgAVIoctrlDeviceInfoReq {
        public static byte[] parseContent() {
            return new byte[0];
        }
    }

    /**
     * The three numbers as given (4 each; CameraBaseActivity:107 sends 0, 1 and the minutes from
     * GMT), then the zone name's bytes.
     */
    public static class SMsgAVIoctrlTimeZone {
        public static byte[] parseContent(int first, int second, int gmtMinutes, byte[] name) {
            return buffer(12 + name.length).putInt(first).putInt(second).putInt(gmtMinutes).put(name).array();
        }
    }

    /**
     * storage index (4).
     */
    public static class SMsgAVIoctrlFormatExtStorageReq {
        public static byte[] parseContent(int storage) {
            return buffer(4).putInt(storage).array();
        }
    }

    /**
     * the download response value being acknowledged (4).
     */
    public static class SMsgAVIoctrlSetClientRecvReadyReq {
        public static byte[] parseContent(int value) {
            return buffer(4).putInt(value).array();
        }
    }
}
