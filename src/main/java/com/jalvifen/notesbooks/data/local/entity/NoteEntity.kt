/*
 * Room row for a note, also serializable with kotlinx.serialization; only timestamp has no
 * default.
 */
package com.jalvifen.notesbooks.data.local.entity

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import kotlinx.serialization.Serializable

/**
 * Both indices end in timestamp, so filters on isDeleted, or on folderId plus isDeleted, can
 * return rows in timestamp order.
 */
@Entity(
    indices = [
        Index(name = "idx_deleted_timestamp", value = ["isDeleted", "timestamp"]),
        Index(name = "idx_folder_deleted_timestamp", value = ["folderId", "isDeleted", "timestamp"])
    ]
)
@Serializable
data class NoteEntity(
    @PrimaryKey val id: Long? = null,
    val title: String = "",
    val content: String = "",
    val folderId: Long? = null,
    val isMarkdown: Boolean = true,
    val isDeleted: Boolean = false,
    val timestamp: Long,
)
