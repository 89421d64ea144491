// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk.api.share): the share API the app drives.
package com.sina.weibo.sdk.api.share;

import com.sina.weibo.sdk.exception.WeiboShareException;

public interface IWeiboShareAPI {

	boolean isWeiboAppInstalled();

	boolean isWeiboAppSupportAPI();

	int getWeiboAppSupportAPI();

	boolean checkEnvironment(boolean showDownloadDialog) throws WeiboShareException;

	boolean registerApp();

	boolean sendRequest(SendMultiMessageToWeiboRequest request);

	boolean sendRequest(SendMessageToWeiboRequest request);
}
