package com.quatelix.discovery.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.quatelix.discovery.activity.RsLoginActivity;
import com.quatelix.discovery.main.ShareHelper;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

/**
 * The activity WeChat answers. A sign-in answer goes on to RsLoginActivity: code
 * "wx_oauth_succeed" with the authorisation code in "code_wx", or "wx_oauth_failed" when refused.
 * The login screen below is brought back to the top, so it gets the answer in onNewIntent.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!ShareHelper.getInstance().getIWXAPI().handleIntent(getIntent(), this)) {
			finish();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		if (!ShareHelper.getInstance().getIWXAPI().handleIntent(intent, this)) {
			finish();
		}
	}

	@Override
	public void onReq(BaseReq req) {
		finish();
	}

	@Override
	public void onResp(BaseResp resp) {
		if (resp instanceof SendAuth.Resp) {
			Intent intent = new Intent(this, RsLoginActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
				intent.putExtra("code", "wx_oauth_succeed");
				intent.putExtra("code_wx", ((SendAuth.Resp) resp).code);
			} else {
				intent.putExtra("code", "wx_oauth_failed");
			}
			startActivity(intent);
		}
		finish();
	}
}
