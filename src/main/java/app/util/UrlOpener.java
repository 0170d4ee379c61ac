/*
 * Opens a URI with ACTION_VIEW. open prefers this app when it can handle the URI, while
 * openUrlWithChooser offers only other apps in a chooser. When no other app can handle it,
 * openUrlWithChooser shows a toast instead.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Parcelable;

import com.valrodex.jskit.R;

import java.util.ArrayList;
import java.util.List;

public class UrlOpener {
    public static void open(Context context, Uri uri) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(uri);

        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> list = pm.queryIntentActivities(intent, 0);
        String myPkgName = context.getPackageName();
        boolean selfPkgExists = false;
        // The scan stops at the first activity from this package, and the intent is rebuilt pinned
        // to this package so the URI opens in-app.
        for (ResolveInfo info : list) {
            String pkgName = info.activityInfo.packageName;
            if (!myPkgName.equals(pkgName)) {
                continue;
            }
            selfPkgExists = true;
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(uri);
            intent.setPackage(pkgName);
            break;
        }
        if (!selfPkgExists) {
            // 本应用无法处理该链接
            intent.putExtra("com.android.browser.application_id", myPkgName);
        }

        context.startActivity(intent);
    }

    public static void openUrlWithChooser(Activity activity, Uri uri) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(uri);

        PackageManager pm = activity.getPackageManager();
        List<ResolveInfo> list = pm.queryIntentActivities(intent, 0);
        String myPkgName = activity.getPackageName();

        List<Intent> otherIntents = new ArrayList<>();
        // Each matching activity from another package yields one explicit intent, so a package
        // with several matching activities appears more than once.
        for (ResolveInfo info : list) {
            String pkgName = info.activityInfo.packageName;
            if (myPkgName.equals(pkgName)) {
                continue;
            }
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(uri);
            intent.setPackage(pkgName);
            otherIntents.add(intent);
        }
        if (otherIntents.size() > 0) {
            // The first intent becomes the chooser's target and the rest go in
            // EXTRA_INITIAL_INTENTS; with handlers A, B and C, A is the target and B and C are
            // added as extra choices.
            Intent chooser = Intent.createChooser(otherIntents.remove(0), "使用以下方式打开");
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, otherIntents.toArray(new Parcelable[0]));
            activity.startActivity(chooser);
        } else {
            ToastUtils.showShortRes(R.string.toast_can_not_open);
        }
    }
}
