/*
 * Holds a read-only snapshot copy of a list (empty when given null) and serves zero-based
 * fixed-size pages, a page count and case-insensitive substring filtering over that snapshot;
 * later changes to the caller's list are not seen.
 */
package com.zallatec.lumilib.ui;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.function.Function;

public final class PagedSearch<T> {
    private final List<T> source;

    public PagedSearch(List<T> source) {
        this.source = Collections.unmodifiableList(new ArrayList<T>(source == null ? Collections.<T>emptyList() : source));
    }

    public List<T> page(int page, int pageSize) {
        int size = Math.max(1, pageSize);
        // Page sizes below 1 become 1 and negative pages become page 0, so page(2, 3) over 10
        // items spans indices 6 to 8.
        int from = Math.max(0, page) * size;
        if (from >= source.size()) return Collections.emptyList();
        int to = Math.min(source.size(), from + size);
        return Collections.unmodifiableList(new ArrayList<T>(source.subList(from, to)));
    }

    public int pages(int pageSize) {
        int size = Math.max(1, pageSize);
        // Ceiling division: 10 items with size 3 gives (10 + 2) / 3 = 4 pages, and an empty
        // snapshot gives 0.
        return (source.size() + size - 1) / size;
    }

    public List<T> search(String query, Function<T, String> text) {
        // A blank query returns the whole snapshot; otherwise the query is lowercased but not
        // trimmed, so surrounding spaces must match.
        if (query == null || query.trim().isEmpty()) return source;
        String q = query.toLowerCase(Locale.ROOT);
        List<T> out = new ArrayList<T>();
        for (T t : source) {
            // Falls back to String.valueOf of the item when no text function is given or it yields
            // null.
            String value = text == null || text.apply(t) == null ? String.valueOf(t) : text.apply(t);
            if (value.toLowerCase(Locale.ROOT).contains(q)) out.add(t);
        }
        return Collections.unmodifiableList(out);
    }
}
