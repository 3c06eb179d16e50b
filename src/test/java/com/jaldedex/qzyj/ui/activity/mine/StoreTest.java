/*
 * One Robolectric walk through the gold store, starting on the Mine tab. A guest watches the VIP
 * card's first ad for gold, the tabs are switched away and back so the card reloads, and
 * StoreActivity is opened from the card's store entry. There, the 7-day package is refused for
 * lack of gold, the 1-day package is bought, and the VIP expiry text is parsed and checked against
 * the purchase time. Checks read screen text, Toast messages and the backend's user info.
 */
package com.jaldedex.qzyj.ui.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaldedex.qzyj.R;
import com.jaldedex.qzyj.StartApp;
import com.jaldedex.qzyj.TestBackend;
import com.jaldedex.qzyj.utils.TimeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StoreTest {
    /**
     * Used to pick up the intent that the store entry starts.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** A guest earns the first ad's 50 gold on the Mine tab's VIP card, is refused the 7-day package (300),
     * buys the 1-day one (50) and the card then knows the guest as VIP. */
    @Test
    public void goldBuysTheOneDayPackageButNotTheSevenDayOne() throws Exception {
        Activity main = StartApp.launch();
        main.findViewById(R.id.mine_ll).performClick();
        // Waiting for 0/3 shows the card has its data before the ad is started.
        StartApp.runUntil(() -> text(main, R.id.vipNum).equals("0/3"), 20_000);
        main.findViewById(R.id.vip).performClick();
        // The backend's user info is polled because the card does not refresh by itself after the
        // ad.
        StartApp.runUntil(() -> TestBackend.post("/api/user/findUserInfo").contains("\"goldCoin\":\"50\""), 10_000);
        // Leaving the Mine tab and coming back makes the card reload, now showing 1/3 and 金币：50.
        main.findViewById(R.id.home_ll).performClick();
        main.findViewById(R.id.mine_ll).performClick();
        StartApp.runUntil(() -> text(main, R.id.vipNum).equals("1/3") && text(main, R.id.gold).equals("金币：50"), 10_000);
        main.findViewById(R.id.shangcheng).performClick();
        StoreActivity store = Robolectric.buildActivity(StoreActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        RecyclerView packages = store.findViewById(R.id.recyclerView);
        // Waits until the package list is bound and the store shows the 50 gold, so both clicks
        // below hit bound rows.
        StartApp.runUntil(() -> packages.findViewHolderForAdapterPosition(1) != null && text(store, R.id.gold).equals("50"), 10_000);
        assertEquals("无会员", text(store, R.id.vip));

        // Position 1 is the 7-day package: 300 - 50 = 250 gold short, which the expected Toast
        // states.
        packages.findViewHolderForAdapterPosition(1).itemView.performClick();
        buy(store);
        StartApp.runUntil(() -> "金币不足，还差250金币".equals(ShadowToast.getTextOfLatestToast()), 10_000);

        packages.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Taken before buying, so it gives a lower bound for the expiry.
        long bought = System.currentTimeMillis();
        buy(store);
        StartApp.runUntil(() -> text(store, R.id.vip).startsWith("会员："), 10_000);
        StartApp.runUntil(() -> "兑换成功".equals(ShadowToast.getTextOfLatestToast()), 10_000);
        // 50 - 50 = 0 gold left after the 1-day package.
        assertEquals("0", text(store, R.id.gold));
        long until = TimeUtils.getDate(text(store, R.id.vip).replace("会员：", "").replace("到期", ""));
        long day = Duration.ofDays(1).toMillis();
        // Expiry must fall between bought + 1 day (less a second of slack) and now + 1 day.
        assertTrue(until >= bought + day - 1_000 && until <= System.currentTimeMillis() + day);
        // The card now refuses the VIP ad, since the guest already counts as VIP.
        main.findViewById(R.id.vip).performClick();
        StartApp.runUntil(() -> "您已经是会员了".equals(ShadowToast.getTextOfLatestToast()), 10_000);
    }

    private static void buy(StoreActivity store) {
        // 立即兑换, beside the gold (the packages' cells hold views of the same id)
        ((View) store.findViewById(R.id.gold).getParent()).findViewById(R.id.button).performClick();
        // The purchase then waits on a confirmation dialog, whose sure button is clicked here.
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
    }

    private static String text(Activity activity, int id) {
        TextView view = activity.findViewById(id);
        // Gives "" when the view is not in the layout yet, so polling conditions never hit a null
        // view.
        return view == null ? "" : view.getText().toString();
    }
}
