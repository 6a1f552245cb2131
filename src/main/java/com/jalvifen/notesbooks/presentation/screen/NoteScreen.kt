/*
 * Runs the note editor on the activity-scoped SharedViewModel, asking it to open the note with the
 * given id when the screen enters. Every open flag, picker and dialog is a remembered
 * MutableState, and the content classes for the search bar, toolbar, overflow menu and pager
 * receive these holders rather than their values. The Scaffold draws those classes, and the
 * dialogs after it appear whenever their flag is true. Text edits go through insertLines, which
 * hands lines to InsertLinesLambda, while the style pickers only change the remembered
 * EditorState. Sharing builds one SharedContent from the title and text, and attachFolder feeds a
 * picked folder's files to the view model's data action.
 */
package com.jalvifen.notesbooks.presentation.screen

import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.activity.compose.LocalActivity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.MoreVert
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.adaptive.currentWindowAdaptiveInfo
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.ClipEntry
import androidx.compose.ui.platform.LocalClipboard
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.documentfile.provider.DocumentFile
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.window.core.layout.WindowWidthSizeClass
import app.ui.component.TextOptionButton
import app.ui.findreplace.FindAndReplaceState
import app.ui.findreplace.NoteSideSheet
import app.ui.findreplace.NoteSideSheetItem
import app.ui.findreplace.OutlineView
import app.ui.findreplace.outlineOf
import app.util.SharedContent
import com.jalvifen.notesbooks.MainActivity
import com.jalvifen.notesbooks.R
import com.jalvifen.notesbooks.data.local.entity.FolderEntity
import com.jalvifen.notesbooks.presentation.viewmodel.InsertFilesLambda
import com.jalvifen.notesbooks.presentation.viewmodel.InsertVideoTagLambda
import com.jalvifen.notesbooks.presentation.viewmodel.InsertLinesLambda
import com.jalvifen.notesbooks.presentation.viewmodel.SharedViewModel
import editor.EditorState
import events.MediaAction
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext
import media.MediaItem
import ui.dialog.ListDialog
import ui.dialog.ShareDialog
import ui.dialog.ShareOption
import ui.dialog.TableDialog
import ui.dialog.TaskDialog

/**
 * The note editor: the title (or the find bar) on top, the note's text below it (page 0, editing)
 * or the read page (page 1), the editor toolbar at the bottom, and the dialogs, sheets and side
 * panel its buttons open. Leaving the screen saves the note; UiEvent.Dismiss closes it.
 */
