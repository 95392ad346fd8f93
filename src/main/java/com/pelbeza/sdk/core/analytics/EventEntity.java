/*
 * Plain holder of a stored event. toString gives only the uuid, so logging a list of entities
 * shows their ids, not their content.
 */
package com.pelbeza.sdk.core.analytics;

/** One stored event: its uuid, its JSON content and its row index. */
public class EventEntity {
    private String uuid;
    private String content;
    private int index;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public String toString() {
        return uuid;
    }
}
