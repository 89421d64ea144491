package com.quatelix.discovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quatelix.discovery.activity.RsLoginActivity;
import com.quatelix.discovery.activity.RsStaggeredListActivity;
import com.quatelix.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;


/**
 * Sign-in's error paths: refused or failed sign-ins. Its own class, as SocialLoginManager keeps the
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
		RsStaggeredListActivity home = LoginTest.openHome();
		RsLoginActivity login = LoginTest.openLogin(home);
		// No account on the device: QQ's authorisation fails, and WeChat refuses it.
		login.findViewById(R.id.ll_login_qq).performClick();
		assertTrue(Host.runUntil(() -> LoginTest.toastIs(login, R.string.login_OAuth_failed), 10000));
		ShadowToast.reset();
		login.findViewById(R.id.ll_login_weixin).performClick();
		assertTrue(Host.runUntil(() -> Host.top() == login && LoginTest.toastIs(login, R.string.login_OAuth_failed), 10000));
		// WeChat agrees, but its API does not answer.
		System.setProperty("stub.social.account", "Mei Ling|");
		StubServer.stop();
		login.findViewById(R.id.ll_login_weixin).performClick();
		assertTrue(Host.runUntil(() -> Host.top() == login && LoginTest.toastIs(login, R.string.login_failed), 10000));
		Host.back();
		assertEquals(home.getString(R.string.login_click_to_login), LoginTest.header(home));
	}
}
