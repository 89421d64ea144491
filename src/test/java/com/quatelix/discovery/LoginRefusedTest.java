package com.quatelix.discovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.Gravity;
import android.widget.TextView;

import com.quatelix.discovery.activity.RsLoginActivity;
import com.quatelix.discovery.activity.RsStaggeredListActivity;
import com.quatelix.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;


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
		assertTrue(Host.runUntil(() -> Host.top() == login && toastIs(login, R.string.login_OAuth_failed), 10000));
		// WeChat agrees, but its API knows no such user.
		System.setProperty("stub.social.account", "Mei Ling|");
		login.findViewById(R.id.ll_login_weixin).performClick();
		assertTrue(Host.runUntil(() -> Host.top() == login && toastIs(login, R.string.login_failed), 10000));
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
}
