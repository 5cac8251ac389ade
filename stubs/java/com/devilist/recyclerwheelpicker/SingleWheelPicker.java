// Stand-in for the RecyclerWheelPicker library (not served by any registry), written from the app's callers.
package com.devilist.recyclerwheelpicker;

import com.devilist.recyclerwheelpicker.dialog.WheelPicker;

/**
 * 单列选择框的构建：SingleWheelPicker.instance().setTitle(..)....build().show(manager, tag)
 */
public class SingleWheelPicker extends WheelPicker {

    public static SingleWheelPicker instance() {
        return new SingleWheelPicker();
    }

    public SingleWheelPicker setTitle(String title) {
        this.title = title;
        return this;
    }

    public SingleWheelPicker setDefPosition(int defPosition) {
        this.defPosition = defPosition;
        return this;
    }

    public SingleWheelPicker setDefValues(String... defValues) {
        this.defValues = defValues;
        return this;
    }

    /**
     * 列表总是显示全部选项
     */
    public SingleWheelPicker showAllItem(boolean showAllItem) {
        return this;
    }

    public SingleWheelPicker setResource(int rawResId) {
        this.resource = rawResId;
        return this;
    }

    public SingleWheelPicker setPickerDataListener(OnDataPickerListener listener) {
        this.pickerDataListener = listener;
        return this;
    }

    public WheelPicker build() {
        return this;
    }
}
