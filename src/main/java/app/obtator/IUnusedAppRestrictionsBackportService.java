/*
 * Binder interface exposing one descriptor, built at class load by replacing each '$' with '.'.
 */
package app.obtator;

import android.os.IInterface;

public interface IUnusedAppRestrictionsBackportService extends IInterface {

    String DESCRIPTOR = "androidx$core$app$unusedapprestrictions$IUnusedAppRestrictionsBackportService".replace('$', '.');
}