@Composable
fun NoteScreen(
    noteId: Long,
    viewModel: SharedViewModel = hiltViewModel(LocalActivity.current as MainActivity),
    navigateUp: () -> Unit
) {
    val context = LocalContext.current
    val clipboard = LocalClipboard.current
    val scope = rememberCoroutineScope()
    // False once the view model dismisses the screen.
    val open = remember { mutableStateOf(true) }
    // True shows the read page: the text can't be edited and the editor toolbar hides.
    val readMode = remember { mutableStateOf(false) }
    // Swaps the title for the find bar; turning it off also gives findState a fresh
    // FindAndReplaceState.
    val findVisible = remember { mutableStateOf(false) }
    // While the title has focus the editor toolbar is hidden.
    val titleFocused = remember { mutableStateOf(false) }
    val menuExpanded = remember { mutableStateOf(false) }
    val findState = remember { mutableStateOf(FindAndReplaceState()) }
    val editorState = remember { mutableStateOf(EditorState()) }
    val listDialog = remember { mutableStateOf(false) }
    val tableDialog = remember { mutableStateOf(false) }
    val taskDialog = remember { mutableStateOf(false) }
    val templateDialog = remember { mutableStateOf(false) }
    val attachSheet = remember { mutableStateOf(false) }
    val sidePanel = remember { mutableStateOf(false) }
    val shareDialog = remember { mutableStateOf(false) }
    // A request rather than an action: the copy runs in a LaunchedEffect coroutine keyed on this
    // flag, and that effect sets it back to false so the next request changes the key again.
    val copyRequest = remember { mutableStateOf(false) }
    val colorPicker = remember { mutableStateOf(false) }
    val sizePicker = remember { mutableStateOf(false) }
    val fontPicker = remember { mutableStateOf(false) }
    val penPicker = remember { mutableStateOf(false) }
    val imageOptions = remember { mutableStateOf(false) }
    val videoOptions = remember { mutableStateOf(false) }
    val fullscreenImage = remember { mutableStateOf(false) }
    // Passed to the page content; the switch in the image options dialog flips it.
    val showMedia = remember { mutableStateOf(true) }
    // Each derivedStateOf recomputes when the snapshot state it reads changes; media is parsed
    // again from noteText each time that text changes.
    val uiState = remember { derivedStateOf { viewModel.uiState() } }
    val noteText = remember { derivedStateOf { viewModel.contentFieldState().text.toString() } }
    val media = remember { derivedStateOf { MediaItem.of(noteText.value) } }
    // The replace row shows only while the text can be edited.
    val searchBar = remember { derivedStateOf { SearchBarState(isVisible = !readMode.value) } }
    // Two pages, 0 the editable text and 1 the read page; user swipes are off, so only code given
    // pagerState, here the readMode effect, can change the page.
    val pagerState = rememberPagerState { 2 }
    val scrollState = rememberScrollState()
    // Pictures and videos come through one picker: each button's request says which it shows.
    val mediaLauncher = rememberLauncherForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
        uri?.let { viewModel.dispatch(MediaAction.Import(context.applicationContext, listOf(it))) }
    }
    // The document type is text/plain even for Markdown notes; the text is read through sharedNote
    // when the result arrives, not at launch, and a cancelled dialog returns null and writes
    // nothing.
    val saveFile = rememberLauncherForActivityResult(ActivityResultContracts.CreateDocument("text/plain")) { uri ->
        uri?.let { scope.launch { writeNote(context, it, sharedNote(viewModel).content) } }
    }

    // Runs again if the screen is given another noteId, so the view model opens that note.
    LaunchedEffect(noteId) { viewModel.openNote(noteId) }
    DisposableEffect(viewModel) { NoteScreenDisposeEffect(viewModel) }
    // The view model effect gets the open flag, which the next effect watches to navigate up.
    LaunchedEffect(viewModel) { NoteScreenViewModelEffect(viewModel, open) }
    // Runs once with true at entry and does nothing; navigateUp fires only after open turns false.
    LaunchedEffect(open.value) { if (!open.value) navigateUp() }
    // Restarted on each readMode change with pagerState, the only code here besides the pager that
    // holds it.
    LaunchedEffect(readMode.value) { PagerScrollEffect(pagerState, readMode) }
    // Copies the note's Markdown flag into EditorState, keyed on it so it runs again only when the
    // note switches between Markdown and plain text.
    LaunchedEffect(uiState.value.isMarkdown) { editorState.value = editorState.value.copy(markdown = uiState.value.isMarkdown) }
    LaunchedEffect(findVisible.value) { if (!findVisible.value) findState.value = FindAndReplaceState() }
    // Skips the initial false and its own reset to false; the clip's label is the title text and
    // its content is the shared title and body.
    LaunchedEffect(copyRequest.value) {
        if (copyRequest.value) {
            ClipboardCopyEffect(clipboard, ClipEntry(ClipData.newPlainText(viewModel.textFieldState.text, sharedNote(viewModel).content)))
            Toast.makeText(context, R.string.copied, Toast.LENGTH_SHORT).show()
            copyRequest.value = false
        }
    }
    // An item that opens something closes the menu.
    LaunchedEffect(shareDialog.value, sidePanel.value, copyRequest.value) { menuExpanded.value = false }

    // Built once with no keys: they keep the MutableState holders, not their values, so later
    // changes still reach them through those holders.
    val searchBarContent = remember { SearchBarContent(searchBar, findState, titleFocused, viewModel, findVisible, readMode) }
    val toolbarContent = remember {
        ToolbarContent(viewModel, colorPicker, sizePicker, fontPicker, penPicker, mediaLauncher, imageOptions, mediaLauncher, videoOptions)
    }
    val overflow = remember { OverflowMenuContent(viewModel, context, shareDialog, sidePanel, uiState, copyRequest) }
    val pagerContent = remember {
        NoteScreenPagerContent(
            viewModel, scrollState, listDialog, tableDialog, taskDialog, templateDialog, mediaLauncher, attachSheet,
            mediaLauncher, sidePanel, context, fullscreenImage, readMode, media, editorState, findState, noteText, showMedia
        )
    }
    // True only for the expanded width class; it is what NoteSideSheet receives as compact.
    val wide = currentWindowAdaptiveInfo().windowSizeClass.windowWidthSizeClass == WindowWidthSizeClass.EXPANDED

    Scaffold(
        topBar = {
            Surface(tonalElevation = 2.dp) {
                Row(Modifier.fillMaxWidth().statusBarsPadding(), verticalAlignment = Alignment.CenterVertically) {
                    IconButtonContent(navigateUp).drawIcon()
                    Box(Modifier.weight(1f)) {
                        // Animates between the title and the find bar as findVisible flips.
                        AnimatedContent(targetState = findVisible.value, content = searchBarContent.content)
                    }
                    SearchToggleButton(findVisible).drawToggle()
                    ModeToggleButton(readMode).drawToggle()
                    Box {
                        IconButton(onClick = { menuExpanded.value = true }) {
                            Icon(Icons.Outlined.MoreVert, contentDescription = stringResource(R.string.more_options))
                        }
                        DropdownMenu(expanded = menuExpanded.value, onDismissRequest = { menuExpanded.value = false }) {
                            with(overflow) { drawDropdown() }
                        }
                    }
                }
            }
        },
        bottomBar = {
            AnimatedVisibility(visible = !readMode.value && !titleFocused.value, content = toolbarContent.content)
        }
    ) { padding ->
        Box(Modifier.padding(padding).fillMaxSize()) {
            // Paging is programmatic only; beyondViewportPageCount of 1 keeps the other of the two
            // pages composed, so switching modes does not rebuild it.
            HorizontalPager(state = pagerState, userScrollEnabled = false, beyondViewportPageCount = 1) { page ->
                pagerContent.renderPage(this, page)
            }
            // Statistics of the current text, worked out from noteText each time the sheet
            // recomposes.
            NoteSideSheet(visible = sidePanel.value, onDismiss = { sidePanel.value = false }, compact = wide) {
                val text = noteText.value
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // The type row shows R.string.A0 when uiState reports edit mode and
                    // R.string.J1 otherwise.
                    ModeDrawableIcon(viewModel.isMarkdown).drawIcon()
                    NoteSideSheetItem(
                        stringResource(R.string.stats_type),
                        stringResource(if (uiState.value.isEditMode()) R.string.A0 else R.string.J1)
                    )
                }
                NoteSideSheetItem(stringResource(R.string.stats_characters), text.length.toString())
                // Words are runs between whitespace: splitting " a  b" gives "", "a" and "b", and
                // dropping empty parts counts 2.
                NoteSideSheetItem(stringResource(R.string.stats_words), text.split(Regex("\\s+")).count { it.isNotEmpty() }.toString())
                // Newlines plus one, so empty text counts as 1 line and "a\nb\n" as 3.
                NoteSideSheetItem(stringResource(R.string.stats_lines), (text.count { it == '\n' } + 1).toString())
                // A tapped heading sets EditorState's scrollTarget to the heading's range and
                // switches back to the editing page; a null heading changes nothing, and the panel
                // closes in both cases.
                OutlineView(outlineOf(text)) { heading ->
                    heading?.let {
                        editorState.value = editorState.value.copy(scrollTarget = it.range)
                        readMode.value = false
                    }
                    sidePanel.value = false
                }
            }
        }
    }

    if (listDialog.value) ListDialog({ listDialog.value = false }) { insertLines(viewModel, it) }
    if (tableDialog.value) TableDialog({ tableDialog.value = false }) { rows, columns -> insertLines(viewModel, tableLines(rows, columns)) }
    if (taskDialog.value) {
        // Each task becomes a Markdown checkbox line: a checked "Buy milk" gives "- [x] Buy milk",
        // an unchecked one "- [ ] Buy milk".
        TaskDialog({ taskDialog.value = false }) { tasks ->
            insertLines(viewModel, tasks.map { "- [${if (it.checked) "x" else " "}] ${it.task}" })
        }
    }
    // Gets noteId so the open note is left out of the template list.
    if (templateDialog.value) TemplateDialog(viewModel, noteId) { templateDialog.value = false }
    if (shareDialog.value) {
        // Every option first closes the dialog; COPY only raises copyRequest, whose effect does
        // the copying and shows the toast.
        ShareDialog({ shareDialog.value = false }) { option ->
            shareDialog.value = false
            val note = sharedNote(viewModel)
            when (option) {
                ShareOption.COPY -> copyRequest.value = true
                // Opens the system save dialog with sharedNote's suggested name, such as note.md
                // for an untitled Markdown note; saveFile's callback writes the file.
                ShareOption.FILE -> saveFile.launch(note.fileName)
                // The chooser's subject is the title alone, while the text is sharedNote's
                // content, which already begins with the title when it is not blank.
                ShareOption.TEXT -> context.startActivity(
                    Intent.createChooser(
                        Intent(Intent.ACTION_SEND).setType("text/plain")
                            .putExtra(Intent.EXTRA_SUBJECT, viewModel.textFieldState.text.toString())
                            .putExtra(Intent.EXTRA_TEXT, note.content),
                        null
                    )
                )
            }
        }
    }
    // AttachSheet clears the flag itself when it finishes, is cancelled or is dismissed.
    if (attachSheet.value) AttachSheet(viewModel, attachSheet)
    if (colorPicker.value) {
        // Option 0 is the default and clears the colour; option i is COLORS[i - 1], labelled by
        // its RGB hex with the alpha masked off, so ARGB 0xFF336699 reads #336699.
        ChoiceDialog(stringResource(R.string.colour_title), listOf(stringResource(R.string.default_choice)) + COLORS.map { "#%06X".format(0xFFFFFF and it.toArgb()) }, colorPicker, COLORS) {
            editorState.value = editorState.value.copy(color = if (it == 0) Color.Unspecified else COLORS[it - 1])
        }
    }
    if (sizePicker.value) {
        // Shows 14 sp to 26 sp; the tapped index maps straight back into SIZES.
        ChoiceDialog(stringResource(R.string.size_title), SIZES.map { "$it sp" }, sizePicker) { editorState.value = editorState.value.copy(fontSize = SIZES[it].sp) }
    }
    if (fontPicker.value) {
        // FONTS and PENS are label and value pairs: the label is shown, the value goes into
        // EditorState.
        ChoiceDialog(stringResource(R.string.font_title), FONTS.map { it.first }, fontPicker) { editorState.value = editorState.value.copy(fontFamily = FONTS[it].second) }
    }
    if (penPicker.value) {
        ChoiceDialog(stringResource(R.string.pen_title), PENS.map { it.first }, penPicker) { editorState.value = editorState.value.copy(fontWeight = PENS[it].second) }
    }
    // Holds only the show-media switch; OK just closes, and the switch takes effect as soon as it
    // is flipped.
    if (imageOptions.value) {
        AlertDialog(
            onDismissRequest = { imageOptions.value = false },
            confirmButton = { TextButton({ imageOptions.value = false }) { Text(stringResource(android.R.string.ok)) } },
            title = { Text(stringResource(R.string.image_options)) },
            text = {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(stringResource(R.string.show_media), Modifier.weight(1f))
                    Switch(checked = showMedia.value, onCheckedChange = { showMedia.value = it })
                }
            }
        )
    }
    if (videoOptions.value) {
        // Remembered inside the if, so the link starts empty each time the dialog opens.
        val link = remember { mutableStateOf("") }
        // Confirm is enabled only for a non-blank link; it inserts the trimmed link through
        // InsertVideoTagLambda and then closes.
        AlertDialog(
            onDismissRequest = { videoOptions.value = false },
            confirmButton = {
                Button(onClick = { InsertVideoTagLambda(viewModel, link.value.trim())(); videoOptions.value = false }, enabled = link.value.isNotBlank()) {
                    Text(stringResource(android.R.string.ok))
                }
            },
            dismissButton = { TextButton({ videoOptions.value = false }) { Text(stringResource(android.R.string.cancel)) } },
            title = { Text(stringResource(R.string.video_options)) },
            text = { OutlinedTextField(link.value, { link.value = it }, label = { Text(stringResource(R.string.video_link)) }, singleLine = true) }
        )
    }
}

