/*
 * Controls a Tuya smart bulb from one screen: a colour wheel, a brightness slider, a
 * colour-temperature picker, preset white modes, a saved palette of colours and a choice of wheel
 * background image. inits reads the device bean from the arguments and finds the data-point keys
 * for colour, mode, switch, temperature and brightness; each later control builds a small map of
 * those keys and sends it with TuyaDevice.publishDps. Successful sends are written back into the
 * cached dps map and the R/G/B/H/S/V fields of mLightInfo, and other handlers read from that
 * cache. The palette lives in the shared Config.colorlist, is saved to preferences as JSON and is
 * rebuilt as a row of image buttons. Photo picking goes through the TakePhoto library, whose
 * lifecycle and permission callbacks this fragment forwards.
 */
package com.alvavik.websocket.fragment.colorlight;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoImpl;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.InvokeParam;
import com.jph.takephoto.model.TContextWrap;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.permission.InvokeListener;
import com.jph.takephoto.permission.PermissionManager;
import com.jph.takephoto.permission.TakePhotoInvocationHandler;
import com.alvavik.websocket.R;
import com.alvavik.websocket.activity.colorlight.RevogiPhotoActivity;
import com.alvavik.websocket.bean.tuya.SchemaDemoBean;
import com.alvavik.websocket.bean.tuya.TuyaDeviceBean;
import com.alvavik.websocket.fragment.base.BaseFragment;
import com.alvavik.websocket.lib.Config;
import com.alvavik.websocket.tool.DeviceUtil;
import com.alvavik.websocket.tool.StaticUtils;
import com.alvavik.websocket.tool.Tip;
import com.alvavik.websocket.tool.logger.ILogger;
import com.alvavik.websocket.view.ActionSheetDialog;
import com.alvavik.websocket.view.CheckableImageView;
import com.alvavik.websocket.view.ColorTemperatureView;
import com.alvavik.websocket.view.ColorView;
import com.tuya.smart.android.hardware.model.IControlCallback;
import com.tuya.smart.sdk.TuyaDevice;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

@SuppressLint("DefaultLocale")
public class ColorTempFragment extends BaseFragment implements ColorTemperatureView.OnColorTemperatureChangeListener, ColorView.LightColorCallBack, View.OnClickListener, TakePhoto.TakeResultListener, InvokeListener {
    public static final String TAG = "ColorTempFragment";
    /**
     * Kelvin labels shown for the ten positions reported by ColorTemperatureView; the position
     * from setType is the index, so it must stay between 0 and 9.
     */
    int[] colorTempDisplayValue = {2700, 3000, 3300, 3600, 4000, 4500, 5000, 5500,
            6000, 6500};
    @BindView(R.id.colorView1)
    ColorView mColorView1;
    @BindView(R.id.colortemperatare_view)
    ColorTemperatureView mColorTemperatareView;
    @BindView(R.id.seekbright)
    SeekBar mSeekbright;
    @BindView(R.id.switch_open_close_iv)
    CheckableImageView mSwitchOpenCloseIv;
    @BindView(R.id.light_color_right1_iv)
    ImageView mLightColorRight1Iv;
    @BindView(R.id.color_temperature_seekbar)
    SeekBar mColorTemperatureSeekbar;
    @BindView(R.id.caise_change)
    ImageView caise_change;
    @BindView(R.id.color_temperature_rl)
    RelativeLayout mColorTemperatureRl;
    @BindView(R.id.color_temp_value)
    TextView mColorTempValue;
    @BindView(R.id.imagebright)
    ImageView mImagebright;
    @BindView(R.id.textoff)
    ImageView mTextoff;
    @BindView(R.id.imagebright2)
    ImageView mImagebright2;
    @BindView(R.id.textoff2)
    ImageView mTextoff2;
    @BindView(R.id.colorView_rl)
    RelativeLayout mColorViewRl;
    @BindView(R.id.clrdis_scrollView)
    ScrollView mClrdisScrollView;
    @BindView(R.id.color_temperature_scr)
    ScrollView mColorTemperatureScr;
    @BindView(R.id.color_icon_iv)
    ImageView mColorIcon2Iv;
    @BindView(R.id.btnlayout)
    LinearLayout mBtnlayout;
    @BindView(R.id.scrolllayout)
    HorizontalScrollView mScrolllayout;
    @BindView(R.id.light_mode_cloose_btn)
    Button mLightModeClooseBtn;
    @BindView(R.id.progress_rl)
    RelativeLayout mProgressRl;
    @BindView(R.id.mode_cloose_btn)
    Button mModeClooseBtn;

