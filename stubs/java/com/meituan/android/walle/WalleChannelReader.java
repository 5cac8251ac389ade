// Stand-in for the Walle channel library (not served by any registry), written from the app's callers.
package com.meituan.android.walle;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;

/**
 * 从已安装 APK 的签名块（APK Sig Block 42）中读取渠道：id 0x71777777 的值是 {"channel":"..."}
 */
public class WalleChannelReader {
    private static final int CHANNEL_BLOCK_ID = 0x71777777;

    /**
     * 没有 APK 文件、没有签名块或没有渠道时返回 null
     */
    public static ChannelInfo getChannelInfo(Context context) {
        String apkPath = context.getApplicationInfo().sourceDir;
        if (apkPath == null || !new File(apkPath).isFile()) return null;
        try (RandomAccessFile file = new RandomAccessFile(apkPath, "r")) {
            FileChannel channel = file.getChannel();
            long size = channel.size();
            // 文件尾部的 End of Central Directory（22 字节 + 最长 65535 字节注释）
            int tailSize = (int) Math.min(size, 22 + 0xFFFF);
            ByteBuffer tail = read(channel, size - tailSize, tailSize);
            int eocd = tailSize - 22;
            while (eocd >= 0 && tail.getInt(eocd) != 0x06054b50) eocd--;
            if (eocd < 0) return null;
            long centralDirOffset = tail.getInt(eocd + 16) & 0xFFFFFFFFL;
            if (centralDirOffset < 32) return null;
            // 签名块紧挨中央目录之前，结尾是 块大小(8) + 魔数(16)
            ByteBuffer footer = read(channel, centralDirOffset - 24, 24);
            if (!"APK Sig Block 42".equals(new String(footer.array(), 8, 16, "US-ASCII"))) return null;
            long blockSize = footer.getLong(0);
            if (blockSize < 24 || blockSize + 8 > centralDirOffset) return null;
            // 块开头的大小字段之后到结尾之前都是 id-value 对：长度(8) id(4) 值
            ByteBuffer pairs = read(channel, centralDirOffset - blockSize, (int) blockSize - 24);
            while (pairs.remaining() >= 12) {
                int length = (int) pairs.getLong();
                int id = pairs.getInt();
                if (id == CHANNEL_BLOCK_ID) {
                    JSONObject json = new JSONObject(new String(pairs.array(), pairs.position(), length - 4, "UTF-8"));
                    // Only the channel key is kept here; Walle's own ChannelInfo also carries the
                    // JSON's other keys as extra info.
                    return json.has("channel") ? new ChannelInfo(json.getString("channel")) : null;
                }
                pairs.position(pairs.position() + length - 4);
            }
        } catch (IOException | JSONException e) {
            return null;
        }
        return null;
    }

    private static ByteBuffer read(FileChannel channel, long position, int length) throws IOException {
        ByteBuffer buffer = ByteBuffer.allocate(length).order(ByteOrder.LITTLE_ENDIAN);
        while (buffer.hasRemaining() && channel.read(buffer, position + buffer.position()) > 0) ;
        buffer.flip();
        return buffer;
    }
}
