package com.quatelix.analytics.trap;

import android.content.Intent;

import com.quatelix.analytics.entity.DiagReport;

/**
 * Runs one collect-and-send cycle for a receiver, off the main thread.
 */
class CollectThread extends Thread {

    final RsBaseReceiver receiver;
    final Intent intent;

    CollectThread(RsBaseReceiver trap) {

        super();
        receiver = trap;
        intent = trap.intent;
    }

    @Override
    public void run() {
        DiagReport report = receiver.execCollect(intent);
        receiver.reportData(report);
    }
}
