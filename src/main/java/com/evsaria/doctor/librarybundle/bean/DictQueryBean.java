/*
 * One data-dictionary entry. The two-argument constructor builds entries locally and leaves
 * dictValue null.
 */
package com.evsaria.doctor.librarybundle.bean;

import java.io.Serializable;

/**
 * 数据字典
 */
public class DictQueryBean implements Serializable {
    private String id;
    private String label;
    private String dictValue;

    public DictQueryBean() {
    }

    /**
     * Only id and label are set; getDictValue() returns null for entries built this way.
     */
    public DictQueryBean(String id, String label) {
        this.id = id;
        this.label = label;
    }

    public String getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public String getDictValue() {
        return dictValue;
    }
}
