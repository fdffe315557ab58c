/*
 * Shows and edits the signed-in user's profile. onCreate fills the name, account, id and avatar
 * from RevogiData and saved preferences; the rows let the user rename, replace the avatar, change
 * the password, set a price or log out. Avatar changes go through TakePhoto: showExternal launches
 * a camera or gallery capture with a square crop, takeSuccess hands the compressed file to
 * uploadImage, and the upload callback posts to mHandler, which refreshes the picture and writes
 * the path to preferences, RevogiData and the local database. Renames and logout reach TuyaUser
 * first and change local state only after its callback reports success. The userInfo field is
 * replaced by a fresh database row each time a rename or upload succeeds.
 */
package com.alvavik.websocket.activity.user;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import com.bumptech.glide.Glide;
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
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.alvavik.websocket.R;
import com.alvavik.websocket.activity.base.BaseActivity;
import com.alvavik.websocket.activity.base.MyApplication;
import com.alvavik.websocket.activity.device.MainFragmentActivity;
import com.alvavik.websocket.bean.RevogiData;
import com.alvavik.websocket.bean.UserInfo;
import com.alvavik.websocket.dialog.CustomDialog;
import com.alvavik.websocket.net.JoinJson;
import com.alvavik.websocket.tool.LanguageUtil;
import com.alvavik.websocket.tool.Preferences;
import com.alvavik.websocket.tool.StaticUtils;
import com.alvavik.websocket.tool.Tip;
import com.alvavik.websocket.view.ActionSheetDialog;
import com.alvavik.websocket.view.CircularImageView;
import com.alvavik.websocket.view.EditNameControl;
import com.alvavik.websocket.view.MyTitleBar;
import com.alvavik.websocket.view.PickerViewPrice;
import com.tuya.smart.android.user.api.IBooleanCallback;
import com.tuya.smart.android.user.api.ILogoutCallback;
import com.tuya.smart.android.user.api.IReNickNameCallback;
import com.tuya.smart.sdk.TuyaUser;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own TakePhoto result listener and permission gate: the TakePhoto instance reports
 * through takeSuccess, takeFail and takeCancel, and asks invoke before it runs a guarded
 * operation.
 */
public class UserCenterActivity extends BaseActivity implements TakePhoto.TakeResultListener,InvokeListener {
	@BindView(R.id.center_display_tv)
	TextView mDisplayTv;

	@BindView(R.id.center_price_tv)
	TextView mPriceTv;
	@BindView(R.id.setting_head_iv)
	CircularImageView settingHeadIv;
	@BindView(R.id.setting_head_rl)
	RelativeLayout settingHeadRl;
	@BindView(R.id.setting_name_rl)
	RelativeLayout settingNameRl;
	@BindView(R.id.setting_change_password_rl)
	RelativeLayout settingChangePwdRl;
	@BindView(R.id.setting_head_arrow_iv)
	ImageView settingHeadArrowIv;
	@BindView(R.id.setting_name)
	TextView settingName;
	@BindView(R.id.setting_account)
	TextView settingAccount;
	@BindView(R.id.setting_id)
	TextView settingId;

