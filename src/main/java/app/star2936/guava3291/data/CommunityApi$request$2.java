package app.star2936.guava3291.data;

import java.util.Map;

/**
 * Query-string piece for CommunityApi.request: "key=value", the value URL-encoded.
 */
public final class CommunityApi$request$2 {
    private CommunityApi$request$2() {}

    public static String formatQueryEntry(Map.Entry entry) {
        return entry.getKey() + "=" + CommunityApi.quoteValue(String.valueOf(entry.getValue()));
    }
}
