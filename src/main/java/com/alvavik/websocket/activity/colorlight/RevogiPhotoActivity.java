/*
 * Shows nine bundled pictures. When one is tapped, it copies that picture's raw bytes into a new
 * file under the app's files directory, hands the file path to a colour screen through a shared
 * Handler, and closes. The caller's "fromwho" extra picks which handler in Config gets the
 * message. The screen sets up its own window and layout in onCreate rather than in the base class
 * hooks, and it also offers a square crop request for a given image.
 */
package com.alvavik.websocket.activity.colorlight;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;

import com.alvavik.websocket.R;
import com.alvavik.websocket.activity.base.BaseActivity;
import com.alvavik.websocket.lib.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class RevogiPhotoActivity extends BaseActivity implements OnClickListener {
	/**
	 * Message.what value that receivers use to recognise a picture sent from this screen.
	 */
	public final static int FROM_REVOGI_KU = 1099;
	private int MAX_IMG = 9;
	private ImageView[] photo = new ImageView[MAX_IMG];// 9张图片
	private String mFromwho;

	@Override
	protected void getLayout() {

	}

	@Override
	protected void setTitleBar() {

	}

	@Override
	protected void inits() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_revogi_photo);
		mFromwho = getIntent().getStringExtra("fromwho");
		initViews();
	}

	private void initViews() {
		for (int i = 0; i < MAX_IMG; i++) {
			// Views are found by adding i to the first id, so the nine image views must have
			// consecutive ids in the same order as the raw pictures.
			photo[i] = (ImageView) findViewById(R.id.RevogiImgView1 + i);
			// the nine raw images have consecutive resource ids starting at photo_1
			Drawable drawable = Drawable.createFromStream(getResources()
					.openRawResource(R.raw.photo_1 + i), "");
			photo[i].setImageDrawable(drawable);
			photo[i].setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		// Recovers the index from the tapped view's id: tapping the third view gives
		// RevogiImgView1+2, so resID is 2 and photo_1+2 is the picture copied.
		int resID = v.getId() - R.id.RevogiImgView1;
		InputStream inputStream = getResources().openRawResource(
				R.raw.photo_1 + resID);
		// The name is a random number below 1,000,000, e.g. Math.random()=0.4567891 gives
		// .../456789.jpg; an existing file with that name is overwritten.
		String imgpath = String.format("%s/%d.jpg", getApplicationContext()
				.getFilesDir().getAbsolutePath(), (int) (Math.random() * 1000000));
		File tempfile = new File(imgpath);
		inputstreamtofile(inputStream, tempfile);
		Message msg = new Message();
		Bundle bd = new Bundle();
		msg.what = FROM_REVOGI_KU;
		bd.putString("PATH", imgpath);
		msg.setData(bd);
		// Only "colortemp" and "choosecolor" send the message; any other value still copies the
		// file and closes without notifying anyone.
		if (mFromwho.equals("colortemp")) {
			Config.colorHandler.sendMessage(msg);
		} else if (mFromwho.equals("choosecolor")) {
			Config.colorChooseHandler.sendMessage(msg);
		}

		defaultFinish();

	}

	/**
	 * Copies in 8 KB chunks until read returns -1, then closes both streams; any exception is
	 * printed and a partly written file stays in place.
	 */
	private void inputstreamtofile(InputStream ins, File file) {
		try {
			OutputStream os = new FileOutputStream(file);
			int bytesRead = 0;
			byte[] buffer = new byte[1024 * 8];
			while ((bytesRead = ins.read(buffer, 0, 1024 * 8)) != -1) {
				os.write(buffer, 0, bytesRead);
			}
			os.close();
			ins.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void OnBack(View v) {
		finish();
	}

	public void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// 设置裁剪图片宽高
		intent.putExtra("scale", true);

		// The output size follows the width and height stored in Config.clrlay, while the 1:1
		// aspect above asks for a square selection.
		intent.putExtra("outputX", Config.clrlay.width);
		intent.putExtra("outputY", Config.clrlay.height);

		// 设置是否返回数据
		intent.putExtra("return-data", false);
		File file = new File(
				Environment.getExternalStorageDirectory().getAbsolutePath()
						+ "/b.jpg");
		// An earlier b.jpg is deleted first so the cropper writes a fresh file; the result comes
		// back under request code 3.
		if (file.exists()) {
			file.delete();
		}
		// 设置将裁剪的图片输出到文件中
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));

		startActivityForResult(intent, 3);
	}

}
