/*
 * Looks up display labels in dictionary lists cached by CacheUtils under their dictionary codes.
 */
package com.evsaria.doctor.librarybundle.utils;

import com.evsaria.doctor.librarybundle.bean.DictQueryBean;

import java.util.List;

public class DictQueryUtils {
    /**
     * Scans the cached list for that code and returns the label of the first entry whose value
     * matches. It returns an empty string when the list was never cached or nothing matches.
     */
    public static String getDictQuery(String entCode, String dictValue) {
        List<DictQueryBean> list = CacheUtils.getDictQueryBean(entCode);
        if (list == null) return "";
        for (DictQueryBean dictQueryBean : list) {
            if (dictQueryBean.getDictValue().equals(dictValue)) {
                return dictQueryBean.getLabel();
            }
        }
        return "";
    }

    /**
     * True when the sex dictionary is not cached, when no entry matches, or when the matching
     * label equals the fixed male label, so any unknown case counts as true.
     */
    public static boolean getDictQuerySex(String dictValue) {
        List<DictQueryBean> list = CacheUtils.getDictQueryBean(Constants.dicts[0]);
        if (list == null) return true;
        for (DictQueryBean dictQueryBean : list) {
            if (dictQueryBean.getDictValue().equals(dictValue)) {
                return dictQueryBean.getLabel().equals("男");
            }
        }
        return true;
    }
}
