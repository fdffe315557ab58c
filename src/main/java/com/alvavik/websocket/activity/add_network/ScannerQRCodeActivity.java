/*
 * Runs a camera QR scanner that turns a scanned code into the next step of adding a device. The
 * camera permission is requested in onCreate. The camera itself opens in initCamera once the
 * preview surface exists, from either onResume or surfaceCreated, and closes in onPause.
 * CaptureActivityHandler, created after a successful open, delivers decoded codes to handleDecode,
 * which beeps, vibrates, and then either stores the code's parts and moves on or restarts
 * decoding. The flash button asks CameraManager to switch the light, and controlFlash updates the
 * button from the reported state.
 */
package com.alvavik.websocket.activity.add_network;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.mining.app.zxing.camera.CameraManager;
import com.mining.app.zxing.decoding.CaptureActivityHandler;
import com.mining.app.zxing.decoding.InactivityTimer;
import com.mining.app.zxing.view.ViewfinderView;
import com.alvavik.websocket.R;
import com.alvavik.websocket.activity.base.BaseActivity;
import com.alvavik.websocket.dialog.CustomDialog;
import com.alvavik.websocket.lib.Config;
import com.alvavik.websocket.tool.DensityUtils;
import com.alvavik.websocket.tool.Preferences;
import com.alvavik.websocket.tool.Tip;
import com.alvavik.websocket.tool.logger.ILogger;

import java.io.IOException;
import java.util.Vector;
import java.util.regex.Pattern;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

/**
 * The camera permission methods at the end of the class are reached through
 * ScannerQRCodeActivityPermissionsDispatcher.
 */
@RuntimePermissions
public class ScannerQRCodeActivity extends BaseActivity implements SurfaceHolder.Callback {

	/**
	 * Result code returned together with the scanned serial number when the screen is started with
	 * the isCamera extra.
	 */
	public static final int SCANNER_RESULT_CODE = 1001;

	@BindView(R.id.preview_view) SurfaceView surfaceView;
	@BindView(R.id.viewfinder_view) ViewfinderView viewfinderView;
	@BindView(R.id.mipca_back_tv) TextView mipcaBackTv;
	@BindView(R.id.mipca_flash_tv) TextView mipcaFlashTv;

	private CaptureActivityHandler handler;
	/**
	 * True while the preview surface exists. It decides whether onResume can open the camera now
	 * or must wait for surfaceCreated.
	 */
	private boolean hasSurface;
	private boolean isCameraActivity;
	public boolean isFlashOpen = false;
	private CustomDialog mCustomDialog;
	private TextView mMipcaFlashing;
	private InactivityTimer inactivityTimer;
	private MediaPlayer mediaPlayer;
	private boolean playBeep;
	private static final float BEEP_VOLUME = 0.10f;
	private boolean vibrate;
	private static final long VIBRATE_DURATION = 200L;
	/**
	 * Cleared when opening the camera throws a RuntimeException, and set again after a successful
	 * open. While it is false, the flash button does nothing.
	 */
	private boolean notPermissions = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only the permission check runs here. showCamera is empty, and the camera opens through
		// the surface path in onResume.
		ScannerQRCodeActivityPermissionsDispatcher.showCameraWithCheck(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		//SurfaceView的初始化
		SurfaceHolder surfaceHolder = surfaceView.getHolder();
		// The button is reset to the off state on each resume, since onPause closed the camera
		// driver.
		if(isFlashOpen){
			isFlashOpen = false;
			mMipcaFlashing.setBackgroundResource(R.drawable.flash_open_selector);
			mMipcaFlashing.setText(R.string.open);
		}
		if(mCustomDialog != null && mCustomDialog.isShowing()){
			mCustomDialog.dismiss();
		}
		// With an existing surface, the camera opens now; otherwise this activity registers as the
		// surface callback and surfaceCreated opens it.
		if (hasSurface) {
			initCamera(surfaceHolder);
		} else {
			surfaceHolder.addCallback(this);
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
		//解码的一系列设置
		decodeFormats = null;
		characterSet = null;
		playBeep = true;
		AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
		//是否是铃声模式
		if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
			playBeep = false;
		}
		// The beep is allowed only in normal ringer mode. The player is built once and reused
		// across resumes.
		initBeepSound();
		vibrate = true;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// The handler is stopped and dropped so that initCamera builds a fresh one after the
		// driver is reopened on the next resume.
		if (handler != null) {
			handler.quitSynchronously();
			handler = null;
		}
		CameraManager.get().closeDriver();
	}
	
