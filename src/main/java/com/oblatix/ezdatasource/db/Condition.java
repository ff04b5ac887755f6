package com.oblatix.ezdatasource.db;

/**
 * One step of a query: a test on a field, or a grouping/joining step (BEGIN_GROUP, END_GROUP, OR, NOT) that
 * takes no field.
 */
public class Condition {

    public enum Operation {
        BEGIN_GROUP,
        END_GROUP,
        OR,
        NOT,
        IS_NULL,
        IS_EMPTY,
        IS_NOT_NULL,
        IS_NOT_EMPTY,
        BEGINS_WITH,
        ENDS_WITH,
        CONTAINS,
        EQUAL_TO,
        NOT_EQUAL_TO,
        IN,
        GREATER_THAN,
        LESS_THAN,
        GREATER_THAN_OR_EQUAL_TO,
        LESS_THAN_OR_EQUAL_TO,
        BETWEEN
    }

    public final Operation operation;
    public final String fieldName;
    /** The operands; BETWEEN takes two, lower bound first. */
    public final Object[] values;
    /** Whether string operations match case; on by default. */
    public boolean caseSensitive = true;

    public Condition(Operation operation, String fieldName, Object... values) {
        this.operation = operation;
        this.fieldName = fieldName;
        this.values = values;
    }
}
