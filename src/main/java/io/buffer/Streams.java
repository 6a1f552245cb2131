package io.buffer;

import java.io.File;

import io.buffer.p_2;
import io.buffer.q_2;

/**
 * Static entry points only; each method just forwards to p_2 or q_2, so the behaviour lives there.
 */
public abstract class Streams {
    public static final boolean isAssertionMessage(AssertionError error) {
        return p_2.a(error);
    }

    public static final ByteSource buffer(DataSource source) {
        return q_2.b(source);
    }

    public static final ByteSink buffer(DataSink sink) {
        return q_2.a(sink);
    }

    public static final DataSource source(File file) {
        return p_2.b(file);
    }
}
