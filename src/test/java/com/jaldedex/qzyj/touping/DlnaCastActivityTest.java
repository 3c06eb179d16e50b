/*
 * Drives the cast screen against a local DlnaTv built per test from chosen device types. open
 * points the UPnP search at that TV, gives the activity a bound UPnP service set up by
 * Robolectric, starts the activity with a url extra and waits until the device list fills. Each
 * test then taps, refreshes or asks for help, and checks the TV's state and uri, the cast
 * manager's log lines, the list contents or the shown dialog. The tv field is set by open and
 * closed after every test, so open must be each test's first call.
 */
package com.jaldedex.qzyj.touping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.jaldedex.qzyj.R;
import com.jaldedex.qzyj.server.DlnaTv;

import java.util.function.BooleanSupplier;

import org.fourthline.cling.android.AndroidUpnpServiceImpl;
import org.fourthline.cling.controlpoint.ControlPoint;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class DlnaCastActivityTest {
    private static final String RENDERER = "urn:schemas-upnp-org:device:MediaRenderer:1";
    private DlnaTv tv;

    private ListView open(String url, String... deviceTypes) throws Exception {
        tv = new DlnaTv(deviceTypes);
        // The search address comes from this TV and is set before the activity exists, because the
        // list fills with no tap, so the search begins while the activity is set up.
        System.setProperty(ControlPoint.SEARCH_ADDRESS_PROPERTY, tv.searchAddress());
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric does not connect bindService by itself; this makes a bind to
        // AndroidUpnpServiceImpl deliver the binder of a service set up here, so the activity's
        // connection callback runs.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AndroidUpnpServiceImpl.class),
                Robolectric.setupService(AndroidUpnpServiceImpl.class).onBind(null));
        DlnaCastActivity activity = Robolectric.buildActivity(DlnaCastActivity.class,
                new Intent(app, DlnaCastActivity.class).putExtra("url", url)).setup().get();
        ListView list = activity.findViewById(R.id.deviceList);
        // Returns only once at least one device is listed; a search that finds nothing fails the
        // test inside await.
        await(() -> list.getCount() > 0);
        return list;
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // At most 500 rounds of idling the main looper and sleeping 10 ms, about five seconds;
        // idling runs what other threads posted to the main thread, which otherwise stays queued.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Checked again after the loop so a timeout ends as an assertion failure instead of a
        // silent return.
        assertTrue(done.getAsBoolean());
    }

    @After
    public void closeTv() {
        // Also runs after unreachableRendererIsReportedAsFailure, which has already closed the TV.
        tv.close();
    }

    @Test
    public void tapOnListedRendererCastsAndPlays() throws Exception {
        ListView list = open("http://127.0.0.1/anime/1.m3u8", RENDERER);
        // Runs pending main-thread work once more before the first row's view is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("TV-0", ((TextView) list.getChildAt(0).findViewById(android.R.id.text1)).getText().toString());
        shadowOf(list).performItemClick(0);
        await(() -> "PLAYING".equals(tv.getState()));
        assertEquals("http://127.0.0.1/anime/1.m3u8", tv.getUri());
    }

    @Test
    public void rendererRejectingTheUrlIsReportedAsFailure() throws Exception {
        // A null url is cast; the test expects the failure log line, the logged Internal Server
        // Error reply and no uri set on the TV.
        ListView list = open(null, RENDERER);
        shadowOf(list).performItemClick(0);
        await(() -> ShadowLog.getLogsForTag("DlnaCastManager").stream().anyMatch(l -> l.msg.startsWith("播放失败1：")));
        assertTrue(ShadowLog.getLogsForTag("DlnaCastManager").stream().anyMatch(l -> l.msg.equals("请求: Internal Server Error")));
        assertNull(tv.getUri());
    }

    @Test
    public void unreachableRendererIsReportedAsFailure() throws Exception {
        ListView list = open("http://127.0.0.1/anime/1.m3u8", RENDERER);
        tv.close(); // switched off after it was found
        // The TV is still listed, so the tap reaches the cast manager, which must log a failure.
        shadowOf(list).performItemClick(0);
        await(() -> ShadowLog.getLogsForTag("DlnaCastManager").stream().anyMatch(l -> l.msg.startsWith("播放失败1：")));
    }

    @Test
    public void refreshTappedTwiceListsTheTvOnceFromOneBinding() throws Exception {
        ListView list = open("http://127.0.0.1/v.mp4", RENDERER);
        list.getRootView().findViewById(R.id.refreshButton).performClick();
        list.getRootView().findViewById(R.id.refreshButton).performClick(); // before the first refresh's service connects
        await(() -> list.getCount() > 0);
        // Lets any late second add reach the list before counting.
        shadowOf(Looper.getMainLooper()).idle();
        // One row and one bound connection: the second tap neither adds the TV again nor binds a
        // second service.
        assertEquals(1, list.getCount());
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().size());
    }

    @Test
    public void otherDeviceTypesAreNotListedAfterSearchOrRefresh() throws Exception {
        ListView list = open("http://127.0.0.1/v.mp4", "urn:schemas-upnp-org:device:MediaServer:1", RENDERER);
        list.getRootView().findViewById(R.id.refreshButton).performClick();
        // The refresh empties the list at once, before any search answer comes.
        assertEquals(0, list.getCount());
        await(() -> list.getCount() > 0);
        assertEquals(1, list.getCount());
        // Only the renderer is listed although the TV also offers a media server type; the row's
        // item is a Cling Device whose type is compared.
        assertEquals(RENDERER, ((org.fourthline.cling.model.meta.Device) list.getItemAtPosition(0)).getType().toString());
    }

    @Test
    public void helpShowsCastInstructions() throws Exception {
        ListView list = open("http://127.0.0.1/v.mp4", RENDERER);
        // The help button opens a dialog whose text view must show the prompt12 string resource.
        list.getRootView().findViewById(R.id.shuoming).performClick();
        TextView txt = ShadowDialog.getLatestDialog().findViewById(R.id.txt);
        assertEquals(list.getContext().getString(R.string.prompt12), txt.getText().toString());
    }
}
