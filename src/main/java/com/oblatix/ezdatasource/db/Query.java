package com.oblatix.ezdatasource.db;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * What a DAO selects: conditions in the order they apply, and sort fields in the order of precedence.
 */
public class Query {
    /** Field name to sort order: true ascending, false descending. Insertion order is precedence. */
    public final Map<String, Boolean> sorts = new LinkedHashMap<String, Boolean>();
    public final List<Condition> conditions = new ArrayList<Condition>();
}
