/*
 * Serializable bean pairing an int limit, default 0, with a list of Integer master values that
 * starts empty; getMaster returns the stored list itself, so callers' changes alter this object.
 */
package com.alvavik.websocket.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PowerMasterInfo implements Serializable {
    private int limit = 0;
    private List<Integer> master = new ArrayList<>();

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public List<Integer> getMaster() {
        return master;
    }

    public void setMaster(List<Integer> master) {
        this.master = master;
    }

    @Override
    public String toString() {
        return "PowerMasterInfo{" +
                "limit=" + limit +
                ", master=" + master +
                '}';
    }
}
