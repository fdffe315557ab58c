/*
 * Robolectric tests that drive the account screens end to end: sign-up from the launcher, log-in
 * and its saved-account drop-down, third-party buttons, password reset, the user centre and
 * quitting. Each test starts screens and moves between them with the launch, next, click and idle
 * helpers of the base class, types into fields with type, then reads results from error-hint
 * labels, dialogs, toasts, preferences and the UserInfo table. Verification codes are read back
 * from the codes file in the app's files directory, so a code request must come before lastCode is
 * read. dialogText dismisses each dialog it reads, so every later call needs a newly shown dialog.
 */
package com.alvavik.websocket.user;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alvavik.websocket.AppTestBase;
import com.alvavik.websocket.R;
import com.alvavik.websocket.activity.base.MyApplication;
import com.alvavik.websocket.activity.device.MainFragmentActivity;
import com.alvavik.websocket.activity.user.ForgetUserPwdActivity;
import com.alvavik.websocket.activity.user.HomeActivity;
import com.alvavik.websocket.activity.user.LoginActivity;
import com.alvavik.websocket.activity.user.RegisterActivity;
import com.alvavik.websocket.activity.user.UserCenterActivity;
import com.alvavik.websocket.bean.UserInfo;
import com.alvavik.websocket.tool.Preferences;
import com.lidroid.xutils.db.sqlite.Selector;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The account screens (sign up, log in, third-party buttons, reset password, user
 * centre, quit) against the Tuya stand-in's accounts (demo@home.test / 123456 in the sample).
 */
public class AccountTest extends AppTestBase {

    @Test
    public void signUpFromTheLauncherThenLogsIn() throws Exception {
        // Starts from the package's real launch intent rather than a named class, so the test
        // follows whatever screen the manifest marks as launcher.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity splash = launch(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch);
        // Advances the clock 4100 ms so the launcher screen has time to move on to Home before
        // next is asked for it.
        idleFor(4100);
        Activity home = next(splash);
        click(home, R.id.alvavik_signup_rl);
        Activity register = next(home);
        assertTrue(register instanceof RegisterActivity);

        type(register, R.id.register_email_et, "kim@new.test");
        click(register, R.id.register_get_code_btn);
        // The code request has to succeed here, because the codes file that lastCode reads is only
        // written when a code is sent.
        assertEquals(home.getString(R.string.send_success), dialogText());
        type(register, R.id.register_code_et, lastCode());
        type(register, R.id.register_password_et, "kimpw1");
        type(register, R.id.register_confirm_password_et, "kimpw1");
        click(register, R.id.register_sign_up_btn);
        assertTrue(register.isFinishing());

        // Home gets result 100 and opens Login, which logs in with the new account by itself.
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        // Robolectric does not pass results between activities by itself, so Register's result
        // code is handed to Home by hand; this is what makes Home open Login.
        shadowOf(home).receiveResult(started.intent, shadowOf(register).getResultCode(), null);
        Activity login = next(home);
        // Gives Login 400 ms to finish its automatic log-in before the main screen is fetched.
        idleFor(400);
        Activity main = next(login);
        assertTrue(main instanceof MainFragmentActivity);
        assertEquals("kim", ((TextView) main.findViewById(R.id.display_account_tv)).getText().toString());
        assertTrue(home.isFinishing());
    }

    @Test
    public void signUpRefusesBadInput() throws Exception {
        Activity register = launch(RegisterActivity.class, new Intent());
        // The e-mail format is checked before anything else, so a code request with no @ only sets
        // the error hint.
        type(register, R.id.register_email_et, "kim-new.test");
        click(register, R.id.register_get_code_btn);
        assertEquals(register.getString(R.string.please_email_right), hint(register, R.id.register_error_hint_tv));
        type(register, R.id.register_email_et, "demo@home.test");
        // With a valid e-mail but an empty code field, the code is the first thing refused; the
        // checks then run code, password present, passwords equal.
        click(register, R.id.register_sign_up_btn);
        assertEquals(register.getString(R.string.please_input_code), hint(register, R.id.register_error_hint_tv));
        type(register, R.id.register_code_et, "123456");
        click(register, R.id.register_sign_up_btn);
        assertEquals(register.getString(R.string.sign_up_password_empty), hint(register, R.id.register_error_hint_tv));
        type(register, R.id.register_password_et, "pw1111");
        type(register, R.id.register_confirm_password_et, "pw2222");
        click(register, R.id.register_sign_up_btn);
        assertEquals(register.getString(R.string.register_password_different), hint(register, R.id.register_error_hint_tv));

        // The stand-in refuses an e-mail that has an account, and a code it did not send.
        type(register, R.id.register_confirm_password_et, "pw1111");
        // Asks for a real code for an e-mail that already has an account, so the only reason left
        // to refuse the sign-up is the duplicate address.
        click(register, R.id.register_get_code_btn);
        type(register, R.id.register_code_et, lastCode());
        click(register, R.id.register_sign_up_btn);
        assertEquals("An account with this e-mail already exists", dialogText());
        type(register, R.id.register_email_et, "kim@new.test");
        click(register, R.id.register_sign_up_btn);
        assertEquals("The verification code is wrong", dialogText());
        assertFalse(register.isFinishing());
    }

