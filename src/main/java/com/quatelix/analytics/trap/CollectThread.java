package com.quatelix.analytics.trap;

import com.quatelix.analytics.entity.DiagReport;

/**
 * Runs one collect-and-send cycle for a receiver, off the main thread.
 */
class CollectThread extends Thread {

    final RsBaseReceiver receiver;

    CollectThread(RsBaseReceiver lsn) {

        super();
        receiver = lsn;
    }

    @Override
    public void run() {
        DiagReport report = receiver.execCollect();
        receiver.reportData(report);
    }
}
