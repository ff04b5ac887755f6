/* Stand-in for the Realm database's query (io.realm.RealmQuery in the real library). Conditions are kept in
   the order they are added and evaluated for real, in memory, over the objects of one class. */
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

/**
 * A query over the objects of one class. Conditions join with AND unless or() stands between them; AND binds
 * tighter than OR, not() negates the next condition or group, and beginGroup()/endGroup() bracket.
 */
public class RealmQuery<E extends RealmModel> {

    /** One condition or bracket, evaluated against a stored object. */
    private interface Node {
        boolean test(Object row);
    }

    /** A condition on one field's value. */
    private interface Test {
        boolean test(Object value);
    }

    private static final Object BEGIN = new Object();
    private static final Object END = new Object();
    private static final Object OR = new Object();
    private static final Object NOT = new Object();
    private static final Node MATCH_ALL = new Node() {
        @Override
        public boolean test(Object row) {
            return true;
        }
    };

    private final Class<E> clazz;
    private final Callable<List<E>> rows;
    private final List<Object> tokens = new ArrayList<Object>();

    /**
     * @param rows gives the objects of the class, as the store hands them out, each time the query runs
     */
    public RealmQuery(Class<E> clazz, Callable<List<E>> rows) {
        this.clazz = clazz;
        this.rows = rows;
    }

    // ---- groups -------------------------------------------------------------------------------------------

    public RealmQuery<E> beginGroup() {
        tokens.add(BEGIN);
        return this;
    }

    public RealmQuery<E> endGroup() {
        tokens.add(END);
        return this;
    }

    public RealmQuery<E> or() {
        tokens.add(OR);
        return this;
    }

    public RealmQuery<E> not() {
        tokens.add(NOT);
        return this;
    }

    // ---- null / empty -------------------------------------------------------------------------------------

    public RealmQuery<E> isNull(String field) {
        return add(field, new Test() {
            public boolean test(Object v) {
                return v == null;
            }
        });
    }

    public RealmQuery<E> isNotNull(String field) {
        return add(field, new Test() {
            public boolean test(Object v) {
                return v != null;
            }
        });
    }

    public RealmQuery<E> isEmpty(String field) {
        return add(field, new Test() {
            public boolean test(Object v) {
                return isEmpty(v);
            }
        });
    }

    public RealmQuery<E> isNotEmpty(String field) {
        return add(field, new Test() {
            public boolean test(Object v) {
                return !isEmpty(v);
            }
        });
    }

    // ---- strings ------------------------------------------------------------------------------------------

    public RealmQuery<E> equalTo(String field, final String value, final Case casing) {
        return add(field, new Test() {
            public boolean test(Object v) {
                return v == null ? value == null : value != null && fold(v, casing).equals(fold(value, casing));
            }
        });
    }

    public RealmQuery<E> notEqualTo(String field, String value, Case casing) {
        return equalTo(field, value, casing).negateLast();
    }

    public RealmQuery<E> contains(String field, final String value, final Case casing) {
        return add(field, new Test() {
            public boolean test(Object v) {
                return v != null && fold(v, casing).contains(fold(value, casing));
            }
        });
    }

    public RealmQuery<E> beginsWith(String field, final String value, final Case casing) {
        return add(field, new Test() {
            public boolean test(Object v) {
                return v != null && fold(v, casing).startsWith(fold(value, casing));
            }
        });
    }

    public RealmQuery<E> endsWith(String field, final String value, final Case casing) {
        return add(field, new Test() {
            public boolean test(Object v) {
                return v != null && fold(v, casing).endsWith(fold(value, casing));
            }
        });
    }

    public RealmQuery<E> in(String field, final String[] values, final Case casing) {
        checkValues(values);
        tokens.add(BEGIN);
        for (int i = 0; i < values.length; i++) {
            if (i > 0) {
                tokens.add(OR);
            }
            equalTo(field, values[i], casing);
        }
        tokens.add(END);
        return this;
    }

    // ---- equalTo / notEqualTo -----------------------------------------------------------------------------

    public RealmQuery<E> equalTo(String field, Integer value) {
        return equalToValue(field, value);
    }

    public RealmQuery<E> equalTo(String field, Long value) {
        return equalToValue(field, value);
    }

    public RealmQuery<E> equalTo(String field, Float value) {
        return equalToValue(field, value);
    }

    public RealmQuery<E> equalTo(String field, Double value) {
        return equalToValue(field, value);
    }

    public RealmQuery<E> equalTo(String field, Date value) {
        return equalToValue(field, value);
    }

    public RealmQuery<E> equalTo(String field, Byte value) {
        return equalToValue(field, value);
    }

