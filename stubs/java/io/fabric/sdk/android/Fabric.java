// Stand-in for Fabric (not served): starting the kits needs no set-up here.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    public static void with(Context context, Object... kits) {
    }
}