/** Sizes, fonts and pens (stroke weights) the editor toolbar's pickers offer; colours are the folder presets. */
private val COLORS = FolderEntity.folderColors
private val SIZES = listOf(14, 16, 18, 22, 26)
private val FONTS = listOf("Sans serif" to FontFamily.SansSerif, "Serif" to FontFamily.Serif, "Monospace" to FontFamily.Monospace, "Cursive" to FontFamily.Cursive)
private val PENS = listOf("Light" to FontWeight.Light, "Regular" to FontWeight.Normal, "Medium" to FontWeight.Medium, "Bold" to FontWeight.Bold)

/** A picker: tapping an option calls [onPick] with its index and closes the dialog. */
@Composable
private fun ChoiceDialog(title: String, options: List<String>, shown: MutableState<Boolean>, swatches: List<Color> = emptyList(), onPick: (Int) -> Unit) {
    // No confirm button: the dialog closes only by dismissal or by picking an option.
    AlertDialog(
        onDismissRequest = { shown.value = false },
        confirmButton = {},
        title = { Text(title) },
        text = {
            Column(Modifier.verticalScroll(rememberScrollState())) {
                options.forEachIndexed { i, option ->
                    val pick = { onPick(i); shown.value = false }
                    // Swatches are offset by one so that option 0 of the colour picker, the
                    // default, stays a text button, since getOrNull(-1) is null; with no swatches
                    // every option is text.
                    val swatch = swatches.getOrNull(i - 1)
                    if (swatch == null) {
                        TextOptionButton(option, pick)
                    } else {
                        Box(
                            Modifier.padding(top = 8.dp).size(40.dp).background(swatch, CircleShape)
                                .semantics { contentDescription = option }.clickable(onClick = pick)
                        )
                    }
                }
            }
        }
    )
}

