/*
 * Base Volley listener for both success and error. Its flags decide whether a loading dialog shows
 * between onStart and onFinish, and whether convertError toasts a network message. onErrorResponse
 * does nothing here.
 */
package com.alvavik.websocket.api;

import android.content.Context;
import android.view.View;

import com.common.volley.Response;
import com.common.volley.VolleyError;
import com.alvavik.websocket.R;
import com.alvavik.websocket.tool.Tip;

public abstract class RequestCallback<T> implements Response.Listener<T>,
		Response.ErrorListener {

	private boolean showLoadDialog = true;

	public boolean isSuccessResult = false;
	
	private boolean isShowError = true;

	public RequestCallback() {
	}

	/**
	 * Turning the dialog off here also silences error toasts. The two-flag constructor keeps them
	 * separate.
	 */
	public RequestCallback(boolean showLoadDialog) {
		this.showLoadDialog = showLoadDialog;
		if(!showLoadDialog){
			isShowError = false;
		}
	}

	public RequestCallback(boolean showLoadDialog ,boolean isShowError){
		this.showLoadDialog = showLoadDialog;
		this.isShowError = isShowError ;
	}

	/**
	 * Static way to show the dialog without an instance. Failures from Tip are printed, not
	 * thrown.
	 */
	public static void showLoadDialog(Context context , boolean std){
		if(std){
			try {
				Tip.showLoadDialog(context);
			}catch (Exception e){
				e.printStackTrace();
			}
		}
	}

	public RequestCallback(boolean showLoadDialog, View view) {
		this.showLoadDialog = showLoadDialog;
	}
	
	
	
	
	public void onStart(Context context) {
		try {
			if (showLoadDialog)
				Tip.showLoadDialog(context);
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	
	public void onFinish() {
		try {
			if (showLoadDialog ) {
				Tip.closeLoadDialog();
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		
	}
	
	public void closeLoadDialog() {
		try {
			if (showLoadDialog ) {
				Tip.closeLoadDialog();
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void onErrorResponse(VolleyError error) {
	}
	
	/**
	 * Returns an empty string when errors are hidden. Otherwise it toasts and returns the fixed
	 * net_is_normal text, whatever the error.
	 */
	public String convertError(Context context, VolleyError error) {
		if(!isShowError)
			return "";
		String msg = context.getString(R.string.net_is_normal);
		Tip.showToast(context, msg);
		return msg;
	}
	
}
