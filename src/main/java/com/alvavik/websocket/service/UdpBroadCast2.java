/*
 * Searches one address for a specific unregistered device over UDP. SearchDev starts a thread that
 * sends the same query datagram to port 8888, then reads replies one at a time. A reply is posted
 * to the Handler as SEARCH_END when its regid is empty and its sn starts with the same four
 * characters as the sn given to SearchDev; any other reply makes the thread wait for the next. A
 * receive that times out after 10 s or fails posts TIME_OUT, unless closeUdpSocket has set
 * mIsClose. The socket, handler, address and sn are fields shared by the caller and the search
 * thread.
 */
package com.alvavik.websocket.service;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.alvavik.websocket.bean.UdpDeviceInfo;
import com.alvavik.websocket.tool.StaticUtils;
import com.alvavik.websocket.tool.logger.ILogger;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("DefaultLocale")
public class UdpBroadCast2 {
	private static final String TAG = "UdpBroadCase";
	public static final int SEARCH_END = 0x00100112;
	public static final int START_SEND_DUP = 0x00100111;
	public static final int TIME_OUT = 0x00100110;

	private int mPort = 8888;

	private DatagramSocket mUdpSocket;

	private Handler mHandler;
	private SearDevThread SeardevThread;
	/**
	 * True while no search runs. The thread's constructor clears it, and closeUdpSocket sets it
	 * before closing so errors caused by closing are not reported.
	 */
	private boolean mIsClose = true;
	private String mAddress;
	String mSn = "";
	
	private Context mContext;

	public UdpBroadCast2(Context context) {
		mContext = context;
	}

	public void SearchDev(Handler sHand, String address, String sn) {
		SeardevThread = new SearDevThread(sHand);
		// mAddress is set before start() because run() resolves it right away.
		mAddress = address;
		SeardevThread.start();
		mSn = sn;
	}

	public void closeUdpSocket() {
		if (mUdpSocket != null && !mUdpSocket.isClosed()) {
			// The flag is raised before close, so the receive that close interrupts finds it set
			// and posts nothing.
			mIsClose = true;
			mUdpSocket.disconnect();
			mUdpSocket.close();
		}

	}

	private class SearDevThread extends Thread {

		/**
		 * Runs on the caller's thread, so mIsClose and mHandler are set before the search thread
		 * exists.
		 */
		public SearDevThread(Handler sHand) {
			mIsClose = false;
			mHandler = sHand;
		}

		public void run() {
			try {
				mUdpSocket = new DatagramSocket();
				InetAddress revAddr = InetAddress.getByName(mAddress);
				String tim = StaticUtils.dateFormat("HH:mm:ss").format(new Date());
                int off = StaticUtils.getZoneOff();
				off+=12;
				byte[] datas = StaticUtils.stringFormat("00dv=all,%s,%s,%d;",
						StaticUtils.getCurrentDate(),tim,off).getBytes();

				DatagramPacket sendPacket = new DatagramPacket(datas,
						datas.length, revAddr, mPort);
				// The 10 s timeout applies to each receive, so every non-matching reply restarts
				// the wait.
				mUdpSocket.setSoTimeout(10000);
				mUdpSocket.send(sendPacket);
				byte[] receiveBuffer = new byte[1024];
				DatagramPacket receivePacket = new DatagramPacket(
						receiveBuffer, receiveBuffer.length);
				socket(mUdpSocket, receivePacket);

			} catch (IOException e) {
				e.printStackTrace();
				if (!mIsClose) {
					mHandler.sendEmptyMessage(TIME_OUT);
				}

			}
		}

		public void socket(DatagramSocket udpSocket,
				DatagramPacket mReceivePacket) {
			try {
				// Waits for one reply. A timeout or close makes this close the socket and, unless
				// closing was requested, report TIME_OUT.
				udpSocket.receive(mReceivePacket);
				String result = new String(mReceivePacket.getData(), 0,
						mReceivePacket.getLength());

				// Restores the packet's length to the full buffer so the next receive into this
				// same packet isn't cut to the previous reply's size.
				mReceivePacket.setLength(1024);
				parseResult2(result, udpSocket, mReceivePacket);
			} catch (IOException e) {
				udpSocket.close();
				e.printStackTrace();
				if (!mIsClose) {
					mHandler.sendEmptyMessage(TIME_OUT);
				}

			}
		}

		public void parseResult2(String result, DatagramSocket udpSocket,
				DatagramPacket mReceivePacket) {

			ILogger.d("result===" + result);
			// After closeUdpSocket, no further reply is reported.
			if (mIsClose) {
				return;
			}
			JSONObject jsuccess;
			try {
				jsuccess = new JSONObject(result);
				JSONObject jobj = jsuccess.getJSONObject("data");
				Gson gson = new Gson();
				// The sender's IP is stored as url.
				jobj.put("url",mReceivePacket.getAddress().getHostAddress());
				UdpDeviceInfo udpDeviceInfo = gson.fromJson(jobj.toString(), UdpDeviceInfo.class);
				ILogger.d(udpDeviceInfo.getSn().substring(0,4)
						+"====="+mSn.substring(0,4));

				// Example: with sn ABCD1234 passed to SearchDev, a reply with an empty regid and
				// sn ABCD5678 is reported. A reply with a non-empty regid, or with sn ABCE0001,
				// makes socket() wait for another. Both sns need at least four characters.
				if("".equals(udpDeviceInfo.getRegid())&&udpDeviceInfo.getSn().substring(0,4).equals(mSn.substring(0,4))){
					Message message = Message.obtain();
					message.what = SEARCH_END;
					message.obj = udpDeviceInfo;
					mHandler.sendMessage(message);
				}else{
					// Each non-matching reply recurses into socket() to read the next datagram.
					socket(udpSocket, mReceivePacket);
				}
			} catch (JSONException e) {
				// A reply that isn't JSON with a data object ends the search without posting
				// anything.
				e.printStackTrace();
			}
		}
	}

}
