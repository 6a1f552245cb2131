/*
 * Shows up to 25 notes from the note repository in a home-screen widget, each as a clickable card
 * under a title bar with an add button and, on wide widgets, a sync button. provideGlance builds
 * the database and repository through AppContainer, then composes Content from the notes it
 * collects from the repository's stream. Content reads the widget size to choose its paddings and
 * controls. Every click goes through actionRunCallback to NoteAction or RefreshAction, and note
 * clicks pass the note id as a string under noteIdKey.
 */
package com.jalvifen.notesbooks.presentation.glance

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.glance.GlanceId
import androidx.glance.GlanceModifier
import androidx.glance.GlanceTheme
import androidx.glance.ImageProvider
import androidx.glance.LocalSize
import androidx.glance.action.actionParametersOf
import androidx.glance.action.clickable
import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.SizeMode
import androidx.glance.appwidget.action.actionRunCallback
import androidx.glance.appwidget.components.CircleIconButton
import androidx.glance.appwidget.components.Scaffold
import androidx.glance.appwidget.components.SquareIconButton
import androidx.glance.appwidget.lazy.LazyColumn
import androidx.glance.appwidget.provideContent
import androidx.glance.background
import androidx.glance.layout.Alignment
import androidx.glance.layout.Column
import androidx.glance.layout.Row
import androidx.glance.layout.Spacer
import androidx.glance.layout.fillMaxWidth
import androidx.glance.layout.height
import androidx.glance.layout.padding
import androidx.glance.layout.size
import androidx.glance.text.Text
import androidx.glance.text.TextStyle
import com.jalvifen.notesbooks.R
import com.jalvifen.notesbooks.data.local.entity.NoteEntity
import di.AppContainer
import widget.noteIdKey
import widget.roundCorners

// 主要的 Glance Widget 类
class NoteListWidget : GlanceAppWidget() {
    /**
     * Exact mode composes the content for the widget's actual size, so LocalSize in Content holds
     * the real dimensions that the 250.dp checks compare against.
     */
    override val sizeMode: SizeMode = SizeMode.Exact

    override suspend fun provideGlance(context: Context, id: GlanceId) {
        // 手动注入 Repository
        val database = AppContainer.provideDatabase(context.applicationContext)
        // The repository is built once per provideGlance call and then shared by every
        // recomposition inside provideContent.
        val repository = AppContainer.provideNoteRepository(database)
        provideContent {
            // The first composition shows an empty list until the repository emits. Each later
            // emission recomposes the widget.
            val notes by repository.getAllNotes().collectAsState(initial = emptyList())
            GlanceTheme {
                // Only the first 25 notes in repository order are passed on. With 40 notes, notes
                // 26 to 40 never appear.
                Content(notes.take(25))
            }
        }
    }

    @Composable
    private fun Content(
        list: List<NoteEntity> = emptyList(),
    ) {
        // Widths above 250.dp get 16.dp paddings and the sync button. For example, at 200.dp the
        // title bar uses 8.dp top and side padding, the scaffold uses 2.dp, and there is no sync
        // button.
        val size = LocalSize.current
        // Scaffold 处理标题栏和列表
        Scaffold(
            titleBar = {
                // 标题栏
                Row(
                    modifier = GlanceModifier.fillMaxWidth()
                        .padding(
                            top = if (size.width > 250.dp) 16.dp else 8.dp,
                            bottom = 8.dp,
                        ).padding(
                            horizontal = if (size.width > 250.dp) 16.dp else 8.dp,
                            vertical = 0.dp
                        ),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = "笔记本备忘录",
                        style = TextStyle(
                            color = GlanceTheme.colors.onSurface,
                            fontSize = 18.sp
                        ),
                    )
                    if (size.width > 250.dp) {
                        // The sync button appears only on wide widgets and runs RefreshAction with
                        // no parameters.
                        CircleIconButton(
                            imageProvider = ImageProvider(R.drawable.ic_sync),
                            contentDescription = "Sync",
                            onClick = actionRunCallback<RefreshAction>(),
                            backgroundColor = GlanceTheme.colors.widgetBackground,
                        )
                    }
                    // 撑开中间的空隙
                    Spacer(modifier = GlanceModifier.defaultWeight())
                    // 添加按钮
                    SquareIconButton(
                        imageProvider = ImageProvider(R.drawable.ic_add),
                        contentDescription = "Add",
                        onClick = actionRunCallback<NoteAction>(
                            actionParametersOf(noteIdKey to "-1")
                        ),
                        modifier = GlanceModifier.size(48.dp),
                    )
                }
            },
            horizontalPadding = if (size.width > 250.dp) 16.dp else 2.dp
        ) {
            // LazyColumn 是 Glance Widget 中实现列表的核心。
            LazyColumn {
                // The note id becomes the stable item id, so every listed note must carry a
                // non-null id.
                items(list.size, itemId = { list[it].id!! }) {
                    val item = list[it]
                    Column {
                        // The modifier order shapes the card. The first padding insets the
                        // background by 10.dp on each side. The background is then rounded. The
                        // inner 4.dp padding keeps the text off the card edge. The clickable
                        // covers the whole card.
                        Column(
                            modifier = GlanceModifier
                                .fillMaxWidth()
                                .padding(horizontal = 10.dp, vertical = 2.dp)
                                .background(GlanceTheme.colors.secondaryContainer) // 行显示容器背景颜色
                                .roundCorners() // 圆角
                                .padding(4.dp) // 内边距
                                .clickable(
                                    onClick = actionRunCallback<NoteAction>(
                                        actionParametersOf(noteIdKey to item.id.toString())
                                    )
                                ),
                        ) {
                            // The title is limited to one line so that each card stays short.
                            Text(
                                text = item.title,
                                modifier = GlanceModifier.fillMaxWidth(),
                                style = TextStyle(
                                    color = GlanceTheme.colors.onSurface,
                                    fontSize = 14.sp,
                                ),
                                maxLines = 1
                            )
                            // The content preview is limited to two lines and drawn in the muted
                            // onSurfaceVariant color.
                            Text(
                                text = item.content,
                                modifier = GlanceModifier.fillMaxWidth(),
                                style = TextStyle(
                                    color = GlanceTheme.colors.onSurfaceVariant,
                                    fontSize = 12.sp,
                                ),
                                maxLines = 2
                            )
                        }
                        // This spacer leaves a 4.dp gap between cards, outside each card's
                        // background.
                        Spacer(modifier = GlanceModifier.height(4.dp))
                    }
                }
                // 列表尾部
                item { ListFooter.content() }
            }
        }
    }
}
