package io.buffer;

import java.io.Closeable;
import java.io.IOException;

import io.buffer.b_2;

/**
 * Unlike DataSink, both close and read keep the checked IOException.
 */
public interface DataSource extends Closeable {
    @Override
    void close() throws IOException;

    long read(b_2 sink, long byteCount) throws IOException;
}
