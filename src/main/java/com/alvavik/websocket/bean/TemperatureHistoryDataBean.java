/*
 * num comes from the reply on its own, so it need not equal content.size(); setContent replaces
 * the list while num has no setter.
 */
package com.alvavik.websocket.bean;

import java.util.List;

/**
 * History of a temperature/humidity sensor from the history reply: the recorded values (content)
 * and num, the number of records.
 */
public class TemperatureHistoryDataBean {

    private List<Integer> content;
    private int num;

    public List<Integer> getContent() {
        return content;
    }

    public void setContent(List<Integer> content) {
        this.content = content;
    }

    public int getNum() {
        return num;
    }
}
