/*
 * Defines fourteen fixed Route values used as selectable options. Each is a separate singleton
 * with no fields of its own.
 */
package app.compose.actions;

public final class SubscriptionOptionItem extends Route {
    /**
     * All fourteen are created once when the class initializes; with no fields, they can be told
     * apart only by reference or by whatever Route itself defines.
     */
    public static final SubscriptionOptionItem Option01 = new SubscriptionOptionItem();
    public static final SubscriptionOptionItem Option02 = new SubscriptionOptionItem();
    public static final SubscriptionOptionItem Option03 = new SubscriptionOptionItem();
    public static final SubscriptionOptionItem Option04 = new SubscriptionOptionItem();
    public static final SubscriptionOptionItem Option05 = new SubscriptionOptionItem();
    public static final SubscriptionOptionItem Option06 = new SubscriptionOptionItem();
    public static final SubscriptionOptionItem Option07 = new SubscriptionOptionItem();
    public static final SubscriptionOptionItem Option08 = new SubscriptionOptionItem();
    public static final SubscriptionOptionItem Option09 = new SubscriptionOptionItem();
    public static final SubscriptionOptionItem Option10 = new SubscriptionOptionItem();
    public static final SubscriptionOptionItem Option11 = new SubscriptionOptionItem();
    public static final SubscriptionOptionItem Option12 = new SubscriptionOptionItem();
    public static final SubscriptionOptionItem Option13 = new SubscriptionOptionItem();
    public static final SubscriptionOptionItem Option14 = new SubscriptionOptionItem();
}
