// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk.api): the single-part message older
// clients take.
package com.sina.weibo.sdk.api;

public class WeiboMessage {

	public WebpageObject mediaObject;
}
