package com.quatelix.analytics.trap;

import android.content.Context;

import com.quatelix.discovery.util.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * Registers the trap receivers on one context and keeps them by category name so they can be
 * unregistered later.
 */
public class TrapManager {

    private static final String TAG = "RsTrapManager";
    private HashMap<String, RsBaseReceiver> receivers = new HashMap<String, RsBaseReceiver>();
    private Context context;
    private static TrapManager INSTANCE = null;

    private TrapManager() {
    }

    private void register(RsBaseReceiver receiver) {
        // An already registered category is skipped, so a repeated call to active does not
        // register a receiver twice.
        if (receivers.containsKey(receiver.getCategoryName())) {
            Logger.e(TAG, "trap already exists:" + receiver.getCategoryName());
        } else {
            context.registerReceiver(receiver, receiver.getIntentFilter());
            receivers.put(receiver.getCategoryName(), receiver);
            Logger.d(TAG, "a trap registed:" + receiver.getCategoryName());
        }
    }

    public static TrapManager getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new TrapManager();
        }
        return INSTANCE;
    }

    public void active(Context context) {
        // destroy unregisters from this same context, so it must stay valid until then.
        this.context = context;
        register(RsAppInstallReceiver.getInstance());
        register(RsAppUninstallReceiver.getInstance());
    }

    public void destroy() {
        for (Map.Entry<String, RsBaseReceiver> entry : receivers.entrySet()) {
            context.unregisterReceiver(entry.getValue());
        }
        // Clearing lets a later call to active register the traps again.
        receivers.clear();
    }
}
