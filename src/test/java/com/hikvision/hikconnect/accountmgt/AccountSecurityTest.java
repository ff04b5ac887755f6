package com.hikvision.hikconnect.accountmgt;

import static com.hikvision.hikconnect.TestCloud.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.TestCloud;
import com.hikvision.hikconnect.accountmgt.terminalbind.AccountSafeActivity;
import com.hikvision.hikconnect.accountmgt.terminalbind.TerminalListActivity;
import com.hikvision.hikconnect.accountmgt.terminalbind.TerminalValidateCodeGetActivity;
import com.hikvision.hikconnect.accountmgt.terminalbind.TerminalValidateCompleteActivity;
import com.hikvision.hikconnect.login.LoadingActivity;
import com.hikvision.hikconnect.main.MainTabActivity;
import com.videogo.pre.biz.BizFactory;
import com.videogo.pre.biz.account.terminalbind.ITerminalBindBiz;
import com.videogo.pre.model.account.terminalbind.TerminalBindDeviceInfo;
import com.videogo.pre.model.account.terminalbind.TerminalBindStatusInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.MD5Util;
import com.videogo.widget.TitleBar;
import com.videogo.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.AccountLoginService;
import unnamed.AccountManager;
import unnamed.CloudApiClient;
import unnamed.TerminalBindCache;

/** Account security: password change, one-terminal binding, bound terminals, terminal verification. */
@RunWith(RobolectricTestRunner.class)
public class AccountSecurityTest {
    /**
     * Replaced for every test. stopCloud leaves the app logged out for the next one.
     */
    private TestCloud cloud;

    @Before
    public void startCloud() throws Exception {
        cloud = new TestCloud();
        // TerminalBindCache is a singleton that outlives a test. Clearing its fields keeps one
        // test's over-limit answer or sign from steering the next.
        TerminalBindCache cache = TerminalBindCache.getInstance();
        cache.overMaxResp = null;
        cache.bindCount = 0;
        cache.accountName = null;
        cache.terminalSign = null;
        cache.message = null;
    }

    @After
    public void stopCloud() {
        cloud.stop();
    }

    @Test
    public void passwordChangeChecksEachStepAndTheOldPasswordNoLongerLogsIn() throws Exception {
        cloud.login();
        PswSecurityActivity page = Robolectric.buildActivity(PswSecurityActivity.class).setup().get();
        TitleBar bar = page.findViewById(R.id.title_bar);

        // An empty old password is refused on the first click, and the page stays on step one.
        assertEquals(page.getString(R.string.old_password_is_null), toastAfterClick(bar));
        text(page, R.id.input_old_pwd_et, "Demo-1234");
        // The old password is not checked here. A wrong one passes the local steps and is refused
        // by the cloud only at the end, as wrongOldPasswordIsRefusedByTheCloud shows.
        toastAfterClick(bar);
        assertEquals(View.VISIBLE, page.findViewById(R.id.input_new_pwd_layout).getVisibility());
        // Three characters fail the length check, and seven equal characters fail the
        // same-character check.
        text(page, R.id.input_new_pwd_et, "abc");
        assertEquals(page.getString(R.string.new_password_too_short), toastAfterClick(bar));
        text(page, R.id.input_new_pwd_et, "aaaaaaa");
        assertEquals(page.getString(R.string.new_password_same_character), toastAfterClick(bar));
        // all digits passes step two; the complete step refuses it and shows the new password again
        text(page, R.id.input_new_pwd_et, "12345678");
        toastAfterClick(bar);
        text(page, R.id.confirm_new_pwd_et, "12345678");
        assertEquals(page.getString(R.string.pwd_all_digit), toastAfterClick(bar));
        // After the all-digit refusal the page is back on the new-password step, so the new
        // password is typed again before the confirm field.
        assertEquals(View.VISIBLE, page.findViewById(R.id.input_new_pwd_layout).getVisibility());
        text(page, R.id.input_new_pwd_et, "New-5678");
        toastAfterClick(bar);
        // A confirmation that differs by one character is refused with password_no_equals.
        text(page, R.id.confirm_new_pwd_et, "New-5679");
        assertEquals(page.getString(R.string.password_no_equals), toastAfterClick(bar));
        text(page, R.id.confirm_new_pwd_et, "New-5678");
        toastAfterClick(bar);

        // The change request answers off the main thread. await idles the looper until the page
        // finishes.
        await("password changed", page::isFinishing);
        assertEquals(page.getString(R.string.modify_password_success), ShadowToast.getTextOfLatestToast());
        // The stored password is replaced, so later saved logins use the new one.
        assertEquals("New-5678", AccountManager.getInstance().getPassword());
        try {
            AccountLoginService.getInstance().login("demo", "Demo-1234", null);
            fail("the old password still logs in");
        } catch (VideoGoNetSDKException e) {
            // The old password now fails with error 101014.
            assertEquals(101014, e.getErrorCode());
        }
        // Throws, and so fails the test, if the new password does not log in.
        AccountLoginService.getInstance().login("demo", "New-5678", null);
    }

