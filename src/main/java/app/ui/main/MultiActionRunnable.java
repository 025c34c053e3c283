/*
 * Packs many small UI callbacks into one no-argument function type. The constructor captures two
 * values and a kind, and invoke casts first and second to whatever that kind expects, then runs
 * one action such as dismissing a dialog, forwarding an id, toggling playback or opening a link.
 * Kinds 14 and up return a kotlinx.serialization result (a descriptor or a names map) instead of
 * Unit. Callers must pair each kind with matching argument types, because a mismatch only shows up
 * as a ClassCastException when invoke runs.
 */
package app.ui.main;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.flow.MutableStateFlow;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.runtime.snapshots.SnapshotStateList;
import androidx.media3.exoplayer.ExoPlayer;

import app.compose.actions2.ClearCacheAction;
import app.ui.lambdas.HomeScreenKt;
import androidx.activity.compose.ManagedActivityResultLauncher;
import kotlin.text.StringsKt;
import app.star2936.guava3291.data.AiChatApi;
import app.star2936.guava3291.data.Comment;
import app.star2936.guava3291.data.CommunityApi;
import app.star2936.guava3291.data.OfficialMessage;
import app.star2936.guava3291.data.SplashAd;
import app.star2936.guava3291.data.UpdateCheck;
import app.star2936.guava3291.state.ListenMode;
import app.star2936.guava3291.state.PlayerManager;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.serialization.SealedClassSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.internal.EnumSerializer;
import kotlinx.serialization.internal.ObjectSerializer;
import kotlinx.serialization.json.Json;
import kotlinx.serialization.json.JsonNamingStrategy;
import kotlinx.serialization.json.internal.JsonNamesMapKt;

public final class MultiActionRunnable implements Function0 {
    /**
     * Selects the branch in invoke. Kinds 0 through 17 are explicit, and any other value,
     * negatives included, falls to the naming-strategy lookup.
     */
    public final int kind;

    /**
     * first and second swap roles from kind to kind: for kind 0, first is the UpdateCheck and
     * second the dialog state, while for kind 1, first is the callback and second the
     * conversation.
     */
    public final Object first;

    public final Object second;

