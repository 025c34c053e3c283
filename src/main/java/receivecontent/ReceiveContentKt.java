/*
 * Defines the modifier-local key under which a ReceiveContentConfig is provided, and reads that
 * value from attached nodes.
 */
package receivecontent;

import androidx.compose.ui.Modifier;
import androidx.compose.ui.modifier.ModifierLocalKt;
import androidx.compose.ui.modifier.ModifierLocalModifierNode;
import androidx.compose.ui.modifier.ProvidableModifierLocal;

public abstract class ReceiveContentKt {
    /**
     * Nodes that read this key with no provider above them get the value from
     * DefaultReceiveContentFactory.
     */
    private static final ProvidableModifierLocal ModifierLocalReceiveContent = ModifierLocalKt.modifierLocalOf(DefaultReceiveContentFactory.INSTANCE);

    public static final ProvidableModifierLocal getModifierLocalReceiveContent() {
        return ModifierLocalReceiveContent;
    }

    /**
     * Returns the configuration provided to this node, or null while the node is not attached.
     */
    public static final ReceiveContentConfig getReceiveContentConfiguration(ModifierLocalModifierNode node) {
        // node must also be a Modifier.Node, or the cast fails.
        return ((Modifier.Node) node).getNode().isAttached() ? (ReceiveContentConfig) node.getCurrent(ModifierLocalReceiveContent) : null;
    }
}
