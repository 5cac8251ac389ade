/*
 * One class serves two responses: the message list page reads list and the detail view reads
 * content. A field the response does not fill stays null.
 */
package com.evsaria.doctor.librarybundle.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 系统消息（列表页用list，详情用content）
 */
public class MessageBean implements Serializable {
    private List<ListBean> list;
    private String content;

    public List<ListBean> getList() {
        return list;
    }

    public String getContent() {
        return content;
    }

    /**
     * A single message row, carrying its title, text, creation time and read state.
     */
    public static class ListBean implements Serializable {
        private String id;
        private String title;
        private String content;
        private long createDate; //毫秒
        private String msgStatus; //"UNREAD"未读 / "READ"已读

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public long getCreateDate() {
            return createDate;
        }

        public String getMsgStatus() {
            return msgStatus;
        }

        /**
         * The only setter in the class. It lets a row's read state be changed locally, for example
         * from "UNREAD" to "READ", without rebuilding the row.
         */
        public void setMsgStatus(String msgStatus) {
            this.msgStatus = msgStatus;
        }
    }
}
