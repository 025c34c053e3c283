/*
 * Holds one WebLoaderConfig reference, set once at construction.
 */
package inputconnection;

import loader.WebLoaderConfig;

public final class InputContentHolder {
    public final WebLoaderConfig content;

    public InputContentHolder(WebLoaderConfig content) {
        this.content = content;
    }
}
