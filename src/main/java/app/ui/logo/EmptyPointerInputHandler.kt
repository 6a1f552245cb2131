/*
 * An object whose pointer input handler body is empty, so it reacts to no pointer events.
 */
package app.ui.logo

import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

object EmptyPointerInputHandler : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        // 空实现，不处理任何指针事件
    }
}