/** Puts the content of another note at the cursor: any note can serve as a template. */
@Composable
private fun TemplateDialog(viewModel: SharedViewModel, noteId: Long, onDismiss: () -> Unit) {
    // Collected while the dialog is shown, so the list follows changes to the view model's notes.
    val notes = viewModel.notesUiState.collectAsState().value.notes.filter { it.id != noteId }
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {},
        dismissButton = { TextButton(onDismiss) { Text(stringResource(android.R.string.cancel)) } },
        title = { Text(stringResource(R.string.template_dialog_title)) },
        text = {
            Column(Modifier.verticalScroll(rememberScrollState())) {
                notes.forEach { note ->
                    TextOptionButton(note.title.ifBlank { note.content.lineSequence().first() }) {
                        // The template's whole content goes in, split into lines for insertLines.
                        insertLines(viewModel, note.content.lines())
                        onDismiss()
                    }
                }
            }
        }
    )
}

/**
 * Attaches every file of a folder the user picks (as links), with the progress of the data action;
 * cancel stops it. The sheet hides once all are in.
 */
@Composable
private fun AttachSheet(viewModel: SharedViewModel, shown: MutableState<Boolean>) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val sheetState = rememberModalBottomSheetState()
    // The button's label: this prompt until a folder is picked, then the folder's name, or its
    // tree URI when it has none.
    val folderTitle = remember { mutableStateOf(context.getString(R.string.choose_folder)) }
    // A one-shot flag from the button: the effect clears it before launching the picker, so each
    // tap changes the key and starts the picker again.
    val pickFolder = remember { mutableStateOf(false) }
    val folder = remember { mutableStateOf<DocumentFile?>(null) }
    val done = remember { mutableStateOf(false) }
    val progress = viewModel.importUiState.collectAsState().value
    // Cancelling the picker gives a null uri and keeps the previous choice; a null from
    // fromTreeUri is ignored the same way.
    val treeLauncher = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocumentTree()) { uri ->
        uri?.let { DocumentFile.fromTreeUri(context, it) }?.let {
            folder.value = it
            folderTitle.value = it.name ?: it.uri.toString()
        }
    }
    LaunchedEffect(pickFolder.value) {
        if (pickFolder.value) {
            pickFolder.value = false
            treeLauncher.launch(null)
        }
    }
    // Set by attachFolder when the data action finishes; the sheet is hidden first, then the flag
    // that shows it is cleared, which removes it from composition.
    LaunchedEffect(done.value) {
        if (done.value) {
            NoteSheetHideEffect(sheetState)
            shown.value = false
        }
    }
    // On dismissal the sheet's dismiss effect runs before the flag is cleared.
    ModalBottomSheet(
        onDismissRequest = { scope.launch { NoteSheetDismissEffect(sheetState); shown.value = false } },
        sheetState = sheetState
    ) {
        Column(Modifier.fillMaxWidth().padding(16.dp)) {
            Text(stringResource(R.string.attach_title))
            TonalButtonContent(pickFolder, folderTitle).drawButton()
            LinearProgressIndicator(progress = { progress.progress }, modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp))
            progress.error?.let { Text(it) }
            Row {
                // Stops the running data action, then hides the sheet and clears its flag.
                TextButton(onClick = {
                    CancelDataActionRef(viewModel)()
                    scope.launch { NoteSheetHideAltEffect(sheetState); shown.value = false }
                }) { Text(stringResource(android.R.string.cancel)) }
                // Enabled only once a folder is chosen, which is what makes the non-null assertion
                // hold.
                Button(onClick = { attachFolder(viewModel, context, folder.value!!, done) }, enabled = folder.value != null) {
                    Text(stringResource(R.string.attach))
                }
            }
        }
    }
}

