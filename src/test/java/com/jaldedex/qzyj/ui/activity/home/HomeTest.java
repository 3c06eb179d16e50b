/*
 * Walks the app from its start through the home tab, the search screen and the last-watched strip.
 * Started activities come from Robolectric's queue: started drains the whole queue and keeps the
 * last intent for one class, and next builds that activity from it, so each call leaves the queue
 * empty for the following step. shown waits for a visible fragment, itemWith finds a list row by
 * its visible text and shownDialog finds a showing dialog by class. The tests cover
 * home-to-details navigation, keyword length and no-match messages, keywords with special
 * characters, a title request made twice and the last-watched strip.
 */
package com.jaldedex.qzyj.ui.activity.home;

import static com.jaldedex.qzyj.StartApp.firstTabShown;
import static com.jaldedex.qzyj.StartApp.launch;
import static com.jaldedex.qzyj.StartApp.runUntil;
import static com.jaldedex.qzyj.StartApp.visibleTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldedex.qzyj.R;
import com.jaldedex.qzyj.TestBackend;
import com.jaldedex.qzyj.ui.dialog.QiufanDialog;
import com.jaldedex.qzyj.ui.dialog.VideoTipDialog2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private Activity startToFirstTab() throws Exception {
        Activity main = launch();
        // Up to 60 s for the first tab after a cold launch.
        runUntil(() -> firstTabShown(main), 60_000);
        return main;
    }

    /** The activity the app asked to start next, started as the system would. */
    private <T extends Activity> T next(Class<T> type) {
        // Builds and sets up the activity from the recorded intent, since Robolectric only records
        // a start and does not run it.
        return Robolectric.buildActivity(type, started(type)).setup().get();
    }

    /** The last activity of that type the app asked to start. */
    private Intent started(Class<? extends Activity> type) {
        Intent found = null;
        // Reads until the queue is empty; a later match overwrites an earlier one, so with two
        // starts of the class the later intent wins, and intents of other classes are dropped.
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (next.getComponent().getClassName().equals(type.getName())) {
                found = next;
            }
        }
        // Fails with the class name when the app started no such activity.
        assertNotNull(type.getSimpleName() + " not started", found);
        return found;
    }

    private static <T extends Fragment> T shown(FragmentManager fragments, Class<T> type) throws Exception {
        runUntil(() -> fragments.getFragments().stream().anyMatch(f -> type.isInstance(f) && f.isVisible()), 10_000);
        // Waits up to 10 s, then casts and returns the first visible fragment of the type.
        return fragments.getFragments().stream().filter(f -> type.isInstance(f) && f.isVisible()).map(type::cast).findFirst().get();
    }

    private static View itemWith(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            // Checks only laid-out rows; a row outside the visible area is reported as not listed.
            if (visibleTexts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(text + " not listed in " + visibleTexts(list));
    }

    private static Dialog shownDialog(Class<? extends Dialog> type) {
        // Null when no dialog of that type is showing.
        return ShadowDialog.getShownDialogs().stream().filter(d -> type.isInstance(d) && d.isShowing()).findFirst().orElse(null);
    }

    // on the 视频 tab a show of its first section is searched on the first source site; a result opens its page
    @Test
    public void homeItemIsSearchedAndOpens() throws Exception {
        Activity main = startToFirstTab();
        main.findViewById(R.id.video_ll).performClick();
        // the tab's pages are the 视频 page's own fragments
        FragmentManager pages = shown(((FragmentActivity) main).getSupportFragmentManager(), HomeFragment.class).getChildFragmentManager();
        // The first visible label page lists sections; each section row holds its own list of
        // shows under the same id.
        RecyclerView top = shown(pages, HomeLabelFragment.class).requireView().findViewById(R.id.hotRecyclerView);
        runUntil(() -> top.getChildCount() > 0, 10_000);
        // Searching row 0's subtree picks the nested show list of the first section.
        RecyclerView shows = top.getChildAt(0).findViewById(R.id.hotRecyclerView);
        runUntil(() -> visibleTexts(shows).contains("星海旅人"), 10_000);
        itemWith(shows, "星海旅人").performClick();

        VideoSelectActivity select = next(VideoSelectActivity.class);
        RecyclerView results = select.findViewById(R.id.recyclerView);
        runUntil(() -> results.getChildCount() > 0, 10_000);
        // The search screen's source label names the first source site.
        assertEquals("樱花动漫", ((TextView) select.findViewById(R.id.source)).getText().toString());
        results.getChildAt(0).performClick();
        // A tip dialog comes up between the result tap and the details page; its button lets the
        // page start.
        shownDialog(VideoTipDialog2.class).findViewById(R.id.button).performClick();
        Intent details = started(VideoPlayDetailsActivity.class);
        // The test backend serves detail 101 for this show.
        assertEquals(TestBackend.get().baseUrl() + "/detail/101", details.getStringExtra("detail_link"));
        assertEquals("星海旅人", details.getStringExtra("sourceTitle"));
    }

    private VideoSelectActivity fromSearchBox() throws Exception {
        Activity main = startToFirstTab();
        main.findViewById(R.id.search).performClick();
        VideoSelectActivity select = next(VideoSelectActivity.class);
        TextView source = select.findViewById(R.id.source);
        // A non-empty source label marks the search screen as ready to search.
        runUntil(() -> source.getText().length() > 0, 10_000);
        return select;
    }

    // a single character is not searched; a site that does not carry the show says so and lists nothing
    @Test
    public void keywordRulesAndSiteWithoutMatch() throws Exception {
        VideoSelectActivity select = fromSearchBox();
        EditText keyword = select.findViewById(R.id.search_et);
        keyword.setText("星");
        select.findViewById(R.id.search).performClick();
        // A one-character keyword only gets the toast asking for at least two characters.
        runUntil(() -> "请输入至少两个关键字".equals(ShadowToast.getTextOfLatestToast()), 10_000);

        keyword.setText("樱花坂日常");
        // Change source opens the site list; picking a site searches the typed keyword there.
        select.findViewById(R.id.changeSource).performClick();
        RecyclerView sites = select.findViewById(R.id.labelRecyclerView);
        runUntil(() -> visibleTexts(sites).contains("星辰动漫"), 10_000);
        itemWith(sites, "星辰动漫").performClick();
        runUntil(() -> "该站点没有找到内容，换一个站点看看吧！".equals(ShadowToast.getTextOfLatestToast()), 10_000);
        // No results reach the adapter.
        assertEquals(0, ((RecyclerView) select.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    // a keyword with a dollar sign or a backslash is searched as typed: from the keyboard, the button and a picked site
    @Test
    public void keywordWithDollarOrBackslashIsSearched() throws Exception {
        VideoSelectActivity select = fromSearchBox();
        EditText keyword = select.findViewById(R.id.search_et);
        keyword.setText("星海$1");
        // A dollar sign followed by a digit, searched from the keyboard action.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        notFoundOnThisSite();
        // The Java literal ends in one backslash; this one is searched with the button.
        keyword.setText("星海\\");
        select.findViewById(R.id.search).performClick();
        notFoundOnThisSite();
        // A leading dollar sign, searched by picking another site.
        keyword.setText("$星海");
        select.findViewById(R.id.changeSource).performClick();
        RecyclerView sites = select.findViewById(R.id.labelRecyclerView);
        runUntil(() -> visibleTexts(sites).contains("风车动漫"), 10_000);
        itemWith(sites, "风车动漫").performClick();
        notFoundOnThisSite();
    }

    private static void notFoundOnThisSite() throws Exception {
        runUntil(() -> "该站点没有找到内容，换一个站点看看吧！".equals(ShadowToast.getTextOfLatestToast()), 10_000);
        // Clearing the toasts keeps the next wait from matching the toast left by this search.
        ShadowToast.reset();
    }

    // after the reward ad the asked-for title is recorded; asking for it again is refused
    @Test
    public void qiufanIsRecordedOnce() throws Exception {
        VideoSelectActivity select = fromSearchBox();
        // The same title is asked for twice; the first answer is a success, the second says it was
        // already asked.
        for (String answer : new String[]{"求番成功，我们尽快为您找到此资源", "已经求过《海港少女》了，请耐心等待"}) {
            select.findViewById(R.id.qiufan).performClick();
            // Each round opens a fresh request dialog from the button.
            Dialog dialog = shownDialog(QiufanDialog.class);
            ((EditText) dialog.findViewById(R.id.content)).setText("海港少女");
            dialog.findViewById(R.id.sure).performClick();
            // Up to 20 s, longer than the other waits, for the answer to each request.
            runUntil(() -> answer.equals(ShadowToast.getTextOfLatestToast()), 20_000);
        }
    }

    // the 动漫 tab offers the last watched show of this user, and nothing without history
    @Test
    public void continueStripShowsLastWatched() throws Exception {
        Activity main = startToFirstTab();
        View record = main.findViewById(R.id.record);
        TextView time = main.findViewById(R.id.time);
        runUntil(() -> "7".equals(time.getText().toString()), 10_000); // by then the history has come
        // This user has no history yet, so the strip stays hidden.
        assertFalse(record.isShown());

        String link = TestBackend.get().baseUrl() + "/detail/103";
        // Records a play of show 103 straight on the backend, with no player involved.
        TestBackend.post("/api/video/endPlay", "sourceUrl", link, "sourceTitle", "剑起青云", "sourceId", "1",
                "sourceIndex", "0", "sourceImg", "", "sourceEisodese", "0", "recordsId", "1");
        // Finishing and launching again makes the home tab load the history anew.
        main.finish();
        Activity again = startToFirstTab();
        // The strip appears once the new history arrives.
        runUntil(() -> again.findViewById(R.id.record).isShown(), 10_000);
        assertEquals("剑起青云", ((TextView) again.findViewById(R.id.record_name)).getText().toString());
        again.findViewById(R.id.record).performClick();
        Intent details = started(VideoPlayDetailsActivity.class);
        // Tapping the strip opens the watched show's details with its link.
        assertEquals(link, details.getStringExtra("detail_link"));
    }
}
