/*
 * Starts the app's process-wide singletons once ApkGuard accepts the running package, and
 * otherwise ends the process before anything is set up. It also installs a shared Coil image
 * loader built on the API's OkHttp client. Later, memory-pressure callbacks are passed on to
 * PlayerManager.
 */
package app.star2936.guava3291;

import android.app.Application;
import android.content.ComponentCallbacks2;

import app.star2936.guava3291.data.Api;
import app.star2936.guava3291.data.DeviceInfo;
import app.star2936.guava3291.security.ApkGuard;
import app.star2936.guava3291.state.AuthManager;
import app.star2936.guava3291.state.LocalPlayHistory;
import app.star2936.guava3291.state.NetworkMonitor;
import app.star2936.guava3291.state.NotificationBus;
import app.star2936.guava3291.state.PlayerManager;
import app.star2936.guava3291.state.PlayerSession;
import app.star2936.guava3291.state.VisualizationSettings;
import app.star2936.guava3291.state.WeatherContext;

import coil.Coil;
import coil.ImageLoader;

import okhttp3.OkHttpClient;

public final class MusicApplication extends Application implements ComponentCallbacks2 {

    @Override
    public final void onCreate() {
        super.onCreate();
        // A failed check kills this process, and the return stops initAfterGuard from running if
        // control ever gets back here.
        if (!ApkGuard.INSTANCE.verify(this)) {
            android.os.Process.killProcess(android.os.Process.myPid());
            return;
        }
        initAfterGuard(this);
    }

    /** The steps that run once the guard has passed. */
    static void initAfterGuard(Application app) {
        // The context must be set before anything reads DeviceInfo.getDeviceId. Its lazy delegate
        // caches its first result, so an earlier read would keep "unknown" for the life of the
        // process.
        DeviceInfo.INSTANCE.setAppContext(app);
        AuthManager.INSTANCE.init(app);
        PlayerSession.INSTANCE.init(app);
        PlayerManager.INSTANCE.init(app);
        NotificationBus.INSTANCE.register();
        WeatherContext.INSTANCE.init(app);
        NetworkMonitor.INSTANCE.init(app);
        LocalPlayHistory.INSTANCE.init(app);
        VisualizationSettings.INSTANCE.init(app);
        // Shared image loader that reuses the app's OkHttp client.
        try {
            ImageLoader.Builder builder = new ImageLoader.Builder(app);
            OkHttpClient http = Api.INSTANCE.getHttp();
            builder.okHttpClient(http);
            builder.crossfade(true);
            ImageLoader coil = builder.build();
            // Any exception while building or installing the loader is swallowed. The rest of
            // startup still completes, and Coil keeps whatever loader it would otherwise use.
            synchronized (Coil.class) {
                Coil.setImageLoader(coil);
            }
        } catch (Exception ignored) {}
    }

    @Override
    public final void onLowMemory() {
        super.onLowMemory();
        PlayerManager.INSTANCE.onLowMemory();
    }

    @Override
    public final void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // TRIM_MEMORY_RUNNING_LOW is 10, so RUNNING_CRITICAL (15), UI_HIDDEN (20) and the
        // background levels all trigger the trim. RUNNING_MODERATE (5) does not.
        if (level >= TRIM_MEMORY_RUNNING_LOW) PlayerManager.INSTANCE.onLowMemory();
    }
}
