/*
 * Tests the phone-prize delivery form that the lottery page opens. claim() clicks an exchange
 * button, waits for the intent the page starts and builds the form from it. post() fills the
 * form's four fields, presses submit and returns the latest toast. The first test checks the
 * message for each empty or malformed field, then posts a valid form and expects a completion
 * view, one exchange and ten fewer pieces on the page; a second form for the same prize is then
 * refused. The second test claims the iPhone prize the same way.
 */
package com.daltedex.module_plane.lottery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.daltedex.plane_module.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

/**
 * The delivery form of a phone prize, reached from the lottery page.
 */
@RunWith(RobolectricTestRunner.class)
public class LotteryExchangeActivityTest extends LotteryPage {

    /**
     * Set by claim() or built directly in a test; post() reads it, so a form must exist before any
     * post.
     */
    private LotteryExchangeActivity mForm;

    /** Claims the prize of the button on the page and returns its form. */
    private void claim(int button) {
        click(button);
        // The page may start the form only after background work, so the main looper is pumped
        // until an intent appears; peek leaves it queued for the next line to take.
        waitFor(() -> shadowOf(mActivity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(mActivity).getNextStartedActivity();
        // setup() runs the form through create, start and resume, so its views exist before post()
        // fills them.
        mForm = Robolectric.buildActivity(LotteryExchangeActivity.class, intent).setup().get();
    }

    private String post(String name, String phone, String address, String idCard) {
        ((EditText) mForm.findViewById(R.id.username)).setText(name);
        ((EditText) mForm.findViewById(R.id.userphone)).setText(phone);
        ((EditText) mForm.findViewById(R.id.useraddress)).setText(address);
        ((EditText) mForm.findViewById(R.id.user_idcard)).setText(idCard);
        mForm.findViewById(R.id.btnpost).performClick();
        // If this submit shows no toast, the text of an earlier toast comes back.
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void formRefusesWrongFieldsThenPostsAndThePageReloads() {
        // Draws outside the page until at least ten pieces exist; the count may end above ten,
        // e.g. 10.5, so the label checked after the exchange is derived from it.
        float pieces = drawUntil(mServer, "prize_count", 10).get("prize_count").getAsFloat();
        open();
        claim(R.id.btnexchange);
        assertEquals("获得华为mate30 5G手机一台", ((TextView) mForm.findViewById(R.id.tv_gift_type)).getText().toString());
        assertEquals("请输入用户名", post("", "13800138000", "北京", "110101199001011234"));
        assertEquals("请输入用户手机号", post("张三", "", "北京", "110101199001011234"));
        // A ten-digit phone number is refused as wrong, not as missing.
        assertEquals("手机号有误，请重新输入", post("张三", "1380013800", "北京", "110101199001011234"));
        assertEquals("请输入收货地址", post("张三", "13800138000", "", "110101199001011234"));
        assertEquals("请输入身份证号码", post("张三", "13800138000", "北京", ""));
        // A ten-character ID number is refused in the same way.
        assertEquals("身份证号有误，请重新输入", post("张三", "13800138000", "北京", "1101011990"));
        // Valid fields; success is judged by the views switching, not by a toast.
        post("张三", "13800138000", "北京", "110101199001011234");
        waitFor(() -> mForm.findViewById(R.id.completecontainer).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, mForm.findViewById(R.id.infocontainer).getVisibility());
        // the page behind reloads its totals: ten pieces went to the phone
        waitFor(() -> mActivity.findViewById(R.id.btnexchanged).getVisibility() == View.VISIBLE);
        assertEquals("已兑换1次", text(R.id.btnexchanged));
        // Locale.US keeps a dot as the decimal mark; with 12.0 pieces the label must read
        // "(2.0/10)".
        assertEquals(String.format(Locale.US, "(%.1f/10)", pieces - 10), text(R.id.cj_suipian));

        // a second claim without the pieces is refused by the server
        mForm = Robolectric.buildActivity(LotteryExchangeActivity.class,
                new Intent(mActivity, LotteryExchangeActivity.class).putExtra("type", "mate30")).setup().get();
        post("张三", "13800138000", "北京", "110101199001011234");
        // The refusal comes back from the server, so the toast is awaited rather than read at
        // once.
        waitFor(() -> "手机碎片不足，不能兑换".equals(ShadowToast.getTextOfLatestToast()));
        // The form's back button finishes it.
        mForm.findViewById(R.id.btn_back).performClick();
        assertTrue(mForm.isFinishing());
    }

    @Test
    public void iPhoneFormIsSignedWithTheIdCard() {
        // Stops on the first draw whose win_chance_iphone11 total reaches one.
        drawUntil(mServer, "win_chance_iphone11", 1);
        open();
        claim(R.id.btnexchange_ihone11);
        post("李四", "13900139000", "上海", "310101199002022345");
        waitFor(() -> mForm.findViewById(R.id.completecontainer).getVisibility() == View.VISIBLE);
        waitFor(() -> "已兑换1次".equals(text(R.id.btnexchanged_iphone11)));
        // The iPhone count is shown without a decimal, unlike the phone pieces.
        assertEquals("(0/1)", text(R.id.tv_iphone11_suipian));
    }
}
