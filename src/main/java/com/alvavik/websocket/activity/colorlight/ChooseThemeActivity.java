/*
 * Lets the user edit a light rule's color settings and send them to a device. A seek bar writes
 * brightness into the rule. A color-temperature dial sends a temperature change after a 500 ms
 * delay. Color and effect changes arriving as handler messages are sent, and on success they are
 * stored in the rule. A background picture for the color view can come from the camera or the
 * album; it is cropped to a square in b.jpg and copied into app storage before being shown. The
 * rule object from the intent extras is changed throughout and is handed back as the result when
 * Save is tapped, while the handler and the color view's layout params are published through
 * static Config fields.
 */
package com.alvavik.websocket.activity.colorlight;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alvavik.websocket.R;
import com.alvavik.websocket.activity.base.BaseActivity;
import com.alvavik.websocket.api.RequestCallback;
import com.alvavik.websocket.api.RequestClient;
import com.alvavik.websocket.bean.colorlight.wifilightScheduleInfo;
import com.alvavik.websocket.lib.Config;
import com.alvavik.websocket.net.JSONParseUtils;
import com.alvavik.websocket.tool.FileUtil;
import com.alvavik.websocket.view.ActionSheetDialog;
import com.alvavik.websocket.view.AddColorView;
import com.alvavik.websocket.view.ColorTemperatureView;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class ChooseThemeActivity extends BaseActivity implements ColorTemperatureView.OnColorTemperatureChangeListener {
    @BindView(R.id.llLeftGoBack)
    RelativeLayout mLlLeftGoBack;
    @BindView(R.id.tvCenterTitle)
    TextView mTvCenterTitle;
    @BindView(R.id.ivRightComplete)
    ImageView mIvRightComplete;
    @BindView(R.id.tvRightComplete)
    TextView mTvRightComplete;
    @BindView(R.id.llRight)
    RelativeLayout mLlRight;
    @BindView(R.id.title_bar_rl)
    RelativeLayout mTitleBarRl;
    @BindView(R.id.onchange)
    ImageView mOnchange;
    @BindView(R.id.imageViewchoose)
    ImageView mImageViewchoose;
    @BindView(R.id.addColorView)
    AddColorView mAddColorView;
    @BindView(R.id.rl1)
    RelativeLayout mRl1;
    @BindView(R.id.seekBar)
    SeekBar mSeekBar;
    @BindView(R.id.colortemperatare_view)
    ColorTemperatureView mColortemperatareView;
    @BindView(R.id.colortemp_tv)
    TextView mColortempTv;
    @BindView(R.id.changetocolor)
    ImageView mChangetocolor;
    @BindView(R.id.colortemp_rl)
    RelativeLayout mColortempRl;
    /**
     * True when the screen was opened to add a new rule; it only decides the starting brightness
     * in initData.
     */
    private boolean mIsAdd;
    /**
     * Rule being edited, read from the "guizebean" extra. Brightness, effect, color and, for scene
     * mode 1, coordinates are written into it, and the same object is put back in the result on
     * save.
     */
    private wifilightScheduleInfo.DataBeanM.RuleBean mGuizebean;
    /**
     * Value of the "sn" extra, passed with both the temperature request and the color/effect
     * request.
     */
    private String mSn;
    /**
     * Kelvin labels for the dial, indexed by the position setType receives: position 0 shows 2700K
     * and position 9 shows 6500K.
     */
    int[] colorTempDisplayValue = new int[]{
            2700,
            3000,
            3300,
            3600,
            4000,
            4500,
            5000,
            5500,
            6000,
            6500

    };
    /**
     * Result code given to setResult when Save is tapped.
     */
    public static final int CHOOSE_COLOR_RESULT = 0x1b0a;
    /**
     * Holds the path of the crop output b.jpg once a crop has succeeded.
     */
    private String pathofpic = null;

    /**
     * Permission request codes. They are separate from the startActivityForResult codes 1, 2 and 3
     * used below, so equal values do not collide.
     */
    private int TAKE_PHOTO_REQUEST_CODE = 1;
    private int REQUEST_SHOWEXTERNAL = 2;

    /**
     * Receives messages posted through Config.colorChooseHandler. Message what 1099 carries a
     * picture path under "PATH" and replaces the background; what 1014 applies the scene held in
     * Config.sScenelight.
     */
    public Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 1099:
                    Bundle data = msg.getData();
                    String path = data.getString("PATH");
                    changeBackground(path);
                    break;
                case 1014:
                    setEff(Config.sScenelight);
                    break;
            }
        }

        ;
    };

    @Override
    protected void getLayout() {
        setContentView(R.layout.activity_choose_theme);
    }

    @Override
    protected void setTitleBar() {
        mTvCenterTitle.setText(R.string.light_color);
        mIvRightComplete.setVisibility(View.GONE);
        mTvRightComplete.setVisibility(View.VISIBLE);
        mTvRightComplete.setText(R.string.save);
    }

    @Override
    protected void inits() {
        // All three extras are read here, and mGuizebean must be set before initData and the seek
        // bar listener use it.
        mIsAdd = getIntent().getExtras().getBoolean("isAdd");
        mGuizebean = (wifilightScheduleInfo.DataBeanM.RuleBean) getIntent().getExtras().getSerializable("guizebean");
        mSn = getIntent().getExtras().getString("sn");
        Config.colorChooseHandler = mHandler;
        // Saved so that startPhotoZoom can size the crop output to the color view.
        Config.clrlay = mAddColorView.getLayoutParams();
        initData();
        initListener();
        // The color view starts from whatever picture path Config.picpath holds.
        mAddColorView.setSrcBitmap(Config.picpath);
    }

    private void initListener() {
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 0 is stored as brightness 1, so the rule never gets zero: progress 0
                // gives 1, and progress 57 gives 57.
                if (progress == 0) {
                    mGuizebean.setBr(1);
                } else {
                    mGuizebean.setBr(progress);
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        mColortemperatareView.setColorTemperatureChangeListener(this);
    }

    /**
     * Runs before initListener, so this setProgress does not reach the listener and the rule's
     * brightness is left as it was. A new rule starts the bar at 200; an existing rule starts at
     * its stored brightness.
     */
    private void initData() {
        if (mIsAdd) {
            mSeekBar.setProgress(200);
        } else {
            mSeekBar.setProgress(mGuizebean.getBr());
        }
    }

    /**
     * Callback from the dial: it updates the Kelvin label at once and schedules the device
     * request.
     */
    @Override
    public void setType(int position, final int type) {
        mColortempTv.setText(colorTempDisplayValue[position] + "K");
        tochangetempcolor(type);
    }

    private void tochangetempcolor(final int type) {
        // Each call posts its own request 500 ms later and none is cancelled, so three quick dial
        // moves send three requests in order, each with its own type.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                changetempNet(type);
            }
        }, 500);
    }

    private void changetempNet(final int type) {
        // Only the success check is made; the temperature is not written into the rule object
        // here.
        RequestClient.themetowifiLightTemperatureChange(mContext, type, mSn, mGuizebean, new RequestCallback<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) throws JSONException {
                JSONParseUtils.isSuccessRequest(mContext, true, response);
            }
        });
    }

    /**
     * Converts the scene color to the send format. For scene mode 1 it writes fixed longitude and
     * latitude values into the rule data before sending, and those values stay even if the request
     * fails.
     */
    private void setEff(final Config.Scenelight scenelight) {
        final int netcolor = togetsendnetColor(scenelight.color);
        if (scenelight.scenemode == 1) {
            mGuizebean.getData().setLongX(12990);
            mGuizebean.getData().setLat(29640);
        }
        RequestClient.changecolorAndeffect(mContext, mGuizebean, scenelight, mSn, netcolor, new RequestCallback<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) throws JSONException {
                // Effect and color are stored in the rule only after the server reports success,
                // so a failed request leaves them at their previous values.
                if (JSONParseUtils.isSuccessRequest(mContext, true, response)) {
                    mGuizebean.setEffect(scenelight.scenemode);
                    mGuizebean.setColor(netcolor);

                }
            }
        });
    }

    /**
     * 部分操作需进行颜色发送转化，此方法处理这个发送值的转化
     */
    private int togetsendnetColor(int lsColor) {
        // Keeps the red, green and blue bytes, drops alpha and puts 1 in the top byte. For
        // example, color 0xFFFF8000 gives red 255, green 128 and blue 0, and the result is
        // 0x01FF8000.
        int red = Color.red(lsColor);
        int green = Color.green(lsColor);
        int blue = Color.blue(lsColor);
        return (0x1 << 24 | red << 16 | green << 8 | blue);
    }

    /**
     * 裁剪图片方法实现
     */
    public void startPhotoZoom(Uri uri) {

        // The crop output goes to b.jpg at the external storage root through EXTRA_OUTPUT with
        // return-data false, so the result is read from that file and not from the returned
        // Intent.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 下面这个crop=true是设置在开启的Intent中设置显示的VIEW可裁剪
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("scale", true);
        intent.putExtra("outputX", Config.clrlay.width);
        intent.putExtra("outputY", Config.clrlay.height);
        intent.putExtra("return-data", false);
        // Deleting the old b.jpg first lets onActivityResult treat the file's presence as proof
        // that this crop wrote it.
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/b.jpg");
        if (file.exists()) {
            file.delete();
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));

        // Request code 3 sends the crop result to the copy step in onActivityResult.
        startActivityForResult(intent, 3);
    }

    /**
     * 弹出设置相片窗口
     *
     */
    private void onPic() {
        // Builds an action sheet with four choices: camera, album, app library and default
        // picture.
        new ActionSheetDialog(mContext)
                .builder()
                .setCanceledOnTouchOutside(true)
                .setCancelable(true)
                .addSheetItem(getResources().getString(R.string.camera),
                        R.color.colorBlack, new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                // The camera needs CAMERA and then READ_EXTERNAL_STORAGE. When
                                // either is missing, only that one permission is requested and
                                // nothing starts, so the item has to be chosen again once the
                                // permission is granted.
                                if (ContextCompat.checkSelfPermission(mContext,
                                        Manifest.permission.CAMERA)
                                        != PackageManager.PERMISSION_GRANTED) {
                                    ActivityCompat.requestPermissions(mContext,
                                            new String[]{Manifest.permission.CAMERA},
                                            TAKE_PHOTO_REQUEST_CODE);
                                } else if (ContextCompat.checkSelfPermission(mContext,
                                        Manifest.permission.READ_EXTERNAL_STORAGE)
                                        != PackageManager.PERMISSION_GRANTED) {
                                    ActivityCompat.requestPermissions(mContext,
                                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                            REQUEST_SHOWEXTERNAL);
                                } else {
                                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                    File file = new File(Environment.getExternalStorageDirectory(), "a.jpg");
                                    if (file.exists()) {
                                        file.delete();
                                    }
                                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
                                    // Code 2 sends the captured a.jpg on to cropping.
                                    startActivityForResult(intent, 2);
                                }
                            }
                        })
                .addSheetItem(getResources().getString(R.string.photo_album_choose),
                        R.color.colorBlack,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                if (ContextCompat.checkSelfPermission(mContext,
                                        Manifest.permission.READ_EXTERNAL_STORAGE)
                                        != PackageManager.PERMISSION_GRANTED) {
                                    ActivityCompat.requestPermissions(mContext,
                                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                            REQUEST_SHOWEXTERNAL);
                                } else {
                                    Intent intent = new Intent(Intent.ACTION_PICK, null);
                                    intent.setDataAndType(
                                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                            "image/*");
                                    // Code 1 makes onActivityResult crop the Uri of the picked
                                    // image.
                                    startActivityForResult(intent, 1);
                                }
                            }
                        })
                .addSheetItem(getResources().getString(R.string.app_library),
                        R.color.colorBlack, new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                // Opens the in-app picture screen with fromwho set to choosecolor.
                                // It is started without a result, so nothing comes back through
                                // onActivityResult.
                                Intent intent = new Intent();
                                intent.putExtra("fromwho", "choosecolor");
                                intent.setClass(mContext, RevogiPhotoActivity.class);
                                startActivity(intent);
                            }

                        })
                .addSheetItem(getResources().getString(R.string.default1),
                        R.color.colorBlack, new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                mRl1.getLayoutParams();
                                // Passes the literal text "null" instead of a file path to the
                                // color view.
                                mAddColorView.setSrcBitmap("null");
                                mAddColorView.invalidate();
                            }
                        })
                .show();
    }


    /**
     * 接收activity返回的数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is checked only for the crop. A cancelled capture finds no a.jpg, since it is
        // deleted before the capture starts.
        switch (requestCode) {
            case 1:
                if (data != null) {
                    // Album pick: the returned Uri goes straight to cropping, and a null Intent is
                    // ignored.
                    startPhotoZoom(data.getData());
                }
                break;
            case 2:
                File picture = new File(Environment.getExternalStorageDirectory() + "/a.jpg");
                if (picture.exists()) {
                    Uri uri = Uri.fromFile(picture);
                    startPhotoZoom(uri);
                }
                break;
            case 3:
                // Both a successful result code and an existing b.jpg are needed before copying.
                if (resultCode != RESULT_OK || !new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/b.jpg").exists()) {
                    break;
                }
                // The copy gets a random name from 0 to 999999 in the app files directory; for
                // example, Math.random() of 0.4213 gives 421300.jpg. The copy keeps the picture
                // after the next crop deletes b.jpg.
                String pathcrop = String.format("%s/%d.jpg", getApplicationContext().getFilesDir().getAbsolutePath(), (int) (Math.random() * 1000000));
                pathofpic = Environment.getExternalStorageDirectory().getAbsolutePath() + "/b.jpg";
                FileUtil.copyFile(pathofpic, pathcrop);
                changeBackground(pathcrop);
                break;

            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Shared by the crop result and handler message 1099; it redraws the color view at once.
     */
    private void changeBackground(String path) {
        mAddColorView.setSrcBitmap(path);
        mAddColorView.invalidate();
    }

    @OnClick({R.id.imageViewchoose, R.id.tvRightComplete, R.id.llLeftGoBack, R.id.changetocolor, R.id.onchange})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Save returns the edited rule under "guizebean" with CHOOSE_COLOR_RESULT and leaves
            // through onBackPressed. Back uses defaultFinish and sets no result here.
            case R.id.tvRightComplete:
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("guizebean", mGuizebean);
                intent.putExtras(bundle);
                setResult(CHOOSE_COLOR_RESULT, intent);
                onBackPressed();
                break;
            case R.id.imageViewchoose:
                onPic();
                break;
            case R.id.llLeftGoBack:
                defaultFinish();
                break;
            // These two cases mirror each other. Each shows either the color view or the
            // temperature panel along with its own toggle icon, and the picture chooser is visible
            // only with the color view.
            case R.id.changetocolor:
                mAddColorView.setVisibility(View.VISIBLE);
                mColortempRl.setVisibility(View.GONE);
                mOnchange.setVisibility(View.VISIBLE);
                mChangetocolor.setVisibility(View.GONE);
                mImageViewchoose.setVisibility(View.VISIBLE);
                break;
            case R.id.onchange:
                mAddColorView.setVisibility(View.GONE);
                mColortempRl.setVisibility(View.VISIBLE);
                mOnchange.setVisibility(View.GONE);
                mChangetocolor.setVisibility(View.VISIBLE);
                mImageViewchoose.setVisibility(View.GONE);
                // Entering temperature mode resets the dial to 0 degrees and the label to 2700K,
                // the first entry of colorTempDisplayValue.
                mColortemperatareView.setDegrees(0);
                mColortempTv.setText("2700K");
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields and wires the @OnClick handler through
        // ChooseThemeActivity_ViewBinding.
        ButterKnife.bind(this);
    }
}
