package com.jalvifen.notesbooks.data.local.entity

import androidx.compose.ui.graphics.Color
import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.serialization.Serializable

/**
 * A folder: color is an ARGB value, null for none; folderColors are the presets that
 * ModifyFolderDialog offers.
 */
@Entity
@Serializable
data class FolderEntity(
    @PrimaryKey val id: Long? = null,
    val name: String = "",
    val color: Int? = null,
) {
    companion object {
        val folderColors: List<Color> = listOf(
            Color(0xFFE53935), Color(0xFFFB8C00), Color(0xFFFDD835), Color(0xFF43A047),
            Color(0xFF00ACC1), Color(0xFF1E88E5), Color(0xFF8E24AA), Color(0xFF6D4C41),
        )
    }
}
