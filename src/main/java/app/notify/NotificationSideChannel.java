/*
 * Binder interface whose descriptor string has every '$' turned into '.' at class load.
 */
package app.notify;

import android.os.IInterface;

public interface NotificationSideChannel extends IInterface {

    String NOTIFICATION_SIDE_CHANNEL_DESCRIPTOR = "android$support$v4$app$INotificationSideChannel".replace('$', '.');
}
