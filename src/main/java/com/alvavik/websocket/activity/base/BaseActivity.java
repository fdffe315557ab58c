/*
 * Adds nothing of its own, so subclasses get SuperBaseActivity's full startup order unchanged.
 */
package com.alvavik.websocket.activity.base;

import android.os.Bundle;

/**
 * 基类
 *
 */
public abstract class BaseActivity extends SuperBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
