/*
 * Replays one of two composable calls with the arguments captured when it was built, in the shape
 * Compose expects for restarting a scope: a Composer and a boxed changed value in, Unit out. kind
 * selects the target, and content is cast to a Modifier for kind 0 or to a String for any other
 * kind.
 */
package app.ui.lambdas;

import helpers.AppHelpers;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.compose.actions2.MemberCenterScreenKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ComposeRecomposeAction implements Function2 {
    public final int kind;
    public final Object content;
    public final long key;
    public final int changedBits;

    public ComposeRecomposeAction(Object content, int changedBits, int kind, long key) {
        this.kind = kind;
        this.content = content;
        this.key = key;
        this.changedBits = changedBits;
    }

    @Override
    public final Object invoke(Object value, Object changed) {
        int kind = this.kind;
        Composer composer = (Composer) value;
        Integer num = (Integer) changed;
        switch (kind) {
            case 0:
                num.getClass();
                // The incoming changed value only gets a null check; what reaches the composable
                // is the stored changedBits with its lowest bit set, passed through
                // updateChangedFlags.
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1);
                AppHelpers.AudioSpectrumBackground((androidx.compose.ui.Modifier) this.content, this.key, composer, updateChangedFlags);
                return Unit.INSTANCE;
            default:
                num.intValue();
                int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1);
                MemberCenterScreenKt.BenefitGrid((String) this.content, this.key, composer, updateChangedFlags2);
                return Unit.INSTANCE;
        }
    }

}
