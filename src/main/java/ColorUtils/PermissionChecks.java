package ColorUtils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

import androidx.core.app.AppOpsManagerCompat;

public final class PermissionChecks {

    /**
     * Checks a permission for the current process and package.
     */
    public static int checkPermission(Context context, String permission) {
        return checkPermission(context, permission, Process.myPid(), Process.myUid(), context.getPackageName());
    }
    
    /**
     * Checks a permission and, where the permission has one, its app op.
     * Returns 0 if granted, -1 if the permission is denied and -2 if the app op is not allowed.
     */
    public static int checkPermission(Context context, String permission, int pid, int uid, String packageName) {
        // The permission is checked first; the app op is looked up only once it is granted.
        if (context.checkPermission(permission, pid, uid) == PackageManager.PERMISSION_DENIED)
            return PackageManager.PERMISSION_DENIED;
        String appOpName = AppOpsManagerCompat.permissionToOp(permission);
        // A permission with no app op is decided by the plain check alone.
        if (appOpName == null) return PackageManager.PERMISSION_GRANTED;
        if (packageName == null) {
            PackageManager pm = context.getPackageManager();
            String[] possiblePackages = pm.getPackagesForUid(uid);
            if (possiblePackages == null || possiblePackages.length <= 0) return PackageManager.PERMISSION_DENIED;
            // A uid shared by several packages has its op checked only against the first package
            // returned.
            packageName = possiblePackages[0];
        }
        int mode = AppOpsManagerCompat.noteProxyOpNoThrow(context, appOpName, packageName);
        // Any nonzero mode counts as not allowed.
        if (mode != 0)
            return -2;
        return PackageManager.PERMISSION_GRANTED;
    }

}
