package com.quatelix.discovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import com.quatelix.discovery.activity.RsLoginActivity;
import com.quatelix.discovery.activity.RsStaggeredListActivity;
import com.quatelix.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/**
 * J15, its error paths: refused or failed sign-ins. Its own class, as SocialLoginManager keeps the
 * first context it sees for the life of the process.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginRefusedTest {

	@After
	public void tearDown() {
		System.clearProperty("stub.social.account");
		Host.reset();
		StubServer.stop();
		StubServer.reset();
	}

	@Test
	public void refusedOrFailedSignInsLeaveTheUserSignedOut() throws Exception {
		StubServer.start();
		RsStaggeredListActivity home = openHome();
		RsLoginActivity login = openLogin(home);
		// No account on the device: QQ's authorisation fails, and WeChat refuses it.
		login.findViewById(R.id.ll_login_qq).performClick();
		assertTrue(Host.runUntil(() -> toastIs(login, R.string.login_OAuth_failed), 10000));
		ShadowToast.reset();
		login.findViewById(R.id.ll_login_weixin).performClick();
		assertTrue(runReturningTo(login, () -> Host.top() == login && toastIs(login, R.string.login_OAuth_failed), 10000));
		// WeChat agrees, but its API knows no such user.
		System.setProperty("stub.social.account", "Mei Ling|");
		login.findViewById(R.id.ll_login_weixin).performClick();
		assertTrue(runReturningTo(login, () -> Host.top() == login && toastIs(login, R.string.login_failed), 10000));
		Host.back();
		assertEquals(home.getString(R.string.login_click_to_login), header(home));
	}

	private static RsStaggeredListActivity openHome() {
		Host.launchLauncher();
		assertTrue(Host.runUntil(() -> Host.top() instanceof RsStaggeredListActivity, 30000));
		Host.settle(200);
		return (RsStaggeredListActivity) Host.top();
	}

	/** Opens the drawer and taps its sign-in row. */
	private static RsLoginActivity openLogin(RsStaggeredListActivity home) {
		home.getDrawerWidget().openDrawer(Gravity.RIGHT, false);
		home.findViewById(R.id.ll_main_menu_login).performClick();
		Host.follow();
		ShadowToast.reset();
		return (RsLoginActivity) Host.top();
	}

	private static String header(RsStaggeredListActivity home) {
		return ((TextView) home.findViewById(R.id.tv_main_menu_name)).getText().toString();
	}

	private static boolean toastIs(Activity activity, int resId) {
		return activity.getString(resId).equals(ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Runs like Host.runUntil, doing Android's part for a return to an activity already in the task
	 * (singleTask, or CLEAR_TOP): it gets the intent through onNewIntent instead of a new instance.
	 */
	private static boolean runReturningTo(Activity existing, BooleanSupplier condition, long timeoutMs) throws InterruptedException {
		long end = System.currentTimeMillis() + timeoutMs;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent next;
			while ((next = shadowOf(Host.app()).getNextStartedActivity()) != null) {
				if (next.getComponent().getClassName().equals(existing.getClass().getName())) {
					ShadowInstrumentation.getInstrumentation().callActivityOnNewIntent(existing, next);
				} else {
					Host.launch(next);
				}
			}
			Host.follow();
			if (condition.getAsBoolean()) {
				return true;
			}
			if (System.currentTimeMillis() > end) {
				return false;
			}
			Thread.sleep(20);
		}
	}
}
