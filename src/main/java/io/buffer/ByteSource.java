/*
 * Readable source that works as a DataSource, an NIO ReadableByteChannel and an InputStream. It
 * exposes its okio Buffer and offers typed reads of bytes, shorts, ints, longs and UTF-8 text,
 * plus skip, require and an exhaustion check.
 */
package io.buffer;

import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.ReadableByteChannel;

import okio.Buffer;

public interface ByteSource extends DataSource, ReadableByteChannel {
    Buffer buffer();

    boolean exhausted() throws IOException;

    int readInt() throws IOException;

    byte readByte() throws IOException;

    short readShort() throws IOException;

    String readUtf8(long byteCount) throws IOException;

    void skip(long byteCount) throws IOException;

    long readLong() throws IOException;

    void require(long byteCount) throws IOException;

    InputStream inputStream();
}
