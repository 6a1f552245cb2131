package io.buffer;

import java.io.File;

/**
 * Static entry points only; each method just forwards to OkioFiles or OkioBuffers, so the behaviour
 * lives there.
 */
public abstract class Streams {
    public static final boolean isAssertionMessage(AssertionError error) {
        return OkioFiles.isAndroidGetsocknameError(error);
    }

    public static final ByteSource buffer(DataSource source) {
        return OkioBuffers.buffer(source);
    }

    public static final ByteSink buffer(DataSink sink) {
        return OkioBuffers.buffer(sink);
    }

    public static final DataSource source(File file) {
        return OkioFiles.source(file);
    }
}
