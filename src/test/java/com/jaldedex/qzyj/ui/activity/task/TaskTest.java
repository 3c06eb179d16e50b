/*
 * Robolectric tests for the Task tab and the sign-in calendar screen (TaskActivity) it opens:
 * daily sign-in, making up yesterday, claiming the watch-time task, calendar cell recycling, and
 * taps made before the records load. taskTab and calendarScreen are the shared entry points, and
 * each waits until the screen shows its records. Outcomes are checked both on screen and against
 * the backend's JSON through post and records. tipShown looks through every shown dialog for a
 * TipDialog that is still open and shows a given text.
 */
package com.jaldedex.qzyj.ui.activity.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.android.exoplayer2.ui.PlayerView;
import com.jaldedex.qzyj.R;
import com.jaldedex.qzyj.StartApp;
import com.jaldedex.qzyj.TestBackend;
import com.jaldedex.qzyj.ui.activity.home.VideoPlayDetailsActivity;
import com.jaldedex.qzyj.ui.activity.mine.TaskActivity;
import com.jaldedex.qzyj.ui.dialog.LookAdsDialog;
import com.jaldedex.qzyj.ui.dialog.TaskRuleDialog;
import com.jaldedex.qzyj.ui.dialog.TipDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

@RunWith(RobolectricTestRunner.class)
public class TaskTest {
    /**
     * Used to pick up the intent that the make-up entry starts.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** From the app's start, the Task tab once it shows the account's task records. */
    private Activity taskTab() throws Exception {
        Activity main = StartApp.launch();
        main.findViewById(R.id.task_ll).performClick();
        // signDay stays empty until the records arrive, so a non-empty value means the tab is
        // ready.
        StartApp.runUntil(() -> text(main, R.id.signDay).length() > 0, 20_000);
        return main;
    }

    /**
     * The first sign-in pays 5 gold, so the balance goes from 0 to 5 and the streak reads 1.
     */
    @Test
    public void signingInTodayAddsTheFirstTiersCoinsOnce() throws Exception {
        Activity main = taskTab();
        main.findViewById(R.id.signBt).performClick();
        StartApp.runUntil(() -> tipShown("已获得5金币") && text(main, R.id.signBt).equals("已签到") && text(main, R.id.jinbi).equals("5"), 10_000);
        assertEquals("1", text(main, R.id.signDay));
        // An empty dates value posts today's sign-in again, and the server refuses it with this
        // message.
        assertEquals("该日已签到", post("/api/task/signIn", "dates", "").get("message").getAsString());
    }

    /** The sign-in calendar opened from the Task tab's make-up entry, once it shows the month down to today's cell. */
    private TaskActivity calendarScreen() throws Exception {
        taskTab().findViewById(R.id.qianBt).performClick();
        // Built from the intent the entry started, so TaskActivity gets the extras the app passes.
        TaskActivity task = Robolectric.buildActivity(TaskActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        RecyclerView calendar = task.findViewById(R.id.dateRecyclerView);
        LocalDate today = LocalDate.now();
        // One cell per day, with day d at position d - 1: in a 30-day month, on the 12th, this
        // waits for 30 items and for position 11 to be bound.
        StartApp.runUntil(() -> calendar.getAdapter().getItemCount() == today.lengthOfMonth() && cell(calendar, today.getDayOfMonth()) != null, 10_000);
        return task;
    }

    @Test
    public void pastDayIsMadeUpAfterTodaysSignIn() throws Exception {
        TaskActivity task = calendarScreen();
        RecyclerView calendar = task.findViewById(R.id.dateRecyclerView);
        LocalDate today = LocalDate.now();
        // Opening the rule dialog first shows that it does not stop the calendar cells from taking
        // taps afterwards.
        task.findViewById(R.id.rule).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof TaskRuleDialog);
        cell(calendar, today.getDayOfMonth()).performClick();
        // the make-up asks the screen's own records, so today's cell is drawn signed first
        StartApp.runUntil(() -> tipShown("已获得5金币") && drawnSigned(calendar, today.getDayOfMonth()), 10_000);
        LocalDate yesterday = today.minusDays(1);
        if (yesterday.getMonth() != today.getMonth()) {
            // the 1st: no past day of this month to make up, and last month's days are refused
            assertEquals(400, post("/api/task/signIn", "dates", yesterday.toString()).get("code").getAsInt());
            return;
        }
        // Yesterday's cell sits at position yesterday - 1, which may be off screen, so the test
        // waits for it to be bound.
        StartApp.runUntil(() -> cell(calendar, yesterday.getDayOfMonth()) != null, 10_000);
        cell(calendar, yesterday.getDayOfMonth()).performClick();
        // A past day that is not signed asks for an ad before the make-up.
        StartApp.runUntil(() -> tipShown("观看一则广告补签"), 10_000);
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
        // buQian.todayCheckinCount turns to "1" once today's single make-up is recorded.
        StartApp.runUntil(() -> records().getAsJsonObject("buQian").get("todayCheckinCount").getAsString().equals("1"), 10_000);
        // The records list is indexed the same way as the calendar, day d at d - 1.
        assertEquals("1", records().getAsJsonArray("list").get(yesterday.getDayOfMonth() - 1).getAsJsonObject().get("checkedIn").getAsString());
        // Yesterday made up plus today signed gives a streak of 2.
        assertEquals("2", records().get("continuous").getAsString());
    }

