/*
 * Base for Robolectric tests against StubServer: the server starts on the first test, its state is
 * reset before every test, and after each test the statics holding the previous test's context are
 * nulled by reflection. waitUntil pumps the main looper and its clock until a condition holds,
 * which network answers need. start and nextStarted open an activity with extras and fetch the
 * next intent it started. loginAsDoctor signs in over plain OkHttp and caches token and user, so a
 * test can begin logged in.
 */
package com.evsaria.doctor;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import androidx.core.content.FileProvider;

import com.evsaria.doctor.librarybundle.api.HtmlApi;
import com.evsaria.doctor.librarybundle.api.HttpManager;
import com.evsaria.doctor.librarybundle.bean.TokenBean;
import com.evsaria.doctor.librarybundle.bean.UserBean;
import com.evsaria.doctor.librarybundle.utils.CacheUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import stubserver.StubServer;

/**
 * Base of the tests: the app under Robolectric with its own Application, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * StubServer.codeFor looks up the login code issued for this phone.
     */
    protected static final String DOCTOR_PHONE = "13800000000";
    private static StubServer server;

    @Before
    public void startBackend() {
        // start runs only for the first test; reset runs before each one.
        if (server == null) server = StubServer.start();
        StubServer.reset();
    }

    /** The app, FileProvider and EventBus keep the first test's context, folders and screens in statics. */
    @After
    public void forgetStatics() throws Exception {
        // Nulled singletons are rebuilt by the next test with its own application;
        // EventBus.getDefault creates a new instance when defaultInstance is null.
        clear(CacheUtils.class, "mInstance");
        clear(HtmlApi.class, "mInstance");
        clear(HttpManager.class, "time");
        clear(EventBus.class, "defaultInstance");
        // FileProvider caches path settings per authority in sCache; clearing it drops entries
        // built with the previous test's folders.
        Field paths = FileProvider.class.getDeclaredField("sCache");
        paths.setAccessible(true);
        ((Map<?, ?>) paths.get(null)).clear();
    }

    private static void clear(Class<?> owner, String name) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        // Static fields only: set(null, null) has no instance to write to.
        field.set(null, null);
    }

    /** Runs the main looper (its clock too) until the condition holds: answers come from the network threads. */
    protected static void waitUntil(BooleanSupplier condition) {
        // Ten-second limit; on timeout the test fails with "timed out" instead of hanging.
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            // idleFor moves the looper clock 10 ms forward so delayed posts such as timers fire,
            // and the sleep gives network threads time to post.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    protected static <T extends Activity> T start(Class<T> cls, Bundle extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        if (extras != null) intent.putExtras(extras);
        // setup brings the activity to resumed and visible before it is returned.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The next screen that the given activity started, waiting for it. */
    protected static Intent nextStarted(Activity activity) {
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes what it returns, so the lambda keeps the intent in the
        // array instead of reading it twice.
        waitUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The doctor's login done against the backend, as LoginActivity does it, cached as the app caches it. */
    protected static void loginAsDoctor() throws Exception {
        OkHttpClient client = new OkHttpClient();
        String base = "http://127.0.0.1:8081/";
        // Three calls in order: request a code, trade phone, code and roleId 1 at auth/token for a
        // token, then fetch the user from auth/userInfo with that token header; both results go to
        // CacheUtils.
        client.newCall(new Request.Builder().url(base + "auth/code?phone=" + DOCTOR_PHONE).build()).execute().close();
        String body = "{\"phone\":\"" + DOCTOR_PHONE + "\",\"code\":\"" + StubServer.codeFor(DOCTOR_PHONE) + "\",\"roleId\":1}";
        TokenBean token = data(client.newCall(new Request.Builder().url(base + "auth/token")
                .post(RequestBody.create(MediaType.get("application/json"), body)).build()).execute().body().string(), TokenBean.class);
        CacheUtils.saveToken(token);
        CacheUtils.saveUser(data(client.newCall(new Request.Builder().url(base + "auth/userInfo")
                .header("token", token.getToken()).build()).execute().body().string(), UserBean.class));
    }

    private static <T> T data(String envelope, Class<T> type) {
        // Responses are envelopes; only the "data" member is mapped, e.g. {"data":{...}} becomes
        // the requested type.
        return new Gson().fromJson(new Gson().fromJson(envelope, JsonObject.class).get("data"), type);
    }
}