    public RealmQuery<E> equalTo(String field, Short value) {
        return equalToValue(field, value);
    }

    public RealmQuery<E> equalTo(String field, Boolean value) {
        return equalToValue(field, value);
    }

    public RealmQuery<E> notEqualTo(String field, Integer value) {
        return equalToValue(field, value).negateLast();
    }

    public RealmQuery<E> notEqualTo(String field, Long value) {
        return equalToValue(field, value).negateLast();
    }

    public RealmQuery<E> notEqualTo(String field, Float value) {
        return equalToValue(field, value).negateLast();
    }

    public RealmQuery<E> notEqualTo(String field, Double value) {
        return equalToValue(field, value).negateLast();
    }

    public RealmQuery<E> notEqualTo(String field, Date value) {
        return equalToValue(field, value).negateLast();
    }

    public RealmQuery<E> notEqualTo(String field, Byte value) {
        return equalToValue(field, value).negateLast();
    }

    public RealmQuery<E> notEqualTo(String field, Short value) {
        return equalToValue(field, value).negateLast();
    }

    public RealmQuery<E> notEqualTo(String field, Boolean value) {
        return equalToValue(field, value).negateLast();
    }

    // ---- in -----------------------------------------------------------------------------------------------

    public RealmQuery<E> in(String field, Integer[] values) {
        return inValues(field, values);
    }

    public RealmQuery<E> in(String field, Long[] values) {
        return inValues(field, values);
    }

    public RealmQuery<E> in(String field, Float[] values) {
        return inValues(field, values);
    }

    public RealmQuery<E> in(String field, Double[] values) {
        return inValues(field, values);
    }

    public RealmQuery<E> in(String field, Date[] values) {
        return inValues(field, values);
    }

    public RealmQuery<E> in(String field, Byte[] values) {
        return inValues(field, values);
    }

    public RealmQuery<E> in(String field, Short[] values) {
        return inValues(field, values);
    }

    public RealmQuery<E> in(String field, Boolean[] values) {
        return inValues(field, values);
    }

    // ---- ranges -------------------------------------------------------------------------------------------

    /** greaterThan */
    public RealmQuery<E> greaterThan(String field, int value) {
        return compareTo(field, value, 1, 1);
    }

    public RealmQuery<E> greaterThan(String field, long value) {
        return compareTo(field, value, 1, 1);
    }

    public RealmQuery<E> greaterThan(String field, float value) {
        return compareTo(field, value, 1, 1);
    }

    public RealmQuery<E> greaterThan(String field, double value) {
        return compareTo(field, value, 1, 1);
    }

    /** greaterThanOrEqualTo */
    public RealmQuery<E> greaterThanOrEqualTo(String field, int value) {
        return compareTo(field, value, 0, 1);
    }

    public RealmQuery<E> greaterThanOrEqualTo(String field, long value) {
        return compareTo(field, value, 0, 1);
    }

    public RealmQuery<E> greaterThanOrEqualTo(String field, float value) {
        return compareTo(field, value, 0, 1);
    }

    public RealmQuery<E> greaterThanOrEqualTo(String field, double value) {
        return compareTo(field, value, 0, 1);
    }

    /** lessThan */
    public RealmQuery<E> lessThan(String field, int value) {
        return compareTo(field, value, -1, -1);
    }

    public RealmQuery<E> lessThan(String field, long value) {
        return compareTo(field, value, -1, -1);
    }

    public RealmQuery<E> lessThan(String field, float value) {
        return compareTo(field, value, -1, -1);
    }

    public RealmQuery<E> lessThan(String field, double value) {
        return compareTo(field, value, -1, -1);
    }

    /** lessThanOrEqualTo */
    public RealmQuery<E> lessThanOrEqualTo(String field, int value) {
        return compareTo(field, value, -1, 0);
    }

    public RealmQuery<E> lessThanOrEqualTo(String field, long value) {
        return compareTo(field, value, -1, 0);
    }

    public RealmQuery<E> lessThanOrEqualTo(String field, float value) {
        return compareTo(field, value, -1, 0);
    }

    public RealmQuery<E> lessThanOrEqualTo(String field, double value) {
        return compareTo(field, value, -1, 0);
    }

    /** greaterThan */
    public RealmQuery<E> greaterThan(String field, Date value) {
        return compareTo(field, value, 1, 1);
    }

    /** greaterThanOrEqualTo */
    public RealmQuery<E> greaterThanOrEqualTo(String field, Date value) {
        return compareTo(field, value, 0, 1);
    }

    /** lessThan */
    public RealmQuery<E> lessThan(String field, Date value) {
        return compareTo(field, value, -1, -1);
    }

