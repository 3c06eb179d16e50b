/*
 * Robolectric tests drive CollectActivity, the screen that lists favourites (收藏) and watch history
 * (历史), against TestBackend. Each test seeds records by posting to the backend, opens the screen,
 * and polls with StartApp.runUntil until the adapter reaches an expected count before it asserts
 * titles read straight from CollectAdapter.list. Deletions and clearing done through the UI are
 * then checked against the backend's own lists. Positions are read through row and title, and row
 * gives null until RecyclerView has bound that position, so callers wait on it.
 */
package com.jaldedex.qzyj.ui.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.jaldedex.qzyj.R;
import com.jaldedex.qzyj.StartApp;
import com.jaldedex.qzyj.TestBackend;
import com.jaldedex.qzyj.bean.HistoryListBean;
import com.jaldedex.qzyj.ui.adapter.mine.CollectAdapter;
import com.jaldedex.qzyj.ui.dialog.TipDialog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CollectTest {

    /**
     * Used with shadowOf to pick up the intent each tap starts, and as the context for the intent
     * built in opened.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Seeded sourceUrl values are built on this base, so a detail link asserted later equals base
     * + "/detail/<id>".
     */
    private final String base = TestBackend.get().baseUrl();

    /** The 收藏 tab lists the favourites newest first; two selected in edit mode are deleted; a tap opens the show at its episode. */
    @Test
    public void favouritesListedAndTwoDeleted() throws Exception {
        StartApp.launch();
        // Seeded oldest to newest, so newest first gives 104, 103, 101 at positions 0, 1 and 2.
        for (String id : new String[]{"101", "103", "104"}) {
            collect(id);
        }
        // as the Mine tab's 收藏 opens it
        Activity collect = opened("0");
        RecyclerView list = collect.findViewById(R.id.recyclerView);
        // Three favourites give exactly three entries, with no extra slots mixed in.
        StartApp.runUntil(() -> list.getAdapter().getItemCount() == 3, 10_000);
        assertEquals("收藏104", title(list, 0));
        assertEquals("收藏103", title(list, 1));

        // Edit mode only shows once rows are rebound, so the next wait polls until row 1's select
        // control is shown.
        collect.findViewById(R.id.edit).performClick();
        StartApp.runUntil(() -> row(list, 1) != null && row(list, 1).findViewById(R.id.select).isShown(), 5_000);
        // Positions 0 and 1 hold 收藏104 and 收藏103, the two meant to go.
        row(list, 0).findViewById(R.id.select).performClick();
        row(list, 1).findViewById(R.id.select).performClick();
        // Delete asks for confirmation in a TipDialog, and nothing is removed until its sure
        // button is clicked.
        collect.findViewById(R.id.delete).performClick();
        ((TipDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.sure).performClick();
        StartApp.runUntil(() -> list.getAdapter().getItemCount() == 1, 10_000);
        // The backend is queried too, so the test fails if the rows are only removed from the
        // screen.
        String left = TestBackend.post("/api/video/favoriteList", "pageNo", "1", "pageSize", "12");
        assertTrue(left.contains("收藏101"));
        assertFalse(left.contains("收藏103") || left.contains("收藏104"));

        // A second edit click leaves edit mode, so the tap below opens the show instead of
        // selecting the row.
        collect.findViewById(R.id.edit).performClick();
        StartApp.runUntil(() -> row(list, 0) != null, 5_000);
        row(list, 0).performClick();
        Intent show = shadowOf(app).getNextStartedActivity();
        // Both extras come back exactly as collect posted them for id 101.
        assertEquals(base + "/detail/101", show.getStringExtra("detail_link"));
        assertEquals("1", show.getStringExtra("sourceIndex"));
    }

    /** The home history icon opens 历史: a full page with its two ad slots, page 2 appended by load more, then 清空 empties it. */
    @Test
    public void historyPagedAndCleared() throws Exception {
        // The history icon lives on the main screen, so that activity is kept.
        Activity main = StartApp.launch();
        // Thirteen records are one more than the page size of 12: the first page holds 历史13 down
        // to 历史2, and 历史1 only arrives with page 2.
        for (int i = 1; i <= 13; i++) {
            watched(i);
        }
        StartApp.runUntil(() -> main.findViewById(R.id.history) != null && main.findViewById(R.id.history).isShown(), 20_000);
        main.findViewById(R.id.history).performClick();
        // The screen is built from the intent the icon started, so it gets the extras the app
        // itself passes.
        Activity collect = Robolectric.buildActivity(CollectActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        RecyclerView list = collect.findViewById(R.id.recyclerView);
        // 14 = 12 records plus 2 ad slots; the slots are null entries in the adapter's list.
        StartApp.runUntil(() -> list.getAdapter().getItemCount() == 14, 10_000);
        assertEquals("历史13", title(list, 0));
        // Index 6 is one of the two ad slots, a null entry with no bean behind it.
        assertNull(((CollectAdapter) list.getAdapter()).list.get(6));

        ((SmartRefreshLayout) collect.findViewById(R.id.refreshLayout)).autoLoadMore();
        // The 14 entries of page 1 stay, and page 2's single record is appended after them.
        StartApp.runUntil(() -> list.getAdapter().getItemCount() > 14, 10_000);
        // 历史1 is the oldest record, alone on page 2, so it lands right after page 1 at index 14.
        assertEquals("历史1", title(list, 14));

        // Clearing also goes through a TipDialog confirmation.
        collect.findViewById(R.id.clear).performClick();
        ((TipDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.sure).performClick();
        StartApp.runUntil(() -> list.getAdapter().getItemCount() == 0, 10_000);
        // The backend's total must be 0, so the history is gone on the server and not only on
        // screen.
        assertTrue(TestBackend.post("/api/video/historicalRecords", "pageNo", "1", "pageSize", "12").contains("\"total\":0"));
    }

    /** On 收藏, load more appends the next page of favourites, and pulling to refresh shows one added meanwhile on top. */
    @Test
    public void favouritesPagedAndRefreshed() throws Exception {
        StartApp.launch();
        // Thirteen favourites: page 1 holds f13 down to f2, and f1 waits for page 2.
        for (int i = 1; i <= 13; i++) {
            collect("f" + i);
        }
        Activity collect = opened("0");
        RecyclerView list = collect.findViewById(R.id.recyclerView);
        SmartRefreshLayout refresh = collect.findViewById(R.id.refreshLayout);
        // Favourites fill a page with exactly 12 rows, with no ad slots as on the history tab.
        StartApp.runUntil(() -> list.getAdapter().getItemCount() == 12, 10_000);
        refresh.autoLoadMore();
        // the footer closes before the list is pulled down
        StartApp.runUntil(() -> list.getAdapter().getItemCount() == 13 && refresh.getState() == RefreshState.None, 10_000);
        // f1, the oldest, is appended at index 12 after the first page's 12 rows.
        assertEquals("收藏f1", title(list, 12));

        // Added after both pages loaded, so only a refresh can bring it in.
        collect("f14");
        refresh.autoRefresh();
        // The count goes from 13 back to 12 because a refresh replaces the list with page 1 (f14
        // down to f3) instead of appending.
        StartApp.runUntil(() -> list.getAdapter().getItemCount() == 12 && "收藏f14".equals(title(list, 0)), 10_000);
    }

    /** Picking 收藏 while 历史 shows its rows empties the list at once: a scroll before the favourites arrive binds no row that is gone. */
    @Test
    public void tabPickedThenScrolledBeforeItsReply() throws Exception {
        StartApp.launch();
        for (int i = 1; i <= 13; i++) {
            watched(i);
        }
        // Opens on the history tab; the tab is switched to 收藏 afterwards.
        Activity collect = opened("1");
        RecyclerView list = collect.findViewById(R.id.recyclerView);
        // 14 entries as in historyPagedAndCleared, with row 0 bound so the list has child views to
        // lose.
        StartApp.runUntil(() -> list.getAdapter().getItemCount() == 14 && row(list, 0) != null, 10_000);
        ((TabLayout) collect.findViewById(R.id.tabLayout)).getTabAt(0).select();
        // Nothing waits between the tab pick and the scroll, so the favourites reply has not been
        // handled yet when the scroll binds rows.
        list.scrollBy(0, 3000);
        // No children means the list was emptied the moment the tab was picked, so the scroll had
        // no row left to bind.
        assertEquals(0, list.getChildCount());
    }

    /** The screen as the Mine tab opens it: 收藏 ("0") or 历史 ("1"). */
    private Activity opened(String type) {
        // setup() takes the activity through create, start and resume, so the screen starts
        // loading its tab before this returns.
        return Robolectric.buildActivity(CollectActivity.class, new Intent(app, CollectActivity.class).putExtra("type", type)).setup().get();
    }

    /**
     * Record i gets recordsId i, title 历史i and detail link /detail/h<i>, so a higher i sorts as
     * newer.
     */
    private void watched(int i) throws Exception {
        TestBackend.post("/api/video/endPlay", "recordsId", String.valueOf(i), "sourceTitle", "历史" + i, "sourceId", "1",
                "sourceUrl", base + "/detail/h" + i, "sourceImg", "", "sourceIndex", "0", "sourceEisodese", "第01集");
    }

    // the show at /detail/<id> put in the favourites, titled 收藏<id>
    private void collect(String id) throws Exception {
        // sourceIndex "1" is what favouritesListedAndTwoDeleted expects back as the opened show's
        // sourceIndex extra.
        TestBackend.post("/api/video/addCollect", "sourceId", "1", "sourceUrl", base + "/detail/" + id, "sourceTitle", "收藏" + id,
                "sourceImg", "", "sourceIndex", "1", "sourceEisodese", "连载");
    }

    /**
     * Null when the position is not laid out or not bound, so tests poll on it instead of reading
     * it once.
     */
    private static View row(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /**
     * Only for record positions: an ad slot is a null entry, and reading its title throws a
     * NullPointerException.
     */
    private static String title(RecyclerView list, int position) {
        return ((HistoryListBean.HistoryBean) ((CollectAdapter) list.getAdapter()).list.get(position)).getSourceTitle();
    }
}
