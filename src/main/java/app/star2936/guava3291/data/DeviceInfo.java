/*
 * Holds the application context and derives a device id from ANDROID_ID. The id is computed once
 * through a lazy delegate that ApiProvider(10) routes back to computeDeviceId.
 */
package app.star2936.guava3291.data;

import android.content.Context;
import android.provider.Settings;

import kotlin.Lazy;

public final class DeviceInfo {
    private DeviceInfo() {}

    // 设备指纹使用 Settings.Secure.ANDROID_ID，取不到时为 "unknown"
    public static final String platform = "android";

    public static final DeviceInfo INSTANCE = new DeviceInfo();
    public static final int $stable = 8;

    // device_id 惰性缓存（首次访问时算一次）；appContext 在 MusicApplication.onCreate 里赋值
    private static volatile Context appContext;
    /**
     * Kotlin's default lazy is synchronized, so concurrent first calls compute the id only once.
     */
    private static final kotlin.Lazy deviceIdDelegate = kotlin.LazyKt.lazy(new ApiProvider(10));

    public static String computeDeviceId() {
        if (appContext == null) return "unknown";
        String androidId = android.provider.Settings.Secure.getString(
            appContext.getContentResolver(),
            android.provider.Settings.Secure.ANDROID_ID);
        // A null or empty ANDROID_ID gives the same "unknown" as a missing context, so callers
        // cannot tell the two cases apart.
        if (androidId == null || androidId.isEmpty()) return "unknown";
        return androidId;
    }

    public String getDeviceId() {
        return (String) deviceIdDelegate.getValue();
    }

    public Context getAppContext() { return appContext; }

    public void setAppContext(Context context) { appContext = context; }
}