    @Test
    public void logInSavesTheAccountForTheDropDown() {
        Activity main = logIn("demo@home.test", "123456");
        assertTrue(main instanceof MainFragmentActivity);
        assertEquals("Demo", ((TextView) main.findViewById(R.id.display_account_tv)).getText().toString());

        // The next Login screen offers the saved account, filled in, and in its drop-down.
        Activity login = launch(LoginActivity.class, new Intent());
        assertEquals("demo@home.test", text(login, R.id.login_account));
        // Both fields are emptied so that picking the saved entry has to fill in the account and
        // the password again.
        type(login, R.id.login_account, "");
        type(login, R.id.login_password, "");
        click(login, R.id.login_account_select);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = popup.getContentView().findViewById(R.id.energy_listView);
        // Only one account has logged in so far, so the drop-down must hold exactly one entry.
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertEquals("demo@home.test", text(login, R.id.login_account));
        assertEquals("123456", text(login, R.id.login_password));
        assertFalse(popup.isShowing());
    }

    @Test
    public void logInRefusesWrongPasswordBadEmailAndNoPassword() {
        Activity login = launch(LoginActivity.class, new Intent());
        type(login, R.id.login_account, "demo@home.test");
        type(login, R.id.login_password, "654321");
        click(login, R.id.login_login);
        // A well-formed account with the wrong password reaches the service, and its refusal text
        // is shown in a dialog.
        assertEquals("Incorrect account or password", dialogText());
        type(login, R.id.login_account, "demo-home.test");
        click(login, R.id.login_login);
        // Log-in shows its input errors in dialogs, not in a hint label as Register and the reset
        // screen do.
        assertEquals(login.getString(R.string.please_email_right), dialogText());
        type(login, R.id.login_account, "demo@home.test");
        type(login, R.id.login_password, "");
        click(login, R.id.login_login);
        assertEquals(login.getString(R.string.sign_up_password_empty), dialogText());
        // None of the three refusals may start another screen.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void thirdPartyButtonsReportTheFailedAuthorisation() {
        Activity login = launch(LoginActivity.class, new Intent());
        click(login, R.id.login_facebook);
        // Facebook authorisation fails in the test environment, so only the failure message can be
        // checked.
        assertEquals(login.getString(R.string.author_failure), dialogText());
        click(login, R.id.login_weChat);
        // WeChat is not installed on the test device, so the button reports that and stops.
        assertEquals(login.getString(R.string.not_install_WeChat), dialogText());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void resetPasswordThenLogInWithTheNewOne() throws Exception {
        Activity login = launch(LoginActivity.class, new Intent());
        click(login, R.id.login_forget_password);
        Activity reset = next(login);
        type(reset, R.id.email_btn, "demo@home.test");
        click(reset, R.id.getCodePwd_btn);
        // The success message is read through the Login activity; both screens read their strings
        // from the same app resources.
        assertEquals(login.getString(R.string.send_success), dialogText());
        type(reset, R.id.code_et, lastCode());
        type(reset, R.id.password_et, "newpw1");
        type(reset, R.id.confirm_password_btn, "newpw1");
        click(reset, R.id.sendPwd_btn);
        // Success is shown as a toast, unlike the failures, which use dialogs.
        assertEquals(login.getString(R.string.amend_succeed), ShadowToast.getTextOfLatestToast());
        assertTrue(reset.isFinishing());

        type(login, R.id.login_account, "demo@home.test");
        type(login, R.id.login_password, "123456");
        click(login, R.id.login_login);
        // The old password must now be refused; this shows the reset changed the account and not
        // only the screen.
        assertEquals("Incorrect account or password", dialogText());
        type(login, R.id.login_password, "newpw1");
        click(login, R.id.login_login);
        assertTrue(next(login) instanceof MainFragmentActivity);
    }

    @Test
    public void resetRefusesBadInputAndAWrongCode() {
        // The extra "which" = "login" opens the reset screen as reached from Login, which affects
        // where it goes after a successful reset.
        Activity reset = launch(ForgetUserPwdActivity.class, new Intent().putExtra("which", "login"));
        type(reset, R.id.email_btn, "demo");
        click(reset, R.id.getCodePwd_btn);
        assertEquals(reset.getString(R.string.please_email_right), hint(reset, R.id.error_hint_tv));
        type(reset, R.id.email_btn, "demo@home.test");
        click(reset, R.id.sendPwd_btn);
        assertEquals(reset.getString(R.string.please_input_code), hint(reset, R.id.error_hint_tv));
        // 000000 fills the code field only so the later checks can run; it was never sent, so the
        // final submit fails.
        type(reset, R.id.code_et, "000000");
        click(reset, R.id.sendPwd_btn);
        assertEquals(reset.getString(R.string.sign_up_password_empty), hint(reset, R.id.error_hint_tv));
        type(reset, R.id.password_et, "newpw1");
        type(reset, R.id.confirm_password_btn, "newpw2");
        click(reset, R.id.sendPwd_btn);
        assertEquals(reset.getString(R.string.register_password_different), hint(reset, R.id.error_hint_tv));
        type(reset, R.id.confirm_password_btn, "newpw1");
        click(reset, R.id.sendPwd_btn);
        // Every local check passes at this point, so the failure comes from the code being wrong
        // and is shown in a dialog.
        assertEquals(reset.getString(R.string.amend_failed), dialogText());
        assertFalse(reset.isFinishing());
    }

    @Test
    public void resetFromLoginLeavesTheSavedAccountOfAnotherAlone() throws Exception {
        Activity register = launch(RegisterActivity.class, new Intent());
        type(register, R.id.register_email_et, "kim@new.test");
        click(register, R.id.register_get_code_btn);
        type(register, R.id.register_code_et, lastCode());
        type(register, R.id.register_password_et, "kimpw1");
        type(register, R.id.register_confirm_password_et, "kimpw1");
        click(register, R.id.register_sign_up_btn);
        Activity reset = launch(ForgetUserPwdActivity.class, new Intent().putExtra("which", "login"));
        type(reset, R.id.email_btn, "demo@home.test");
        click(reset, R.id.getCodePwd_btn);
        type(reset, R.id.code_et, lastCode());
        type(reset, R.id.password_et, "newpw1");
        type(reset, R.id.confirm_password_btn, "newpw1");
        click(reset, R.id.sendPwd_btn);
        assertTrue(reset.isFinishing());
        // Reads the saved log-in back from the accountInfo preference, a JSON object with account
        // and password keys.
        JSONObject saved = new JSONObject((String) Preferences.getParam(reset, "accountInfo", ""));
        assertEquals("kim@new.test", saved.getString("account"));
        assertEquals("kimpw1", saved.getString("password"));
    }

    @Test
    public void changePasswordFromTheUserCentreGoesBackToLogin() throws Exception {
        Activity main = logIn("demo@home.test", "123456");
        click(main, R.id.head_portrait_iv);
        Activity centre = next(main);
        click(centre, R.id.setting_change_password_rl);
        Activity reset = next(centre);
        // Opened from the user centre, the reset screen is filled with the logged-in e-mail and
        // the field is locked.
        assertEquals("demo@home.test", text(reset, R.id.email_btn));
        assertFalse(reset.findViewById(R.id.email_btn).isEnabled());
        // No e-mail is typed; the code request uses the locked, pre-filled address.
        click(reset, R.id.getCodePwd_btn);
        type(reset, R.id.code_et, lastCode());
        type(reset, R.id.password_et, "pw2222");
        type(reset, R.id.confirm_password_btn, "pw2222");
        click(reset, R.id.sendPwd_btn);
        // After a change from the user centre the reset screen opens Login, where only the new
        // password needs typing.
        Activity login = next(reset);
        assertTrue(login instanceof LoginActivity);
        type(login, R.id.login_password, "pw2222");
        click(login, R.id.login_login);
        assertTrue(next(login) instanceof MainFragmentActivity);
    }

    @Test
    public void userCentreEditsNicknamePriceAvatarThenLogsOut() throws Exception {
        Activity main = logIn("demo@home.test", "123456");
        click(main, R.id.head_portrait_iv);
        Activity centre = next(main);
        assertTrue(centre instanceof UserCenterActivity);
        assertEquals("demo@home.test", text(centre, R.id.setting_account));
        // Price is shown with a dollar sign; the untouched default appears as $1.0.
        assertEquals("$1.0", text(centre, R.id.center_price_tv));

        click(centre, R.id.setting_name_rl);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_edit_text_name)).setText("Kim");
        // Confirming sends the new nickname; idle lets its callback update both the label and the
        // stored UserInfo row.
        dialog.findViewById(R.id.confirm_btn).performClick();
        idle();
        assertEquals("Kim", text(centre, R.id.setting_name));
        assertEquals("Kim", savedAccount().getShowName());

