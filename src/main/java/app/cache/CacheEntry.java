/*
 * Serializes a protobuf-micro message into the shared disk cache under this entry's name, passing
 * its tag and expiry to the editor. save takes the CacheManager singleton's lock for the whole
 * write, so it cannot interleave with getInstance swapping the cache.
 */
package app.cache;

import android.util.Log;

import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.MessageMicro;

import java.io.IOException;
import java.io.OutputStream;

public class CacheEntry {

    public String name;

    /**
     * Absolute expiry in epoch milliseconds, as CacheWriteTask computes it; save hands it to the
     * editor as a decimal string.
     */
    public long expiry = 0;

    public String tag;

    public CacheEntry(String name, String tag, long expiry) {
        this.name = name;
        this.tag = tag;
        this.expiry = expiry;
    }


    /**
     * Does nothing when no disk cache is open; all failures are logged and swallowed, so the
     * caller gets no signal either way.
     */
    public void save(MessageMicro message) {
        CacheManager cm = CacheManager.getInstance();
        synchronized (cm.lock) {
            if (cm.diskCache == null) {
                return;
            }
            OutputStream os = null;
            try {
                // When edit yields no editor, the write is skipped without error.
                DiskLruCache.Editor editor = cm.diskCache.edit(name, tag, String.valueOf(expiry));
                if (editor != null) {
                    // Index 0 is the entry's first value slot.
                    os = editor.newOutputStream(0);
                    final CodedOutputStreamMicro outputByteBuffer = CodedOutputStreamMicro.newInstance(os);
                    message.writeTo(outputByteBuffer);
                    // The coded stream buffers output, so it must be flushed before commit or the
                    // committed entry could lack its last bytes.
                    outputByteBuffer.flush();
                    editor.commit();
                    os.flush();
                }

            } catch (IOException e) {
                Log.e("CacheManage", " - " + e);
            } catch (Exception e) {
                Log.e("CacheManage", " - " + e);
            } catch (NoSuchFieldError e) {
                Log.e("CacheManage", " - " + e);
            } finally {
                // The stream is closed even after a failed write; close errors are ignored.
                if (os != null) {
                    try {
                        os.close();
                    } catch (IOException ignored) {
                    }
                }
            }

        }
    }

}
