/*
 * One export request: note ids, format and Context.
 */
package action

import android.content.Context
import ui.dialog.ExportFormat

sealed class ExportAction {
    data class Export(val context: Context, val ids: List<Long>, val format: ExportFormat) : ExportAction()
}
