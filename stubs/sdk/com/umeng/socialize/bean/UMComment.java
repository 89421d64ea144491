// Stand-in for the Umeng social SDK's UMComment: one comment (author name and icon, time in
// milliseconds, text).
package com.umeng.socialize.bean;

public class UMComment {

	public String mUname;
	public long mDt;
	public String mText;
	public String mUserIcon;
}
