// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk.exception): raised when the client can't
// share. The stand-in client always can, so nothing raises it.
package com.sina.weibo.sdk.exception;

public class WeiboShareException extends Exception {

	public WeiboShareException(String message) {
		super(message);
	}
}
