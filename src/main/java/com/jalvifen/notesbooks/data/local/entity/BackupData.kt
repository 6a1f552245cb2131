package com.jalvifen.notesbooks.data.local.entity

import kotlinx.serialization.Serializable

/** The whole backup file: every folder and every note. */
@Serializable
data class BackupData(val folders: List<FolderEntity>, val notes: List<NoteEntity>)
