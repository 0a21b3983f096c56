// Stand-in name: the sources' name for androidx.core's ContextCompat (served, used for real).
package b.h.a;

import android.content.Context;
import android.content.Intent;

import androidx.core.content.ContextCompat;

public class a_2 {
    /** Starts a service that is to go to the foreground. */
    public static void a(Context context, Intent intent) {
        ContextCompat.startForegroundService(context, intent);
    }
}
