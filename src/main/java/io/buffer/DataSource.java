/*
 * Closeable source whose read takes an okio Buffer sink and a byte count and returns a long; close
 * may throw IOException.
 */
package io.buffer;

import java.io.Closeable;
import java.io.IOException;

import okio.Buffer;

public interface DataSource extends Closeable {
    @Override
    void close() throws IOException;

    long read(Buffer sink, long byteCount) throws IOException;
}
