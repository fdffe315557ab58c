/*
 * Maps sensor type codes to drawable icons and sorts them into groups. getIconResource takes the
 * type from the first two hex characters of an id, and the three predicates test a type code
 * against fixed sets.
 */
package com.alvavik.websocket.constant;

import com.alvavik.websocket.R;

public class SensorType {
    public static final int TEMPERATURE = 1;
    public static final int HUMIDITY = 2;
    public static final int LIGHT = 3;
    public static final int NOISE = 4;
    public static final int AIR_QUALITY = 5;
    public static final int PRESSURE = 6;
    public static final int DOOR = 21;
    public static final int MONTION = 20;
    public static final int SMOKE = 23;
    public static final int FLOOD = 24;
    public static final int SMART_BUTTON = 25;
    public static final int BULB = 227;
    public static final int KEYFOB_REMOTE = 225;
    public static final int STROBE_SIREN = 228;

    /**
     * Outdoor codes 41 and 42 reuse the indoor temperature and humidity icons.
     */
    public static final int TEMPERATURE_OUTDOOR = 41;
    public static final int HUMIDITY_OUTDOOR = 42;

    public static final int TEMPERATURE_ICON = R.drawable.ic_type_temperature;
    public static final int TEMPERATURE_OUTDOOR_ICON = R.drawable.ic_type_temperature;
    public static final int HUMIDITY_ICON = R.drawable.ic_type_humidity;
    public static final int HUMIDITY_OUTDOOR_ICON = R.drawable.ic_type_humidity;
    public static final int LIGHT_ICON = R.drawable.ic_type_light;
    public static final int NOISE_ICON = R.drawable.ic_type_noise;
    public static final int AIR_QUALITY_ICON = R.drawable.ic_type_air_quality;
    public static final int PRESSURE_ICON = R.drawable.ic_type_pressure;
    public static final int DOOR_ICON = R.drawable.ic_type_door;
    public static final int MONTION_ICON = R.drawable.ic_type_montion;
    public static final int SMOKE_ICON = R.drawable.ic_type_smoke;
    public static final int FLOOD_ICON = R.drawable.ic_type_flood;
    public static final int BULB_ICON = R.drawable.ic_type_bulb;
    public static final int KEYFOB_REMOTE_ICON = R.drawable.ic_type_keyfob_remote;
    public static final int STROBE_SIREN_ICON = R.drawable.ic_type_strobe_siren;

    /**
     * Index 0 is the smart-button icon and index 1 the door-bell icon; getIconResource picks one
     * with the caller's index.
     */
    public static final int[] SMART_BUTTON_ICON = new int[]{R.drawable.ic_type_smart_button, R.drawable.ic_type_door_bell};

    /**
     * Parses id's first two characters as hex, e.g. "15A0" gives 0x15 = 21, DOOR, and "19" gives
     * 25, SMART_BUTTON. The id needs at least two hex characters, and for SMART_BUTTON index must
     * be 0 or 1.
     */
    public static int getIconResource(String id, int index) {
        int type = Integer.parseInt(id.substring(0, 2), 16);
        switch (type) {
            case TEMPERATURE:
                return TEMPERATURE_ICON;
            case HUMIDITY:
                return HUMIDITY_ICON;
            case LIGHT:
                return LIGHT_ICON;
            case NOISE:
                return NOISE_ICON;
            case AIR_QUALITY:
                return AIR_QUALITY_ICON;
            case PRESSURE:
                return PRESSURE_ICON;
            case DOOR:
                return DOOR_ICON;
            case MONTION:
                return MONTION_ICON;
            case SMOKE:
                return SMOKE_ICON;
            case FLOOD:
                return FLOOD_ICON;
            case SMART_BUTTON:
                return SMART_BUTTON_ICON[index];
            case BULB:
                return BULB_ICON;
            case KEYFOB_REMOTE:
                return KEYFOB_REMOTE_ICON;
            case STROBE_SIREN:
                return STROBE_SIREN_ICON;
            case TEMPERATURE_OUTDOOR:
                return TEMPERATURE_OUTDOOR_ICON;
            case HUMIDITY_OUTDOOR:
                return HUMIDITY_OUTDOOR_ICON;
        }
        // Any unmatched code, e.g. "FF" giving 255, falls back to the temperature icon.
        return TEMPERATURE_ICON;
    }

    /**
     * True only for codes 1 through 6.
     */
    public static boolean isInternally(int type) {
        return type == TEMPERATURE
                || type == HUMIDITY
                || type == LIGHT
                || type == NOISE
                || type == AIR_QUALITY
                || type == PRESSURE;
    }

    /**
     * True for motion, door, smoke and smart button (codes 20, 21, 23, 25).
     */
    public static boolean isTrigger(int type) {
        return type == MONTION
                || type == DOOR
                || type == SMOKE
                || type == SMART_BUTTON;
    }

    /**
     * Same set as isTrigger minus DOOR, so a door counts as a trigger but not as condition-only.
     */
    public static boolean isOnlyCondition(int type) {
        return type == MONTION
                || type == SMOKE
                || type == SMART_BUTTON;
    }

}