    Unbinder unbinder;
    private boolean mIscolorLight;//判断是彩灯还是冷暖灯
    private TextView mReadModeTv;//阅读模式
    private TextView mRelaxModeTv;//放松模式
    private TextView mSheepModeTv;//睡眠模式
    private TextView mWorkModeTv;//工作模式
    private Dialog mDialog;
    private String mKey;//dps的key
    private String mMode;//dps的key
    private String mTemp;//色温dps的key
    private String mBright;//亮度dps的key
    private TuyaDeviceBean mLightInfo;//灯泡信息
    private String mColorRgb;
    private String mColorMain;
    private String mSwitch;
    private Boolean isseekBar = false;
    private int movetime = 0;
    private int bright = 0;
    private boolean colorChoose = false;
    /**
     * Capacity of colorbtn; the add button is only created while the palette holds fewer than
     * MAX_COLORSIZE - 1 entries, so button indexes stay below this size.
     */
    private int MAX_COLORSIZE = 30;
    /**
     * Base for palette button view ids: button i gets id i + 2000, and the listeners subtract it
     * to get back the palette index.
     */
    private int MOREN_2000 = 2000;
    ImageView[] colorbtn = new ImageView[MAX_COLORSIZE];

    /**
     * One layout shared by every palette button, rebuilt in displayColorLayout before any button
     * is added.
     */
    RelativeLayout.LayoutParams btParams;
    /**
     * Set to true when a colour temperature is picked and toggled by the power switch click.
     */
    private boolean ischeckColorTemp = false;

