/*
 * Exposes a LauncherHolder as an AppHelpers: launch forwards the input to the holder, while
 * unregister always throws UnsupportedOperationException and releases nothing.
 */
package app.host;

import helpers.AppHelpers;

public final class LauncherAdapter extends AppHelpers {
    public final LauncherHolder delegate;

    public LauncherAdapter(LauncherHolder delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void launch(Object input) {
        this.delegate.launch(input);
    }

    @Override
    public final void unregister() {
        throw new UnsupportedOperationException("Registration is automatically handled by rememberLauncherForActivityResult");
    }
}
