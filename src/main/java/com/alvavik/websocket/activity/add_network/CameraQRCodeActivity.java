/*
 * Turns the chosen Wi-Fi name and password, plus a camera id read from preferences, into one
 * message via api.BuildMessage. It shows that message as a QR code for a camera to scan, with the
 * window at full brightness. onCreate builds the message but waits for the first layout pass, when
 * the image view has a size, to render the code at the smaller of its sides. The help link opens a
 * popup over a dimmed window, and Next passes the same credentials, with the camera id as "sn", to
 * SearchDeviceActivity in "ez" mode.
 */
package com.alvavik.websocket.activity.add_network;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.Tone.api;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.alvavik.websocket.R;
import com.alvavik.websocket.activity.base.BaseActivity;
import com.alvavik.websocket.tool.Preferences;
import com.alvavik.websocket.view.MyTitleBar;

import java.util.Hashtable;

public class CameraQRCodeActivity extends BaseActivity {
    @BindView(R.id.qr_img)
    ImageView mQrImg;
    @BindView(R.id.camera_net_titleBar)
    MyTitleBar myTitleBar;
    @BindView(R.id.show_me_tv)
    TextView showMeTv;
    @BindView(R.id.camera_next_bt)
    TextView nextBt;
    /**
     * Holds the help popup last shown; the OK button dismisses whichever popup this field holds
     * when it is tapped.
     */
    private PopupWindow mPopupWindow;
    private String ssid;
    private String pwd;
    /**
     * Read from preferences under camera_UId, empty by default; Next passes it on as "sn".
     */
    private String cameraId;

    @Override
    protected void getLayout() {
        setContentView(R.layout.activity_camera_qrcode);
    }

    @Override
    protected void inits() {
    }

    @Override
    protected void setTitleBar() {
        myTitleBar.initViewsVisible(true, false, false, true, false, true);
        myTitleBar.setLeftIcon(R.drawable.selector_back);
        myTitleBar.setRightIcon(R.drawable.refresh);
        myTitleBar.setOnLeftButtonClickListener(v -> onBackPressed());
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Raises the brightness for this window only, not the system setting.
        setLight(mContext, 255);
        cameraId = (String) Preferences.getParam(mContext, "camera_UId", "");
        Bundle bundle = getIntent().getExtras();
        ssid = bundle.getString("SSId");
        pwd = bundle.getString("wifi_pwd");
        // A null camera id is sent as an empty string.
        String qr = api.BuildMessage(ssid, pwd, cameraId == null ? "" : cameraId);
        mQrImg.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first, so the code is rendered once and not on every
                // later layout.
                mQrImg.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                int imgWidth = 0;
                boolean isCorrectLH;
                // Example: a 600×800 view gives a 600 px square at level H; an 800×600 or a
                // 600×600 view gives 600 px at level M.
                if (mQrImg.getWidth() < mQrImg.getHeight()) {
                    imgWidth = mQrImg.getWidth();
                    isCorrectLH = false;
                } else {
                    imgWidth = mQrImg.getHeight();
                    isCorrectLH = true;
                }
                createQRImage(qr, imgWidth, isCorrectLH, mQrImg);
            }
        });
    }


    @OnClick({R.id.show_me_tv, R.id.camera_next_bt})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.show_me_tv:
                showMe();
                break;
            case R.id.camera_next_bt:
                // The keys SSId and wifi_pwd match the ones read in onCreate, so the credentials
                // pass on unchanged.
                Bundle bundle = new Bundle();
                bundle.putString("SSId", ssid);
                bundle.putString("wifi_pwd", pwd);
                bundle.putString("sn", cameraId);
                bundle.putBoolean("isCamera", true);
                bundle.putString("mode", "ez");
                startActivity(SearchDeviceActivity.class, bundle);
                break;
        }
    }

    /**
     * @param content       字符串内容
     * @param widthAndHeight 二维码宽高，单位为像素
     * @param isCorrectCode 为true时纠错级别为M，否则为H
     * @param weakReImg     显示二维码的img控件
     */
    public void createQRImage(String content, int widthAndHeight, boolean isCorrectCode, ImageView weakReImg) {
        //用于设置QR二维码参数
        Hashtable<EncodeHintType, Object> qrParam = new Hashtable<>();
        // A higher error correction level adds modules, so the same message yields a denser code
        // at level H than at level M.
        if (isCorrectCode) {
            qrParam.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.M);
        } else {
            qrParam.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        }
        //设置编码字符集
        qrParam.put(EncodeHintType.CHARACTER_SET, "utf-8");
        //设置二维码边的空度，非负数
        qrParam.put(EncodeHintType.MARGIN, 1);
        try {
            //生成二维码
            BitMatrix encode = new MultiFormatWriter().encode(content, BarcodeFormat.QR_CODE, widthAndHeight, widthAndHeight, qrParam);
            // w and h equal widthAndHeight unless that is smaller than the symbol needs, in which
            // case the symbol's minimum size is used.
            int w = encode.getWidth();
            int h = encode.getHeight();
            // Pixels are row-major at index y*w+x and start at 0, which is fully transparent in
            // ARGB_8888. Only dark modules are painted, so the light areas show whatever is behind
            // the view.
            int[] data = new int[w * h];

            //二维码是黑白的；一个一个像素的处理
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    if (encode.get(x, y)) { //如果有黑块点，记录为黑色
                        data[y * w + x] = 0xff000000;
                    }
                }
            }
            //创建一张bitmap图片，取名为二维码
            Bitmap qrBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            //将上面data里面的像素值设置到这张二维码图片上
            qrBitmap.setPixels(data, 0, w, 0, 0, w, h);
            // 显示到一个ImageView控件上
            weakReImg.setImageBitmap(qrBitmap);
        } catch (WriterException e) {
            // If encoding fails, the image view keeps its earlier content.
            e.printStackTrace();
        }
    }


    private void showMe() {
        // A popup that is already showing is closed before a new one is built, so taps never stack
        // popups.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.popup_window_camera,new RelativeLayout(this),false);
        TextView textView = (TextView) layout.findViewById(R.id.camera_ok);
        textView.setOnClickListener(v->mPopupWindow.dismiss());
        // Built as focusable, so the popup takes key events and Back closes it.
        mPopupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        mPopupWindow.setAnimationStyle(R.style.popupWindowAnimation);
        mPopupWindow.setOutsideTouchable(false);
        mPopupWindow.showAtLocation(nextBt, Gravity.CENTER, 0, 0);
        mPopupWindow.setOnDismissListener(() -> {
            backgroundAlpha(1.0f);
        });
        // backgroundAlpha gets 0.5 while the popup is up and 1.0 again from the dismiss listener.
        backgroundAlpha(0.5f);
    }

    /**
     * @param b   屏幕亮度，0 最暗，255最亮
     */
    private void setLight(Activity a, int b) {
        // screenBrightness is a fraction from 0 to 1, so b is scaled by 1/255: 255 gives 1.0 and
        // 128 gives about 0.5.
        WindowManager.LayoutParams attributes = a.getWindow().getAttributes();
        attributes.screenBrightness = b * (1f / 255f);
        a.getWindow().setAttributes(attributes);
    }
}
