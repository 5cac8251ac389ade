// Stand-in for the RecyclerWheelPicker library (not served by any registry), written from the app's callers.
package com.devilist.recyclerwheelpicker.bean;

/**
 * 一个选项：显示的 title 与对应的 value
 */
public class Data {
    public String title;
    public String value;
}
