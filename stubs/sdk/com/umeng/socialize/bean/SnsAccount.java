// Stand-in for the Umeng social SDK's SnsAccount: an account of the app's own (custom) sign-in,
// handed to UMSocialService.login.
package com.umeng.socialize.bean;

public class SnsAccount {

	private final String userName;
	private final Gender gender;
	private final String accountIconUrl;
	private final String usid;

	public SnsAccount(String userName, Gender gender, String accountIconUrl, String usid) {
		this.userName = userName;
		this.gender = gender;
		this.accountIconUrl = accountIconUrl;
		this.usid = usid;
	}

	public String getUserName() {
		return userName;
	}

	public Gender getGender() {
		return gender;
	}

	public String getAccountIconUrl() {
		return accountIconUrl;
	}

	public String getUsid() {
		return usid;
	}
}
