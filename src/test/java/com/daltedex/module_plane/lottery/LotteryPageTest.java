/*
 * Tests the lottery page apart from the exchange form, using LotteryPage's helpers to open the
 * page, click its views and pump the main looper until a condition holds. Preferences are set
 * before open(), because the page reads them as it starts. The personal information test goes from
 * the account check through field validation to the reward and the hidden task. multiDraw() opens
 * the page while the multi-draw offer is enabled and arms drawsGive() so that the page's next
 * lottery request gets the chosen prize. It then starts the draw and presses one result button.
 * The other tests cover the rules link, the ads, scrolling and back navigation.
 */
package com.daltedex.module_plane.lottery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;

import com.daltedex.dialer.base.pref.PrefEssentialUtil;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_plane.manager.LotteryManager;
import com.daltedex.module_plane.util.DimentionUtil;
import com.daltedex.plane_module.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The lottery page's other parts: the personal information task, the rules page, the ads, the
 * navigation and the multi-draw dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class LotteryPageTest extends LotteryPage {

    @Test
    public void personalInformationNeedsAnAccountAndGivesADraw() {
        // With the token cleared, the task sends the user to the account page and the lottery page
        // finishes.
        PrefEssentialUtil.setKey("account_auth_token", "");
        open();
        click(R.id.btn_information_exchange);
        assertTrue(mActivity.isFinishing());
        Intent account = shadowOf(mActivity).getNextStartedActivity();
        assertEquals("com.daltedex.AccountManagerActivity", account.getAction());
        assertTrue(account.getBooleanExtra("from_lottery_page", false));

        PrefEssentialUtil.setKey("account_auth_token", "token-1");
        // A fresh page is needed because the first one is finishing.
        open();
        click(R.id.btn_information_exchange);
        // The form is a dialog that may appear only after background work.
        waitFor(() -> dialog() != null && dialog().findViewById(R.id.inform_submit) != null);
        Dialog form = dialog();
        // Each submit stops at the first bad field: name, then gender, then age, where 0 is
        // refused.
        form.findViewById(R.id.inform_submit).performClick();
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.inform_name)).setText("张三");
        form.findViewById(R.id.inform_submit).performClick();
        assertEquals("请选择性别", ShadowToast.getTextOfLatestToast());
        form.findViewById(R.id.inform_female).performClick();
        ((EditText) form.findViewById(R.id.inform_age)).setText("0");
        form.findViewById(R.id.inform_submit).performClick();
        assertEquals("请输入正确的年龄", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.inform_age)).setText("28");
        form.findViewById(R.id.inform_submit).performClick();
        // The finish flag is written once the submission completes, so the test waits for it.
        waitFor(() -> PrefUtil.getKeyBoolean(LotteryActivity.KEY_PERSONAL_INFORM_FINISH, false));
        assertFalse(form.isShowing());
        assertEquals("已完成", text(R.id.btn_information_exchange));
        assertFalse(mActivity.findViewById(R.id.btn_information_exchange).isEnabled());
        assertEquals("恭喜获得一次抽奖机会", ShadowToast.getTextOfLatestToast());
        // The reward shows in the stored draw count.
        assertEquals(2, PrefUtil.getKeyInt(LotteryActivity.KEY_HAVEEXCHANGE_COUNT, 0));
        // The draw-choice dialog opens by itself after the reward.
        assertTrue(dialog().findViewById(R.id.btn_lottery_vip).isShown());

        // done: the task is no longer offered
        open();
        // Once the finish flag is set, a new page hides the whole task.
        assertEquals(View.GONE, mActivity.findViewById(R.id.inform).getVisibility());
    }

    @Test
    public void rulesOpenInTheBrowser() {
        Application app = RuntimeEnvironment.getApplication();
        String browser = "com.daltedex.smartdialer.assist.BrowserActivity";
        open();
        click(R.id.lottery_guize);
        Intent intent = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(browser, intent.getComponent().getClassName());
        assertEquals("中奖规则", intent.getStringExtra("target_forward_title"));
        // Compared with the string resource, so the check still holds if the URL text changes.
        assertEquals(app.getString(R.string.url_lottery_rules), intent.getStringExtra("target_forward_url"));
    }

    @Test
    public void iconAndBannerAdsShow() {
        open();
        // Both ads load asynchronously, so each container is awaited before its views are checked.
        waitFor(() -> mActivity.findViewById(R.id.icon_ad_container).getVisibility() == View.VISIBLE);
        assertTrue(mActivity.findViewById(R.id.icon_image).hasOnClickListeners());
        waitFor(() -> mActivity.findViewById(R.id.info_flow_container).getVisibility() == View.VISIBLE);
        assertTrue(((ViewGroup) mActivity.findViewById(R.id.adview)).getChildCount() > 0);
        assertTrue(mActivity.findViewById(R.id.adview).hasOnClickListeners());
    }

    @Test
    public void pageScrollsToTheTasksAndGoesBack() {
        open();
        ScrollView scroll = mActivity.findViewById(R.id.scroll);
        click(R.id.lottery_more);
        // The tasks link scrolls so the task section sits 30 dp below the top; dp2px applies the
        // test's screen density.
        assertEquals(mActivity.findViewById(R.id.moreexchange).getTop() - DimentionUtil.dp2px(30), scroll.getScrollY());
        assertEquals(View.GONE, mActivity.findViewById(R.id.scroll_guide).getVisibility());
        // The guide is hidden while the page is scrolled and shows again at the top.
        scroll.scrollTo(0, 0);
        assertEquals(View.VISIBLE, mActivity.findViewById(R.id.scroll_guide).getVisibility());
        click(R.id.scroll_guide);
        // Only the direction is checked, not the exact offset.
        assertTrue(scroll.getScrollY() > 0);

        // Both the page's back button and the system back finish the page, each on its own freshly
        // opened page.
        click(R.id.btn_back);
        assertTrue(mActivity.isFinishing());
        open();
        mActivity.onBackPressed();
        assertTrue(mActivity.isFinishing());
    }

    /** Opens the page, takes the multi-draw it offers, which gives this prize, and clicks a result button. */
    private void multiDraw(String prize, int button) {
        open();
        // The offer appears as a dialog once the page has started.
        waitFor(() -> dialog() != null && dialog().findViewById(R.id.multi_chou_action) != null);
        Dialog multi = dialog();
        // The page clears the flag as soon as it offers the draw; that is what limits the offer to
        // once.
        assertFalse(PrefUtil.getKeyBoolean("multi_lottery_chance", true));
        // Armed only after the dialog shows and before the click, so the request the click sends
        // is the one answered with the chosen draw.
        drawsGive(prize);
        multi.findViewById(R.id.multi_chou_action).performClick();
        // The result layout appears only after the draw's answer arrives.
        waitFor(() -> multi.findViewById(R.id.multi_result_layout).getVisibility() == View.VISIBLE);
        multi.findViewById(button).performClick();
        // Each result button closes the dialog.
        waitFor(() -> !multi.isShowing());
    }

    @Test
    public void multiDrawIsOfferedOnceAndItsDoubleReachesThePage() {
        PrefUtil.setKey("multi_lottery_chance", true);
        // Two draws are stored before the page opens.
        PrefUtil.setKey(LotteryActivity.KEY_HAVEEXCHANGE_COUNT, 2);
        // Prize 20 with the double button.
        multiDraw("20", R.id.multi_result_double);
        // two pieces drawn, two more by the video (the server doubles only the prize drawn)
        assertEquals("(4.0/10)", text(R.id.cj_suipian));
        assertEquals("恭喜获得手机碎片x4.0", text(dialog(), R.id.tv_prize));
        assertEquals("(4.0/10)", text(dialog(), R.id.tv_total));
        // The multi-draw used one of the two stored draws.
        assertEquals(1, PrefUtil.getKeyInt(LotteryActivity.KEY_HAVEEXCHANGE_COUNT, 0));

        open();
        // With the flag now cleared, settle() lets background work run; the latest dialog then has
        // no multi-draw button.
        settle();
        assertEquals(null, dialog().findViewById(R.id.multi_chou_action));

        // any prize is granted and shown as where the wheel stops
        PrefUtil.setKey("multi_lottery_chance", true);
        // Prize 8 with the normal button.
        multiDraw("8", R.id.multi_result_normal);
        assertEquals("恭喜抽到飞机大礼包", text(dialog(), R.id.tv_prize));
        // The plane gift is recorded with LotteryManager.
        assertTrue(LotteryManager.getInstance().hasPlaneReward());
    }

    @Test
    public void prizeDialogShowsItsAdAndCloses() {
        // Gives the page one stored draw to spend on the spin below.
        PrefUtil.setKey(LotteryActivity.KEY_HAVEEXCHANGE_COUNT, 1);
        open();
        // Armed before the spin so that the spin's request gets prize 8.
        drawsGive("8");
        Dialog prize = draw(false);
        assertEquals("恭喜抽到飞机大礼包", text(prize, R.id.tv_prize));
        waitFor(() -> prize.findViewById(R.id.adviewcontainer).getVisibility() == View.VISIBLE);
        assertTrue(((ViewGroup) prize.findViewById(R.id.adview)).getChildCount() > 0);
        // the ad leaves room for the button
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(prize.findViewById(R.id.btn_act).getHeight() > 0);
        // The button closes the prize dialog.
        prize.findViewById(R.id.btn_act).performClick();
        assertFalse(prize.isShowing());
    }
}
