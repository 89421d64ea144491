package com.quatelix.discovery.activity;

import android.os.Handler;
import android.os.Message;

class NewsDetailHandler extends Handler {
	final RsNewsDetailActivity activity;

	NewsDetailHandler(RsNewsDetailActivity activity){
		this.activity = activity;
	}
	
	@Override
    public void handleMessage(Message msg) {
		// Only message 12296 is handled. msg.obj must be the image URL as a String.
		switch(msg.what){
		case 12296:
			String imageUrl = (String)msg.obj;
			activity.loadImageIfVisible(imageUrl);
			break;
		}
	}
}
