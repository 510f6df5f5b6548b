/*
 * Stand-in for androidx.core's ContextCompat (served only from Google's Maven repository, which
 * this build cannot reach): the one member the SDK calls, doing the plain platform check.
 */
package androidx.core.content;

import android.content.Context;
import android.os.Process;

public class ContextCompat {

    public static int checkSelfPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
