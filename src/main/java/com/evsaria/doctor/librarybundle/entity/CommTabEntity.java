package com.evsaria.doctor.librarybundle.entity;

import java.io.Serializable;

public class CommTabEntity implements Serializable,Comparable<CommTabEntity>  {

    /**
     * Kept fixed so previously serialized instances still deserialize; changing it makes them fail
     * with InvalidClassException.
     */
    private static final long serialVersionUID = 7248171420877002084L;
    /**
     * 项目码
     */
    public int code;
    /**
     * 标题
     */
    public int icon_placeholder_unused_guard;
}