    /** lessThanOrEqualTo */
    public RealmQuery<E> lessThanOrEqualTo(String field, Date value) {
        return compareTo(field, value, -1, 0);
    }

    /** between, both ends included */
    public RealmQuery<E> between(String field, int from, int to) {
        return betweenValues(field, from, to);
    }

    public RealmQuery<E> between(String field, long from, long to) {
        return betweenValues(field, from, to);
    }

    public RealmQuery<E> between(String field, float from, float to) {
        return betweenValues(field, from, to);
    }

    public RealmQuery<E> between(String field, double from, double to) {
        return betweenValues(field, from, to);
    }

    public RealmQuery<E> between(String field, Date from, Date to) {
        return betweenValues(field, from, to);
    }

    // ---- results ------------------------------------------------------------------------------------------

    /** findAll: the matching objects in store order. */
    public List<E> findAll() {
        // This stub matches conditions in memory over the list the supplier gives, and returns a
        // plain List that is a snapshot taken at call time. Realm instead returns a RealmResults
        // that updates itself as the stored data changes. This stub also does no check of the
        // calling thread, whereas Realm throws when a query is used off the thread of its Realm.
        Node where = parse();
        List<E> result = new ArrayList<E>();
        for (E row : load()) {
            if (where.test(row)) {
                result.add(row);
            }
        }
        return result;
    }

    /** findFirst: the first match, or null. */
    public E findFirst() {
        List<E> all = findAll();
        return all.isEmpty() ? null : all.get(0);
    }

    /** count */
    public long count() {
        return findAll().size();
    }

    /** findAllSorted: fields[0] sorts first; nulls come first when ascending. */
    public List<E> findAllSorted(String[] fieldNames, final Sort[] orders) {
        if (fieldNames == null || orders == null || fieldNames.length != orders.length || fieldNames.length == 0) {
            throw new IllegalArgumentException("Sort fields and orders must be non-empty and of the same length: "
                    + Arrays.toString(fieldNames) + " / " + Arrays.toString(orders));
        }
        final Field[] fields = new Field[fieldNames.length];
        for (int i = 0; i < fieldNames.length; i++) {
            fields[i] = field(fieldNames[i]);
        }
        List<E> result = findAll();
        Collections.sort(result, new Comparator<E>() {
            @Override
            public int compare(E left, E right) {
                for (int i = 0; i < fields.length; i++) {
                    Object l = read(fields[i], left);
                    Object r = read(fields[i], right);
                    int c = l == null ? (r == null ? 0 : -1) : (r == null ? 1 : compareValues(l, r));
                    if (c != 0) {
                        return orders[i] == Sort.DESCENDING ? -c : c;
                    }
                }
                return 0;
            }
        });
        return result;
    }

    // ---- building -----------------------------------------------------------------------------------------

    private RealmQuery<E> add(String fieldName, final Test test) {
        final Field field = field(fieldName);
        tokens.add(new Node() {
            @Override
            public boolean test(Object row) {
                return test.test(read(field, row));
            }
        });
        return this;
    }

    /** Negates the condition just added. */
    private RealmQuery<E> negateLast() {
        tokens.add(tokens.size() - 1, NOT);
        return this;
    }

    private static void checkValues(Object[] values) {
        if (values == null || values.length == 0) {
            throw new IllegalArgumentException("Non-empty 'values' must be provided.");
        }
    }

    private RealmQuery<E> equalToValue(String field, final Object value) {
        return add(field, new Test() {
            public boolean test(Object v) {
                return v == null || value == null ? v == value : compareValues(v, value) == 0;
            }
        });
    }

    private RealmQuery<E> inValues(String field, Object[] values) {
        checkValues(values);
        tokens.add(BEGIN);
        for (int i = 0; i < values.length; i++) {
            if (i > 0) {
                tokens.add(OR);
            }
            equalToValue(field, values[i]);
        }
        tokens.add(END);
        return this;
    }

    /** Matches when the sign of compare(value of field, bound) is within [low, high]. */
    private RealmQuery<E> compareTo(String field, final Object bound, final int low, final int high) {
        return add(field, new Test() {
            public boolean test(Object v) {
                if (v == null) {
                    return false;
                }
                int sign = Integer.signum(compareValues(v, bound));
                return sign >= low && sign <= high;
            }
        });
    }

    private RealmQuery<E> betweenValues(String field, final Object from, final Object to) {
        return add(field, new Test() {
            public boolean test(Object v) {
                return v != null && compareValues(v, from) >= 0 && compareValues(v, to) <= 0;
            }
        });
    }

    // ---- evaluation ---------------------------------------------------------------------------------------

    private List<E> load() {
        try {
            return rows.call();
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read " + clazz.getSimpleName() + " objects", e);
        }
    }

