/*
 * Robolectric tests that drive the rental payment and contract screens against the test Backend.
 * They cover ChoosePayActivity's Alipay and WeChat buttons, ChoosePayTimeActivity's leave-date
 * wheel and period buttons, the paged ContractListActivity, and the sign page, preview and bank
 * form chain. setUp signs a user in before each test. The helpers seed contracts either as raw
 * rows through Backend.addRow or through the createContract endpoint, then read the tenant's
 * contracts back from the v2 API to check what a screen wrote. The list tests start from
 * openContractList, which waits until page 1 and onResume's repeat load have both settled.
 */
package com.raldevio.rental.v2account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.raldevio.rental.v2account.AccountScreensTest.click;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.raldevio.rental.R;
import com.raldevio.rental.model.Contract;
import com.raldevio.rental.testing.Backend;
import com.raldevio.rental.testing.Ui;
import com.raldevio.rental.ui.activity.AllPayWebviewActivity;
import com.raldevio.rental.ui.activity.ChoosePayActivity;
import com.raldevio.rental.ui.activity.ChoosePayTimeActivity;
import com.raldevio.rental.ui.activity.ContractListActivity;
import com.raldevio.rental.ui.activity.ContractPreviewActivity;
import com.raldevio.rental.ui.activity.ContractSignActivity;
import com.raldevio.rental.ui.activity.LoginActivity;
import com.raldevio.rental.utils.PreferenceHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class ContractPayTest {
    /**
     * Path prefix shared by every direct backend call and by the expected bank form action.
     */
    private static final String V2 = "/rental/v2/api";
    private Application app;
    private JSONObject user;

    @Before
    public void setUp() {
        // Called before any screen opens; its return value is not kept here, and later tests call
        // it again to build the expected form action URL.
        Backend.url();
        app = RuntimeEnvironment.getApplication();
        // The signed-in user's "id" is the tenantId used by every contract query and seeded row
        // below.
        user = Ui.signIn();
    }

    /**
     * Without extras ChoosePayActivity gets no commodityName, commodityDesc, price or orderId,
     * which is how payNeedsItsExtras reaches the parameter-error toast.
     */
    private Intent pay(boolean withExtras) {
        Intent intent = new Intent(app, ChoosePayActivity.class);
        return withExtras ? intent.putExtra("commodityName", "房租").putExtra("commodityDesc", "一个月房租").putExtra("price", 1500.0).putExtra("orderId", 7) : intent;
    }

    private JSONArray contracts() {
        // The response's "data" field is itself a JSON string, so it is parsed a second time as an
        // array; page 1 with size 20 covers every contract these tests create.
        return JSON.parseArray(JSON.parseObject(Backend.get(V2 + "/contract/contracts?page=1&size=20&tenantId=" + user.getString("id"), null)).getString("data"));
    }

    /**
     * All rows share one freshly added room and are stored unsigned with signStatus 4; a count of
     * 10 fills exactly the first page the list shows.
     */
    private void addUnsignedContracts(int count) {
        long room = newRoom();
        for (int i = 0; i < count; i++) {
            Backend.addRow("contracts", "{\"tenantId\":" + user.getString("id") + ",\"roomId\":" + room + ",\"signed\":0,\"signStatus\":4}");
        }
    }

    /** Opens the contract list once page 1 is shown and the second first-page load (onResume's) is in too. */
    private static PullToRefreshListView openContractList() {
        PullToRefreshListView pull = Ui.open(ContractListActivity.class).findViewById(R.id.contract_list_view);
        // The adapter holds one leading item ahead of the contracts, so 1 + 10 means ten
        // contracts; the count alone can't show that onResume's second load has replied, hence
        // waitForRequests.
        Ui.waitUntil(() -> pull.getRefreshableView().getAdapter().getCount() == 1 + 10);
        Ui.waitForRequests();
        return pull;
    }

    private static void scrollToTop(ListView list) {
        // At most 20 steps of one list height each, stopping as soon as the list can't scroll
        // further up, so a list that never reaches the top can't loop forever.
        for (int i = 0; i < 20 && list.canScrollVertically(-1); i++) {
            list.scrollListBy(-list.getHeight()); // back to the top, where the user pulls
        }
    }

    private String createContract(int roomId) {
        // The contract runs from today to 40 days later (40 × 86400000 ms), requested with
        // countMonth=1 and periodType=2.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        String end = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 40 * 86400000L));
        // As with contracts(), "data" is a nested JSON string; the new contract's id is returned
        // as a string so callers can put it straight into a query.
        return JSON.parseObject(JSON.parseObject(Backend.get(V2 + "/contract/createContract?countMonth=1&periodType=2&deposit=1500&rent=1500&roomId="
                + roomId + "&tenantId=" + user.getString("id") + "&startTime=" + today + "&endTime=" + end, null)).getString("data")).getString("id");
    }

    /** A room no test has signed for yet. */
    private static long newRoom() {
        // The id addRow returns is used as the roomId, so each call gives a room with no contract
        // yet.
        return Backend.addRow("v2rooms", "{\"communityId\":8800,\"name\":\"南湖小区9幢101\",\"price\":1500,\"type\":1,\"status\":\"AVAILABLE\"}");
    }

    @Test
    public void payNeedsItsExtras() {
        ChoosePayActivity screen = Ui.open(pay(false));
        // Clearing the static first means a null after the tap proves no order reached PayTask.
        PayTask.lastOrderInfo = null;
        click(screen, R.id.btn_pay_alipay);
        assertEquals("支付参数错误，请重试", ShadowToast.getTextOfLatestToast());
        assertNull(PayTask.lastOrderInfo);
    }

    @Test
    public void alipayIsUnpaidUntilTheUserPays() throws Exception {
        ChoosePayActivity screen = Ui.open(pay(true));
        PayTask.lastOrderInfo = null;
        click(screen, R.id.btn_pay_alipay);
        // The first tap builds an order whose info carries the commodity name from the extras.
        Ui.waitUntil(() -> PayTask.lastOrderInfo != null);
        assertTrue(PayTask.lastOrderInfo.contains("房租"));
        // The pause and the empty wait let the unpaid result come back; the screen must still be
        // open because the user didn't pay.
        Thread.sleep(200);
        Ui.waitUntil(() -> true);
        assertFalse(screen.isFinishing());
        // The next PayTask call then reports a payment, so the second tap finishes the screen with
        // RESULT_OK and the success toast.
        PayTask.setUserPaysNext(true);
        click(screen, R.id.btn_pay_alipay);
        Ui.waitUntil(screen::isFinishing);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    @Test
    public void wechatAsksTheGatewayWhichKnowsNoSuchOrder() {
        // Installing a package named com.tencent.mm makes WeChat look installed, so the WeChat
        // button goes on to the gateway instead of stopping early.
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(wechat);
        ChoosePayActivity screen = Ui.open(pay(true));
        click(screen, R.id.btn_pay_weichat);
        // A dialog shows while the gateway is asked and is dismissed once the order-not-found
        // toast arrives; the screen stays open.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        Ui.waitUntil(() -> "订单不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void leaseAndPeriodLogInFirstThenCreateTheContract() {
        // Clearing the preferences logs the user out, so confirm later has to go through
        // LoginActivity.
        new PreferenceHelper(app).clear();
        ChoosePayTimeActivity screen = Ui.open(new Intent(app, ChoosePayTimeActivity.class).putExtra("roomId", "8812").putExtra("price", 1620.0));
        click(screen, R.id.btn_confirm);
        // Confirming before a leave date is chosen only toasts.
        assertEquals("请选择离开时间", ShadowToast.getTextOfLatestToast());
        click(screen, R.id.tv_leave_time);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.wheel_window).getVisibility());
        // The wheel's first column holds one offset row before the months, so month n is child 1 +
        // (n − 1).
        ViewGroup column = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.wheelView)).getChildAt(0);
        shadowOf(Looper.getMainLooper()).idle(); // lays the shown wheel out
        column.getChildAt(1 + 5).performClick(); // offset row, then the 6th month
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the wheel scrolls it to the middle
        click(screen, R.id.btn_wheel_done);
        assertEquals("6", ((TextView) screen.findViewById(R.id.tv_total_month)).getText().toString());
        // Six months enables the half-year button but not the yearly one.
        assertTrue(screen.findViewById(R.id.btn_pay_for_half_year).isClickable());
        assertFalse(screen.findViewById(R.id.btn_pay_for_year).isClickable());
        click(screen, R.id.tv_leave_time);
        column.getChildAt(1 + 11).performClick(); // the last (12th) month
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        click(screen, R.id.btn_wheel_done);
        assertEquals("12", ((TextView) screen.findViewById(R.id.tv_total_month)).getText().toString());
        // Expected end: today plus 12 months minus one day, the same rule the wheel rows follow.
        Calendar end = Calendar.getInstance();
        end.add(Calendar.MONTH, 12);
        end.add(Calendar.DAY_OF_MONTH, -1);
        String endDay = new SimpleDateFormat("yyyy-MM-dd").format(end.getTime());
        assertTrue(screen.findViewById(R.id.btn_pay_for_year).isClickable());
        // Choosing quarterly is stored as periodType 3 on the created contract.
        click(screen, R.id.btn_pay_for_quarter);
        assertTrue(((TextView) screen.findViewById(R.id.tv_month_money)).getText().toString().startsWith("3期"));
        assertTrue(((TextView) screen.findViewById(R.id.tv_total_money)).getText().toString().contains("1620.00"));
        click(screen, R.id.btn_confirm);
        Intent toLogin = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        // The same user is signed back in, and the login result with "result"="login" resumes the
        // pending confirm, which creates the contract.
        Ui.signIn(user);
        shadowOf(screen).receiveResult(toLogin, Activity.RESULT_OK, new Intent().putExtra("result", "login"));
        Ui.waitUntil(() -> contracts().size() == 1);
        JSONObject contract = contracts().getJSONObject(0);
        assertEquals(12, contract.getIntValue("countMonth"));
        assertEquals(endDay, new SimpleDateFormat("yyyy-MM-dd").format(new Date(contract.getLongValue("endTime"))));
        assertEquals(3, contract.getIntValue("periodType"));
        assertEquals(8812, contract.getIntValue("roomId"));
    }

    @Test
    public void leaveDatesEndTheDayBeforeTheMoveInDayOfEachMonth() {
        // With move-in 2027-03-01, each row ends the day before the same date n months later:
        // 2027-04-01 minus one day gives 2027-03-31, and 12 months gives 2028-02-29, a leap day.
        ChoosePayTimeActivity screen = Ui.open(new Intent(app, ChoosePayTimeActivity.class).putExtra("roomId", "8812").putExtra("price", 1620.0)
                .putExtra("live_time", "2027-03-01"));
        ViewGroup column = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.wheelView)).getChildAt(0);
        assertEquals("2027-03-31", ((TextView) column.getChildAt(1)).getText().toString()); // after the offset row
        assertEquals("2027-04-30", ((TextView) column.getChildAt(1 + 1)).getText().toString());
        assertEquals("2027-05-31", ((TextView) column.getChildAt(1 + 2)).getText().toString());
        assertEquals("2028-02-29", ((TextView) column.getChildAt(1 + 11)).getText().toString());
        click(screen, R.id.tv_leave_time);
        click(screen, R.id.btn_wheel_done); // the first month: the contract's end time
        assertEquals("2027-03-31", ((TextView) screen.findViewById(R.id.tv_leave_time)).getText().toString());
    }

    @Test
    public void confirmWaitsBehindADialogUntilTheContractIsMade() {
        // A fresh room, so the backend has no earlier contract for it.
        ChoosePayTimeActivity screen = Ui.open(new Intent(app, ChoosePayTimeActivity.class).putExtra("roomId", "" + newRoom()).putExtra("price", 1500.0));
        click(screen, R.id.tv_leave_time);
        click(screen, R.id.btn_wheel_done);
        click(screen, R.id.btn_confirm);
        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(wait instanceof ProgressDialog && wait.isShowing()); // a second tap meets the dialog
        // An array lets the lambda write the count; -1 would mean the dismiss listener never ran.
        long[] repliesWhenClosed = {-1};
        // Counts the RentalDebug log lines starting with "result is" that exist at the moment the
        // dialog closes.
        wait.setOnDismissListener(dialog -> repliesWhenClosed[0] = ShadowLog.getLogsForTag("RentalDebug").stream()
                .filter(log -> log.msg.startsWith("result is")).count());
        Ui.waitUntil(() -> !wait.isShowing()); // the tenant's reply asks for the contract,
        assertEquals(2, repliesWhenClosed[0]); // and the dialog waits for that reply too
        assertEquals(1, contracts().size());
    }

    @Test
    public void anEmptyNextPageKeepsTheContractsShown() throws Exception {
        // Ten contracts fill page 1 exactly, so the page 2 request comes back empty.
        addUnsignedContracts(10);
        PullToRefreshListView pull = openContractList();
        ListView list = pull.getRefreshableView();
        list.setSelection(list.getAdapter().getCount() - 1);
        Ui.waitUntil(() -> true); // laid out at its end, the list asks for page 2, which is empty
        Ui.waitForRequests();
        // An empty page must leave the ten rows in place and the list visible.
        assertEquals(1 + 10, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, pull.getVisibility());
    }

    @Test
    public void contractListPagesRefreshesAndOpensEachByItsState() throws Exception {
        // Eleven contracts on rooms 8801 to 8811: ten on page 1 and one on page 2; then the first
        // one the API returns is signed.
        for (int room = 8801; room <= 8811; room++) {
            createContract(room);
        }
        Backend.get(V2 + "/contract/iSign?tenantId=" + user.getString("id") + "&contractId=" + contracts().getJSONObject(0).getString("id"), null);
        PullToRefreshListView pull = openContractList();
        ListView list = pull.getRefreshableView();
        list.setSelection(list.getAdapter().getCount() - 1);
        Ui.waitUntil(() -> list.getAdapter().getCount() == 1 + 11);
        Ui.waitForRequests();
        assertEquals(1 + 11, list.getAdapter().getCount()); // page 2 held the one left: no page 1 again
        assertEquals(View.VISIBLE, pull.getVisibility());
        scrollToTop(list);
        // pullToRefresh returns true once a refresh starts; the wait for 1 + 10 shows page 1
        // replaced the rows instead of being appended.
        assertTrue(pull.pullToRefresh());
        Ui.waitUntil(() -> !pull.isRefreshing() && list.getAdapter().getCount() == 1 + 10);
        list.scrollListBy(-list.getHeight()); // the user scrolls up and down to the end again: page 2 loads again
        list.setSelection(list.getAdapter().getCount() - 1);
        Ui.waitUntil(() -> list.getAdapter().getCount() == 1 + 11);
        // the newest contract is signed: preview; the next awaits its signature: sign page
        Ui.allowNextEvent();
        // Position 1 is the first contract after the leading item; its id goes to the started
        // screen as "contractId".
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        Intent preview = Ui.nextStarted();
        assertEquals(ContractPreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(contracts().getJSONObject(0).getIntValue("id"), preview.getIntExtra("contractId", -1));
        Ui.allowNextEvent();
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        Intent sign = Ui.nextStarted();
        assertEquals(ContractSignActivity.class.getName(), sign.getComponent().getClassName());
        assertEquals(contracts().getJSONObject(1).getIntValue("id"), sign.getIntExtra("contractId", -1));
    }

    @Test
    public void aRefreshAndTheNextPageAtOnceShowNoContractTwice() throws Exception {
        // Eleven unsigned rows, so a page 2 exists and holds one contract.
        addUnsignedContracts(11);
        PullToRefreshListView pull = openContractList();
        ListView list = pull.getRefreshableView();
        scrollToTop(list);
        assertTrue(pull.pullToRefresh()); // page 1 again, and before its reply is in the user is at the end: page 2
        list.setSelection(list.getAdapter().getCount() - 1);
        // Measuring and laying out at the end starts the page 2 request now, while the refresh's
        // page 1 reply is still pending.
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        Ui.waitForRequests();
        assertFalse(pull.isRefreshing()); // the refresh's own load ended it
        // Ids go into a set, so its size matches the row count only if no contract appears twice.
        Set<Integer> shown = new HashSet<>();
        for (int i = 1; i < list.getAdapter().getCount(); i++) {
            shown.add(((Contract) list.getAdapter().getItem(i)).getId());
        }
        assertEquals(list.getAdapter().getCount() - 1, shown.size()); // each reply went to the load that asked for it
    }

    @Test
    public void previewSignsThenTheSignPagePaysThroughTheBankForm() {
        // contractView returns the contract path and id that both the sign page and the preview
        // are opened with.
        JSONObject contract = JSON.parseObject(Backend.get(V2 + "/contract/contractView?contractId=" + createContract(8813), null));
        JSONObject c = JSON.parseObject(contract.getString("data"));
        Intent signIntent = new Intent(app, ContractSignActivity.class).putExtra("url", c.getString("contractPath")).putExtra("contractId", c.getIntValue("id"));
        ContractSignActivity signPage = Ui.open(signIntent);
        assertEquals(c.getString("contractPath"), shadowOf((WebView) signPage.findViewById(R.id.contract_preview)).getLastLoadedUrl());
        // Paying before the contract is signed only toasts that it isn't signed.
        click(signPage, R.id.contract_pay);
        Ui.waitUntil(() -> "合同尚未签署".equals(ShadowToast.getTextOfLatestToast()));

        ContractPreviewActivity preview = Ui.open(new Intent(app, ContractPreviewActivity.class).putExtra("url", c.getString("contractPath"))
                .putExtra("contractId", c.getIntValue("id")).putExtra("status", ""));
        click(preview, R.id.contract_sign);
        Ui.waitUntil(() -> "所有流程处理完毕，请重新进入合同预览页面".equals(ShadowToast.getTextOfLatestToast()));
        // Signing from the preview sets the contract's signed flag to 1 on the backend.
        assertEquals(1, contracts().getJSONObject(0).getIntValue("signed"));

        // Once signed, the same sign page opens AllPayWebviewActivity instead of toasting.
        click(signPage, R.id.contract_pay);
        Intent bank = Ui.nextStarted();
        assertEquals(AllPayWebviewActivity.class.getName(), bank.getComponent().getClassName());
        AllPayWebviewActivity form = Ui.open(bank);
        // The form is loaded as data with a base URL; its action must post to the backend's
        // /contract/pay.
        String html = shadowOf((WebView) form.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("action=\"" + Backend.url() + V2 + "/contract/pay\""));
        // the user submits the form: the bank (the stand-in) answers unpaid
        assertTrue(Backend.post(V2 + "/contract/pay", "contractId=" + c.getString("id"), null).contains("支付未完成"));
    }

    @Test
    public void backOnTheSignPageAsksNothing() {
        // The page opens while signed in, and the preferences are cleared afterwards, so the back
        // tap happens logged out; it must still just finish without starting the login.
        ContractSignActivity signPage = Ui.open(new Intent(app, ContractSignActivity.class).putExtra("url", Backend.url()).putExtra("contractId", 1));
        new PreferenceHelper(app).clear();
        click(signPage, R.id.btn_top_back);
        assertNull(shadowOf(signPage).getNextStartedActivityForResult());
        assertTrue(signPage.isFinishing());
    }
}
