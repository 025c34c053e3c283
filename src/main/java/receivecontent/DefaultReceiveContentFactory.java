/*
 * A shared, stateless Function0 whose invoke returns null, which callers receive as no
 * configuration.
 */
package receivecontent;

import kotlin.jvm.functions.Function0;

/**
 * The default of ModifierLocalReceiveContent: no configuration.
 */
public final class DefaultReceiveContentFactory implements Function0 {
    public static final DefaultReceiveContentFactory INSTANCE = new DefaultReceiveContentFactory();

    @Override
    public Object invoke() {
        return null;
    }
}
