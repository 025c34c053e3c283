/*
 * A coroutine body that copies the signed-in user's profile from AuthManager into four Compose
 * states for name, gender, signature and age. It runs once without suspending. It replaces missing
 * gender, signature and age values with display defaults, so those states always receive strings.
 */
package app.compose.actions2;

import androidx.compose.runtime.MutableState;
import app.star2936.guava3291.data.User;
import app.star2936.guava3291.state.AuthManager;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

public final class UserProfileLoader extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {
    public final MutableState nameState;
    public final MutableState genderState;
    public final MutableState signatureState;
    public final MutableState ageState;

    public UserProfileLoader(MutableState nameState, MutableState genderState, MutableState signatureState, MutableState ageState, Continuation continuation) {
        super(2, continuation);
        this.nameState = nameState;
        this.genderState = genderState;
        this.signatureState = signatureState;
        this.ageState = ageState;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        MutableState mutableState = this.signatureState;
        MutableState mutableState2 = this.ageState;
        // Builds a fresh instance for the new continuation that shares the same four states, so
        // its writes reach the caller's UI.
        return new UserProfileLoader(this.nameState, this.genderState, mutableState, mutableState2, continuation);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((UserProfileLoader) this.create((kotlinx.coroutines.CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        int ageInt;
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);

        User user = (User) AuthManager.INSTANCE.getCurrentUser().getValue();
        // When there is no current user, nothing is written and the states keep their earlier
        // values.
        if (user != null) {
            MutableState mutableState = nameState;
            String itemName = user.getName();
            // The name is copied unchanged, with no default, unlike the other fields.
            mutableState.setValue(itemName);
            MutableState mutableState2 = genderState;
            String itemGender = user.getGender();
            // A null gender shows a fixed placeholder label instead.
            mutableState2.setValue(itemGender == null ? "保密" : itemGender);
            MutableState mutableState3 = signatureState;
            String itemSignature = user.getSignature();
            // A null signature becomes an empty string.
            mutableState3.setValue(itemSignature == null ? "" : itemSignature);
            MutableState mutableState4 = ageState;
            Integer itemId = user.getAge();
            if (itemId != null) {
                ageInt = itemId;
            } else {
                ageInt = 0;
            }
            // Age becomes text only when it is positive: 25 gives "25", while null, 0 or -3 give
            // an empty string.
            mutableState4.setValue(ageInt > 0 ? String.valueOf(ageInt) : "");
        }
        return Unit.INSTANCE;
    }
}