    @Test
    public void bindingSwitchAsksForACodeThenTurnsOnAndOff() throws Exception {
        cloud.login();
        // This phone's hardware code is its terminal sign, used to query its binding status.
        String sign = AccountManager.getInstance().getHardwareCode();
        AccountSafeActivity safe = Robolectric.buildActivity(AccountSafeActivity.class).setup().get();
        View onOff = safe.findViewById(R.id.terminal_bind_btn);
        // The off drawable appears only once the status query has answered.
        await("status shown", () -> background(onOff) == R.drawable.autologin_off);

        // Switching on from a terminal not bound yet needs the code sent to the account's phone.
        onOff.performClick();
        await("validate dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        confirm();
        // validate_is_bind true means the code flow turns binding on. The over-limit deletion
        // below sends false.
        Intent getCode = started(TerminalValidateCodeGetActivity.class);
        assertTrue(getCode.getBooleanExtra("validate_is_bind", false));
        // A wrong code is tried first, then the right one.
        verifyByCode(getCode, true);

        TerminalBindStatusInfo status = status(sign);
        assertEquals(1, status.getIsOpenTerminal());
        assertEquals(1, status.getIsBindTerminal());
        // The retry icon reloads the status, after which the switch shows on.
        safe.findViewById(R.id.terminal_bind_retry_iv).performClick();
        await("switch on", () -> background(onOff) == R.drawable.autologin_on);
        // Switching off takes one click with no code, and the cloud's open flag drops to 0.
        onOff.performClick();
        await("switch off", () -> background(onOff) == R.drawable.autologin_off);
        assertEquals(0, status(sign).getIsOpenTerminal());
    }

    @Test
    public void wrongOldPasswordIsRefusedByTheCloud() throws Exception {
        cloud.login();
        PswSecurityActivity page = Robolectric.buildActivity(PswSecurityActivity.class).setup().get();
        TitleBar bar = page.findViewById(R.id.title_bar);
        // A wrong old password passes every local step.
        text(page, R.id.input_old_pwd_et, "Wrong-1234");
        toastAfterClick(bar);
        text(page, R.id.input_new_pwd_et, "New-5678");
        toastAfterClick(bar);
        text(page, R.id.confirm_new_pwd_et, "New-5678");
        toastAfterClick(bar);

        await("refused", () -> page.getString(R.string.old_password_error).equals(ShadowToast.getTextOfLatestToast()));
        // The page stays open for another try.
        assertFalse(page.isFinishing());
        // The old password still logs in, so nothing was changed.
        AccountLoginService.getInstance().login("demo", "Demo-1234", null);
    }

    @Test
    public void switchFailureWithoutAnAnswerOnlyReportsIt() throws Exception {
        cloud.login();
        AccountSafeActivity safe = Robolectric.buildActivity(AccountSafeActivity.class).setup().get();
        View onOff = safe.findViewById(R.id.terminal_bind_btn);
        await("status shown", () -> background(onOff) == R.drawable.autologin_off);
        // Swapping in an unknown session after the status has loaded makes the next switch request
        // fail at the cloud.
        CloudApiClient.getInstance().setSessionId("expired");

        onOff.performClick();
        await("failure", () -> safe.getString(R.string.operational_fail).equals(ShadowToast.getTextOfLatestToast()));
        // The switch keeps its off drawable; the failure is only reported.
        assertEquals(R.drawable.autologin_off, background(onOff));
    }

    @Test
    public void boundTerminalsAreListedEditedAndDeleted() throws Exception {
        cloud.login();
        TerminalListActivity page = Robolectric.buildActivity(TerminalListActivity.class).setup().get();
        TextView count = page.findViewById(R.id.terminal_device_count_tv);
        // The seeded account already has three bound terminals. The count text appears once the
        // list has loaded.
        await("list", () -> "Bound terminals: 3".contentEquals(count.getText()));
        ListView list = ((PullToRefreshListView) page.findViewById(R.id.terminal_device_list)).getRefreshableView();
        // This phone is the first row.
        assertEquals(AccountManager.getInstance().getHardwareCode(), row(list, 0).getSign());

        TitleBar bar = page.findViewById(R.id.title_bar);
        // The title bar's last button opens editing. Row 1 is then picked and the delete text
        // clicked.
        bar.buttonLayout.getChildAt(bar.buttonLayout.getChildCount() - 1).performClick();
        String deleted = row(list, 1).getSign();
        list.performItemClick(null, 1, 1);
        page.findViewById(R.id.terminal_device_delete_tv).performClick();

        await("deleted", () -> "Bound terminals: 2".contentEquals(count.getText()));
        assertFalse(signs().contains(deleted));
    }

    @Test
    public void overTheLimitTerminalsAreDeletedAndThisOneLogsInWithACode() throws Exception {
        // Earlier, a third terminal was bound from this account, which turned the binding on.
        cloud.login();
        ITerminalBindBiz biz = BizFactory.create(ITerminalBindBiz.class);
        biz.terminalBindValidateByPhoneOrEmail("demo", MD5Util.md5("Demo-1234"), 0).toBlocking().single();
        biz.terminalBind(cloud.lastCode(), "PHONE-OLD", "Old phone").toBlocking().single();
        // Dropping the session and the logged-in flag makes the next launch look like a fresh
        // start on this phone.
        CloudApiClient.getInstance().setSessionId("");
        AccountManager.getInstance().setLoggedIn(false);

        // The next start of the app on this (unbound) phone is refused: three terminals are bound.
        Robolectric.buildActivity(LoadingActivity.class).setup();
        // With three terminals bound, the loading screen routes to the terminal list instead of
        // logging in.
        Intent over = started(TerminalListActivity.class);
        TerminalListActivity page = Robolectric.buildActivity(TerminalListActivity.class, over).setup().get();
        assertEquals("Bound terminals: 3", ((TextView) page.findViewById(R.id.terminal_device_count_tv)).getText().toString());
        ListView list = ((PullToRefreshListView) page.findViewById(R.id.terminal_device_list)).getRefreshableView();
        // PHONE-OLD is the third row.
        assertEquals("PHONE-OLD", row(list, 2).getSign());
        list.performItemClick(null, 2, 2);
        page.findViewById(R.id.terminal_device_delete_tv).performClick();
        confirm();
        Intent getCode = started(TerminalValidateCodeGetActivity.class);
        // false: this code flow verifies a deletion, not turning binding on.
        assertFalse(getCode.getBooleanExtra("validate_is_bind", true));
        verifyByCode(getCode, false);

        // After the code is accepted, the app goes on to the main tabs logged in, and the chosen
        // deletion is carried out.
        started(MainTabActivity.class);
        assertTrue(AccountManager.isLoggedIn());
        await("deleted", () -> !signs().contains("PHONE-OLD"));
        // This phone ends up bound.
        assertEquals(1, status(AccountManager.getInstance().getHardwareCode()).getIsBindTerminal());
    }

    /**
     * Code screen (masked phone) -> code sent -> code entered on the next screen, which closes; a wrong code
     * entered first is told and the screen stays.
     */
    private void verifyByCode(Intent getCode, boolean wrongFirst) throws Exception {
        TerminalValidateCodeGetActivity get = Robolectric.buildActivity(TerminalValidateCodeGetActivity.class, getCode)
                .setup().get();
        // The seeded account's phone number is shown masked.
        assertEquals("+44770****123", ((TextView) get.findViewById(R.id.terminal_bind_phoneOrMail)).getText().toString());
        get.findViewById(R.id.terminal_validate_next).performClick();
        confirm();
        Intent enter = started(TerminalValidateCompleteActivity.class);
        // PHONE true: the code went to a phone, not an email.
        assertTrue(enter.getBooleanExtra("PHONE", false));
        TerminalValidateCompleteActivity complete = Robolectric.buildActivity(TerminalValidateCompleteActivity.class, enter)
                .setup().get();
        if (wrongFirst) {
            // Resetting means the await below sees only the toast caused by the wrong code.
            ShadowToast.reset();
            ((EditText) complete.findViewById(R.id.terminal_validate_code_et)).setText(cloud.lastCode() + "0");
            complete.findViewById(R.id.terminal_validate_complete).performClick();
            await("wrong code told", () -> ShadowToast.getTextOfLatestToast() != null);
            // startsWith, since the toast may carry more text after the message.
            assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast()
                    .startsWith(complete.getString(R.string.register_verify_code_is_incorrect)));
            assertFalse(complete.isFinishing());
        }
        ((EditText) complete.findViewById(R.id.terminal_validate_code_et)).setText(cloud.lastCode());
        complete.findViewById(R.id.terminal_validate_complete).performClick();
        // A correct code closes the screen once the cloud has answered.
        await("code accepted", complete::isFinishing);
    }

