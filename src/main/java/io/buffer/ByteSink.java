/*
 * Sink usable as a DataSink, an NIO WritableByteChannel or an OutputStream.
 */
package io.buffer;

import java.io.OutputStream;
import java.nio.channels.WritableByteChannel;

public interface ByteSink extends DataSink, WritableByteChannel {
    OutputStream outputStream();
}
