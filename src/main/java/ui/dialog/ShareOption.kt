/*
 * Defines three option constants, COPY, FILE and TEXT, with no fields.
 */
package ui.dialog

enum class ShareOption { COPY, FILE, TEXT }
