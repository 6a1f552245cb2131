/*
 * Round-trips typed values: they pass through a buffered output stream into an okio Buffer, then
 * to a file, then back through a buffered file source. It also checks short input, a missing file,
 * and which AssertionErrors isAssertionMessage accepts.
 */
package io.buffer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.EOFException;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;

import okio.Buffer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class StreamsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void typedWritesAndReads() throws IOException {
        final Buffer written = new Buffer();
        // The sink copies every write into `written`; flush and close do nothing.
        OutputStream out = Streams.buffer(new DataSink() {
            public void write(Buffer source, long byteCount) {
                written.write(source, byteCount);
            }

            public void flush() {
            }

            public void close() {
            }
        }).outputStream();
        // The bytes are big-endian: 4 for the int, 2 for the short, 1 for the byte, 8 for the long
        // and 3 for "hé" in UTF-8, 18 in all.
        out.write(new Buffer().writeInt(7).writeShort(-2).writeByte(9).writeLong(1L << 40).writeUtf8("hé").readByteArray());
        // The flush pushes the buffered bytes to the sink before `written` is read.
        out.flush();
        File file = folder.newFile();
        Files.write(file.toPath(), written.readByteArray());

        ByteSource source = Streams.buffer(Streams.source(file));
        assertEquals(7, source.readInt());
        assertEquals(-2, source.readShort());
        assertEquals(9, source.readByte());
        assertEquals(1L << 40, source.readLong());
        // readUtf8 takes a byte count: "h" is one byte and "é" is two.
        assertEquals("hé", source.readUtf8(3));
        assertTrue(source.exhausted());
        source.close();
        // The message "getsockname failed" with an IOException cause counts; lines below show that
        // dropping the cause or the message does not.
        assertTrue(Streams.isAssertionMessage(new AssertionError("getsockname failed", new IOException())));
    }

    @Test
    public void shortInputMissingFileAndOtherAssertions() throws IOException {
        File file = folder.newFile();
        Files.write(file.toPath(), new byte[] {1, 2, 3});
        final ByteSource source = Streams.buffer(Streams.source(file));
        source.skip(1);
        // After the skip only 2 bytes remain, so require(3) throws EOFException; the next read
        // shows it consumed nothing.
        assertThrows(EOFException.class, () -> source.require(3));
        // The bytes 0x02 and 0x03 read big-endian give 0x0203.
        assertEquals(0x0203, source.readShort());
        assertThrows(FileNotFoundException.class, () -> Streams.source(new File(folder.getRoot(), "none")));
        assertFalse(Streams.isAssertionMessage(new AssertionError("getsockname failed")));
        assertFalse(Streams.isAssertionMessage(new AssertionError(null, new IOException())));
    }
}
