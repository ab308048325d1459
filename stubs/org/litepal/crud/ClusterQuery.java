// Stand-in for LitePal: the query DataSupport.where(...) returns; find runs it with the values bound to the placeholders.
package org.litepal.crud;

import java.util.Arrays;
import java.util.List;

public class ClusterQuery {

    private final String selection;
    private final String[] args;

    ClusterQuery(String... conditions) {
        if (conditions == null || conditions.length == 0) {
            selection = null;
            args = null;
        } else {
            selection = conditions[0];
            args = conditions.length > 1 ? Arrays.copyOfRange(conditions, 1, conditions.length) : null;
        }
    }

    /** The rows of the model's table that match the where clause, in insertion order. */
    public <T> List<T> find(Class<T> modelClass) {
        return DataSupport.query(modelClass, selection, args);
    }
}
