/*
 * Receives pushes on the IntentService worker thread, one intent at a time. It turns each receive
 * action into a notification by passing the payload's ticker, title and message to Utils, and logs
 * any exception instead of rethrowing it.
 */
package com.selnotia.soft.customawspushlib;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class GCMIntentService extends IntentService {

    public static final String TAG = "GCMIntentService";

    public GCMIntentService() {
        // The string names the worker thread that runs onHandleIntent.
        super("GcmIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            String action = intent.getAction();
            // The match ignores case, and other actions are dropped silently. A null intent or
            // action throws here, and the catch below logs it.
            if (action.equalsIgnoreCase("com.google.android.c2dm.intent.RECEIVE")) {
                Bundle bundle = intent.getExtras();

                String ticker  = bundle.getString("ticker");
                String title   = bundle.getString("title");
                String message = bundle.getString("message");

                // This service is passed twice: once as the Context and once as the service that
                // Utils moves to the foreground on O and later.
                Utils.ShowNotification(this, this, ticker, title, message);
            }
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage());
            Log.e(TAG, Log.getStackTraceString(ex));
        }
    }
}
