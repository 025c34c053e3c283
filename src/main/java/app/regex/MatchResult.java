package app.regex;

import java.util.regex.Matcher;

/**
 * A successful match; MatcherGroups reads its groups from the matcher.
 */
public final class MatchResult {
    public final Matcher matcher;

    public MatchResult(Matcher matcher) {
        this.matcher = matcher;
    }
}
