/*
 * Pins rules of the library utilities with no screen involved. These are how the API envelope maps
 * result codes, how the page base address follows the debuggable flag, what counts as logged in,
 * and how dictionary lookups, date strings and phone masking behave. Inputs are built with the
 * json helper, and CacheUtils state is written and read directly.
 */
package com.evsaria.doctor.librarybundle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;

import com.evsaria.doctor.AppTest;
import com.evsaria.doctor.librarybundle.api.CustomApiResult;
import com.evsaria.doctor.librarybundle.api.HtmlApi;
import com.evsaria.doctor.librarybundle.bean.DictQueryBean;
import com.evsaria.doctor.librarybundle.bean.TokenBean;
import com.evsaria.doctor.librarybundle.utils.CacheUtils;
import com.evsaria.doctor.librarybundle.utils.DateUtil;
import com.evsaria.doctor.librarybundle.utils.DictQueryUtils;
import com.evsaria.doctor.librarybundle.utils.SubsidiaryUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;

public class LibraryRulesTest extends AppTest {

    private static <T> T json(String json, java.lang.reflect.Type type) {
        return new Gson().fromJson(json, type);
    }

    @Test
    public void apiResultCodes() {
        // resultCode 200 becomes code 0 and isOk, while 401 becomes -1 with resultMessage kept as
        // the message.
        CustomApiResult<?> ok = json("{\"resultCode\":200}", CustomApiResult.class);
        CustomApiResult<?> refused = json("{\"resultCode\":401,\"resultMessage\":\"登录已过期\"}", CustomApiResult.class);
        assertTrue(ok.isOk());
        assertEquals(0, ok.getCode());
        assertFalse(refused.isOk());
        assertEquals(-1, refused.getCode());
        assertEquals("登录已过期", refused.getMsg());
    }

    @Test
    public void pageBaseFollowsBuild() throws Exception {
        assertEquals("http://127.0.0.1:9001/doctor/patient-info", HtmlApi.addPatientUrl);
        // Clearing FLAG_DEBUGGABLE makes the app look like a release build; mInstance is reset by
        // reflection so that getInstance rebuilds the static page URLs, which then use the release
        // host.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName())
                .applicationInfo.flags &= ~ApplicationInfo.FLAG_DEBUGGABLE;
        Field instance = HtmlApi.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        HtmlApi.getInstance(RuntimeEnvironment.getApplication());
        assertEquals("https://doctor-service.example/doctor/plan/{patientId}", HtmlApi.medicationPlanUrl);
        assertEquals("https://doctor-service.example/static/doctor/guide.html", HtmlApi.guideUrl);
    }

    @Test
    public void loginNeedsTokenAndUser() {
        assertFalse(CacheUtils.isLogin());
        CacheUtils.saveToken(json("{\"token\":\"t\"}", TokenBean.class));
        assertEquals("t", CacheUtils.getTokenStr());
        // A token alone is not enough; isLogin also needs a saved user.
        assertFalse(CacheUtils.isLogin());
        CacheUtils.saveUser(json("{\"doctorPhone\":\"13812345678\"}", com.evsaria.doctor.librarybundle.bean.UserBean.class));
        assertTrue(CacheUtils.isLogin());
        // clear drops the token, which then reads as an empty string, but keeps the login name.
        CacheUtils.clear();
        assertEquals("", CacheUtils.getTokenStr());
        assertEquals("13812345678", CacheUtils.getLoginName());
    }

    @Test
    public void dictionariesAndDates() {
        // Before the SEX dictionary is cached, the lookup finds nothing and gives an empty string;
        // getDictQuerySex("2") flips from true to false once the cache is filled, so its result
        // depends on the cached entries.
        assertEquals("", DictQueryUtils.getDictQuery("SEX", "2"));
        assertTrue(DictQueryUtils.getDictQuerySex("2"));
        List<DictQueryBean> sex = json("[{\"id\":\"1\",\"label\":\"男\",\"dictValue\":\"1\"},{\"id\":\"2\",\"label\":\"女\",\"dictValue\":\"2\"}]",
                new TypeToken<List<DictQueryBean>>() {}.getType());
        CacheUtils.saveDictQueryBean(sex, "SEX");
        assertEquals("女", DictQueryUtils.getDictQuery("SEX", "2"));
        assertEquals("", DictQueryUtils.getDictQuery("SEX", "9"));
        assertFalse(DictQueryUtils.getDictQuerySex("2"));
        assertTrue(DictQueryUtils.getDictQuerySex("1"));

        // Eight digits such as 20240315 become 2024-03-15, and other shapes such as "2024-3" give
        // an empty string; formatDateToMD turns six digits such as 202403 into 2024-03.
        assertEquals("2024-03-15", DateUtil.formatDateToYMD("20240315"));
        assertEquals("", DateUtil.formatDateToYMD("2024-3"));
        assertEquals("2024-03", DateUtil.formatDateToMD("202403"));
        assertEquals("2024-03-15", SubsidiaryUtils.getDateStr("20240315"));
        // For an eleven-digit number, the first three and last four digits are kept and the four
        // between them become asterisks.
        assertEquals("138****5678", SubsidiaryUtils.getPhoneDesensitization("13812345678"));
    }
}
