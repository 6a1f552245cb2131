/*
 * Turns this package's raw DataSource and DataSink into a buffered ByteSource and ByteSink. Each
 * buffer call wraps the raw end in an anonymous Okio Source or Sink, lets Okio buffer it, and
 * hides the resulting BufferedSource or BufferedSink behind a private class that forwards each
 * method. Closing the outer object closes Okio's buffered object, which closes the wrapper and,
 * through it, the raw end.
 */
@file:JvmName("OkioBuffers")

package io.buffer

import java.io.InputStream
import java.io.OutputStream
import java.nio.ByteBuffer
import okio.Buffer
import okio.BufferedSink
import okio.BufferedSource
import okio.Sink
import okio.Source
import okio.Timeout
import okio.buffer

// Own adapter over Okio's buffer(source) and buffer(sink): this package's interfaces are not Okio's,
// so each side is wrapped and the buffering itself is Okio's.

fun buffer(source: DataSource): ByteSource = OkioByteSource(object : Source {
    override fun read(sink: Buffer, byteCount: Long): Long = source.read(sink, byteCount)

    // With Timeout.NONE, Okio sets no deadline on calls through this wrapper; any waiting is up to
    // the DataSource itself.
    override fun timeout(): Timeout = Timeout.NONE

    override fun close() = source.close()
}.buffer())

fun buffer(sink: DataSink): ByteSink = OkioByteSink(object : Sink {
    override fun write(source: Buffer, byteCount: Long) = sink.write(source, byteCount)

    override fun flush() = sink.flush()

    override fun timeout(): Timeout = Timeout.NONE

    override fun close() = sink.close()
}.buffer())

private class OkioByteSource(private val source: BufferedSource) : ByteSource {
    // This returns the live buffer Okio reads ahead into, not a copy, so taking bytes from it
    // consumes them from this source.
    override fun buffer(): Buffer = source.buffer

    override fun exhausted(): Boolean = source.exhausted()

    override fun readInt(): Int = source.readInt()

    override fun readByte(): Byte = source.readByte()

    override fun readShort(): Short = source.readShort()

    override fun readUtf8(byteCount: Long): String = source.readUtf8(byteCount)

    override fun skip(byteCount: Long) = source.skip(byteCount)

    override fun readLong(): Long = source.readLong()

    // Okio's require throws EOFException when fewer than byteCount bytes remain before the end.
    override fun require(byteCount: Long) = source.require(byteCount)

    override fun inputStream(): InputStream = source.inputStream()

    override fun read(sink: Buffer, byteCount: Long): Long = source.read(sink, byteCount)

    override fun read(dst: ByteBuffer): Int = source.read(dst)

    override fun isOpen(): Boolean = source.isOpen

    override fun close() = source.close()
}

private class OkioByteSink(private val sink: BufferedSink) : ByteSink {
    override fun outputStream(): OutputStream = sink.outputStream()

    override fun write(source: Buffer, byteCount: Long) = sink.write(source, byteCount)

    override fun write(src: ByteBuffer): Int = sink.write(src)

    override fun isOpen(): Boolean = sink.isOpen

    /**
     * Bytes that have been written stay in Okio's buffer until flush or close pushes them on to
     * the DataSink.
     */
    override fun flush() = sink.flush()

    override fun close() = sink.close()
}