	@Override
	protected void onDestroy() {
		inactivityTimer.shutdown();
		super.onDestroy();
	}

	@Override
	protected void getLayout() {
		setContentView(R.layout.activity_scann_qrcode);
		//控件的初始化
		CameraManager.init(this,DensityUtils.getScreenWidth(this),DensityUtils.getScreenHeight(this));
		mMipcaFlashing = (TextView) findViewById(R.id.mipca_flash_tv);
		hasSurface = false;
		inactivityTimer = new InactivityTimer(this);
		Intent intent = getIntent();
		if(intent != null){
			// isCamera decides in handleDecode whether the serial number is returned as a result
			// or opens the connection screen.
			isCameraActivity = intent.getBooleanExtra("isCamera",false);
		}
	}

	@Override
	protected void setTitleBar() {

	}

	@Override
	protected void inits() {

	}

	/**
	 * Handler scan result
	 * 
	 * @param result
	 */
	public void handleDecode(Result result) {
		inactivityTimer.onActivity();
		playBeepSoundAndVibrate();
		String resultString = result.getText();
		ILogger.i("扫描到的数据====="+resultString);
		// An empty decode restarts scanning and shows a failure toast.
		if ("".equals(resultString)) {
			handler.restartPreviewAndDecode();
			Toast.makeText(this, R.string.Scan_failed, Toast.LENGTH_SHORT).show();
		} else {
			// Codes that fail Config's device check restart decoding without any message. Accepted
			// codes take one of three paths and then finish this screen.
			if(Config.isRevogiDevice(resultString)){
				if(resultString.contains("_")){
					// The first segment is stored as the UID and the second as the SN.
					// Pattern.quote makes the separator match literally.
					String[] str = resultString.split(Pattern.quote("_"));
					if(str[1].equals("admin")){
						// An SN of "admin" is replaced by a fixed prefix plus a number from 100 to
						// 199; for example, Math.random() of 0.537 gives 153.7, which casts to
						// 153.
						int rand = (int)(Math.random()*100+100);
						str[1] = "CMW1010060000"+rand;
					}
					Preferences.setParam(mContext,"camera_UId",str[0]);
					Preferences.setParam(mContext,"camera_SN",str[1]);
					// When started for a camera, the SN goes back as the result; otherwise it
					// opens ConnectWlanActivity in "ez" mode.
					if(isCameraActivity){
						Intent intent = new Intent();
						intent.putExtra("sn",str[1]);
						setResult(SCANNER_RESULT_CODE,intent);
					}else{
						Bundle bundle = new Bundle();
						bundle.putString("sn",str[1]);
						bundle.putString("mode","ez");
						startActivity(ConnectWlanActivity.class,bundle);
					}
				}else{
					// A code without an underscore is passed whole as the SN to
					// AddNetWorkActivity.
					Bundle bundle = new Bundle();
					bundle.putString("sn",resultString);
					startActivity(AddNetWorkActivity.class, bundle);
				}
				this.finish();
			}else{
				handler.restartPreviewAndDecode();
			}
		}
	}