    public MultiActionRunnable(Object obj, Object obj2, int i) {
        this.kind = i;
        this.first = obj;
        this.second = obj2;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        Object objInvoke;
        Unit unit = Unit.INSTANCE;
        Object obj = this.second;
        Object obj2 = this.first;
        switch (this.kind) {
            case 0:
                // A forced update (forceUpdate exactly 1) leaves the dialog state untouched; null
                // or any other value, such as 0, clears it.
                Integer forceUpdate = ((UpdateCheck) obj2).getForceUpdate();
                if (forceUpdate == null || forceUpdate.intValue() != 1) {
                    ((MutableState) obj).setValue(null);
                }
                objInvoke = Unit.INSTANCE;
                break;
            case 1:
                String id = ((AiChatApi.Conversation) obj).getId();
                ((Function1) obj2).invoke(id);
                objInvoke = Unit.INSTANCE;
                break;
            case 2:
                String userId = ((Comment) obj).getUserId();
                String str = userId;
                // A missing user id is forwarded as the empty string, so the callback always
                // receives a non-null value.
                if (userId == null) {
                    str = "";
                }
                ((Function1) obj2).invoke(str);
                objInvoke = Unit.INSTANCE;
                break;
            case 3:
                ((SnapshotStateList) obj2).remove((Uri) obj);
                objInvoke = Unit.INSTANCE;
                break;
            case 4:
                ExoPlayer exoPlayer = (ExoPlayer) obj2;
                // Playback is toggled from the player's live state, and the mirrored MutableState
                // is written after the player call so the UI flag matches the action taken.
                if (exoPlayer.isPlaying()) {
                    exoPlayer.pause();
                    ((MutableState) obj).setValue(Boolean.FALSE);
                } else {
                    exoPlayer.play();
                    ((MutableState) obj).setValue(Boolean.TRUE);
                }
                objInvoke = Unit.INSTANCE;
                break;
            case 5:
                CommunityApi.Author author = ((CommunityApi.Comment) obj2).getAuthor();
                // If either the author or the author id is missing, the callback is not called at
                // all.
                if (author != null) {
                    String id2 = author.getId();
                    if (id2 != null) {
                        ((Function1) obj).invoke(id2);
                    }
                }
                objInvoke = unit;
                break;
            case 6:
                CommunityApi.Post post = (CommunityApi.Post) obj2;
                // An empty author id is treated as absent and skipped.
                if (post.getAuthorId().length() > 0) {
                    ((Function1) obj).invoke(post.getAuthorId());
                }
                objInvoke = Unit.INSTANCE;
                break;
            case 7:
                if (!((List) obj2).isEmpty()) {
                    List homeItems = HomeScreenKt.getEffectOptions();
                    ((MutableState) obj).setValue(Boolean.TRUE);
                }
                objInvoke = Unit.INSTANCE;
                break;
            case 8:
                Float fValueOf = (Float) ((State) obj).getValue();
                // Seeking happens only for a non-null fraction, but the callback receives null in
                // both cases.
                if (fValueOf != null) {
                    PlayerManager.INSTANCE.seekToFraction(fValueOf.floatValue());
                }
                ((Function1) obj2).invoke(null);
                objInvoke = Unit.INSTANCE;
                break;
            case 9:
                // The content is searched case-sensitively (ignoreCase false) for a fixed marker
                // text. On a match, the two-argument callback gets a page address and that same
                // text as its title.
                if (StringsKt.contains(((OfficialMessage) obj2).getContent(), "绑定邮箱", false)) {
                    ((Function2) obj).invoke("https://www.site.example/bind-email.html", "绑定邮箱");
                }
                objInvoke = Unit.INSTANCE;
                break;
            case 10:
                ((MutableState) obj).setValue(false);
                ((ManagedActivityResultLauncher) obj2).launch("image/*");
                objInvoke = Unit.INSTANCE;
                break;
            case 11:
                ClearCacheAction clearCacheAction = new ClearCacheAction((Context) obj, null);
                // Cache clearing runs as a coroutine in the caller's scope, so it is cancelled
                // together with that scope.
                BuildersKt.launch((CoroutineScope) obj2, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, clearCacheAction);
                objInvoke = Unit.INSTANCE;
                break;
            case 12:
                PlayerManager playerManager = PlayerManager.INSTANCE;
                ((MutableStateFlow) playerManager.getSidebarSelection()).setValue((ListenMode) obj2);
                playerManager.applyListenMode((ListenMode) obj2);
                ((Function0) obj).invoke();
                objInvoke = Unit.INSTANCE;
                break;
            case 13:
                SplashAd splashAd = (SplashAd) obj2;
                // An empty link does nothing. Only ActivityNotFoundException is caught, so other
                // failures from startActivity propagate to the caller.
                if (splashAd.getLink().length() > 0) {
                    Uri uri = Uri.parse(splashAd.getLink());
                    // FLAG_ACTIVITY_NEW_TASK is needed when the Context is not an Activity.
                    Intent intentFlags = new Intent("android.intent.action.VIEW", uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        ((Context) obj).startActivity(intentFlags);
                    } catch (ActivityNotFoundException e) {
                        // No installed app can open this link; stay on the splash.
                    }
                }
                objInvoke = Unit.INSTANCE;
                break;
            case 14:
                // Kinds 14 to 16 return the serializer's SerialDescriptor instead of Unit.
                objInvoke = ((SealedClassSerializer) obj).getDescriptor();
                break;
            case 15:
                objInvoke = ((EnumSerializer) obj2).getDescriptor();
                break;
            case 16:
                objInvoke = ((ObjectSerializer) obj).getDescriptor();
                break;
            case 17:
                // Here second is the Json instance and first the descriptor. The default branch
                // below takes the naming strategy from second and pairs it with Json.Default.
                objInvoke = JsonNamesMapKt.deserializationNamesMap((Json) obj, (SerialDescriptor) obj2);
                break;
            default:
                objInvoke = JsonNamesMapKt.serializationNamesIndices((SerialDescriptor) obj2, Json.Default, (JsonNamingStrategy) obj);
                break;
        }
        return objInvoke;
    }
}