/**
 * Inside the view model's data action, lists the folder's file names on the IO dispatcher,
 * dropping files without a name, and hands them to InsertFilesLambda with a progress step of 1 /
 * count, so 4 files advance 0.25 each.
 */
private fun attachFolder(viewModel: SharedViewModel, context: Context, folder: DocumentFile, done: MutableState<Boolean>) {
    viewModel.runDataAction {
        val names = withContext(Dispatchers.IO) { folder.listFiles().mapNotNull { it.name } }
        // An empty folder inserts nothing but still reaches done, so the sheet closes.
        if (names.isNotEmpty()) {
            coroutineScope {
                InsertFilesLambda(names, context.applicationContext, folder, this@runDataAction, "", Mutex(), Ref.FloatRef(), 1f / names.size)(this)
            }
        }
        // Set after the insertion's coroutineScope returns, which waits for every child coroutine
        // it started.
        done.value = true
    }
}

/** The open note as shared: its file name, and its title and text. */
private fun sharedNote(viewModel: SharedViewModel): SharedContent {
    val title = viewModel.textFieldState.text.toString()
    val content = viewModel.contentFieldState().text.toString()
    // The extension follows the note's Markdown flag at the moment of sharing.
    val extension = if (viewModel.uiState().isMarkdown) "md" else "txt"
    return SharedContent("${title.ifBlank { "note" }}.$extension", listOf(title, content).filter { it.isNotBlank() }.joinToString("\n\n"))
}