	/**
	 * Initialize the camera
	 * 
	 * @param surfaceHolder
	 */
	private void initCamera(SurfaceHolder surfaceHolder) {
		try {
			// An IOException returns without a handler or a message. A RuntimeException, as when
			// the camera cannot be opened, shows the warning dialog instead.
			CameraManager.get().openDriver(surfaceHolder);
		} catch (IOException ioe) {
			return;
		} catch (RuntimeException e) {
			e.printStackTrace();
			verifyCameraPermissions();
			return;
		}
		notPermissions = true;
		// Created only after a successful open, and at most once until onPause clears it.
		if (handler == null) {
			handler = new CaptureActivityHandler(this, decodeFormats, characterSet);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
							   int height) {

	}

	/**
	 * Warns the user that the camera could not be opened
	 */
	private void verifyCameraPermissions(){
		// Disables the flash button until a later open succeeds.
		notPermissions = false;
		CustomDialog.Builder builder=new CustomDialog.Builder(this);
		builder.setMessage(R.string.not_camera_Permissions);
		builder.setNegativeButton(R.string.ok,
				(dialog, which) -> dialog.dismiss());
		mCustomDialog = builder.create();
		mCustomDialog.show();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Guarded so that a repeated callback does not open the camera twice.
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;

	}

	public ViewfinderView getViewfinderView() {
		return viewfinderView;
	}

	public Handler getHandler() {
		return handler;
	}

	public void drawViewfinder() {
		viewfinderView.drawViewfinder();

	}

	@OnClick({R.id.mipca_back_tv, R.id.mipca_flash_tv}) public void onClick(View v){

		switch (v.getId())
		{
		case R.id.mipca_back_tv:
			onBackPressed();
			break;
		case R.id.mipca_flash_tv:
			// Ignored while the last camera open failed. Which call is made depends on the
			// isFlashOpen state kept by controlFlash.
			if(!notPermissions) return;
			if (isFlashOpen) {
				CameraManager.get().closeCameraFlash(handler);
			} else {
				CameraManager.get().openCameraFlash(handler);
			}
			break;
		default:
			break;
		}
	}

	public void controlFlash(boolean open,int sWitchX){
		ILogger.d("isOpen==" + open + "===sWitchX===" + sWitchX);
		// sWitchX 0 reports an open attempt and any other value a close attempt. isFlashOpen
		// always takes open, but the label changes only when the result matches the attempt.
		if (sWitchX == 0) { // Open the flash light
			isFlashOpen = open;
			if(open){
				mMipcaFlashing.setText(R.string.close);
				mMipcaFlashing.setBackgroundResource(R.drawable.flash_close_selector);

			}

		} else { // Close flash lights
			isFlashOpen = open;
			if(!open){
				mMipcaFlashing.setBackgroundResource(R.drawable.flash_open_selector);
				mMipcaFlashing.setText(R.string.open);
			}
		}
	}


	private void initBeepSound() {
		// Built only once. If the raw resource fails to load, the player stays null and scans stay
		// silent.
		if (playBeep && mediaPlayer == null) {
			// play on the music stream
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnCompletionListener(beepListener);

			AssetFileDescriptor file = getResources().openRawResourceFd(
					R.raw.beep);
			try {
				mediaPlayer.setDataSource(file.getFileDescriptor(),
						file.getStartOffset(), file.getLength());
				file.close();
				mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
				mediaPlayer.prepare();
			} catch (IOException e) {
				mediaPlayer = null;
			}
		}
	}

	@Override
	@SuppressLint("NeedOnRequestPermissionsResult")
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Forwards the result to the dispatcher, which chooses showCamera, showDeniedForCamera or
		// showNeverAskForCamera.
		ScannerQRCodeActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
	}

	/**
	 * When the beep has finished playing, rewind to queue up another one.
	 */
	private final MediaPlayer.OnCompletionListener beepListener = player -> player.seekTo(0);

	private void playBeepSoundAndVibrate() {
		if (playBeep && mediaPlayer != null) {
			mediaPlayer.start();
		}
		// vibrate is set true on every resume, so every decode reaching handleDecode vibrates for
		// 200 ms.
		if (vibrate) {
			Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			vibrator.vibrate(VIBRATE_DURATION);
		}
	}

	/**
	 * Passed to CaptureActivityHandler and reset to null on each resume.
	 */
	private String characterSet;
	private Vector<BarcodeFormat> decodeFormats;

	/**
	 ******************************************************* RuntimePermissions ****************************************************
	 */

	@NeedsPermission(Manifest.permission.CAMERA)
	void showCamera(){

	}

	/**
	 * Shows the rationale toast and requests the permission again at once, without waiting for the
	 * user.
	 */
	@OnShowRationale(Manifest.permission.CAMERA)
	void showRationaleForCamera(PermissionRequest request) {
		Tip.showToast(mContext, R.string.permission_rationale);
		request.proceed();
	}

	@OnPermissionDenied(Manifest.permission.CAMERA)
	void showDeniedForCamera() {
		Tip.showToast(mContext, R.string.permission_rationale);
	}

	/**
	 * Reached when the request is refused and the system no longer offers the rationale; only a
	 * toast is shown.
	 */
	@OnNeverAskAgain(Manifest.permission.CAMERA)
	void showNeverAskForCamera() {
		Tip.showToast(mContext, R.string.permission_never_ask_again);
	}

}
