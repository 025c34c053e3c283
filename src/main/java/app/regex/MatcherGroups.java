package app.regex;

import kotlin.collections.AbstractList;

public final class MatcherGroups extends AbstractList {
    public final MatchResult match;

    public MatcherGroups(MatchResult match) {
        this.match = match;
    }

    @Override
    public boolean contains(Object obj) {
        // Only strings can be groups, so any other object is rejected without scanning.
        if (obj instanceof String) {
            return super.contains((String) obj);
        }
        return false;
    }

    // A group that did not take part in the match is reported as an empty string.
    @Override
    public Object get(int index) {
        // An index outside 0..groupCount() is not checked here.
        String group = this.match.matcher.group(index);
        if (group == null) {
            group = "";
        }
        return group;
    }

    // Group 0 (the whole match) is counted as well.
    @Override
    public int getSize() {
        // For example, a pattern with two capturing groups gives a size of 3.
        return this.match.matcher.groupCount() + 1;
    }

    @Override
    public int indexOf(Object obj) {
        // A non-string can never match a group, so -1 is returned without scanning.
        if (obj instanceof String) {
            return super.indexOf((String) obj);
        }
        return -1;
    }

    @Override
    public int lastIndexOf(Object obj) {
        if (obj instanceof String) {
            return super.lastIndexOf((String) obj);
        }
        return -1;
    }
}
