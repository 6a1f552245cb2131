/*
 * Maps a list index to the key that keyOf gives for the note there, throwing when the index is out
 * of range.
 */
package com.jalvifen.notesbooks.presentation.screen

import com.jalvifen.notesbooks.data.local.entity.NoteEntity

@Suppress("FunctionName")
fun ItemKeyLookup(keyOf: (NoteEntity) -> Any, items: List<NoteEntity>): (Int) -> Any = { index ->
    keyOf(items[index])
}
