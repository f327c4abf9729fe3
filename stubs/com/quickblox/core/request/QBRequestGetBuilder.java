// Stand-in for QuickBlox's QBRequestGetBuilder: limit/skip paging, sort and filters of a list request.
package com.quickblox.core.request;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.ToLongFunction;

public class QBRequestGetBuilder {
    private int limit = 100;
    private int skip;
    private String sortDescField;
    private final List<String[]> lteRules = new ArrayList<>();

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public int getSkip() {
        return skip;
    }

    public void setSkip(int skip) {
        this.skip = skip;
    }

    public void sortDesc(String field) {
        sortDescField = field;
    }

    public void lte(String field, Object value) {
        lteRules.add(new String[]{field, String.valueOf(value)});
    }

    /** Applies the filters, sort and page to items whose numeric field values valueOf reads. */
    public <T> List<T> apply(List<T> items, String field, ToLongFunction<T> valueOf) {
        // Stub-only method: filtering, sorting and paging happen here in process, whereas
        // QuickBlox's builder only sends these rules to the server as request parameters.
        List<T> result = new ArrayList<>();
        for (T item : items) {
            boolean keep = true;
            for (String[] rule : lteRules) {
                if (rule[0].equals(field) && valueOf.applyAsLong(item) > Long.parseLong(rule[1])) keep = false;
            }
            if (keep) result.add(item);
        }
        if (field.equals(sortDescField)) {
            java.util.Collections.reverse(result);
            result.sort(Comparator.comparingLong(valueOf).reversed());
        }
        int from = Math.min(skip, result.size());
        return new ArrayList<>(result.subList(from, Math.min(result.size(), from + limit)));
    }
}
