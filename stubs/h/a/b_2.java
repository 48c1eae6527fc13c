// Stand-in for the minified permissions helper.
package h.a;

import android.content.Context;
import android.content.pm.PackageManager;

public class b_2 {
    /**
     * True only when the context holds every permission named.
     */
    public static boolean a(Context context, String... permissions) {
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
