/*
 * Checks the main screen's bottom tabs from a full app start. openTab launches, waits for the
 * first tab, taps a tab and clears the record of started activities; view waits for a fragment of
 * a class and returns its view. The tests check which tab fragment is visible after the app goes
 * to the background and returns, that the ranking's top row opens the episode search, that a hot
 * keyword's result opens the details page, and that a typed keyword with no match leaves an empty
 * list and shows a toast. Each check of a started activity reads the first intent recorded after
 * openTab's clear.
 */
package com.jaldedex.qzyj.ui.activity;

import static com.jaldedex.qzyj.StartApp.firstTabShown;
import static com.jaldedex.qzyj.StartApp.launch;
import static com.jaldedex.qzyj.StartApp.runUntil;
import static com.jaldedex.qzyj.StartApp.visibleTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldedex.qzyj.R;
import com.jaldedex.qzyj.ui.activity.home.HomeFragment;
import com.jaldedex.qzyj.ui.activity.home.VideoPlayDetailsActivity;
import com.jaldedex.qzyj.ui.activity.home.VideoSelectActivity;
import com.jaldedex.qzyj.ui.activity.ranking.RankingFragment;
import com.jaldedex.qzyj.ui.activity.search.SearchFragment;
import com.jaldedex.qzyj.ui.activity.task.TaskFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RankingSearchTabsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private Activity openTab(int tab) throws Exception {
        Activity main = launch();
        // The first tab can take up to 60 s after launch, far longer than the 10 s waits used for
        // later steps.
        runUntil(() -> firstTabShown(main), 60_000);
        main.findViewById(tab).performClick();
        while (shadowOf(app).getNextStartedActivity() != null) ;
        return main;
    }

    private static View view(Activity main, Class<?> fragment) throws Exception {
        FragmentManager fragments = ((FragmentActivity) main).getSupportFragmentManager();
        // Waits up to 10 s for a fragment of that class to be added; requireView then throws if
        // its view is not created.
        runUntil(() -> fragments.getFragments().stream().anyMatch(fragment::isInstance), 10_000);
        return fragments.getFragments().stream().filter(fragment::isInstance).findFirst().get().requireView();
    }

    /** The app goes to the background and comes back: MainActivity is paused, stopped, restarted and resumed. */
    private static void backgroundAndBack(Activity main) throws Exception {
        Instrumentation system = new Instrumentation();
        // The five calls follow the order the system uses when an app leaves and returns: pause,
        // stop, restart, start, resume.
        system.callActivityOnPause(main);
        system.callActivityOnStop(main);
        system.callActivityOnRestart(main);
        system.callActivityOnStart(main);
        system.callActivityOnResume(main);
        long end = System.currentTimeMillis() + 500; // onStart reopens the last tab from another thread
        // The condition depends only on the clock, so this waits about half a second; the 1 s
        // limit stays above it.
        runUntil(() -> System.currentTimeMillis() > end, 1_000);
    }

    private static boolean shown(Activity main, Class<?> fragment) {
        // A tab's fragment stays in the manager while another tab is shown, so isVisible is what
        // tells the shown tab apart.
        return ((FragmentActivity) main).getSupportFragmentManager().getFragments().stream().anyMatch(f -> fragment.isInstance(f) && f.isVisible());
    }

    // the 番剧 and 搜索 tabs are the tabs shown again when the app comes back, not 排行 and 签到
    @Test
    public void tabIsShownAgainWhenTheAppComesBack() throws Exception {
        Activity main = openTab(R.id.video_ll);
        runUntil(() -> shown(main, HomeFragment.class), 10_000);
        backgroundAndBack(main);
        // After the return the home fragment is visible again and the ranking fragment has not
        // taken its place.
        assertTrue(shown(main, HomeFragment.class));
        assertFalse(shown(main, RankingFragment.class));

        main.findViewById(R.id.search_ll).performClick();
        runUntil(() -> shown(main, SearchFragment.class), 10_000);
        backgroundAndBack(main);
        // The same holds for the search tab: the task fragment is not brought up instead.
        assertTrue(shown(main, SearchFragment.class));
        assertFalse(shown(main, TaskFragment.class));
    }

    // the most viewed show of the catalogue heads the ranking and opens its episode search
    @Test
    public void rankingOpensTheTopTitle() throws Exception {
        RecyclerView ranking = view(openTab(R.id.rank_ll), RankingFragment.class).findViewById(R.id.recyclerView);
        // Waits until the title's row is laid out; row 0 tapped next is the top of the ranking.
        runUntil(() -> visibleTexts(ranking).contains("剑起青云"), 10_000);
        ranking.getChildAt(0).performClick();
        // Because openTab emptied the queue, this is the intent the row tap started.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(VideoSelectActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("剑起青云", next.getStringExtra("name"));
        // The id extra is passed as the string 0, not as a number.
        assertEquals("0", next.getStringExtra("id"));
    }

    // a hot keyword is searched on the search site; its result opens the details of its link
    @Test
    public void hotKeywordFindsAndOpensAShow() throws Exception {
        View search = view(openTab(R.id.search_ll), SearchFragment.class);
        RecyclerView hot = search.findViewById(R.id.hotRecyclerView);
        RecyclerView results = search.findViewById(R.id.recyclerView);
        runUntil(() -> hot.getChildCount() > 0, 10_000);
        // The keyword is read from the first hot row as displayed, so the test does not depend on
        // which keyword the server sends first.
        String keyword = ((TextView) hot.getChildAt(0).findViewById(R.id.txt)).getText().toString();
        hot.getChildAt(0).performClick();
        runUntil(() -> visibleTexts(results).contains(keyword), 10_000);
        // The link shown in the first result's url field is what the details page must receive.
        String link = ((TextView) results.getChildAt(0).findViewById(R.id.url)).getText().toString();
        results.getChildAt(0).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(VideoPlayDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(link, next.getStringExtra("detail_link"));
        assertEquals(keyword, next.getStringExtra("sourceTitle"));
    }

    // a typed keyword that nothing matches leaves the list empty and tells the user
    @Test
    public void typedKeywordWithoutMatchSaysSo() throws Exception {
        View search = view(openTab(R.id.search_ll), SearchFragment.class);
        RecyclerView hot = search.findViewById(R.id.hotRecyclerView);
        // Waiting for the hot list makes sure the fragment finished its first load before the
        // typed search starts.
        runUntil(() -> hot.getChildCount() > 0, 10_000);
        EditText field = search.findViewById(R.id.search_et);
        field.setText("不存在的番");
        // Fires the keyboard's search action as an input method would, instead of a button.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        runUntil(() -> "没有找到内容，换个关键词试试吧！".equals(ShadowToast.getTextOfLatestToast()), 10_000);
        // The adapter itself holds no items, not just no laid-out rows.
        assertEquals(0, ((RecyclerView) search.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }
}
