package com.alvavik.websocket.scene;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.alvavik.websocket.AppTestBase;
import com.alvavik.websocket.R;
import com.alvavik.websocket.activity.device.MainFragmentActivity;

import org.robolectric.shadows.ShadowActivity;

import static org.robolectric.Shadows.shadowOf;

/** Steps the scene and automation tests share: log in to a tab, relay results, tap rows. */
abstract class SceneFlows extends AppTestBase {

    /** Logs in to the sample home as the user does and opens the given tab of the main screen. */
    static MainFragmentActivity mainScreen(int tab) {
        MainFragmentActivity main = (MainFragmentActivity) signInHome();
        idleFor(500);
        click(main, tab);
        layout(main);
        return main;
    }

    /** Hands the finished child's result to the parent that started it for a result. */
    static void back(Activity parent, Activity child) {
        ShadowActivity shadow = shadowOf(child);
        shadowOf(parent).receiveResult(shadowOf(parent).getNextStartedActivityForResult().intent,
                shadow.getResultCode(), shadow.getResultIntent());
        idle();
    }

    /** Touches the middle of a light action's colour bar and draws it, as the next frame does. */
    static void pickColour(Activity screen) {
        View bar = screen.findViewById(R.id.action_temperature_light_colorBar);
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, 1, 0));
        bar.draw(new Canvas(Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /** Taps the view with the given id in the list row showing the text. */
    static void row(Activity activity, int list, String text, int id) {
        layout(activity);
        RecyclerView rv = activity.findViewById(list);
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (withText(rv.getChildAt(i), text) != null) {
                rv.getChildAt(i).findViewById(id).performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }
}
