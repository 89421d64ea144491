package com.quatelix.discovery.widget;

import android.os.Handler;
import android.os.Message;

class NewsScrollHandler extends Handler {
    final RsNewsDetailScrollView view;

    NewsScrollHandler(RsNewsDetailScrollView view) {
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        // Every message, whatever its what or payload, triggers the parallax update.
        view.parallaxHeader();
    }
}
