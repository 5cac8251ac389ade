// Stand-in for the fussen Cache library (not served by any registry), written from the app's callers.
package cc.fussen.cache;

import android.content.Context;
import android.net.Uri;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.List;

/**
 * 对象缓存：每个 key 一个 JSON 文件（Gson），放在 filesDir/fussen_cache 下，重启后仍在；没有的 key 得到 null
 */
public class Cache {
    private static final Gson GSON = new Gson();
    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private final File mDir;

    private Cache(Context context) {
        mDir = new File(context.getFilesDir(), "fussen_cache");
    }

    public static Cache with(Context context) {
        return new Cache(context);
    }

    public void saveCache(String key, Object value) {
        mDir.mkdirs();
        File tmp = new File(mDir, Uri.encode(key) + ".tmp");
        try (OutputStream out = new FileOutputStream(tmp)) {
            out.write(GSON.toJson(value).getBytes(UTF_8));
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        // 先写临时文件再改名，读的一方不会读到写了一半的内容
        tmp.renameTo(file(key));
    }

    public <T> T getCache(String key, Class<T> clazz) {
        String json = read(key);
        return json == null ? null : GSON.fromJson(json, clazz);
    }

    public <T> List<T> getCacheList(String key, Class<T> clazz) {
        String json = read(key);
        return json == null ? null : GSON.<List<T>>fromJson(json, TypeToken.getParameterized(List.class, clazz).getType());
    }

    public void remove(String key) {
        file(key).delete();
    }

    private File file(String key) {
        return new File(mDir, Uri.encode(key) + ".json");
    }

    private String read(String key) {
        File file = file(key);
        if (!file.exists()) return null;
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
            return new String(out.toByteArray(), UTF_8);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
