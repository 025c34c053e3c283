package receivecontent;

import androidx.compose.ui.modifier.i_2;
import androidx.compose.ui.modifier.n_2;
import androidx.compose.ui.z_2;

public abstract class ReceiveContentKt {
    /**
     * Key through which modifier nodes read the nearest receive-content configuration.
     * DefaultReceiveContentFactory supplies the value when no node above provides one.
     */
    private static final n_2 ModifierLocalReceiveContent = androidx.compose.ui.modifier.e_2.modifierLocalOf(DefaultReceiveContentFactory.INSTANCE);

    public static final n_2 getModifierLocalReceiveContent() {
        return ModifierLocalReceiveContent;
    }

    /**
     * Returns the configuration provided to this node, or null while the node is not attached.
     */
    public static final ReceiveContentConfig getReceiveContentConfiguration(i_2 node) {
        return ((z_2) node).getNode().isAttached() ? (ReceiveContentConfig) node.getCurrent(ModifierLocalReceiveContent) : null;
    }
}
