package ui.dialog

/** File formats for exported notes, with the extension each file gets. */
enum class ExportFormat(val extension: String) { TXT("txt"), MARKDOWN("md"), HTML("html") }
