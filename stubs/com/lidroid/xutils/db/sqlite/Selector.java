// Stand-in for xUtils' Selector (com.lidroid.xutils.db.sqlite): which rows of a bean's table a
// DbUtils query reads. One condition; the value goes to the SQL as a parameter.
package com.lidroid.xutils.db.sqlite;

/**
 * The bean class to read and an optional condition "column op value".
 */
public class Selector {
    private final Class<?> entityType;
    private String whereColumn;
    private String whereOp;
    private Object whereValue;

    private Selector(Class<?> entityType) {
        this.entityType = entityType;
    }

    public static Selector from(Class<?> entityType) {
        return new Selector(entityType);
    }

    /** Keeps only the rows where the column compares with the value (op: =, !=, <>, <, <=, >, >=, like). */
    public Selector where(String columnName, String op, Object value) {
        this.whereColumn = columnName;
        this.whereOp = op;
        this.whereValue = value;
        return this;
    }

    public Class<?> getEntityType() {
        return entityType;
    }

    /** The condition's column, or null when there is none. */
    public String getWhereColumn() {
        return whereColumn;
    }

    public String getWhereOp() {
        return whereOp;
    }

    public Object getWhereValue() {
        return whereValue;
    }
}