private suspend fun writeNote(context: Context, uri: Uri, text: String) {
    val saved = withContext(Dispatchers.IO) {
        // Any failure, including a null stream from the resolver, becomes false instead of being
        // thrown.
        runCatching { context.contentResolver.openOutputStream(uri)!!.use { it.write(text.toByteArray()) } }.isSuccess
    }
    withContext(Dispatchers.Main) {
        Toast.makeText(context, if (saved) R.string.note_saved else R.string.note_not_saved, Toast.LENGTH_SHORT).show()
    }
}

/** Puts [lines] at the cursor, starting on a line of their own. */
private fun insertLines(viewModel: SharedViewModel, lines: List<String>) {
    val state: TextFieldState = viewModel.contentFieldState()
    // selection.min is the lower end of the selection, so a selection made backwards is measured
    // from the same place.
    val before = state.text.substring(0, state.selection.min)
    // An empty first line is added when the cursor follows other text on its line: after "abc" the
    // list becomes "" plus the lines, while after "abc\n" or at position 0 the lines go in as
    // given.
    InsertLinesLambda(viewModel, if (before.isEmpty() || before.endsWith("\n")) lines else listOf("") + lines)()
}

/** A Markdown table of empty cells: a header row, its rule and [rows] rows of [columns] cells. */
internal fun tableLines(rows: Int, columns: Int): List<String> {
    // tableLines(2, 3) builds the row "|   |   |   |" and the rule "| --- | --- | --- |" and
    // returns 4 lines: header, rule and two body rows; 0 rows leaves only the header and the rule.
    val row = "|" + "   |".repeat(columns)
    return listOf(row, "|" + " --- |".repeat(columns)) + List(rows) { row }
}
