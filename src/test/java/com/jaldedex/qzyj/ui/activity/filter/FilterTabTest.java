/*
 * Opens the filter tab from the app's start and drives its label rows: tap clicks a label in one
 * row, and titles reads the grid adapter's backing list. One test picks a year, checks the first
 * page and a load-more page and counts the extra slots; the other combines two labels that no show
 * shares and checks that the grid empties while the tab stays shown.
 */
package com.jaldedex.qzyj.ui.activity.filter;

import static com.jaldedex.qzyj.StartApp.firstTabShown;
import static com.jaldedex.qzyj.StartApp.launch;
import static com.jaldedex.qzyj.StartApp.runUntil;
import static com.jaldedex.qzyj.StartApp.visibleTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldedex.qzyj.R;
import com.jaldedex.qzyj.bean.SelectListBean;
import com.jaldedex.qzyj.ui.adapter.fliter.FilterAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FilterTabTest {

    // from the app's start, 更多 on the home tab switches to the filter tab, which shows its rows and a first page
    private static View openFilterTab() throws Exception {
        Activity main = launch();
        // The more view may appear after the first tab, so both are waited for before the tap.
        runUntil(() -> firstTabShown(main) && main.findViewById(R.id.more) != null, 60_000);
        main.findViewById(R.id.more).performClick();
        FragmentManager fragments = ((FragmentActivity) main).getSupportFragmentManager();
        runUntil(() -> fragments.getFragments().stream().anyMatch(FilterFragment.class::isInstance), 10_000);
        View filter = fragments.getFragments().stream().filter(FilterFragment.class::isInstance).findFirst().get().requireView();
        // Returns only when the year row shows 2021 and the grid holds at least one show, so
        // callers start from a loaded default page.
        runUntil(() -> visibleTexts(filter.findViewById(R.id.recyclerView5)).contains("2021") && !titles(filter).isEmpty(), 10_000);
        return filter;
    }

    private static List<String> titles(View filter) {
        List<String> titles = new ArrayList<>();
        // Null entries in the adapter's list are skipped; the test below counts 15 items against
        // 13 titles, the difference being the slots that are not shows.
        for (Object item : ((FilterAdapter) ((RecyclerView) filter.findViewById(R.id.recyclerView)).getAdapter()).list) {
            if (item != null) {
                // Every non-null entry is cast to SelectBean; an entry of another type would throw
                // ClassCastException.
                titles.add(((SelectListBean.SelectBean) item).getTitle());
            }
        }
        return titles;
    }

    private static void tap(View filter, int row, String label) {
        RecyclerView labels = filter.findViewById(row);
        // Only laid-out children are searched, so a label scrolled out of the row is not found and
        // the test fails with the row's visible texts.
        for (int i = 0; i < labels.getChildCount(); i++) {
            if (visibleTexts(labels.getChildAt(i)).contains(label)) {
                labels.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError(label + " not in " + visibleTexts(labels));
    }

    // a year lists only that year's 13 shows: 12 on page 1, the 13th appended by load more, an ad slot after each page
    @Test
    public void yearListsItsShowsPageByPage() throws Exception {
        View filter = openFilterTab();
        assertTrue(visibleTexts(filter.findViewById(R.id.label_ll)).containsAll(List.of("动漫", "全部", "冒险", "日本", "中国", "2023")));
        // Before a year is picked the default grid holds a show that the 2023 filter must remove.
        assertTrue(titles(filter).contains("灵境少年"));
        tap(filter, R.id.recyclerView5, "2023");
        // That show leaving the grid marks the filtered first page as loaded.
        runUntil(() -> !titles(filter).contains("灵境少年"), 10_000);
        assertEquals(12, titles(filter).size());
        ((SmartRefreshLayout) filter.findViewById(R.id.refreshLayout)).autoLoadMore();
        runUntil(() -> titles(filter).size() > 12, 10_000);
        // A set of 13 distinct titles means the second page added one new show and repeated none.
        assertEquals(13, new HashSet<>(titles(filter)).size());
        assertFalse(titles(filter).contains("灵境少年"));
        // 13 shows plus one slot after each of the two pages gives 15 adapter items.
        assertEquals(15, ((RecyclerView) filter.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    // a class and a year that no show has together leave the grid empty
    @Test
    public void choiceWithoutMatchLeavesAnEmptyGrid() throws Exception {
        View filter = openFilterTab();
        tap(filter, R.id.recyclerView2, "奇幻");
        // The class alone narrows the grid to exactly one show, the one the 2023 filter removed
        // above.
        runUntil(() -> titles(filter).equals(List.of("灵境少年")), 10_000);
        tap(filter, R.id.recyclerView5, "2023");
        RecyclerView grid = filter.findViewById(R.id.recyclerView);
        // Counts adapter items, so the slots that are not shows are gone too.
        runUntil(() -> grid.getAdapter().getItemCount() == 0, 10_000);
        // The emptied grid does not take the tab away.
        assertTrue(filter.isShown());
    }
}
