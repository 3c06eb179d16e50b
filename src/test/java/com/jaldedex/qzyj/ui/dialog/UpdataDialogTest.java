/*
 * Robolectric tests for UpdataDialog, the update prompt that MainActivity shows when the installed
 * versionCode is older than what the backend offers. Each test sets the versionCode in
 * Robolectric's package manager, then launches the app and waits for the dialog. One test follows
 * the download through to the installer intent and compares the saved file with the bytes the
 * backend serves. The other checks that cancelling a mandatory update finishes MainActivity.
 */
package com.jaldedex.qzyj.ui.dialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jaldedex.qzyj.R;
import com.jaldedex.qzyj.StartApp;
import com.jaldedex.qzyj.TestBackend;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class UpdataDialogTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Starts the app installed at that version and waits for the update dialog MainActivity shows; returns MainActivity. */
    private Activity startAtVersion(int versionCode) throws Exception {
        // Must be set before launch, because the update check runs as the app starts.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = versionCode;
        Activity main = StartApp.launch();
        StartApp.runUntil(() -> updataDialog() != null, 20_000);
        return main;
    }

    @Test
    public void updateDownloadsServedPackageWithProgressAndHandsItToInstaller() throws Exception {
        // Installed as 1601, older than the 1602 package the backend serves.
        startAtVersion(1601);
        Dialog dialog = updataDialog();
        TextView appSize = dialog.findViewById(R.id.appSize);
        // The dialog shows 0 bytes of the 292 KB package before the download starts.
        StartApp.runUntil(() -> appSize.getText().toString().equals("0B/292KB"), 10_000);
        dialog.findViewById(R.id.sure).performClick();
        ProgressBar progress = dialog.findViewById(R.id.progressBar);
        // A one-element array lets the polling lambda keep the intent it found.
        Intent[] install = {null};
        // The installer intent is only started once the download finishes, so this waits for the
        // whole download.
        StartApp.runUntil(() -> (install[0] = shadowOf(app).getNextStartedActivity()) != null, 20_000);
        assertEquals(100, progress.getProgress());
        assertEquals("100%", appSize.getText().toString());
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The package reaches the installer through the app's FileProvider under apk/update.apk.
        assertEquals("content://com.jaldedex.qzyj.fileprovider/apk/update.apk", install[0].getData().toString());
        Request served = new Request.Builder().url(TestBackend.get().baseUrl() + "/download/qzyj-1602.apk").build();
        // The same package is fetched again over plain OkHttp, and its bytes must equal
        // files/update.apk exactly.
        try (Response response = new OkHttpClient().newCall(served).execute()) {
            assertArrayEquals(response.body().bytes(), Files.readAllBytes(new File(app.getFilesDir(), "update.apk").toPath()));
        }
    }

    @Test
    public void cancellingMandatoryUpdateFinishesMainActivity() throws Exception {
        Activity main = startAtVersion(1599);
        updataDialog().findViewById(R.id.cancel).performClick();
        // Cancelling closes MainActivity instead of just the dialog.
        assertTrue(main.isFinishing());
    }

    private static Dialog updataDialog() {
        // The first UpdataDialog still showing, or null; getShownDialogs also keeps dismissed
        // ones.
        return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof UpdataDialog && d.isShowing()).findFirst().orElse(null);
    }
}
