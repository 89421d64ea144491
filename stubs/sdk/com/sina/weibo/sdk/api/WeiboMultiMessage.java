// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk.api): the multi-part message newer clients
// take.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {

	public TextObject textObject;
	public ImageObject imageObject;
	public WebpageObject mediaObject;
}
