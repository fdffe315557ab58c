package com.alvavik.websocket.scene;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alvavik.websocket.AppTestBase;
import com.alvavik.websocket.R;
import com.alvavik.websocket.activity.device.MainFragmentActivity;
import com.alvavik.websocket.activity.user.LoginActivity;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/** Steps the scene and automation tests share: log in, lay out, relay results, tap rows. */
abstract class SceneFlows extends AppTestBase {

    /** Logs in to the sample home as the user does and opens the given tab of the main screen. */
    static MainFragmentActivity mainScreen(int tab) {
        Activity login = launch(LoginActivity.class, new Intent());
        ((EditText) login.findViewById(R.id.login_account)).setText("demo@home.test");
        ((EditText) login.findViewById(R.id.login_password)).setText("123456");
        click(login, R.id.login_login);
        idleFor(1000);
        MainFragmentActivity main = (MainFragmentActivity) next(login);
        idleFor(500);
        click(main, tab);
        layout(main);
        return main;
    }

    static void layout(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 4000);
        idle();
    }

    /** Taps the right-hand button (OK, +) of the title bar with the given id. */
    static void titleRight(Activity activity, int title) {
        activity.findViewById(title).findViewById(R.id.llRight).performClick();
        idle();
    }

    /** Hands the finished child's result to the parent that started it for a result. */
    static void back(Activity parent, Activity child) {
        ShadowActivity shadow = shadowOf(child);
        shadowOf(parent).receiveResult(shadowOf(parent).getNextStartedActivityForResult().intent,
                shadow.getResultCode(), shadow.getResultIntent());
        idle();
    }

    /** Taps the view with the given id in the list row showing the text. */
    static void row(Activity activity, int list, String text, int id) {
        layout(activity);
        RecyclerView rv = activity.findViewById(list);
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (find(rv.getChildAt(i), text) != null) {
                rv.getChildAt(i).findViewById(id).performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** Taps the item with the given text in the dialog shown last. */
    static void dialogItem(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        find(dialog.getWindow().getDecorView(), text).performClick();
        idle();
    }

    static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
