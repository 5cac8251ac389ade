/*
 * Carries one record of a date-time string, an untyped buyFood value and a value string, all set
 * by the constructor and replaceable through setters.
 */
package com.evsaria.doctor.librarybundle.entity;

import java.io.Serializable;

public class FoodKgBean implements Serializable {
    private String dateTime;

    /**
     * Declared as Object, so serializing a FoodKgBean throws NotSerializableException unless the
     * object stored here is itself Serializable.
     */
    private Object buyFood;

    private String value;

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public Object getBuyFood() {
        return buyFood;
    }

    public void setBuyFood(Object buyFood) {
        this.buyFood = buyFood;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public FoodKgBean(String dateTime, Object buyFood, String value) {
        this.dateTime = dateTime;
        this.buyFood = buyFood;
        this.value = value;
    }
}
