package com.zallatec.lumilib.query;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Small immutable query helpers for feature-owned collections. */
public final class QueryApi {
    private QueryApi() {}
    /** Return an immutable filtered view using the supplied query predicate. */
    public static <T> List<T> filter(Iterable<T> values, Query<T> query) {
        List<T> result = new ArrayList<>();
        // Null input yields an empty result instead of throwing.
        if (values == null || query == null) return result;
        // Source order is kept, and the predicate sees every element, including nulls.
        for (T value : values) if (query.matches(value)) result.add(value);
        return Collections.unmodifiableList(result);
    }
    public interface Query<T> { boolean matches(T value);}
}
