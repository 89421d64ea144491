/*
 * Receives image-load notifications for the news detail screen and asks the activity to show the
 * image whose URL arrives in msg.obj; messages with any other code are dropped.
 */
package com.quatelix.discovery.activity;

import android.os.Handler;
import android.os.Message;

import com.quatelix.discovery.util.EventNotifier;

class NewsDetailHandler extends Handler {
	final RsNewsDetailActivity activity;

	NewsDetailHandler(RsNewsDetailActivity activity){
		this.activity = activity;
	}
	
	@Override
    public void handleMessage(Message msg) {
		switch(msg.what){
		case EventNotifier.IMAGE_LOAD_DONE_NOTIFY:
			String imageUrl = (String)msg.obj;
			activity.loadImageIfVisible(imageUrl);
			break;
		}
	}
}