        click(centre, R.id.center_price_rl);
        // The picker's first child holds the wheels: child 0 is the whole-dollar wheel and child 2
        // the cents wheel, so 2 and 35 give $2.35.
        ViewGroup wheels = (ViewGroup) ((ViewGroup) centre.findViewById(R.id.pricepicker)).getChildAt(0);
        ((NumberPicker) wheels.getChildAt(0)).setValue(2);
        ((NumberPicker) wheels.getChildAt(2)).setValue(35);
        click(centre, R.id.btnSubmit);
        assertEquals("$2.35", text(centre, R.id.center_price_tv));
        // The price is saved in preferences as a plain string without the dollar sign.
        assertEquals("2.35", Preferences.getParam(centre, "price", ""));

        // Avatar: "choose from album" opens the gallery; the picked picture is uploaded.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Permissions are granted before the avatar row is clicked, so the action sheet can go
        // straight on to the gallery.
        click(centre, R.id.setting_head_rl);
        sheetItem(centre.getString(R.string.photo_album_choose)).performClick();
        idle();
        ShadowActivity.IntentForResult pick = shadowOf(centre).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // Returns the small PNG written by picture as the gallery's answer, with RESULT_OK and the
        // file's URI as data.
        shadowOf(centre).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture(centre))));
        idle();
        assertEquals(centre.getString(R.string.upload_success), ShadowToast.getTextOfLatestToast());
        // The copy path kept in the user_avatar preference must equal the icon path stored for the
        // account.
        String avatar = (String) Preferences.getParam(centre, "user_avatar", "");
        assertEquals(avatar, savedAccount().getUserIcon());
        assertTrue(new File(avatar).length() > 0);
        // Exactly one file must be in the avatars folder after one upload.
        assertEquals(1, new File(centre.getFilesDir(), "tuya_avatars").list().length);

        // Log out: confirm, the main screen gets the exit intent and opens Home.
        click(centre, R.id.app_logout_rl);
        assertEquals(centre.getString(R.string.exit_account), dialogText());
        // Confirming the logout dialog starts the main screen with an exit flag; idle runs the
        // work queued by the click.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
        idle();
        Intent exit = shadowOf(centre).getNextStartedActivity();
        assertTrue(exit.getBooleanExtra("exit_account_action", false));
        // The exit intent is delivered to the main screen by hand through reflection, since
        // onNewIntent is protected in Activity.
        ReflectionHelpers.callInstanceMethod(main, "onNewIntent", ReflectionHelpers.ClassParameter.from(Intent.class, exit));
        assertTrue(next(main) instanceof HomeActivity);
        assertTrue(main.isFinishing());
        // Logging out closes both the main screen and the user centre, leaving Home.
        assertTrue(centre.isFinishing());
    }

    @Test
    public void userCentreRules() throws Exception {
        Activity main = logIn("demo@home.test", "123456");
        click(main, R.id.head_portrait_iv);
        Activity centre = next(main);
        // An empty nickname is refused by the cloud: the label goes back to the saved name.
        click(centre, R.id.setting_name_rl);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_edit_text_name)).setText(" ");
        dialog.findViewById(R.id.confirm_btn).performClick();
        idle();
        assertEquals(centre.getString(R.string.edit_nick_name_failure), dialogText());
        // After the refusal the label goes back to the name still saved, Demo.
        assertEquals("Demo", text(centre, R.id.setting_name));
        // A name is cut at 20 bytes, also when more is pasted at its end.
        click(centre, R.id.setting_name_rl);
        EditText name = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_edit_text_name);
        name.getText().append("abcdefghijklmnopqrstuvwxyz");
        // Four letters of Demo plus the first sixteen of the alphabet make twenty, so everything
        // from q on is dropped.
        assertEquals("Demoabcdefghijklmnop", name.getText().toString());
        // The dialog is closed without confirming, so the shortened name is never saved.
        ShadowDialog.getLatestDialog().dismiss();
        // A price of 0.00 is taken as the lowest price, 0.01.
        click(centre, R.id.center_price_rl);
        ViewGroup wheels = (ViewGroup) ((ViewGroup) centre.findViewById(R.id.pricepicker)).getChildAt(0);
        ((NumberPicker) wheels.getChildAt(0)).setValue(0);
        ((NumberPicker) wheels.getChildAt(2)).setValue(0);
        click(centre, R.id.btnSubmit);
        // Both wheels at 0 would give 0.00, which is raised to the lowest price and shown as
        // $0.01.
        assertEquals("$0.01", text(centre, R.id.center_price_tv));
        // An avatar upload that ends after its screen was closed is still saved.
        File picture = picture(centre);
        // A second, separate user-centre screen is built, so its upload can be left running while
        // it is destroyed.
        ActivityController<UserCenterActivity> closed = Robolectric.buildActivity(UserCenterActivity.class).setup();
        closed.get().uploadImage(picture.getPath());
        closed.pause().stop().destroy();
        // The upload's callback runs only now, after the screen was destroyed, yet the account row
        // must still get the path.
        idle();
        assertEquals(picture.getPath(), savedAccount().getUserIcon());
    }

    @Test
    public void backOnTheMainScreenAsksThenQuits() {
        Activity main = logIn("demo@home.test", "123456");
        // Back is sent straight to onKeyDown, the way the main screen receives it.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
        assertEquals(main.getString(R.string.quit_app), dialogText());
        // The first press only asks; the screen keeps running until the dialog is confirmed.
        assertFalse(main.isFinishing());
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
        idle();
        assertTrue(main.isFinishing());
    }

    /** A small picture in the app's cache, as the gallery hands one back. */
    static File picture(Activity activity) throws Exception {
        // Always the same name in the cache directory, so each call overwrites the file from the
        // previous one.
        File picture = new File(activity.getCacheDir(), "me.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // An 8 by 8 bitmap compressed as PNG gives a small but non-empty file, which the
            // upload test checks for.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return picture;
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String hint(Activity activity, int id) {
        // Fails when the error label is hidden, so a stale text left in a hidden label cannot
        // pass.
        assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        return text(activity, id);
    }

    /** The message of the dialog on screen. */
    static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails when no dialog has shown or the latest one was already dismissed, so each call
        // proves a newly shown dialog.
        assertTrue("a dialog shows", dialog != null && dialog.isShowing());
        String message = ((TextView) dialog.findViewById(R.id.message)).getText().toString();
        // Dismissing it keeps the next dialogText call from passing on this same dialog.
        dialog.dismiss();
        return message;
    }

    /** The item of the action sheet on screen with the given text. */
    static View sheetItem(String label) {
        ArrayList<View> found = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        // Exactly one view must carry the label; zero or two matching sheet items fail here.
        assertEquals(1, found.size());
        return found.get(0);
    }

    /** The last code the stand-in sent, as the user reads it from the codes file. */
    private static String lastCode() throws Exception {
        List<String> lines = Files.readAllLines(new File(RuntimeEnvironment.getApplication().getFilesDir(),
                "tuya_email_codes.txt").toPath());
        // Only the last line counts, because each sent code is added at the end of the file.
        String line = lines.get(lines.size() - 1);
        // The code is the line's last six characters; a line ending 482913 gives 482913.
        return line.substring(line.length() - 6);
    }

    private static UserInfo savedAccount() throws Exception {
        return MyApplication.dbUtils.findFirst(Selector.from(UserInfo.class).where("userAccount", "=", "demo@home.test"));
    }
}
