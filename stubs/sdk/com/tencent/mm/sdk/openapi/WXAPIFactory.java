// Stand-in for the WeChat SDK's WXAPIFactory and the WeChat client behind IWXAPI. The client counts
// as installed and new enough. A share (SendMessageToWX.Req) is recorded in
// com.quatelix.stubs.ShareRecorder as platform "wechat_session" or "wechat_timeline" (title,
// description, page URL, "thumb:<PNG bytes>" or null) and succeeds. A sign-in (SendAuth.Req) is
// answered to the app's own <package>.wxapi.WXEntryActivity: with an authorisation code when an
// account is signed in on the device (com.quatelix.stubs.DeviceAccount), else with
// ERR_AUTH_DENIED; the activity reads the answer through handleIntent.
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.quatelix.stubs.DeviceAccount;
import com.quatelix.stubs.ShareRecorder;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;

public class WXAPIFactory {

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new StubWXAPI(context);
	}

	private static class StubWXAPI implements IWXAPI {

		private static final String EXTRA_AUTH_ERR_CODE = "_stub_wx_auth_err_code";
		private static final String EXTRA_AUTH_CODE = "_stub_wx_auth_code";
		private static final String EXTRA_AUTH_STATE = "_stub_wx_auth_state";
		private static final String EXTRA_TRANSACTION = "_stub_wx_transaction";

		private final Context context;

		StubWXAPI(Context context) {
			this.context = context;
		}

		@Override
		public boolean registerApp(String appId) {
			return true;
		}

		@Override
		public boolean isWXAppInstalled() {
			return true;
		}

		@Override
		public boolean isWXAppSupportAPI() {
			return true;
		}

		@Override
		public boolean sendReq(BaseReq req) {
			if (req instanceof SendMessageToWX.Req) {
				SendMessageToWX.Req share = (SendMessageToWX.Req) req;
				WXMediaMessage msg = share.message;
				String url = msg.mediaObject instanceof WXWebpageObject
						? ((WXWebpageObject) msg.mediaObject).webpageUrl : null;
				String image = msg.thumbData == null ? null : "thumb:" + msg.thumbData.length;
				String platform = share.scene == SendMessageToWX.Req.WXSceneTimeline
						? "wechat_timeline" : "wechat_session";
				ShareRecorder.record(platform, msg.title, msg.description, url, image);
				return true;
			}
			if (req instanceof SendAuth.Req) {
				String[] account = DeviceAccount.get();
				Intent intent = new Intent();
				intent.setComponent(new ComponentName(context.getPackageName(),
						context.getPackageName() + ".wxapi.WXEntryActivity"));
				if (!(context instanceof Activity)) {
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				}
				intent.putExtra(EXTRA_TRANSACTION, req.transaction);
				intent.putExtra(EXTRA_AUTH_STATE, ((SendAuth.Req) req).state);
				if (account != null) {
					intent.putExtra(EXTRA_AUTH_ERR_CODE, BaseResp.ErrCode.ERR_OK);
					intent.putExtra(EXTRA_AUTH_CODE, "stubwx" + Long.toHexString(System.currentTimeMillis()));
				} else {
					intent.putExtra(EXTRA_AUTH_ERR_CODE, BaseResp.ErrCode.ERR_AUTH_DENIED);
				}
				context.startActivity(intent);
				return true;
			}
			return false;
		}

		@Override
		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			if (intent == null || !intent.hasExtra(EXTRA_AUTH_ERR_CODE)) {
				return false;
			}
			SendAuth.Resp resp = new SendAuth.Resp();
			resp.errCode = intent.getIntExtra(EXTRA_AUTH_ERR_CODE, BaseResp.ErrCode.ERR_AUTH_DENIED);
			resp.code = intent.getStringExtra(EXTRA_AUTH_CODE);
			resp.state = intent.getStringExtra(EXTRA_AUTH_STATE);
			resp.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
			handler.onResp(resp);
			return true;
		}
	}
}
