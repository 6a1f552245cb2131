@file:JvmName("OkioFiles")

package io.buffer

import java.io.File
import okio.Buffer
import okio.source

// Own adapter over Okio's file call: this package's DataSource is not an okio.Source.

// Okio's isAndroidGetsocknameError check, which Okio keeps internal to Kotlin callers.
fun isAndroidGetsocknameError(error: AssertionError): Boolean = error.cause != null && error.message?.contains("getsockname failed") == true

fun source(file: File): DataSource {
    val source = file.source()
    return object : DataSource {
        override fun read(sink: Buffer, byteCount: Long): Long = source.read(sink, byteCount)

        override fun close() = source.close()
    }
}
