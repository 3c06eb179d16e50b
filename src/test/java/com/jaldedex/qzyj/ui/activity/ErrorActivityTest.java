package com.jaldedex.qzyj.ui.activity;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.jaldedex.qzyj.R;
import com.jaldedex.qzyj.StartApp;
import com.jaldedex.qzyj.ui.base.MyApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ErrorActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** The error screen (opened as BaseActivity does on code 5005) loads the system info and its button copies the QQ. */
    @Test
    public void buttonCopiesServiceQq() throws Exception {
        // The full start runs first. systemInfoBean is then cleared, so the error screen has to
        // load the system info itself.
        StartApp.launch();
        MyApp.systemInfoBean = null; // as when 5005 comes before the start loaded the system info
        ErrorActivity error = Robolectric.buildActivity(ErrorActivity.class, new Intent(app, ErrorActivity.class)).setup().get();
        StartApp.runUntil(() -> MyApp.systemInfoBean != null, 10_000);
        error.findViewById(R.id.button).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // This value is the service QQ from the backend's system info.
        assertEquals("123456789", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
