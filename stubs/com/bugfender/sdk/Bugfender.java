// Stand-in for com.bugfender.sdk.Bugfender (a remote logging service, not served by any
// registry): the project's debug lines go to the device log instead.
package com.bugfender.sdk;

import android.util.Log;

public class Bugfender {

    public static void d(String tag, String text) {
        Log.d(tag, text);
    }
}