    @Test
    public void watchTimeTaskIsClaimedAfterEnoughWatching() throws Exception {
        Activity main = taskTab();
        // The task has not been done yet, so its button offers to start it.
        assertEquals("去完成", text(main, R.id.lookBt1));
        Intent open = new Intent(app, VideoPlayDetailsActivity.class).putExtra("detail_link", TestBackend.get().baseUrl() + "/detail/101")
                .putExtra("sourceTitle", "星海旅人").putExtra("id", "1").putExtra("sourceIndex", "0");
        ActivityController<VideoPlayDetailsActivity> video = Robolectric.buildActivity(VideoPlayDetailsActivity.class, open).setup();
        // Playback waits behind a LookAdsDialog; clicking its button1 lets the player get a media
        // item, which the next wait checks.
        StartApp.runUntil(() -> ShadowDialog.getLatestDialog() instanceof LookAdsDialog, 20_000);
        ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
        PlayerView player = video.get().findViewById(R.id.videoView);
        StartApp.runUntil(() -> player.getPlayer() != null && player.getPlayer().getCurrentMediaItem() != null, 20_000);
        // watches past the catalogue's watchTaskSeconds (5), then leaves the player, which is released: no next episode plays on
        long playing = System.currentTimeMillis();
        // Six seconds of wall time passes the 5 second goal with a margin.
        StartApp.runUntil(() -> System.currentTimeMillis() - playing > 6_000, 10_000);
        video.close();
        // sow reaching 1 shows the server counted the watch-time task as done.
        StartApp.runUntil(() -> records().get("sow").getAsInt() == 1, 10_000);
        // Switching tabs away and back makes the Task tab reload its records.
        main.findViewById(R.id.home_ll).performClick();
        main.findViewById(R.id.task_ll).performClick();
        // Done but not claimed yet.
        StartApp.runUntil(() -> text(main, R.id.lookBt1).equals("待领取"), 10_000);
        main.findViewById(R.id.lookBt1).performClick();
        StartApp.runUntil(() -> text(main, R.id.lookBt1).equals("已领取"), 10_000);
        // A second claim of the same task on the same day is refused by the server.
        assertEquals("今日已领取", post("/api/task/collectingTasks", "types", "时长").get("message").getAsString());
    }

    /** A calendar cell that drew today's unsigned day, recycled for another day, drops today's green. */
    @Test
    public void recycledTodayCellDropsTheTodayHighlight() throws Exception {
        RecyclerView calendar = calendarScreen().findViewById(R.id.dateRecyclerView);
        RecyclerView.Adapter days = calendar.getAdapter();
        int today = LocalDate.now().getDayOfMonth();
        // A holder made outside the RecyclerView's own layout lets the test bind it twice on
        // demand.
        RecyclerView.ViewHolder cell = days.createViewHolder(calendar, days.getItemViewType(today - 1));
        // Today is not signed in this test, so today's cell gets the green background.
        days.bindViewHolder(cell, today - 1);
        assertNotNull(cell.itemView.getBackground());
        // Rebinds to another day: on the 12th of a 30-day month, today % 30 = 12 is the 13th's
        // position, and on the 30th it wraps to 0, the 1st.
        days.bindViewHolder(cell, today % days.getItemCount());
        assertNull(cell.itemView.getBackground());
    }

    /** The watch tasks' buttons, tapped before the Task tab's first records arrive, do nothing; the records then show. */
    @Test
    public void watchTasksTappedBeforeRecordsArrive() throws Exception {
        Activity main = StartApp.launch();
        main.findViewById(R.id.task_ll).performClick();
        ((FragmentActivity) main).getSupportFragmentManager().executePendingTransactions();
        // The buttons are already shown before the records arrive, so the taps below reach them.
        assertTrue(main.findViewById(R.id.lookBt1).isShown());
        main.findViewById(R.id.lookBt1).performClick();
        main.findViewById(R.id.lookBt2).performClick();
        StartApp.runUntil(() -> text(main, R.id.signDay).length() > 0, 20_000);
        // The early taps changed nothing, and the button shows what the records say.
        assertEquals("去完成", text(main, R.id.lookBt1));
    }

    private static String text(Activity activity, int id) {
        TextView view = activity.findViewById(id);
        // Gives "" for a view that is not in the layout, so polling conditions never hit a null
        // view.
        return view == null ? "" : view.getText().toString();
    }

    private static android.view.View cell(RecyclerView calendar, int dayOfMonth) {
        // Day d sits at position d - 1; null while that position is not bound.
        RecyclerView.ViewHolder holder = calendar.findViewHolderForAdapterPosition(dayOfMonth - 1);
        return holder == null ? null : holder.itemView;
    }

    private static boolean drawnSigned(RecyclerView calendar, int dayOfMonth) {
        android.view.View cell = cell(calendar, dayOfMonth);
        // yilingqu being visible is how a cell is drawn signed.
        return cell != null && cell.findViewById(R.id.yilingqu).getVisibility() == android.view.View.VISIBLE;
    }

    private static boolean tipShown(String text) {
        // getShownDialogs also keeps dialogs already dismissed, so isShowing filters them, and the
        // match is on a substring of any visible text.
        return ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof TipDialog && d.isShowing()
                && StartApp.visibleTexts(d.getWindow().getDecorView()).stream().anyMatch(t -> t.contains(text)));
    }

    private JsonObject records() throws Exception {
        // The data object of the task records, which holds buQian, list, continuous and sow.
        return post("/api/task/queryRecords").getAsJsonObject("data");
    }

    /** The server's reply to the form posted with the account's token, as JSON. */
    private static JsonObject post(String path, String... form) throws Exception {
        return JsonParser.parseString(TestBackend.post(path, form)).getAsJsonObject();
    }
}