	/**
	 * Finishes this screen whenever a local broadcast with action exit_account_action arrives; it
	 * is registered in onCreate and unregistered in onDestroy.
	 */
	private BroadcastReceiver broadcastReceiver=new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			defaultFinish();
		}
	};
	private String symbol;
	private String picturePath;

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Lets TakePhoto save its pending capture state, which
		// getTakePhoto().onCreate(savedInstanceState) reads back when the activity is recreated.
		getTakePhoto().onSaveInstanceState(outState);
		super.onSaveInstanceState(outState);
	}
	
	/**
	 * Set only while a permission check answers WAIT, so onRequestPermissionsResult can resume the
	 * operation that asked for it.
	 */
	private InvokeParam invokeParam;
	private TakePhoto takePhoto;
	
	/**获取TakePhoto实例*/
	public TakePhoto getTakePhoto() {
		// Created on first use and then reused; the implementation is wrapped by
		// TakePhotoInvocationHandler, so its calls pass through invoke() for a permission check
		// first.
		if (takePhoto == null) {
			takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
		}
		return takePhoto;
	}


	/**
	 * Message codes that tell mHandler which upload outcome a message carries.
	 */
	private final int UPLOAD_SUCCESS=0x110;
	private final int UPLOAD_FAILURE=0x111;
	UserInfo userInfo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// TakePhoto reads back its saved state first; every view field below is used only after
		// super.onCreate, so the fields must be bound by then.
		getTakePhoto().onCreate(savedInstanceState);
		super.onCreate(savedInstanceState);
		userInfo = RevogiData.getInstance().getUser(mContext);
		// The fallback name is the account up to its first '@', or the whole account when it has
		// none; for example, an account with '@' at index 6 falls back to its first six
		// characters. It is shown only when the show name is empty.
		int atIndex = userInfo.getUserAccount().indexOf("@");
		String user = atIndex >= 0 ? userInfo.getUserAccount().substring(0,atIndex) : userInfo.getUserAccount();
		settingName.setText(!userInfo.getShowName().equals("")?userInfo.getShowName():user);
		settingAccount.setText(userInfo.getUserAccount());
		settingId.setText(userInfo.getRegid().toUpperCase());
		// Third-party sign-ins can't change their name, avatar or password here: those rows are
		// disabled or hidden, and the arrow and name drawable are removed.
		if (userInfo.isThirdLogin()) {
			settingNameRl.setEnabled(false);
			settingChangePwdRl.setVisibility(View.GONE);
			settingHeadRl.setEnabled(false);
			settingHeadArrowIv.setVisibility(View.INVISIBLE);
			settingName.setCompoundDrawables(null, null, null, null);
		}
		String head = (String)Preferences.getParam(mContext,"user_avatar","");
		// An empty saved avatar path means none was ever set, so the launcher icon is shown
		// instead.
		if (!"".equals(head)){
			Glide.with(this)
					.load(head).into(settingHeadIv);
		}else {
			settingHeadIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_launcher));
		}
		IntentFilter filter=new IntentFilter();
		filter.addAction("exit_account_action");
		LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver,filter);

	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		getTakePhoto().onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void getLayout() {
		setContentView(R.layout.activity_user_center);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void setTitleBar() {
		MyTitleBar mMyTitleBar = (MyTitleBar) findViewById(R.id.userCenter_titleBar);
		mMyTitleBar.initViewsVisible(true, true, false, true, false, true);
		mMyTitleBar.setLeftIcon(com.alvavik.websocket.R.drawable.selector_back);
		mMyTitleBar.setAppTitle(getString(R.string.userAccount));
		// The back arrow goes through onBackPressed, so it returns the same result code as the
		// hardware back key.
		mMyTitleBar.setOnLeftButtonClickListener(view -> onBackPressed());
	}

	/**
	 * The current price split at its decimal point, kept so the picker opens on the saved value;
	 * both parts are updated whenever a new price is chosen.
	 */
	int priceInteger,priceFraction;
	@Override
	protected void inits() {
		String priceStr=RevogiData.getInstance().getPrice(this);
		// The currency symbol follows the saved language code, defaulting to "en", and is placed
		// before the price text.
		symbol = LanguageUtil.getSymbol((String)Preferences.getParam(mContext,"languages_new","en"));
		String priceText=symbol+priceStr;
		mPriceTv.setText(priceText);
		// Expects the stored price to contain a '.': "12.50" gives priceInteger 12 and
		// priceFraction 50, while "12.05" gives a fraction of 5, because parseInt drops the
		// leading zero.
		priceInteger = Integer.parseInt(priceStr.split("\\.")[0]);
		priceFraction = Integer.parseInt(priceStr.split("\\.")[1]);
	}
	
	@OnClick(value = {R.id.setting_head_rl,R.id.setting_name_rl,R.id.setting_change_password_rl,
			R.id.app_logout_rl,R.id.center_display_rl,R.id.center_price_rl,
			R.id.center_general_rl})
	public void onClick(View v) {
		// Dispatches by view id every click that UserCenterActivity_ViewBinding wires up.
		switch (v.getId()) {
			case R.id.setting_head_rl:
				operationPhotoEvent();
				break;
			case R.id.setting_name_rl:
				eventName(settingName.getText().toString());
				break;
			case R.id.setting_change_password_rl:
				Intent intent = new Intent();
				intent.putExtra("which","user");
				intent.setClass(this,ForgetUserPwdActivity.class);
				startActivity(intent);
				StaticUtils.enterAnimation(this);
				break;
			case R.id.app_logout_rl:
				logoutApp();
				break;
			case R.id.center_price_rl:
				// The picker is built once, but its starting price is set from priceInteger and
				// priceFraction again before each show.
				setPickerView();
				pricePv.show();
				break;
			case R.id.center_general_rl:
				startActivity(AppSettingActivity.class);
				break;
			default:
				break;
		}
	}

	private PickerViewPrice pricePv;

	private void setPickerView() {
		if (pricePv==null)
			pricePv = new PickerViewPrice(mContext);
		pricePv.setPrice(priceInteger,priceFraction);
		// On confirm, the picker text, for example "3.20", is shown after the symbol, split into 3
		// and 20 for the next opening, and saved both in RevogiData and under the "price"
		// preference.
		pricePv.setOnTimeSelectListener(time -> {
			String priceText = symbol+time;
			mPriceTv.setText(priceText);
			// Pattern.quote makes the dot literal, just as the "\\." pattern does in inits.
			String[] strings = time.split(Pattern.quote("."));

			priceInteger = Integer.parseInt(strings[0]);
			priceFraction = Integer.parseInt(strings[1]);
			RevogiData.getInstance().setPrice(time);
			Preferences.setParam(mContext,"price",time);

		});
		pricePv.setOnCancelListener(v -> {

		});
	}

	/**
	 * Local logout steps run only after TuyaUser confirms the logout; on error a failure dialog is
	 * shown and no local state changes.
	 */
	private void logoutApp() {
		new CustomDialog.Builder(mContext)
		.setMessage(R.string.exit_account)
		.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				TuyaUser.getUserInstance().logout(new ILogoutCallback() {
					@Override
					public void onSuccess() {
						exitSuccess();
					}

					@Override
					public void onError(String code, String error) {
						StaticUtils.showCustomDialog(mContext,R.string.request_failed);
					}
				});
			}

			// Declared on the dialog listener so the nested logout callback can reach it. In
			// order, it drops the ShareSDK third-party account and its saved name, sets
			// accountFlag to -1, asks the music service to close by local broadcast, releases the
			// device instance, then brings MainFragmentActivity forward with the exit flag before
			// finishing.
			private void exitSuccess() {
				String palName = (String) Preferences.getParam(mContext, "ThirdPartyName", "");
				if (!"".equals(palName)) {
					Platform platform = ShareSDK.getPlatform(palName);
					if (platform!=null){
						platform.removeAccount(true);
						Preferences.setParam(mContext,"ThirdPartyName","");
					}
				}
				Preferences.setParam(mContext, "accountFlag", -1);
				LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("music_service_close"));
				TuyaUser.getDeviceInstance().onDestroy();
				Intent intent=new Intent();
				intent.setClass(mContext,MainFragmentActivity.class);
				// CLEAR_TOP together with SINGLE_TOP reuses an existing MainFragmentActivity at
				// the top of the stack, which then gets the exit_account_action extra through
				// onNewIntent instead of being recreated.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.putExtra("exit_account_action",true);
				startActivity(intent);
				defaultFinish();
			}

		}).setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss()).create().show();
	}

	private void operationPhotoEvent() {
		// Camera and gallery both go through showExternal and differ only in its isGallery flag.
		new ActionSheetDialog(mContext)
				.builder()
				.setCanceledOnTouchOutside(true)
				.setCancelable(true)
		.addSheetItem(getResources().getString(R.string.taking_pictures), ContextCompat.getColor(mContext,R.color.colorMain),
				which -> showExternal(false))
		.addSheetItem(getResources().getString(R.string.photo_album_choose), ContextCompat.getColor(mContext,R.color.colorMain),
				which -> showExternal(true)).show();
	}

	@Override
	public void onBackPressed() {
		// Result code 1000 is set for the caller before the screen finishes.
		setResult(1000);
		finish();
		StaticUtils.exitAnimation(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event is handled here; held-key repeats fall through to the default
		// handling. An open price picker is closed first, so one press closes the picker and the
		// next leaves the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (pricePv!=null&&pricePv.isShowing()){
				pricePv.dismiss();
				return true;
			}
			onBackPressed();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void editNickName(Activity activity, final String account, final String nameValue){
		// Renames on the server first. On success the user row is reloaded by account, given the
		// new show name and written to the accountInfo JSON preference, RevogiData and the
		// database; a DbException is only printed.
		TuyaUser.getUserInstance().reRickName(nameValue, new IReNickNameCallback() {
			@Override
			public void onSuccess() {
				try {
					userInfo = MyApplication.dbUtils.findFirst(Selector.from(UserInfo.class)
							.where("userAccount","=",account));
					userInfo.setShowName(nameValue);
					Preferences.setParam(UserCenterActivity.this,"accountInfo", JoinJson.joinUserInfoJson(userInfo));
					RevogiData.getInstance().setUserInfo(userInfo);
					MyApplication.dbUtils.update(userInfo);
				} catch (DbException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(String s, String s1) {
				// Skipped once the screen is finishing; otherwise the label goes back to the name
				// RevogiData holds and a failure dialog is shown.
				if (!isFinishing()){
					settingName.setText(RevogiData.getInstance().getUserName(UserCenterActivity.this));
					StaticUtils.showCustomDialog(mContext,R.string.edit_nick_name_failure);
				}
			}
		});
	}
	
	/**
	 * 编辑名称
	 * @param defaultName
	 */
	private void eventName(String defaultName) {
		// EditNameControl gets the name label and its current text; its listener sends the entered
		// text, with the stored account, to editNickName.
		new EditNameControl(mContext,settingName,defaultName,R.string.edit_name)
		.showDialog().onEditNameListener((Content) -> {
			editNickName(this, RevogiData.getInstance().getAccount(this),Content);
		});
	}
	
	void showExternal(boolean isGallery) {
		// The target sits in the external storage root with a random number from 0 to 999999 plus
		// "a.jpg" as its name, for example 4821 gives "4821a.jpg". Any file already there is
		// deleted and an empty one is created; a failed create is only printed.
		File file = new File(Environment.getExternalStorageDirectory(), String.format("%da.jpg", (int) (Math.random() * 1000000)));
	    if (file.exists()) {
	      file.delete();
	    }
	    try {
	      file.createNewFile();
	    	} catch (IOException e) {
	      	e.printStackTrace();
	    }
	    // The crop is fixed to a 1:1 aspect ratio, and compression keeps the raw file as well.
	    CropOptions cropOptions = new CropOptions.Builder().setAspectX(1).setAspectY(1).setWithOwnCrop(false).create();
	    CompressConfig config = new CompressConfig.Builder().enableReserveRaw(true).create();
	    if (isGallery) {
			getTakePhoto().onPickFromGalleryWithCrop(Uri.fromFile(file), cropOptions);
	    } else {
			getTakePhoto().onPickFromCaptureWithCrop(Uri.fromFile(file), cropOptions);
	    }
	    // Compression is configured after the pick is launched; the result comes back later
	    // through onActivityResult, and takeSuccess then reads the compressed path.
	    getTakePhoto().onEnableCompress(config, false);
	}

	public void uploadImage(String imagePath) {
    String cookie = (String)Preferences.getParam(mContext,"Cookie","");
    Map<String, Object> imgMap=new HashMap<String, Object>();
    try {
	    	JSONObject jsObj=new JSONObject();
	    	jsObj.put("type", 1);
	    	imgMap.put("cmd","226");
	    	imgMap.put("json",jsObj.toString());
    	} catch (JSONException e) {
      e.printStackTrace();
    }
		final File file = new File(imagePath);
		// When the file is missing, nothing happens: no dialog, no upload and no message.
		if (file.exists()) {
			Tip.showLoadDialog(mContext);
			// Both callbacks close the loading dialog. Results go through mHandler, so the UI and
			// database work runs on the thread that created it, whichever thread the callback
			// uses.
			TuyaUser.getUserInstance().uploadUserAvatar(file, new IBooleanCallback() {
				@Override
				public void onSuccess() {
					Tip.closeLoadDialog();
					Intent intent = new Intent("avatar_action");
					intent.putExtra("avatar",imagePath);
					// Sent with the context's sendBroadcast, not through LocalBroadcastManager, so
					// a receiver must register with a Context to get the new path.
					sendBroadcast(intent);
					Message msg = Message.obtain();
					Bundle bundle = new Bundle();
					bundle.putString("desUrl",file.getPath());
					bundle.putString("avatar",imagePath);
					msg.setData(bundle);
					msg.what=UPLOAD_SUCCESS;
					mHandler.sendMessage(msg);
				}

				@Override
				public void onError(String code, String error) {
					Tip.closeLoadDialog();
					mHandler.sendEmptyMessage(UPLOAD_FAILURE);
				}
			});
		}
  }

  @Override
  public void takeSuccess(TResult result) {
		// Uploads the compressed copy produced under the CompressConfig set in showExternal.
		String desImage = result.getImage().getCompressPath();
		uploadImage(desImage);
	}

	@Override
	public void takeFail(TResult result, String msg) {

	}

	@Override
	public void takeCancel() {

	}

	@Override
	public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
		// TakePhoto calls this before a guarded operation; on WAIT the request is kept so
		// onRequestPermissionsResult can finish it once the user answers.
		PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
		if (PermissionManager.TPermissionType.WAIT.equals(type)) {
			this.invokeParam = invokeParam;
		}
		return type;
	}
	
	@Override
  public void onRequestPermissionsResult(int requestCode,
                                         String[] permissions, int[] grantResults) {
      super.onRequestPermissionsResult(requestCode, permissions, grantResults);
      PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
      // PermissionManager decides from the converted grant result whether to run the stored
      // invokeParam.
      PermissionManager.handlePermissionsResult(mContext,type, invokeParam, this);
  }

  /**
   * Built with the activity on the main thread, so upload results are handled there.
   */
  private final Handler mHandler = new Handler(new Handler.Callback() {
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
				case UPLOAD_SUCCESS:
					Tip.showToast(mContext,R.string.upload_success);
					Bundle bundle = msg.getData();
					// Holds the local path of the uploaded image, which becomes both the
					// user_avatar preference and the row's userIcon.
					String code = bundle.getString("avatar");
					// A screen closed while uploading shows nothing, but the avatar is still saved.
					if (!isDestroyed()) {
						Glide.with((Activity) mContext)
								.load(bundle.getString("avatar")).into(settingHeadIv);
					}
					Preferences.setParam(mContext,"user_avatar",code);
					try {
						// Reloads the row by the current account before editing it, then saves
						// only the userIcon column, besides the accountInfo JSON and the
						// RevogiData copy.
						userInfo = MyApplication.dbUtils.findFirst(Selector.from(UserInfo.class)
								.where("userAccount","=",userInfo.getUserAccount()));
						userInfo.setUserIcon(code);
						Preferences.setParam(UserCenterActivity.this,"accountInfo",JoinJson.joinUserInfoJson(userInfo));
						RevogiData.getInstance().setUserInfo(userInfo);
						MyApplication.dbUtils.update(userInfo,"userIcon");
					} catch (DbException e) {
						e.printStackTrace();
					}
					break;
				case UPLOAD_FAILURE:
					Tip.showToast(mContext,R.string.upload_failure);
					break;
			}
			// Returning false also passes the message to Handler.handleMessage, which does nothing
			// for this plain Handler.
			return false;
		}
	});
}
