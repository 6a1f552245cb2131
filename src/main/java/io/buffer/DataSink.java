/*
 * Closeable, flushable sink taking byteCount bytes from an okio Buffer; its close and flush
 * declare no IOException.
 */
package io.buffer;

import java.io.Closeable;
import java.io.Flushable;

import okio.Buffer;

public interface DataSink extends Closeable, Flushable {
    @Override
    void close();

    @Override
    void flush();

    void write(Buffer source, long byteCount);
}
