/*
 * An event carrying only a tag string, fixed in the constructor and never changed.
 */
package com.evsaria.doctor.librarybundle.entity;

/**
 * EventBus 事件，按 tag 区分
 */
public class MessageEvent {
    private String tag;

    public MessageEvent(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }
}