    /** Clicks the title bar's button (next / complete) and returns the toast it gave, if any. */
    private static String toastAfterClick(TitleBar bar) {
        // Reset so that the result is null when the click shows no toast.
        ShadowToast.reset();
        bar.buttonLayout.getChildAt(bar.buttonLayout.getChildCount() - 1).performClick();
        // Runs the work the click posted, so any toast it shows exists before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    private static void text(Activity page, int id, String value) {
        ((EditText) page.findViewById(id)).setText(value);
    }

    private static int background(View view) {
        // Gives 0 when there is no background. Otherwise it gives the resource id the drawable was
        // loaded from, which tells the on and off switch images apart.
        return view.getBackground() == null ? 0 : shadowOf(view.getBackground()).getCreatedFromResId();
    }

    private static void confirm() {
        // Idling first lets a posted dialog appear. Idling again runs what the confirm click
        // posts. The reset stops a later getLatestAlertDialog from returning this same dialog,
        // which the null check in the binding test relies on.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.reset();
    }

    private static TerminalBindDeviceInfo row(ListView list, int position) {
        return (TerminalBindDeviceInfo) list.getAdapter().getItem(position);
    }

    /** The next started screen of the type (others started before it are skipped). */
    private static Intent started(Class<? extends Activity> type) throws Exception {
        // An array, so that the lambda can hand the found intent out.
        final Intent[] found = new Intent[1];
        await(type.getSimpleName() + " started", () -> {
            // Drains the started-activity queue in order. Intents for other screens are consumed
            // and cannot be found by a later call.
            for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    private static TerminalBindStatusInfo status(String sign) {
        return BizFactory.create(ITerminalBindBiz.class).queryTerminalBindStatus(sign).toBlocking().single();
    }

    private static List<String> signs() {
        List<String> signs = new ArrayList<String>();
        // Every sign bound to the logged-in account, in the order the cloud lists them.
        for (TerminalBindDeviceInfo t : BizFactory.create(ITerminalBindBiz.class).queryTerminalBindList()
                .toBlocking().single()) {
            signs.add(t.getSign());
        }
        return signs;
    }
}
