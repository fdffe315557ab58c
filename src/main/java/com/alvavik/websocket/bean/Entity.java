/*
 * Subclasses inherit id; an object not yet saved keeps the default 0, which no stored row has.
 */
package com.alvavik.websocket.bean;

/**
 * Base of the beans kept in the local database: id is the table's auto-increment key, counted
 * from 1.
 */
public abstract class Entity {

    protected int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
