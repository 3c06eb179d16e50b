/*
 * Collects and uncollects one show on its details page and checks three places: the toast, the
 * favourites the test backend returns and the resource of the collect icon. openShow starts a new
 * page with the extras a search result passes and waits until its name is set; the second open
 * checks that the collected state comes back on a fresh page.
 */
package com.jaldedex.qzyj.ui.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaldedex.qzyj.R;
import com.jaldedex.qzyj.StartApp;
import com.jaldedex.qzyj.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CollectShowTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final String detailLink = TestBackend.get().baseUrl() + "/detail/102";

    /** Collecting a show puts it in the server's favourites and the page opened again shows it collected; uncollecting takes it out. */
    @Test
    public void collectThenUncollect() throws Exception {
        StartApp.launch();
        VideoPlayDetailsActivity page = openShow();
        page.findViewById(R.id.collect_ll).performClick();
        StartApp.runUntil(() -> "已收藏至收藏栏".equals(ShadowToast.getTextOfLatestToast()), 10_000);
        // The backend's favourites response is searched as raw text for the show's sourceUrl
        // field.
        assertTrue(favourites().contains("\"sourceUrl\":\"" + detailLink + "\""));
        assertEquals(R.mipmap.ic_collect_true, icon(page));

        // A new page instance, so its icon must come from the state loaded for it, not from the
        // first page's click.
        page = openShow();
        assertEquals(R.mipmap.ic_collect_true, icon(page));
        page.findViewById(R.id.collect_ll).performClick();
        StartApp.runUntil(() -> "已取消收藏".equals(ShadowToast.getTextOfLatestToast()), 10_000);
        assertFalse(favourites().contains("\"sourceUrl\":\"" + detailLink + "\""));
        assertEquals(R.mipmap.ic_collect, icon(page));
    }

    /** Opens the show as SearchFragment opens a tapped result and waits for its episodes. */
    private VideoPlayDetailsActivity openShow() throws Exception {
        Intent open = new Intent(app, VideoPlayDetailsActivity.class).putExtra("detail_link", detailLink)
                .putExtra("sourceTitle", "樱花坂日常").putExtra("id", "1").putExtra("sourceIndex", "0");
        VideoPlayDetailsActivity page = Robolectric.buildActivity(VideoPlayDetailsActivity.class, open).setup().get();
        TextView name = page.findViewById(R.id.name_tv);
        // A non-empty name marks the show's data as loaded; the 20 s limit is above the other
        // waits.
        StartApp.runUntil(() -> name.getText().length() > 0, 20_000);
        return page;
    }

    private static int icon(VideoPlayDetailsActivity page) {
        // Reads which resource the collect image's drawable was made from, so resource ids are
        // compared instead of bitmaps.
        return shadowOf(((ImageView) page.findViewById(R.id.collect_img)).getDrawable()).getCreatedFromResId();
    }

    private String favourites() throws Exception {
        // First page with up to 50 favourites, enough for the test backend's list.
        return TestBackend.post("/api/video/favoriteList", "pageNo", "1", "pageSize", "50");
    }
}
