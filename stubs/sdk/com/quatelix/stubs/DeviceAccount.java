// Part of the sign-in stand-ins (Umeng social, WeChat): the account signed in on the device. A run
// or test sets it as the system property stub.social.account = "name|avatarUrl" (the avatar part
// may be left out); unset or empty means no account, and sign-in is refused.
package com.quatelix.stubs;

public final class DeviceAccount {

	public static final String PROPERTY = "stub.social.account";

	private DeviceAccount() {
	}

	/** {name, avatarUrl} (avatarUrl null when not given), or null when no account is set. */
	public static String[] get() {
		String value = System.getProperty(PROPERTY);
		if (value == null || value.length() == 0) {
			return null;
		}
		int bar = value.indexOf('|');
		if (bar < 0) {
			return new String[] { value, null };
		}
		String avatar = value.substring(bar + 1);
		return new String[] { value.substring(0, bar), avatar.length() == 0 ? null : avatar };
	}
}
