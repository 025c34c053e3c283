package app.receiver;

import android.app.AppOpsManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Handler;

import androidx.core.app.AppOpsManagerCompat;

import java.util.Objects;

public abstract class ReceiverCompat {
    /**
     * Register a receiver. A receiver flagged {@link Context#RECEIVER_NOT_EXPORTED} without an
     * explicit permission is protected by the app's own dynamic receiver permission, which must
     * be granted to the app.
     *
     * @param context the {@link Context} to register the receiver in.
     * @param receiver the receiver to register, only this instance will receive the intent.
     * @param filter the filter that determines which broadcasts to send to this receiver.
     * @param permission permission that senders must hold to send to the receiver, or null.
     * @param scheduler a handler to schedule the callbacks on.
     * @param flags RECEIVER_VISIBLE_TO_INSTANT_APPS or RECEIVER_NOT_EXPORTED or both.
     *
     * @return The first sticky intent found that matches filter,
     *         or null if there isn't one
     */
    public static Intent registerReceiverCompat(Context context, BroadcastReceiver receiver,
                                                IntentFilter filter, String permission, Handler scheduler, int flags) {
        // Only a non-exported receiver with no permission takes the permission path; every other
        // case registers directly.
        boolean notExported = (flags & Context.RECEIVER_NOT_EXPORTED) != 0;
        if (notExported && null == permission) {
            String permissionName = context.getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION";
            int pid = android.os.Process.myPid();
            int uid = android.os.Process.myUid();
            String packageName = context.getPackageName();
            int checkResult = context.checkPermission(permissionName, pid, uid);
            // 0 when granted, -1 when denied, -2 when the matching app op is not allowed.
            int result = -1;
            // Labeled block: "break check" leaves result at -1 (denied) when no package is found
            // for the uid.
            check: {
                // A denied check (-1) skips the app-op step and leaves result at -1.
                if (checkResult != -1) {
                    String op = AppOpsManagerCompat.permissionToOp(permissionName);
                    // When op is null, any check result other than -1 counts as granted.
                    if (op != null) {
                        if (packageName == null) {
                            String[] packages = context.getPackageManager().getPackagesForUid(uid);
                            if (packages == null || packages.length <= 0) {
                                break check;
                            }
                            packageName = packages[0];
                        }
                        int currentUid = android.os.Process.myUid();
                        String ownPackage = context.getPackageName();
                        int opResult;
                        // For this process and package the op is checked twice; the second check
                        // runs only if the first returned 0.
                        if (currentUid == uid && Objects.equals(ownPackage, packageName)) {
                            AppOpsManager manager = context.getSystemService(AppOpsManager.class);
                            opResult = manager.checkOpNoThrow(op, Binder.getCallingUid(), packageName);
                            if (opResult == 0) {
                                opResult = manager.checkOpNoThrow(op, uid, context.getOpPackageName());
                            }
                        } else {
                            opResult = AppOpsManagerCompat.noteProxyOpNoThrow(context, op,
                                    packageName);
                        }
                        if (opResult != 0) {
                            result = -2;
                        } else {
                            result = 0;
                        }
                    } else {
                        result = 0;
                    }
                }
            }
            // Throws instead of registering when the permission is not held, so a missing manifest
            // entry fails at registration.
            if (result != 0) {
                throw new RuntimeException("Permission " + permissionName
                        + " is required by your application to receive broadcasts, please add it to your manifest");
            }
            // This overload takes no flags, so none are passed on this path.
            return context.registerReceiver(receiver, filter, permissionName, scheduler);
        }
        // All given flags, including the export flags, are passed on.
        return context.registerReceiver(receiver, filter, permission, scheduler, flags);
    }

    public static ComponentName startForegroundServiceCompat(Context context, Intent service) {
        return context.startForegroundService(service);
    }
}
