/*
 * Closed set of the two sort directions that NoteOrder uses.
 */
package app.usecase

sealed class OrderType{
    data object Ascending:OrderType()
    data object Descending:OrderType()
}
