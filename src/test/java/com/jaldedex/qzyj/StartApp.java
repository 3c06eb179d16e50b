package com.jaldedex.qzyj;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.jaldedex.qzyj.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app as Android would, against the stand-in backend on 127.0.0.1, and prints what the screen shows:
 * mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 * Not part of the default test run (its name does not end in Test).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Activity shown = launch();
        runUntil(() -> firstTabShown(shown), 60_000);
        System.out.println("== " + shown.getClass().getSimpleName());
        for (String text : visibleTexts(shown.getWindow().getDecorView())) {
            System.out.println(text);
        }
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                System.out.println("== " + dialog.getClass().getSimpleName() + " " + visibleTexts(dialog.getWindow().getDecorView()));
            }
        }
    }

    /** Launches the manifest's MAIN/LAUNCHER activity and, as the system would, every activity it starts in turn. */
    public static Activity launch() throws Exception {
        TestBackend.get();
        MainActivity.page = 1; // a fresh process: MainActivity reopens the tab it last showed
        Application app = RuntimeEnvironment.getApplication();
        onWifi(app);
        // The launcher activity is resolved from the manifest, so the first screen is whatever the
        // manifest declares.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo launcher = app.getPackageManager().resolveActivity(main, 0);
        main.setClassName(app, launcher.activityInfo.name);
        // An array holder lets the lambda below replace the current activity as each start follows
        // the last.
        Activity[] current = {start(main)};
        // Each pass starts at most one pending intent. It stops once the current activity's simple
        // name is MainActivity.
        runUntil(() -> {
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                current[0] = start(next);
            }
            return current[0].getClass().getSimpleName().equals("MainActivity");
        }, 60_000);
        return current[0];
    }

    /** The host as a device on Wi-Fi with internet: the active network is a connected Wi-Fi one with the internet capability. */
    private static void onWifi(Application app) {
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(wifi).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        // The capabilities are attached to whatever getActiveNetwork returns after the Wi-Fi info
        // above is set.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), wifi);
    }

    private static Activity start(Intent intent) {
        try {
            // An intent without an explicit component makes getComponent return null, and this
            // line then throws NullPointerException.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup drives the activity through create, start, postCreate and resume, and makes it
            // visible.
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public interface Condition {
        boolean met() throws Exception;
    }

    /** Runs the main looper along with real time (network replies arrive on other threads) until the condition holds. */
    public static void runUntil(Condition condition, long timeoutMs) throws Exception {
        // The condition is checked before any idling, so a condition that already holds returns at
        // once. The deadline is only checked after a failed check.
        long end = System.currentTimeMillis() + timeoutMs;
        while (!condition.met()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Each round moves the looper clock 10 ms and real time at least 10 ms, so posted
            // delays and replies from other threads both progress. For example, 60_000 allows at
            // most about 6000 rounds.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }

    public static boolean firstTabShown(Activity activity) {
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        // isShown also needs every ancestor to be visible, so a tab bar inside a hidden container
        // does not count.
        return tabs != null && tabs.isShown() && tabs.getTabCount() > 0;
    }

    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        // Texts come in depth-first order. A hidden ViewGroup is still walked, and each child's
        // own isShown check filters it out.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(visibleTexts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