    @Override
    protected View getLayout(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_colortemp, container, false);
    }


    @Override
    protected void setTitleBar() {

    }

    private TakePhoto takePhoto;
    private InvokeParam invokeParam;
    private int TAKE_PHOTO_REQUEST_CODE = 1;

    private int REQUEST_SHOWEXTERNAL = 2;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The TakePhoto helper gets its state back before the fragment's own restore runs.
        getTakePhoto().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results from the camera and crop flows reach the library here, which then calls
        // takeSuccess, takeFail or takeCancel.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A request that invoke put on hold is resumed or dropped here, depending on what the user
        // granted.
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.handlePermissionsResult(getActivity(), type, invokeParam, this);
    }

    /**
     * Created lazily and wrapped by TakePhotoInvocationHandler, so each library call first passes
     * through invoke for a permission check.
     */
    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }

    @Override
    protected void inits() {
        // The loading dialog is closed below only when the product id test passes.
        Tip.showLoadDialog(mContext);
        // Publishing the handler lets other screens send a 1099 message with a new background
        // image path.
        Config.colorHandler = mHandler;
        mLightInfo = ((TuyaDeviceBean) getArguments().getSerializable("wifiLightInfo"));
        String pid = mLightInfo.getProductId();
        if (pid != "") {
            Tip.closeLoadDialog();
        }
        // Type 6 marks a colour bulb; other types get no button to switch panels (see initView).
        mIscolorLight = DeviceUtil.getTuyaDeviceType(pid) == 6;
        initView();
        initListener();
        // Each schema entry's code is matched by substring, and the last matching key wins for
        // each role. The dps lookups in onResume and in the send methods depend on these keys
        // being found.
        for (String key : mLightInfo.getSchemaMap().keySet()) {
            SchemaDemoBean bean = (SchemaDemoBean) mLightInfo.getSchemaMap().get(key);
            if (bean.getCode().contains("colour_data")) {//判断颜色代码有没有colour_data，取得key的值
                mKey = key;
                String colorJson = (String) mLightInfo.getDps().get(key);
                mColorMain = colorJson;
                // Only the first seven characters are kept; getColorFromColorStr later parses the
                // first six as RGB hex.
                mColorRgb = colorJson.substring(0, 7);
            }
            if (bean.getCode().contains("mode")) {//判断颜色代码
                mMode = key;
            }
            if (bean.getCode().contains("switch")) {//判断颜色代码
                mSwitch = key;
            }
            if (bean.getCode().contains("temp_value")) {
                mTemp = key;
            }
            if (bean.getCode().contains("bright_value")) {
                mBright = key;
            }
        }
        // Runs after the keys are known, though the palette itself depends only on
        // Config.colorlist.
        displayColorLayout();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Needs inits to have set mColorRgb, mSwitch and mMode; a missing key leads to a null
        // dereference or cast failure here.
        int colorInt = getColorFromColorStr(mColorRgb);
        boolean isSwitch = (boolean) mLightInfo.getDps().get(mSwitch);
        float[] hsv = StaticUtils.getHsv(colorInt);
        // The brightness slider shows the colour's HSV value as 0..100; for example a value of 0.6
        // gives progress 60. This setProgress is not from the user, so no command is sent.
        mSeekbright.setProgress((int) (hsv[2] * 100));
        // The wheel shows the hue and saturation at full value, so brightness is taken out of the
        // displayed colour.
        hsv[2] = 1;
        if (mLightInfo.getDps().get(mMode).equals("white")) {
            mColorView1.setColor(Color.WHITE);
        } else {
            // A switched-off bulb is drawn grey, and white mode is always drawn white.
            mColorView1.setColor(isSwitch ? Color.HSVToColor(hsv) : Color.GRAY);
        }
        // The cache keeps the full-value colour, with V stored as 100, while the real brightness
        // stays only on the slider; tochangeBr rebuilds the colour from the cached H and S.
        int rgb = Color.HSVToColor(hsv);
        mLightInfo.setR(Color.red(rgb));
        mLightInfo.setG(Color.green(rgb));
        mLightInfo.setB(Color.blue(rgb));
        mLightInfo.setH((int) hsv[0]);
        mLightInfo.setS((int) (hsv[1] * 100));
        mLightInfo.setV((int) (hsv[2] * 100));
    }

    /**
     * 把十六进制颜色字符串的前六位转换为颜色值
     */
    private static int getColorFromColorStr(String colorStr) {
        // Parses characters 0-1, 2-3 and 4-5 as hex red, green and blue; for "ff8000" that gives
        // rgb(255, 128, 0). The string must hold at least six hex characters.
        return Color.rgb(Integer.valueOf(colorStr.substring(0, 2), 16),
                Integer.valueOf(colorStr.substring(2, 4), 16),
                Integer.valueOf(colorStr.substring(4, 6), 16));
    }

    /**
     * 初始化监听器
     */
    private void initListener() {
        // Kept in Config so changeBackground can size the wheel background later.
        Config.clrlay = mColorViewRl.getLayoutParams();
        mColorView1.SetScal(Config.clrlay.width, Config.clrlay.height, Config.picpath);
        mColorView1.setCallBackListener(this);//颜色回调监听
        mColorTemperatareView.setColorTemperatureChangeListener(this);//色温回调监听
        //给seekbar设置拖动监听
        mColorTemperatureSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Sends on every progress change, including changes made by code, unlike the
                // brightness slider below.
                tochangeWhiteBr(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        mSeekbright.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, final int progress, boolean b) {
                // Only drags by the user send a command; setProgress calls made in onResume and in
                // the palette listener don't.
                if (b) {
                    tochangeBr(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        mSwitchOpenCloseIv.setOnClickListener(this);
        mLightColorRight1Iv.setOnClickListener(this);
        mLightModeClooseBtn.setOnClickListener(this);
        mModeClooseBtn.setOnClickListener(this);
        caise_change.setOnClickListener(this);
        mColorIcon2Iv.setOnClickListener(this);
    }

    /**
     * 初始化View
     */
    private void initView() {
        //默认是显示彩色界面的，刷新第一次的界面
        mClrdisScrollView.setVisibility(View.VISIBLE);
        mColorTemperatureScr.setVisibility(View.GONE);
        // Only colour bulbs can switch to the temperature panel.
        if (!mIscolorLight) {
            caise_change.setVisibility(View.GONE);
        }
    }

    private void displayColorLayout() {
        // Rebuilds the palette row from scratch each time, so deleting or adding entries only
        // needs a call here.
        mBtnlayout.removeAllViews();
        mScrolllayout.setVisibility(true==colorChoose ? View.VISIBLE:View.GONE);
        // Buttons are square, with both sides set to the row's layout height.
        final int btWidth = mBtnlayout.getLayoutParams().height;
        int btHeight = btWidth;

        Bitmap BitmapOrg = BitmapFactory.decodeResource(getResources(), R.drawable.colorbg);
        Matrix matrix = new Matrix();
        float scalz = btWidth / BitmapOrg.getWidth();
        float scalx = btHeight / BitmapOrg.getHeight();
        matrix.setScale(scalz, scalx);

        btParams = new RelativeLayout.LayoutParams(
                btWidth, btHeight);
        btParams.leftMargin = 20;

        // An empty palette is seeded with red, green and blue and saved. These first three entries
        // cannot be deleted, because the long-click handler skips indexes 0 to 2.
        if (Config.colorlist.size() == 0) {
            Config.colorlist temp = new Config.colorlist();
            temp.color = Color.RED;
            temp.br = 100;
            Config.colorlist.add(temp);

            temp = new Config.colorlist();
            temp.color = Color.GREEN;
            Config.colorlist.add(temp);

            temp = new Config.colorlist();
            temp.color = Color.BLUE;
            Config.colorlist.add(temp);
            savecolor();
        }
        int i;
        for (i = 0; i < Config.colorlist.size(); i++) {
            newbtn(i, Config.colorlist.get(i).color, R.drawable.colorbg);
        }

        // The trailing add button gets the next index; the limit keeps the palette at no more than
        // 29 entries and every index inside colorbtn.
        if (Config.colorlist.size() < MAX_COLORSIZE - 1) {
            newbtn(i, Color.rgb(240, 244, 249), R.drawable.addcolor);
        }
    }

    /**
     * The view id encodes the palette index, and both listeners decode it; the add button's id is
     * 2000 plus the current palette size.
     */
    private void newbtn(int i, int color, int pic) {
        colorbtn[i] = new ImageView(mContext);
        colorbtn[i].setId(i + MOREN_2000);
        colorbtn[i].setClickable(true);
        colorbtn[i].setBackgroundColor(color);
        colorbtn[i].setImageResource(pic);
        mBtnlayout.addView(colorbtn[i], btParams);
        colorbtn[i].setOnClickListener(new colorBtnListener());
        colorbtn[i].setOnLongClickListener(new colorBtnLongListener());
    }

    /**
     * The argument is a palette index. The entry's colour keeps its hue and saturation, while its
     * stored brightness 0..100 becomes the HSV value; for example br 50 gives value 0.5.
     */
    private void SetColor(int colors) {
        int color = Config.colorlist.get(colors).color;
        float[] hsv = StaticUtils.getHsv(color);
        hsv[2] = Config.colorlist.get(colors).br / 100f;
        final String colorJson = StaticUtils.getToNetColorString(color, hsv);
        HashMap map = new HashMap<>();
        map.put(mMode, "colour");
        map.put(mKey, colorJson);
        final TuyaDevice tuyaDevice = new TuyaDevice(mLightInfo.getDevId());
        tuyaDevice.publishDps(JSON.toJSONString(map), new IControlCallback() {

            @Override
            public void onSuccess() {
                ILogger.d("success color change");
                // The wheel shows the entry's stored colour, not the one scaled by its brightness.
                mColorView1.setColor(color);
                mLightInfo.getDps().put(mKey, colorJson);
                mLightInfo.setR(Color.red(color));
                mLightInfo.setG(Color.green(color));
                mLightInfo.setB(Color.blue(color));
                mLightInfo.setH((int) hsv[0]);
                mLightInfo.setS((int) (hsv[1] * 100));
                mLightInfo.setV((int) (hsv[2] * 100));
            }

            @Override
            public void onError(String s, String s1) {
                ILogger.e("s:" + s + "//s1:" + s1);
            }
        });
    }

    /**
     * The parameter is a palette index, not a colour value; the entry at that position is removed,
     * then the palette is saved and redrawn.
     */
    private void ShowMenu(final int color) {
        new ActionSheetDialog(mContext).builder()
                .setCanceledOnTouchOutside(true)
                .setCancelable(true)
                .addSheetItem(getResources().getString(R.string.delete), R.color.colorBlack,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                Config.colorlist.remove(color);
                                savecolor();
                                displayColorLayout();
                            }
                        }).show();
    }

    /**
     * Writes the palette as a JSON array of {"color":int,"br":int} objects under "colorlist". Each
     * object starts with a comma and the first one is cut off, so red at brightness 100 gives
     * [{"color":-65536,"br":100}] and an empty palette gives [].
     */
    private void savecolor() {
        String temp0 = "";
        StringBuffer temp = new StringBuffer();
        String jsonstring = "[";
        for (int i = 0; i < Config.colorlist.size(); i++) {
            temp0 = "";
            temp0 = String.format(",{\"color\":%d,\"br\":%d}",
                    Config.colorlist.get(i).color, Config.colorlist.get(i).br);
            temp.append(temp0);
        }
        if (Config.colorlist.size() > 0)
            jsonstring = jsonstring + temp.substring(1);
        jsonstring = jsonstring + "]";
        // Nothing is saved when no preferences were set in Config; commit writes synchronously.
        if (Config.sharedPreferences != null) {
            SharedPreferences.Editor editor = Config.sharedPreferences.edit();
            editor.putString("colorlist", jsonstring);
            editor.commit();
        }
    }

    /**
     * Left-pads with zeros up to strLength; for example ("f", 2) gives "0f", and strings already
     * that long come back unchanged.
     */
    public static String addZeroForNum(String str, int strLength) {
        int length = str.length();
        if (length < strLength) {
            while (length < strLength) {
                str = new StringBuffer().append("0").append(str).toString();
                length = str.length();
            }
        }
        return str;
    }

    /**
     * Palette clicks. The add button's id equals 2000 plus the palette size, and a tap on it
     * stores the bulb's current colour and slider brightness; a tap on any other button applies
     * that saved colour.
     */
    class colorBtnListener implements View.OnClickListener {
        @SuppressLint("ResourceType")
        @Override
        public void onClick(View v) {
            // Ids at 2030 or above show the limit toast instead of acting.
            if (v.getId() >= MOREN_2000 + MAX_COLORSIZE) {
                Toast.makeText(mContext, R.string.max_scenes, Toast.LENGTH_SHORT).show();
                return;
            }
            // The current colour is read from the cached colour data point, so it is only as fresh
            // as the last successful send.
            String colorJson = (String) mLightInfo.getDps().get(mKey);
            colorJson = colorJson.substring(0, 7);
            int nowcolor = getColorFromColorStr(colorJson);
            int br = mSeekbright.getProgress();
            if (v.getId() == MOREN_2000 + Config.colorlist.size()) {
                Config.colorlist temp = new Config.colorlist();
                temp.color = nowcolor;
                temp.br = br;
                Config.colorlist.add(temp);
                savecolor();
                // The tapped add button becomes the new swatch in place. For example, with three
                // entries the add button has id 2003; after the tap the palette holds four entries
                // and a new add button gets id 2004.
                colorbtn[v.getId() - MOREN_2000].setBackgroundColor(nowcolor);
                colorbtn[v.getId() - MOREN_2000].setImageResource(R.drawable.colorbg);
                if (Config.colorlist.size() < MAX_COLORSIZE - 1) {
                    newbtn(Config.colorlist.size(), Color.rgb(240, 244, 247), R.drawable.addcolor);
                }
            } else {
                SetColor(v.getId() - MOREN_2000);
                mColorView1.invalidate();
                // Moves the slider to the saved brightness without sending anything, because the
                // change does not come from the user.
                mSeekbright.setProgress(Config.colorlist.get(v.getId() - MOREN_2000).br);
            }
        }
    }

    class colorBtnLongListener implements View.OnLongClickListener {
        @SuppressLint("ResourceType")
        @Override
        public boolean onLongClick(View v) {
            // Only real swatches respond; the add button's id is not below 2000 plus the size.
            // Indexes 0 to 2, the seeded colours, get no delete menu.
            if (v.getId() < MOREN_2000 + Config.colorlist.size()) {
                if (v.getId() - MOREN_2000 > 2) {
                    ShowMenu(v.getId() - MOREN_2000);
                }
            }
            return true;
        }
    }

    /**
     * Hue and saturation come from the cached H and S (S stored as 0..100), and the slider
     * supplies the value; for example H 120, S 100 and progress 50 give a half-bright green. The
     * cache is not updated here.
     */
    private void tochangeBr(int progress) {
        float[] nowBrColor = new float[]{mLightInfo.getH(), mLightInfo.getS() / 100F, progress / 100F};
        int colorR = Color.HSVToColor(nowBrColor);
        final String colorJson = StaticUtils.getToNetColorString(colorR, nowBrColor);
        HashMap map = new HashMap<>();
        map.put(mMode, "colour");
        map.put(mKey, colorJson);
        final TuyaDevice tuyaDevice = new TuyaDevice(mLightInfo.getDevId());
        tuyaDevice.publishDps(JSON.toJSONString(map), new IControlCallback() {

            @Override
            public void onSuccess() {
                ILogger.d("success br change");
            }

            @Override
            public void onError(String s, String s1) {
                ILogger.e("s:" + s + "//s1:" + s1);
            }
        });
    }

    private void tochangeWhiteBr(int progress) {
        final HashMap map = new HashMap<>();
        map.put(mMode, "white");
        // The slider's 0..100 is sent on the device's brightness scale, 25..255.
        map.put(mBright, 25 + progress * 230 / 100);
        new TuyaDevice(mLightInfo.getDevId()).publishDps(JSON.toJSONString(map), new IControlCallback() {
            @Override
            public void onSuccess() {
                ILogger.d("success white br change");
                // Only after success are the mode and brightness copied into the cache, which
                // changetempNet reads next.
                mLightInfo.getDps().putAll(map);
            }

            @Override
            public void onError(String s, String s1) {
                ILogger.e("s:" + s + "//s1:" + s1);
            }
        });
    }

    /**
     * Keeps the current brightness, read as a Number from the cache, so the cache must already
     * hold a brightness value under mBright.
     */
    private void changetempNet(final int temp) {
        changeMode(temp, ((Number) mLightInfo.getDps().get(mBright)).intValue());
    }

    /**
     * 色温值改变回调
     *
     * @param position 色温的下标
     * @param temp     色温值
     */
    @Override
    public void setType(int position, int temp) {
        // The label updates at once, while the device command waits 500 ms in tochangetempcolor.
        mColorTempValue.setText(colorTempDisplayValue[position] + "K");
        // The switch is shown as on unless the click counts as a fast double click.
        if (!StaticUtils.isFastDoubleClick()) {
            mSwitchOpenCloseIv.setChecked(true);
            ischeckColorTemp = true;
        }
        tochangetempcolor(temp);
    }

    private void tochangetempcolor(final int temp) {
        // Every callback schedules its own delayed send on the main thread, and earlier ones are
        // not cancelled.
        new Handler().postDelayed(new Runnable(){
            public void run() {
                changetempNet(temp);
            }
         }, 500);
    }

    @Override
    public void setColor(int color) {
        // The HSV passed along comes from the same colour, so the value sent matches the picked
        // colour's own brightness.
        String colorStr = StaticUtils.getToNetColorString(color, StaticUtils.getHsv(color));
        setWifilightColorSwitch(colorStr, true, 1);
    }


    /**
     * 设置开关的值
     *
     * @param which 为1时打开，否则关闭
     */
    @Override
    public void setSwitch(int which) {
        // The switch command carries only the switch key; the colour string is passed so the
        // shared method has a value, and the map ignores it for which 2.
        String colorStr = (String) mLightInfo.getDps().get(mKey);
        setWifilightColorSwitch(colorStr, which == 1, 2);
    }

    /**
     * 设置颜色或者开关的值
     *
     * @param which    判断是设置颜色还是开关
     * @param colorStr 颜色值
     * @param openOrClose 判断是开还是关
     */
    private void setWifilightColorSwitch(final String colorStr, final boolean openOrClose, final int which) {
        HashMap map = new HashMap<>();
        if (which == 1) {
            map.put(mMode, "colour");
            map.put(mKey, colorStr);
        } else if (which == 2) {
            map.put(mSwitch, openOrClose);
        }
        final TuyaDevice tuyaDevice = new TuyaDevice(mLightInfo.getDevId());
        tuyaDevice.publishDps(JSON.toJSONString(map), new IControlCallback() {
            @Override
            public void onSuccess() {
                if (which == 1) {
                    ILogger.d("success color change" + colorStr);
                    mLightInfo.getDps().put(mKey, colorStr);
                    // Parses the colour string's first six hex characters back into RGB so the
                    // cached R/G/B and H/S/V match what the device accepted.
                    String substring = colorStr.substring(0, 7);
                    int colorInt = getColorFromColorStr(substring);
                    float[] hsv = StaticUtils.getHsv(colorInt);
                    mLightInfo.setR(Color.red(colorInt));
                    mLightInfo.setG(Color.green(colorInt));
                    mLightInfo.setB(Color.blue(colorInt));
                    mLightInfo.setH((int) hsv[0]);
                    mLightInfo.setS((int) (hsv[1] * 100));
                    mLightInfo.setV((int) (hsv[2] * 100));
                    mColorView1.setColor(colorInt);
                } else if (which == 2) {
                    ILogger.d("success switch change");
                    // Switching on repaints the wheel from the cached RGB; switching off leaves
                    // the wheel as it is.
                    if (openOrClose && mColorView1 != null) {
                        mColorView1.setColor(Color.rgb(mLightInfo.getR(), mLightInfo.getG(), mLightInfo.getB()));
                    }
                }
            }

            @Override
            public void onError(String s, String s1) {
                ILogger.e("s:" + s + "//s1:" + s1);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.switch_open_close_iv://点击开关
                checkswitch();
                break;
            case R.id.light_color_right1_iv://点击更换照片
                onPic();
                break;
            case R.id.light_mode_cloose_btn://点击情绪色
                // Toggles the palette strip, the same flag displayColorLayout uses when
                // rebuilding.
                colorChoose = colorChoose ? false : true;
                mScrolllayout.setVisibility(true==colorChoose ? View.VISIBLE:View.GONE);
                break;
            case R.id.mode_cloose_btn://点击更多模式
                popUpDialog();
                break;
            case R.id.workmode_tv://工作模式
                // These ids only exist inside the dialog built by popUpDialog, so mDialog is set
                // whenever they arrive. The loading dialog is closed in changeMode's success or
                // error callback.
                mDialog.dismiss();
                Tip.showLoadDialog(mContext);
                // Preset modes all use brightness 200 with fixed temperatures; see changeMode for
                // the scaling.
                changeMode(6000, 200);
                break;
            case R.id.readmode_tv://阅读模式
                mDialog.dismiss();
                Tip.showLoadDialog(mContext);
                changeMode(2700, 200);
                break;
            case R.id.relaxmode_tv://放松模式
                mDialog.dismiss();
                Tip.showLoadDialog(mContext);
                changeMode(3300, 200);
                break;
            case R.id.sleepmode_tv://睡眠模式
                mDialog.dismiss();
                Tip.showLoadDialog(mContext);
                changeMode(5000, 200);
                break;
            case R.id.caise_change://点击切换色温和颜色
                mClrdisScrollView.setVisibility(View.GONE);
                mColorTemperatureScr.setVisibility(View.VISIBLE);
                mColorIcon2Iv.setVisibility(View.VISIBLE);
                //默认显示2700k
                mColorTempValue.setText("2700K");
                break;
            case R.id.color_icon_iv://彩色界面
                mClrdisScrollView.setVisibility(View.VISIBLE);
                mColorTemperatureScr.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    private void checkswitch() {
        // Flips the flag that setType also sets; no device command is sent from here.
        if (!ischeckColorTemp) {
            ischeckColorTemp = true;
        } else {
            ischeckColorTemp = false;
        }
        boolean colorTemp = ischeckColorTemp;
    }

    private void onPic() {
        new ActionSheetDialog(mContext).builder()
                .setCanceledOnTouchOutside(true)
                .setCancelable(true)
                .addSheetItem(getResources().getString(R.string.camera), R.color.colorBlack,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                //隐式打开拍照
                                File file = new File(Environment.getExternalStorageDirectory(), (int) (Math.random() * 1000000) + "a.jpg");
                                if (file.exists()) {
                                    file.delete();
                                }
                                try {
                                    file.createNewFile();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                // The crop is fixed at 1:1, and compression caps the image at the
                                // colour view's width; takeSuccess uses the compressed path.
                                Uri imageUri = Uri.fromFile(file);
                                //配置裁剪利机拍照尺寸
                                CropOptions cropOptions = new CropOptions.Builder().
                                        setAspectX(1).setAspectY(1).
                                        setWithOwnCrop(false).create();
                                //配置压缩大小
                                CompressConfig compressConfig = new CompressConfig.Builder().
                                        setMaxPixel(mColorView1.getLayoutParams().width).enableReserveRaw(true).create();
                                //拍照后裁剪并压缩
                                getTakePhoto().onPickFromCaptureWithCrop(imageUri, cropOptions);
                                getTakePhoto().onEnableCompress(compressConfig, false);
                            }
                        })
                .addSheetItem(getResources().getString(R.string.photo_album_choose), R.color.colorBlack,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                int checkSDPermission= ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE);
                                if (checkSDPermission!= PackageManager.PERMISSION_GRANTED){
                                    // When the permission is missing, only the request is made,
                                    // with code 2, and the picker does not open; the user has to
                                    // choose the option again.
                                    ActivityCompat.requestPermissions(mContext,new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},REQUEST_SHOWEXTERNAL);
                                    return;
                                }else {//隐式打开本地图库
                                    Intent intent = new Intent(Intent.ACTION_PICK, null);
                                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                                    // Started from the activity with request code 1, so the result
                                    // goes to the activity rather than straight to this fragment's
                                    // onActivityResult.
                                    getActivity().startActivityForResult(intent, 1);
                                }

                            }
                        })
                .addSheetItem(getResources().getString(R.string.app_library), R.color.colorBlack,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                Intent intent = new Intent();
                                // Marks the request as coming from this screen.
                                intent.putExtra("fromwho","colortemp");
                                intent.setClass(mContext,RevogiPhotoActivity.class);
                                startActivity(intent);//启动相应Activity
                            }
                        })
                .addSheetItem(getResources().getString(R.string.default1), R.color.colorBlack,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                ViewGroup.LayoutParams lp = mColorViewRl.getLayoutParams();
                                // Passes the literal string "null" as the image path, together
                                // with the saved layout size.
                                mColorView1.SetScal(lp.width, lp.height, "null");
                                mColorView1.invalidate();
                            }
                        }).show();
    }

    /**
     * Builds a bottom-aligned, full-width dialog of preset modes. This fragment handles its clicks
     * in onClick, and mDialog is kept so those cases can dismiss it.
     */
    private void popUpDialog() {
        WindowManager manager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        View mView = LayoutInflater.from(mContext).inflate(R.layout.light_mode_item, null);
        //阅读模式
        mReadModeTv = (TextView) mView.findViewById(R.id.readmode_tv);
        //放松模式
        mRelaxModeTv = (TextView) mView.findViewById(R.id.relaxmode_tv);
        //睡眠模式
        mSheepModeTv = (TextView) mView.findViewById(R.id.sleepmode_tv);
        //工作模式
        mWorkModeTv = (TextView) mView.findViewById(R.id.workmode_tv);
        mReadModeTv.setOnClickListener(this);
        mRelaxModeTv.setOnClickListener(this);
        mSheepModeTv.setOnClickListener(this);
        mWorkModeTv.setOnClickListener(this);
        mView.setMinimumWidth(display.getWidth());
        mDialog = new Dialog(mContext, R.style.ActionSheetDialogStyle);
        mDialog.setContentView(mView);
        Window dialogWindow = mDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        dialogWindow.setAttributes(lp);
        mDialog.show();
    }
    /**
     * Created with the fragment on the main thread and published through Config.colorHandler in
     * inits; only message 1099 is handled, and it carries the image path under "PATH".
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1099:
                    changeBackground(msg.getData().getString("PATH"));
                    break;
            }
        }
    };
    /**
     * Uses the layout size saved by initListener, so it must not run before inits.
     */
    public void changeBackground(String str){
        mColorView1.SetScal(Config.clrlay.width, Config.clrlay.height, str);
        mColorView1.invalidate();
    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        // A WAIT result means permissions were requested; invokeParam is kept so
        // onRequestPermissionsResult can continue the call.
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }
    @Override
    public void takeSuccess(TResult result) {
        // Uses the compressed file set up in onPic; a failed or cancelled capture does nothing.
        changeBackground(result.getImage().getCompressPath());
    }
    @Override
    public void takeFail(TResult result, String msg) {

    }
    @Override
    public void takeCancel() {

    }
    /**
     * White mode with a colour temperature (2700 K..6500 K sent as 0..255) and a brightness.
     */
    private void changeMode(int currentTemp, int currentBrightness) {
        final HashMap map = new HashMap<>();
        map.put(mMode, "white");
        // Kelvin is mapped linearly from 2700..6500 to 0..255 with integer division: 6000 gives
        // 3300 * 255 / 3800 = 221, 3300 gives 40, 5000 gives 154 and 2700 gives 0.
        map.put(mTemp, (currentTemp - 2700) * 255 / 3800);
        map.put(mBright, currentBrightness);
        new TuyaDevice(mLightInfo.getDevId()).publishDps(JSON.toJSONString(map), new IControlCallback() {
            @Override
            public void onSuccess() {
                // The loading dialog is closed on both success and error, matching the show in the
                // preset-mode clicks.
                Tip.closeLoadDialog();
                mLightInfo.getDps().putAll(map);
                mColorView1.setColor(Color.WHITE);
            }

            @Override
            public void onError(String s, String s1) {
                Tip.closeLoadDialog();
                ILogger.e("s:" + s + "//s1:" + s1);
            }
        });
    }
}
