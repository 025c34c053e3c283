/*
 * Installs a composable as an activity's content. If the first child of the android.R.id.content
 * frame is already a ComposeView, only that view's content is swapped. Otherwise a new ComposeView
 * is built, the activity is set on the decor view as each missing owner, and the view becomes the
 * content view with the shared wrapLayoutParams.
 */
package app.host;

import android.view.View;
import android.view.ViewGroup;

import androidx.activity.ComponentActivity;
import androidx.compose.ui.platform.ComposeView;
import androidx.lifecycle.ViewTreeLifecycleOwner;
import androidx.lifecycle.ViewTreeViewModelStoreOwner;
import androidx.savedstate.ViewTreeSavedStateRegistryOwner;

public abstract class ComposeViewUtils {
    public static final ViewGroup.LayoutParams wrapLayoutParams = new ViewGroup.LayoutParams(-2, -2);

    public static void setComposeContent(ComponentActivity activity,
            kotlin.jvm.functions.Function2 composable) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);
        View existingView = decor.getChildAt(0);
        ComposeView composeView = existingView instanceof ComposeView ? (ComposeView) existingView : null;
        // On reuse, the owners and layout params from the first call stay as they are; only the
        // composition parent is cleared and the content replaced.
        if (composeView != null) {
            composeView.setParentCompositionContext(null);
            composeView.setContent(composable);
            return;
        }
        ComposeView newView = new ComposeView(activity);
        newView.setParentCompositionContext(null);
        newView.setContent(composable);
        View windowDecor = activity.getWindow().getDecorView();
        // Attach the activity as owner on the decor view wherever none is set yet.
        if (ViewTreeLifecycleOwner.get(windowDecor) == null) {
            ViewTreeLifecycleOwner.set(windowDecor, activity);
        }
        if (ViewTreeViewModelStoreOwner.get(windowDecor) == null) {
            ViewTreeViewModelStoreOwner.set(windowDecor, activity);
        }
        if (ViewTreeSavedStateRegistryOwner.get(windowDecor) == null) {
            ViewTreeSavedStateRegistryOwner.set(windowDecor, activity);
        }
        // The owners are put on the decor view before setContentView attaches the new view, since
        // ComposeView reads them from the view tree when it is attached.
        activity.setContentView(newView, wrapLayoutParams);
    }
}
