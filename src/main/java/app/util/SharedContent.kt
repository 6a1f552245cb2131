/*
 * Holds a file name together with that file's text content.
 */
package app.util

data class SharedContent(
    val fileName: String,
    val content: String
)
