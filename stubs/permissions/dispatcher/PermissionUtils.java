// Stand-in for PermissionsDispatcher's PermissionUtils (permissions.dispatcher), for the checked-in
// *PermissionsDispatcher classes: the served 4.x jar takes androidx fragments, these take the
// support library's. The annotations and PermissionRequest come from the served annotation jar.
package permissions.dispatcher;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

/**
 * Run-time permission checks.
 */
public final class PermissionUtils {

    /** True when every permission is granted. */
    public static boolean hasSelfPermissions(Context context, String... permissions) {
        // Each permission goes to ContextCompat.checkSelfPermission alone, unlike
        // PermissionsDispatcher, which counts a permission unknown at the device's API level as
        // granted and uses PermissionChecker, giving false on a RuntimeException.
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** True when there are results and every one is PERMISSION_GRANTED. */
    public static boolean verifyPermissions(int... grantResults) {
        if (grantResults.length == 0) {
            return false;
        }
        for (int r : grantResults) {
            if (r != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** True when the system suggests explaining any of the permissions first. */
    public static boolean shouldShowRequestPermissionRationale(Activity activity, String... permissions) {
        for (String p : permissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, p)) {
                return true;
            }
        }
        return false;
    }

    /** True when the system suggests explaining any of the permissions first. */
    public static boolean shouldShowRequestPermissionRationale(Fragment fragment, String... permissions) {
        for (String p : permissions) {
            if (fragment.shouldShowRequestPermissionRationale(p)) {
                return true;
            }
        }
        return false;
    }
}
