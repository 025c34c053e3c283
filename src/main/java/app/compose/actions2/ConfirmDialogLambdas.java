/*
 * Three shared ComposableLambda instances are created once at class load. Each wraps one
 * ComposableSingletons content block under a fixed key, with tracking turned off by the false
 * argument.
 */
package app.compose.actions2;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class ConfirmDialogLambdas {
   public static final ComposableLambda firstLambda = ComposableLambdaKt.composableLambdaInstance(-1918724444, false, ComposableSingletons.TakePhotoButton);
   public static final ComposableLambda secondLambda = ComposableLambdaKt.composableLambdaInstance(239252557, false, ComposableSingletons.PickFromAlbumButton);
   public static final ComposableLambda thirdLambda = ComposableLambdaKt.composableLambdaInstance(1191084396, false, ComposableSingletons.CancelButton);
}
