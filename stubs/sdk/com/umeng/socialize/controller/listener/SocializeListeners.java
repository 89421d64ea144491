// Stand-in for the Umeng social SDK's SocializeListeners: the callbacks of UMSocialService. A
// status of 200 means success.
package com.umeng.socialize.controller.listener;

import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.bean.UMComment;
import com.umeng.socialize.exception.SocializeException;

import java.util.List;
import java.util.Map;

public interface SocializeListeners {

	interface SocializeClientListener {

		void onStart();

		void onComplete(int status, SocializeEntity entity);
	}

	interface UMAuthListener {

		void onStart(SHARE_MEDIA platform);

		void onError(SocializeException e, SHARE_MEDIA platform);

		void onComplete(Bundle value, SHARE_MEDIA platform);

		void onCancel(SHARE_MEDIA platform);
	}

	interface UMDataListener {

		void onStart();

		void onComplete(int status, Map<String, Object> info);
	}

	interface FetchCommentsListener {

		void onStart();

		void onComplete(int status, List<UMComment> comments, SocializeEntity entity);
	}
}
