/*
 * Immutable pair of a FontInfo and an AppHelpers value, both set once by the constructor and
 * exposed as public final fields.
 */
package binding;

import androidx.core.provider.FontsContractCompat.FontInfo;

import helpers.AppHelpers;

// Class: binding.ResourceHolder
public final class ResourceHolder {

    public final FontInfo fontInfo;
    public final AppHelpers family;

    public ResourceHolder(FontInfo fontInfo, AppHelpers family) {
        this.fontInfo = fontInfo;
        this.family = family;
    }
}
