/*
 * Pairs a sort key, either title or date, with a sort direction.
 */
package app.usecase

sealed class NoteOrder(val orderType: OrderType){
    class ByTitle(orderType: OrderType):NoteOrder(orderType)
    class ByDate( orderType: OrderType):NoteOrder(orderType)

    /**
     * Builds a new order with the same key and the given direction, for example turning
     * ByDate(Ascending) into ByDate(Descending).
     */
    fun withOrderType(orderType: OrderType):NoteOrder{
        return when(this){
            is ByTitle -> ByTitle(orderType);
            is ByDate -> ByDate(orderType)
        }
    }
}
