/*
 * Abstract, empty base type for the melody light activities.
 */
package com.alvavik.websocket.activity.melodylight;

import com.alvavik.websocket.activity.base.BaseActivity;

public abstract class MelodyLightBaseActivity extends BaseActivity {
}
