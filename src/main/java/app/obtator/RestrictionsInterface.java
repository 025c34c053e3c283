package app.obtator;

import android.os.IInterface;

/**
 * The callback the unused-app-restrictions backport service answers through.
 */
public interface RestrictionsInterface extends IInterface {

    String DESCRIPTOR = "androidx$core$app$unusedapprestrictions$IUnusedAppRestrictionsBackportCallback".replace('$', '.');
}
