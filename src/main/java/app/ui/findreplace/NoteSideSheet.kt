/*
 * Builds a sheet that slides in from the right edge for notes, and the outline and label-value
 * rows shown inside it. NoteSideSheet keeps the sheet's position in one pixel Animatable. Two
 * things move it: LaunchedEffect when visible flips, and the predictive back gesture. It draws a
 * title row with a close button above caller content. OutlineView gives each top-level child of an
 * OutlineNode its own lazy item, where HeaderItem draws it and its expanded descendants
 * recursively and reports a tapped heading through onHeaderClick.
 */
package app.ui.findreplace

import android.util.Log
import androidx.activity.compose.PredictiveBackHandler
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowRight
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.adaptive.currentWindowDpSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.LineHeightStyle
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.times
import com.jalvifen.notesbooks.R
import java.util.concurrent.CancellationException
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

/**
 * The sheet is aligned to the end edge, so a horizontal offset of 0 shows it fully and an offset
 * of widthPx pushes it just off screen. onDismiss only reports the request; the sheet closes when
 * the caller sets visible to false.
 */
@Composable fun NoteSideSheet(modifier: Modifier=Modifier, visible: Boolean, onDismiss: ()->Unit,
    compact: Boolean, durationMillis: Int = 300, scrimColor: Color= Color.Black.copy(alpha = 0.6f),
    showScrim: Boolean = false, cornerRadius: Dp =32.dp, drawerContent: @Composable ColumnScope.()->Unit,){
    val scope= rememberCoroutineScope(); val density= LocalDensity.current; val window= currentWindowDpSize()
    // The sheet takes a third of the window width when compact and two thirds otherwise; a 900dp
    // window gives 300dp or 600dp. It is recomputed when the window size or the compact flag
    // changes.
    val sheetWidth= remember(window, compact){ if(compact) window.width/3 else 2*window.width/3 }; val widthPx= remember(density,sheetWidth){ with(density){sheetWidth.toPx()} }
    // The starting offset follows visible at first composition, so a sheet created already visible
    // appears open without sliding in.
    val offsetX= remember{ Animatable(if(visible) 0f else widthPx) }
    // Restarts whenever visible changes, which cancels any slide still running. The new slide
    // starts from the current offset, so a half-finished opening reverses smoothly.
    LaunchedEffect(visible){ offsetX.animateTo(if(visible) 0f else widthPx, tween(durationMillis)) }
    // Runs while the predictive back gesture is in progress. Progress runs from 0 to 1, so the
    // offset works out to progress × widthPx; for a 300px sheet at progress 0.5 it slides 150px.
    // onDismiss is called only when the gesture completes. If the gesture is cancelled, the sheet
    // animates back to fully open, in the sheet's scope, since the handler's own is cancelled.
    PredictiveBackHandler(enabled=visible){ flow-> try{ flow.collect{ scope.launch{ offsetX.snapTo(widthPx + (it.progress-1f)*widthPx) } }; onDismiss() } catch(e: CancellationException){ scope.launch { offsetX.animateTo(0f) } } }
    // The scrim exists only while visible and showScrim are both true. It disappears at once on
    // close while the sheet is still sliding out. A tap anywhere on it asks for dismissal.
    Box(modifier=modifier.fillMaxSize(), contentAlignment= Alignment.TopStart){ if(visible && showScrim){ Box(modifier=Modifier.fillMaxSize().background(scrimColor).pointerInput(Unit){ detectTapGestures{ onDismiss() } }) }
        // The empty pointerInput makes the sheet a hit target. Taps on the sheet then stop there
        // instead of reaching the scrim's dismiss handler beneath it.
        Box(modifier=Modifier.fillMaxHeight().width(sheetWidth).offset{ IntOffset(offsetX.value.roundToInt(),0) }.align(Alignment.CenterEnd).background(MaterialTheme.colorScheme.surface, RoundedCornerShape(topStart= cornerRadius, bottomStart= cornerRadius)).pointerInput(Unit){ }){
            // The status and navigation bar paddings keep the title and content clear of the
            // system bars at the top and bottom.
            Column(modifier=Modifier.fillMaxSize().statusBarsPadding().navigationBarsPadding().padding(start=16.dp,end=12.dp), verticalArrangement=Arrangement.Top, horizontalAlignment=Alignment.Start){
                Row(modifier=Modifier.fillMaxWidth(), horizontalArrangement=Arrangement.SpaceBetween, verticalAlignment=Alignment.CenterVertically){ Text(stringResource(R.string.note_side_sheet_title), style=MaterialTheme.typography.titleLarge, color=MaterialTheme.colorScheme.onSurface, fontWeight=FontWeight.Bold); IconButton(onClick=onDismiss){ Icon(Icons.Filled.Close, contentDescription="关闭最近笔记") } }
                // Caller content is placed in this Column after an 8dp gap, so it receives the
                // ColumnScope declared for drawerContent.
                Spacer(Modifier.height(8.dp)); drawerContent() } } }
}