    /** Turns the token list into one condition tree; an empty query matches everything. */
    private Node parse() {
        int[] pos = {0};
        Node node = parseOr(pos);
        if (pos[0] != tokens.size()) {
            throw new IllegalStateException("endGroup() without a matching beginGroup()");
        }
        return node != null ? node : MATCH_ALL;
    }

    private Node parseOr(int[] pos) {
        final List<Node> parts = new ArrayList<Node>();
        parts.add(parseAnd(pos));
        while (pos[0] < tokens.size() && tokens.get(pos[0]) == OR) {
            pos[0]++;
            parts.add(parseAnd(pos));
        }
        if (parts.size() == 1) {
            return parts.get(0);
        }
        for (Node part : parts) {
            if (part == null) {
                throw new IllegalStateException("or() needs a condition on each side");
            }
        }
        return new Node() {
            @Override
            public boolean test(Object row) {
                for (Node part : parts) {
                    if (part.test(row)) {
                        return true;
                    }
                }
                return false;
            }
        };
    }

    /** Returns null when no condition stands here (an empty query or group, which matches everything). */
    private Node parseAnd(int[] pos) {
        final List<Node> parts = new ArrayList<Node>();
        while (pos[0] < tokens.size() && tokens.get(pos[0]) != OR && tokens.get(pos[0]) != END) {
            parts.add(parseUnary(pos));
        }
        if (parts.isEmpty()) {
            return null;
        }
        return new Node() {
            @Override
            public boolean test(Object row) {
                for (Node part : parts) {
                    if (!part.test(row)) {
                        return false;
                    }
                }
                return true;
            }
        };
    }

    private Node parseUnary(int[] pos) {
        Object token = tokens.get(pos[0]++);
        if (token == NOT) {
            if (pos[0] >= tokens.size() || tokens.get(pos[0]) == OR || tokens.get(pos[0]) == END) {
                throw new IllegalStateException("not() must be followed by a condition or a group");
            }
            final Node inner = parseUnary(pos);
            return new Node() {
                @Override
                public boolean test(Object row) {
                    return !inner.test(row);
                }
            };
        }
        if (token == BEGIN) {
            final Node inner = parseOr(pos);
            if (pos[0] >= tokens.size() || tokens.get(pos[0]) != END) {
                throw new IllegalStateException("beginGroup() without a matching endGroup()");
            }
            pos[0]++;
            return inner != null ? inner : MATCH_ALL;
        }
        return (Node) token;
    }

    private Field field(String name) {
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new IllegalArgumentException("Invalid query: field '" + name + "' does not exist in class "
                + clazz.getSimpleName());
    }

    private static Object read(Field field, Object row) {
        try {
            return field.get(row);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String fold(Object value, Case casing) {
        if (!(value instanceof String)) {
            throw new IllegalArgumentException("String condition on a field of type " + value.getClass().getSimpleName());
        }
        // This stub folds both sides with toLowerCase(Locale.ROOT), so any Unicode letter matches
        // regardless of case. In Realm, Case.INSENSITIVE only works for Latin-1 characters.
        return casing == Case.INSENSITIVE ? ((String) value).toLowerCase(Locale.ROOT) : (String) value;
    }

    private static boolean isEmpty(Object value) {
        if (value == null) {
            return false;
        }
        if (value instanceof String) {
            return ((String) value).isEmpty();
        }
        if (value instanceof byte[]) {
            return ((byte[]) value).length == 0;
        }
        if (value instanceof Collection) {
            return ((Collection<?>) value).isEmpty();
        }
        throw new IllegalArgumentException("isEmpty/isNotEmpty need a String, binary or list field, not "
                + value.getClass().getSimpleName());
    }

    /** Compares a field value with a query value: numbers by value, else values of the same kind. */
    @SuppressWarnings("unchecked")
    private static int compareValues(Object left, Object right) {
        if (left instanceof Number && right instanceof Number) {
            if (isWhole(left) && isWhole(right)) {
                return Long.compare(((Number) left).longValue(), ((Number) right).longValue());
            }
            return Double.compare(((Number) left).doubleValue(), ((Number) right).doubleValue());
        }
        if (left instanceof Comparable && left.getClass() == right.getClass()) {
            return ((Comparable<Object>) left).compareTo(right);
        }
        if (left instanceof Date && right instanceof Date) {
            return ((Date) left).compareTo((Date) right);
        }
        throw new IllegalArgumentException("Cannot compare a field of type " + left.getClass().getSimpleName()
                + " with a " + right.getClass().getSimpleName());
    }

    private static boolean isWhole(Object number) {
        return number instanceof Integer || number instanceof Long || number instanceof Short || number instanceof Byte;
    }
}
