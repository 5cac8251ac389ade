/*
 * Builds the filter popup on a started activity, with a callback that stores the four chosen
 * entries (sex, disease stage, course and discharge) in chosen. The DISEASE_STAGING dictionary is
 * cached first, and the disease and discharge adapters are read from the popup's views. The test
 * then presets selections, resets them and confirms through the popup's views and adapters.
 */
package com.evsaria.doctor.librarybundle.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import androidx.recyclerview.widget.RecyclerView;

import com.evsaria.doctor.AppTest;
import com.evsaria.doctor.functionmodel.messges.MessgesActivity;
import com.evsaria.doctor.librarybundle.R;
import com.evsaria.doctor.librarybundle.bean.DictQueryBean;
import com.evsaria.doctor.librarybundle.utils.CacheUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;

import java.util.List;

public class SpinnerPopuwindowTest extends AppTest {

    @Test
    public void resetConfirmAndRestore() {
        List<DictQueryBean> stages = new Gson().fromJson("[{\"id\":\"4\",\"label\":\"早期\",\"dictValue\":\"EARLY\"},"
                + "{\"id\":\"5\",\"label\":\"中期\",\"dictValue\":\"MIDDLE\"}]", new TypeToken<List<DictQueryBean>>() {}.getType());
        // The cached stages give the disease adapter two rows, so the entry with id "5" sits at
        // position 1.
        CacheUtils.saveDictQueryBean(stages, "DISEASE_STAGING");
        DictQueryBean[][] chosen = new DictQueryBean[1][];
        SpinnerPopuwindow popup = new SpinnerPopuwindow(start(MessgesActivity.class, null),
                (sex, disease, course, discharge) -> chosen[0] = new DictQueryBean[]{sex, disease, course, discharge});
        SpinnerPopuwindowAdapter disease = (SpinnerPopuwindowAdapter)
                ((RecyclerView) popup.getContentView().findViewById(R.id.diseaseStagingView)).getAdapter();
        SpinnerPopuwindowAdapter discharge = (SpinnerPopuwindowAdapter)
                ((RecyclerView) popup.getContentView().findViewById(R.id.dischargeSummaryView)).getAdapter();
        // The sex view has no adapter in this setup, and the sex slot of the confirmed result
        // stays null.
        assertNull(((RecyclerView) popup.getContentView().findViewById(R.id.sexView)).getAdapter());

        // setViewData selects the rows matching the given entries: stage id "5" is position 1, and
        // the discharge entry "0" also ends up at position 1.
        popup.setViewData(null, new DictQueryBean("5", "中期"), null, new DictQueryBean("0", "无"));
        assertEquals(1, disease.getSelectPosition());
        assertEquals(1, discharge.getSelectPosition());
        // Reset sets both selections to -1 and does not invoke the callback.
        popup.getContentView().findViewById(R.id.tvReset).performClick();
        assertEquals(-1, disease.getSelectPosition());
        assertEquals(-1, discharge.getSelectPosition());
        assertNull(chosen[0]);

        // Row 0 selects EARLY; confirming passes null for slots with no selection, including
        // discharge, which the reset cleared.
        disease.getOnItemClickListener().onItemClick(disease, null, 0);
        popup.getContentView().findViewById(R.id.tvDetermine).performClick();
        assertNull(chosen[0][0]);
        assertEquals("EARLY", chosen[0][1].getDictValue());
        assertNull(chosen[0][3]);
    }
}
