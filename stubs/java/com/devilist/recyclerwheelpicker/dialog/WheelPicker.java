// Stand-in for the RecyclerWheelPicker library (not served by any registry), written from the app's callers.
package com.devilist.recyclerwheelpicker.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.devilist.recyclerwheelpicker.bean.Data;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.List;

/**
 * 单列选择框：选项来自 raw 资源里的 JSON 数组 [{"title":"..","value":".."}]，
 * 点“确定”后把选中项交给 OnDataPickerListener（tag 为 show 时的 tag）并关闭
 */
public class WheelPicker extends DialogFragment {
    protected String title;
    protected int defPosition;
    protected String[] defValues;
    protected int resource;
    protected OnDataPickerListener pickerDataListener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final List<Data> dataList = new Gson().fromJson(new InputStreamReader(getResources().openRawResource(resource), Charset.forName("UTF-8")),
                new TypeToken<List<Data>>() {
                }.getType());
        String[] titles = new String[dataList.size()];
        int checked = defPosition;
        for (int i = 0; i < titles.length; i++) {
            titles[i] = dataList.get(i).title;
            // 默认值与某项标题相同时选中它，否则用默认位置
            if (defValues != null && defValues.length > 0 && titles[i].equals(defValues[0])) checked = i;
        }
        // This stub shows a plain single-choice AlertDialog list, where the library shows a
        // scrolling wheel.
        return new AlertDialog.Builder(requireContext())
                .setTitle(title)
                .setSingleChoiceItems(titles, checked, null)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        int position = ((AlertDialog) dialog).getListView().getCheckedItemPosition();
                        if (pickerDataListener != null && position >= 0) {
                            pickerDataListener.onPickResult(getTag(), position, dataList.get(position));
                        }
                    }
                })
                .create();
    }

    public interface OnDataPickerListener {
        void onPickResult(String tag, int position, Data data);
    }
}
