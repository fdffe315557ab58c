/*
 * Sends one device-query datagram to a given address on port 8888 from a background thread and
 * reports the first reply to the caller's Handler. The reply's data object, with the sender's IP
 * added as url, is mapped by Gson to a UdpDeviceInfo and posted as SEARCH_END with it in obj. Any
 * exception while resolving, sending or receiving, including the receive timeout, posts TIME_OUT
 * instead. Each search uses its own socket, closed when its thread finishes.
 */
package com.alvavik.websocket.service;

import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.alvavik.websocket.bean.UdpDeviceInfo;
import com.alvavik.websocket.tool.StaticUtils;
import com.alvavik.websocket.tool.logger.ILogger;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class UdpBroadCast {
	/**
	 * Message codes for the caller's Handler; only SEARCH_END and TIME_OUT are sent from this
	 * class.
	 */
	public static final int SEARCH_END = 0x00100112;
	public static final int START_SEND_DUP = 0x00100111;
	public static final int TIME_OUT = 0x00100110;
	public static final int ADD_NET_STEP = 0x00100113;
	private boolean isLoop = true;
	/**
	 * 第一次接收
	 */
	private boolean isFirstReceive = false;

	private boolean mIsReceive = false;

	public UdpBroadCast() {

	}

	public void SearchDev(Handler sHand, String address) {
		new SearDevThread(sHand,address).start();
	}

	public void SearchDev(Handler sHand, String address, int timeOut) {
		// This overload resets the flags before starting; the two-argument one leaves them and
		// keeps the 15 s default timeout.
		isFirstReceive = false;
		isLoop = true;
		new SearDevThread(sHand,address,timeOut).start();
	}

	public void stopSocket() {
		isLoop = false;
	}

	private class SearDevThread extends Thread {
		/**
		 * Receive timeout in ms, 15000 unless the three-argument constructor overrides it.
		 */
		int mTimeOUt = 15000;
		DatagramSocket udpSocket;
		private Handler sHand;
		private String mAddress;

		SearDevThread(Handler sHand, String address) {
			this.sHand = sHand;
			mAddress = address;
			ILogger.d("设备地址=="+address);
		}

		SearDevThread(Handler sHand, String address, int timeOut) {
			this.sHand = sHand;
			mAddress = address;
			mTimeOUt = timeOut;
			ILogger.d("设备地址=="+address);
			try {
				udpSocket = new DatagramSocket();
			} catch (SocketException e) {
				e.printStackTrace();

			}
		}

		public void run() {
			DatagramSocket socket = null;
			try {
				// Each search gets a fresh socket on an ephemeral port, so parallel searches don't
				// share replies.
				socket = new DatagramSocket();
				InetAddress revAddr = InetAddress.getByName(mAddress);
				String tim = StaticUtils.dateFormat("HH:mm:ss").format(new Date());
                int off = StaticUtils.getZoneOff();
				// The zone value is shifted by 12 before sending, so 3 goes out as 15.
				off+=12;
				byte[] datas = StaticUtils.stringFormat("00dv=all,%s,%s,%d;", StaticUtils.getCurrentDate(),tim,off).getBytes();
				DatagramPacket sendPacket = new DatagramPacket(datas,
						datas.length, revAddr, 8888);
				// The timeout bounds the single receive below, so with no reply within mTimeOUt ms
				// the SocketTimeoutException is reported as TIME_OUT.
				socket.setSoTimeout(mTimeOUt);
				
				socket.send(sendPacket);
				byte[] receiveBuffer = new byte[1024];
				DatagramPacket mReceivePacket = new DatagramPacket(
						receiveBuffer, receiveBuffer.length);
				// Only the first datagram is read; later replies are dropped when the socket
				// closes.
				socket.receive(mReceivePacket);
				String result = new String(mReceivePacket.getData(), 0,
						mReceivePacket.getLength());;
				mReceivePacket.setLength(receiveBuffer.length);
				ILogger.e("url====" + mReceivePacket.getAddress().getHostAddress(),new Object[0]);
				parseResult(result,mReceivePacket.getAddress().getHostAddress());
				 
			} catch (Exception e) {
				e.printStackTrace();
				sHand.sendEmptyMessage(TIME_OUT);
			} finally {
				// Closing in finally releases the port both on success and on every failure path.
				if (socket != null) {
					socket.close();
				}
			}
		}

		/**
		 * The reply must be JSON with a data object; its fields plus url are mapped onto
		 * UdpDeviceInfo and sent as obj.
		 */
		void parseResult(String result,String url) {
			try {
				Message message = Message.obtain();
				message.what = SEARCH_END;
				ILogger.d("result=="+result);
				JSONObject jsuccess = new JSONObject(result);
				JSONObject jobj = jsuccess.getJSONObject("data");
				Gson gson = new Gson();
				jobj.put("url",url);
				message.obj = gson.fromJson(jobj.toString(), UdpDeviceInfo.class);
				sHand.sendMessage(message);
			} catch (JSONException e) {
				e.printStackTrace();
				//需要处理解析失败的情况
				start();
			}
		}
	}

	public void setReceive(boolean isReceive) {
		mIsReceive = isReceive;
	}
}
