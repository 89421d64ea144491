/*
 * Drives sign-in end to end against the stub server. The home feed is opened from the launcher,
 * the drawer's sign-in row leads to the login screen, and each sign-in or sign-out is judged by
 * the latest toast and by the name in the drawer header. The system property stub.social.account
 * picks the account the stubbed social sign-in hands back, so it must be set before a sign-in
 * button is tapped. The static helpers are package-visible because LoginRefusedTest calls them
 * too.
 */
package com.quatelix.discovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.quatelix.discovery.activity.RsLoginActivity;
import com.quatelix.discovery.activity.RsStaggeredListActivity;
import com.quatelix.stubserver.StubServer;
import com.umeng.socialize.utils.LoginInfoHelp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;


/** Signing in with QQ and with WeChat from the drawer, and signing out. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	/**
	 * Clearing the property, Host state and stub server lets the next test start signed out,
	 * against a fresh server.
	 */
	@After
	public void tearDown() {
		System.clearProperty("stub.social.account");
		Host.reset();
		StubServer.stop();
		StubServer.reset();
	}

	@Test
	public void qqAndWeChatSignInShowTheNameInTheDrawerAndSignOutClearsIt() throws Exception {
		// The value is a display name and a picture address joined by '|'.
		System.setProperty("stub.social.account", "Mei Ling|http://127.0.0.1:18631/files/icon_red.png");
		StubServer.start();
		RsStaggeredListActivity home = openHome();
		String tapToSignIn = home.getString(R.string.login_click_to_login);
		assertEquals(tapToSignIn, header(home));

		RsLoginActivity login = openLogin(home);
		login.findViewById(R.id.ll_login_qq).performClick();
		// The sign-in finishes asynchronously, so the toast is polled for up to 10 s.
		assertTrue(Host.runUntil(() -> toastIs(login, R.string.login_succeed), 10000));
		assertEquals(View.VISIBLE, login.findViewById(R.id.tv_qq_logined).getVisibility());
		// The account's usid is kept so that it can be compared with the second account's usid at
		// the end.
		String meiLing = LoginInfoHelp.getLoginAccount(home).getUsid();
		Host.back();
		assertEquals("Mei Ling", header(home));

		RsLoginActivity again = openLogin(home);
		again.findViewById(R.id.btn_logout).performClick();
		assertTrue(Host.runUntil(() -> toastIs(again, R.string.login_logout_succeed), 10000));
		assertEquals(View.GONE, again.findViewById(R.id.tv_qq_logined).getVisibility());
		Host.back();
		assertEquals(tapToSignIn, header(home));

		// Only the property changes between sign-ins, yet the stub then answers with a different
		// account.
		System.setProperty("stub.social.account", "Tom Li|http://127.0.0.1:18631/files/icon_blue.png"); // another user
		RsLoginActivity third = openLogin(home);
		third.findViewById(R.id.ll_login_weixin).performClick();
		// The WeChat path can put another activity on top while it works, so the check also waits
		// for this login screen to be on top again.
		assertTrue(Host.runUntil(() -> Host.top() == third && toastIs(third, R.string.login_succeed), 10000));
		assertEquals(View.VISIBLE, third.findViewById(R.id.tv_weixin_logined).getVisibility());
		Host.back();
		assertEquals("Tom Li", header(home));
		assertNotEquals(meiLing, LoginInfoHelp.getLoginAccount(home).getUsid()); // the service tells the two apart
	}

	/**
	 * Waits up to 30 s for the launcher to reach the home feed, then lets 200 ms of work run so
	 * the drawer and its header are ready for the caller.
	 */
	static RsStaggeredListActivity openHome() {
		Host.launchLauncher();
		assertTrue(Host.runUntil(() -> Host.top() instanceof RsStaggeredListActivity, 30000));
		Host.settle(200);
		return (RsStaggeredListActivity) Host.top();
	}

	/** Opens the drawer and taps its sign-in row. */
	static RsLoginActivity openLogin(RsStaggeredListActivity home) {
		home.getDrawerWidget().openDrawer(Gravity.RIGHT, false);
		home.findViewById(R.id.ll_main_menu_login).performClick();
		Host.follow();
		// Earlier toasts are cleared so that toastIs only sees toasts raised on this login screen.
		ShadowToast.reset();
		return (RsLoginActivity) Host.top();
	}

	/**
	 * Shows the sign-in prompt while signed out and the account's name while signed in.
	 */
	static String header(RsStaggeredListActivity home) {
		return ((TextView) home.findViewById(R.id.tv_main_menu_name)).getText().toString();
	}

	/**
	 * Only the latest toast counts. When no toast has been shown, the comparison is false, because
	 * equals is called on the resource string.
	 */
	static boolean toastIs(Activity activity, int resId) {
		return activity.getString(resId).equals(ShadowToast.getTextOfLatestToast());
	}
}
