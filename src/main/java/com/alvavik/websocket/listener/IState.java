/*
 * Callback receiving a list position together with a bitmap for it.
 */
package com.alvavik.websocket.listener;

import android.graphics.Bitmap;

public interface IState {

	public void getState(int position, Bitmap upBitmap);

}
