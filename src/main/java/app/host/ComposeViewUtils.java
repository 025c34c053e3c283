package app.host;

import android.view.View;
import android.view.ViewGroup;

import androidx.activity.ComponentActivity;
import androidx.compose.ui.platform.U1_2;
import androidx.lifecycle.J_2;

public abstract class ComposeViewUtils {
    /**
     * -2 is ViewGroup.LayoutParams.WRAP_CONTENT, used for both width and height.
     */
    public static final ViewGroup.LayoutParams wrapLayoutParams = new ViewGroup.LayoutParams(-2, -2);

    public static void setComposeContent(ComponentActivity activity,
            androidx.compose.runtime.internal.a_2 composable) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);
        View existingView = decor.getChildAt(0);
        // A first child of that type is reused: only its content is replaced, and no new view is
        // added.
        U1_2 composeView = existingView instanceof U1_2 ? (U1_2) existingView : null;
        if (composeView != null) {
            composeView.setParentCompositionContext(null);
            composeView.setContent(composable);
            return;
        }
        // Otherwise a new view is built, and the owner checks below run only on this path.
        U1_2 newView = new U1_2(activity, null, 0, 6, null);
        newView.setParentCompositionContext(null);
        newView.setContent(composable);
        View windowDecor = activity.getWindow().getDecorView();
        // Attach the activity as owner on the decor view wherever none is set yet.
        if (J_2.e(windowDecor) == null) {
            J_2.i(windowDecor, activity);
        }
        if (J_2.f(windowDecor) == null) {
            J_2.j(windowDecor, activity);
        }
        if (android.support.v4.media.session.g_2.j0(windowDecor) == null) {
            android.support.v4.media.session.g_2.s0(windowDecor, activity);
        }
        // The view is added only after the owner checks, so they are already in place on the decor
        // view when it attaches.
        activity.setContentView(newView, wrapLayoutParams);
    }
}
