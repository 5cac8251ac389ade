/*
 * Holds one tab entry: a numeric code, title, integer icon, show flag, subtitle and the class
 * opened on click; entries are Serializable and sort by code ascending.
 */
package com.evsaria.doctor.librarybundle.entity;

import java.io.Serializable;

public class CommTabEntity implements Serializable,Comparable<CommTabEntity>  {

    private static final long serialVersionUID = 7248171420877002084L;
    /**
     * 项目码
     */
    public int code;
    /**
     * 标题
     */
    public String title;
    /**
     * 图标
     */
    public int icon;
    /**
     * Show flag set only by the constructor or by writing the public field, since no getter
     * exposes it.
     */
    public boolean isShow;
    /**
     * 副标题
     */
    public String sub;
    /**
     * 点击跳转的页面
     */
    public Class classAction;

    public CommTabEntity(int code, String title, int icon, boolean isShow, String sub, Class classAction) {
        this.code = code;
        this.title = title;
        this.icon = icon;
        this.isShow = isShow;
        this.sub = sub;
        this.classAction = classAction;
    }

    public int getCode() {
        return code;
    }

    public String getTitle() {
        return title;
    }

    public int getIcon() {
        return icon;
    }

    public String getSub() {
        return sub;
    }

    public Class getClassAction() {
        return classAction;
    }

    @Override
    public int compareTo(CommTabEntity o) {
        // Integer.compare cannot overflow the way subtraction could, so code 3 against 7 gives a
        // negative result and sorts first; equal codes compare as 0 even when other fields differ.
        return Integer.compare(code, o.code);
    }
}
