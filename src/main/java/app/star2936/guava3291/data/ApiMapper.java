/*
 * Wraps several single-argument helpers from the API classes behind one Function1, so a
 * lambda-style callback can be passed as an int-tagged object. The index is fixed at construction,
 * and each invoke casts its argument to the type the chosen helper expects.
 */
package app.star2936.guava3291.data;

import java.util.List;
import java.util.Map;

import kotlin.jvm.functions.Function1;

import kotlinx.serialization.json.JsonBuilder;

// Single-argument helpers, selected by index.
public final class ApiMapper implements Function1 {
    @Override
    public final Object invoke(Object value) {
        // A wrong argument type throws ClassCastException. Any index outside 0 to 7, negatives
        // included, falls through to StemApi.configureJson.
        switch (this.index) {
            case 0: return CommunityApi$request$2.formatQueryEntry((Map.Entry) value);
            case 1: return AiChatApi.configureJson((JsonBuilder) value);
            case 2: return Api.quote((String) value);
            case 3: return Api.configureJson((JsonBuilder) value);
            case 4: return CommunityApi.quoteElement((String) value);
            case 5: return CommunityApi.quoteValue((String) value);
            case 6: return CommunityApi.configureJson((JsonBuilder) value);
            case 7: return NotificationBusRef.canSend((List) value);
            default: return StemApi.configureJson((JsonBuilder) value);
        }
    }
    
    public ApiMapper(int index) {
        super();
        this.index = index;
    }
    
    public final int index;
}