/**
 * Draws one outline node and, while expanded, all of its descendants in the same composition
 * rather than as separate lazy items. Each level adds 8dp of start padding, so indent 2 starts
 * 16dp in.
 */
@Composable
private fun HeaderItem(outline: OutlineNode, indent: Int, onHeaderClick:(Heading?)->Unit) {
    // Nodes start expanded. The saved flag is tied to this call's position in the composition, so
    // it survives configuration changes for each node separately.
    var isExpanded by rememberSaveable { mutableStateOf(true) }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = (indent * 8).dp)
            .padding(vertical = 4.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Only nodes with children get the expand toggle. Leaves get a same-width spacer, so
        // titles at one depth line up.
        if (outline.children.isNotEmpty()) {
            Icon(
                imageVector = if (isExpanded) Icons.Filled.ArrowDropDown else Icons.AutoMirrored.Filled.ArrowRight,
                contentDescription = null,
                modifier = Modifier.clickable { if (outline.children.isNotEmpty()) isExpanded = !isExpanded },
                tint = MaterialTheme.colorScheme.onSurfaceVariant
            )
        } else {
            Spacer(modifier = Modifier.width(24.dp)) // 占位符
        }
        Text(
            text = outline.title,
            modifier = Modifier
                .fillMaxWidth()
                .clickable {
                    // The node's heading may be null and is passed on unchanged.
                    onHeaderClick(outline.heading)
                },
            style = MaterialTheme.typography.bodyLarge,
            color = MaterialTheme.colorScheme.onSurfaceVariant
        )
    }
    // A collapsed node skips its whole subtree. Collapsing a parent hides grandchildren even if
    // they were themselves expanded.
    if (isExpanded) {
        outline.children.forEach { child ->
            HeaderItem(outline = child, indent = indent + 1, onHeaderClick)
        }
    }
}

/**
 * Shows "key: value" in one Text, with the key in bold and the value in normal weight.
 */
@Composable
fun NoteSideSheetItem(
    key: String,
    value: String,
    allowNumberFormatting: Boolean = true
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Simple grouping for integers:
        val formattedValue = remember(value, allowNumberFormatting) {
            // A blank value becomes an empty string, so the row still shows "key: " with nothing
            // after it.
            if (value.isBlank()) {
                ""
            } else if (android.text.TextUtils.isDigitsOnly(
                    value
                ) && allowNumberFormatting
            ) { // Assuming it's an integer string
                // Groups digits for the default locale. For example, "1234567" becomes "1,234,567"
                // under US English.
                try {
                    java.text.NumberFormat.getNumberInstance(java.util.Locale.getDefault())
                        .format(value.toInt())
                } catch (e: IllegalArgumentException) {
                    // toInt throws NumberFormatException, a subclass of IllegalArgumentException,
                    // when a digit string is too large for Int, such as "12345678901". That case
                    // is logged and the raw string is shown.
                    Log.e("NoteSideSheetItem", "Error formatting number: $value", e)
                    value // Fallback to original string in case of error
                }
            } else {
                value // Not a digits-only string, or formatting is disabled
            }
        }

        // Because the spans read MaterialTheme colours, the annotated string is rebuilt on every
        // recomposition, unlike formattedValue.
        val annotatedText = buildAnnotatedString {
            // Style for the key (label)
            withStyle(
                style = SpanStyle(
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    fontWeight = FontWeight.Bold
                )
            ) {
                append("$key: ")
            }
            // Style for the value
            withStyle(
                style = SpanStyle(
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    fontWeight = FontWeight.Normal
                )
            ) {
                append(formattedValue)
            }
        }
        // Get the bodyLarge style and modify its lineHeightStyle
        val modifiedBodyLargeStyle = MaterialTheme.typography.bodyLarge.copy(
            lineHeightStyle = LineHeightStyle( // Applying lineHeightStyle within a TextStyle
                alignment = LineHeightStyle.Alignment.Bottom,
                trim = LineHeightStyle.Trim.None
            )
        )
        // The line-height style aligns text to the bottom of each line box and trims no extra
        // space at the first or last line.
        Text(
            text = annotatedText,
            style = modifiedBodyLargeStyle // Use the TextStyle with modified lineHeightStyle
        )
    }
}


/**
 * The root node itself is never shown. Each direct child becomes one lazy item at indent 0, and
 * deeper levels are drawn inside that item by HeaderItem.
 */
private fun LazyListScope.populateOutline(outline: OutlineNode, onHeaderClick: (Heading?) -> Unit) {
    outline.children.forEach { child ->
        item {
           HeaderItem(outline = child, indent = 0, onHeaderClick = onHeaderClick)
        }
    }
}

/**
 * Only the top level scrolls lazily. A large expanded subtree under one child is composed all at
 * once as part of that child's item.
 */
@Composable
fun OutlineView(outline: OutlineNode, onHeaderClick: (Heading?) -> Unit) {
    LazyColumn {
        populateOutline(outline, onHeaderClick)
    }
}
