/*
 * Walks a new install by synthetic touches on a 360 x 740 dp screen, from the launcher to More,
 * checking every screen it passes. touch uses topmost to find the deepest visible view at a view's
 * centre and asserts it is that view or one inside it, then sends a down and an up to the window.
 * checkEachControl lets animations run out and walks the whole decor view with check. check skips
 * hidden views and swipe menus and clips each view to its parents. It then asserts that every
 * clickable view and every non-empty text has a size, lies wholly in the window unless it is
 * inside a list or scroll view, and is reached by a touch at the centre of its shown part.
 */
package com.hikvision.hikconnect.login;

import static com.hikvision.hikconnect.TestCloud.await;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.TestCloud;
import com.hikvision.hikconnect.main.MainTabActivity;
import com.videogo.restful.bean.resp.AreaItem;
import com.videogo.widget.SwipeDragLayout;
import com.videogo.widget.pulltorefresh.PullToRefreshBase;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * A new install on a 360 x 740 dp phone, walked by touch from the launcher: the country, the main tab, log in (by
 * name and by phone number), the device list, Messages and More. On each screen every control and every text shown has a size, lies in the window
 * (or in a list or scroll view that brings it in) and is the view that a touch at its centre reaches.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhoneScreenWalkTest {
    private TestCloud cloud;

    @Before
    public void startCloud() throws Exception {
        cloud = new TestCloud();
    }

    @After
    public void stopCloud() {
        cloud.stop();
    }

    @Test
    public void everyControlFromTheStartIsOnTheScreenAndTakesATouch() throws Exception {
        AutoLoginTest.start(new Intent());
        LoginSelectCountryActivity countries = Robolectric.buildActivity(LoginSelectCountryActivity.class,
                FirstStartTest.started(LoginSelectCountryActivity.class)).setup().get();
        checkEachControl(countries);
        ListView areas = (ListView) ((ViewGroup) countries.findViewById(android.R.id.content)).getChildAt(0);
        // getChildCount counts only the rows laid out, and child i matches item i only while the
        // list is unscrolled. United Kingdom therefore has to be among the rows visible at the
        // top.
        for (int i = 0; i < areas.getChildCount(); i++) {
            if ("United Kingdom".equals(((AreaItem) areas.getItemAtPosition(i)).getName())) {
                touch(areas.getChildAt(i));
            }
        }
        await("country", countries::isFinishing);

        ActivityController<MainTabActivity> main = Robolectric.buildActivity(MainTabActivity.class,
                FirstStartTest.started(MainTabActivity.class)).setup();
        checkEachControl(main.get());
        touch(home(main).findViewById(R.id.login_tv));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, FirstStartTest.started(LoginActivity.class))
                .setup().get();
        checkEachControl(login);
        touch(login.findViewById(R.id.login_type_tv)); // log in by phone number, with its region
        checkEachControl(login);
        touch(login.findViewById(R.id.login_type_tv));
        // Each field is touched before its text is set, so its reach is checked like any other
        // control.
        touch(login.findViewById(R.id.username_et));
        ((EditText) login.findViewById(R.id.username_et)).setText("demo");
        touch(login.findViewById(R.id.password_et));
        ((EditText) login.findViewById(R.id.password_et)).setText("Demo-1234");
        touch(login.findViewById(R.id.login_btn));
        await("logged in", login::isFinishing);

        // Stopping and restarting the main tab repeats the return from the login screen. The wait
        // then needs the list shown and no refresh still running.
        main.pause().stop().restart().resume();
        await("devices", () -> home(main).findViewById(R.id.cameralist_layout).isShown()
                && !((PullToRefreshBase<?>) home(main).findViewById(R.id.cameralist_elv)).isRefreshing());
        checkEachControl(main.get());
        // After each tab is touched, the screen it shows is checked in turn.
        touch(main.get().findViewById(R.id.tab_message_layout));
        checkEachControl(main.get());
        touch(main.get().findViewById(R.id.tab_more_layout));
        checkEachControl(main.get());
    }

    private static Activity home(ActivityController<MainTabActivity> main) {
        return main.get().getLocalActivityManager().getActivity(MainTabActivity.MainMenu.HOME.name());
    }

    /** Taps the view at its centre as a finger does, after checking that the touch lands on it. */
    private static void touch(View view) {
        // The centre is taken in window coordinates from getLocationInWindow, which are the
        // coordinates the root view receives in dispatchTouchEvent.
        View window = view.getRootView();
        int[] at = centre(view);
        assertTrue(name(view) + " takes the touch", reaches(view, window, at));
        // A down and an up 50 ms apart at the same point make a tap. The obtained events are
        // recycled once dispatched.
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0], at[1], 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, at[0], at[1], 0);
        window.dispatchTouchEvent(down);
        window.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
        // a list takes the tap once its pressed look has shown
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getPressedStateDuration()));
    }

    private static void checkEachControl(Activity screen) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // animations end
        View window = screen.getWindow().getDecorView();
        check(window, window);
    }

    private static void check(View view, View window) {
        // A view that is not visible is skipped together with its whole subtree. Inside a
        // SwipeDragLayout, only the last child is walked.
        if (view.getVisibility() != View.VISIBLE || view.getParent() instanceof SwipeDragLayout
                && view != ((SwipeDragLayout) view.getParent()).getChildAt(((SwipeDragLayout) view.getParent()).getChildCount() - 1)) {
            return; // a row's swipe menu shows when the row is swiped aside
        }
        Rect whole = rect(view);
        // shown starts as the whole window and is cut down to each ancestor's rectangle.
        // Rect.intersect changes shown in place and returns false when nothing overlaps. Example:
        // window 0,0-360,740 and a parent at 0,700-360,900 leave shown as 0,700-360,740.
        Rect shown = new Rect(0, 0, window.getWidth(), window.getHeight());
        for (Object v = view.getParent(); v instanceof View; v = ((View) v).getParent()) {
            if (!shown.intersect(rect((View) v))) {
                return; // a parent that shows nothing here, as a list row scrolled away
            }
        }
        // A control is any clickable view or any TextView with text. Its size is checked before
        // the view's own clipping, so even a control cut off by its parents must have a size.
        // Every visible view's children are walked, whether or not it is a control.
        boolean control = view.isClickable() || view instanceof TextView && ((TextView) view).getText().length() > 0;
        String name = name(view);
        assertTrue(name + " has a size", !control || view.getWidth() > 0 && view.getHeight() > 0);
        if (!shown.intersect(whole)) {
            return; // outside what its parents show, as a pull-to-refresh header is until pulled
        }
        if (control) {
            // shown equal to whole after the intersection means no part was cut off. Inside a list
            // or scroll view a cut-off part is accepted, since scrolling brings it in. The touch
            // is tested at the centre of the shown part.
            assertTrue(name + " lies in the window", inScroller(view) || shown.equals(whole));
            assertTrue(name + " is not covered", reaches(view, window, new int[] {shown.centerX(), shown.centerY()}));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                check(((ViewGroup) view).getChildAt(i), window);
            }
        }
    }

    private static Rect rect(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    private static int[] centre(View view) {
        return new int[] {rect(view).centerX(), rect(view).centerY()};
    }

    /** Whether the topmost shown view at the point is the view or one inside it. */
    private static boolean reaches(View view, View window, int[] point) {
        View top = topmost(window, point);
        // Climbs from the top view through its parents. The root's parent is not a View, which
        // ends the walk with no match.
        for (View v = top; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v == view) {
                return true;
            }
        }
        return false;
    }

    private static View topmost(View view, int[] point) {
        // A view that is not visible, or whose rectangle misses the point, cannot be hit, and
        // neither can anything inside it.
        if (view.getVisibility() != View.VISIBLE || !rect(view).contains(point[0], point[1])) {
            return null;
        }
        if (view instanceof ViewGroup) {
            // Children are tried from last to first, since a later child is drawn over earlier
            // ones. A view that holds the point but has no child holding it is returned itself.
            // Only the order of children decides which view is on top.
            for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                View top = topmost(((ViewGroup) view).getChildAt(i), point);
                if (top != null) {
                    return top;
                }
            }
        }
        return view;
    }

    private static boolean inScroller(View view) {
        for (Object v = view.getParent(); v instanceof View; v = ((View) v).getParent()) {
            if (v instanceof AbsListView || v instanceof ScrollView) {
                return true;
            }
        }
        return false;
    }

    private static String name(View view) {
        // A view without an id gets an empty name, because getResourceEntryName throws for NO_ID.
        String id = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
        String text = view instanceof TextView ? " '" + ((TextView) view).getText() + "'" : "";
        return view.getClass().getSimpleName() + " " + id + text + " on " + view.getContext().getClass().getSimpleName();
    }
}
