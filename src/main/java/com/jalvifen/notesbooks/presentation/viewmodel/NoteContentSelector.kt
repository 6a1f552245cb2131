/*
 * Selector for joinToString that returns a note's content unchanged.
 */
package com.jalvifen.notesbooks.presentation.viewmodel

import com.jalvifen.notesbooks.data.local.entity.NoteEntity

object NoteContentSelector : (NoteEntity) -> CharSequence {
    override fun invoke(it: NoteEntity): CharSequence = it.content
}
