package com.daldatia.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.daldatia.utils.Translate;
import com.ixsara.utils.Tools;

/**
 * The system language changed: later translations go into the new language.
 */
public class BroadcastReceiverLanguage extends BroadcastReceiver {

    /**
     * Only ACTION_LOCALE_CHANGED is handled. The new language is read from the system, not from
     * the intent.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_LOCALE_CHANGED.equals(intent.getAction())) {
            Translate.getInstance().setLanguage(Tools.getSystemLanguage());
        }
    }
}
