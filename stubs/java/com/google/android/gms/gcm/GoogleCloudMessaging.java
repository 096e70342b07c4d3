// Stand-in for Google Play services' com.google.android.gms.gcm.GoogleCloudMessaging (not
// served here, and there is no push service): register hands back a fresh registration token,
// getMessageType answers for a message broadcast.
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {

    public static final String MESSAGE_TYPE_MESSAGE = "gcm";

    public static GoogleCloudMessaging getInstance(Context context) {
        return new GoogleCloudMessaging();
    }

    public String register(String... senderIds) throws IOException {
        return "gcm-" + UUID.randomUUID();
    }

    public String getMessageType(Intent intent) {
        if (!"com.google.android.c2dm.intent.RECEIVE".equals(intent.getAction())) {
            return null;
        }
        // Ignores the message_type extra that real GCM reports.
        return MESSAGE_TYPE_MESSAGE;
    }
}
