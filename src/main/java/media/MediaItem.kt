package media

/** The first picture or video the note shows (Markdown image or video tag), or none. */
data class MediaItem(private val uri: String = "", val isVideo: Boolean = false) {
    fun hasContent() = uri.isNotEmpty()

    fun path() = uri

    companion object {
        private val media = Regex("""!\[[^\]]*]\(([^)\s]+)\)|<video src="([^"]+)"""")

        /** The first media of the note's [text]. */
        fun of(text: String): MediaItem = media.find(text)?.let {
            val video = it.groupValues[2]
            if (video.isNotEmpty()) MediaItem(video, true) else MediaItem(it.groupValues[1])
        } ?: MediaItem()
    }
}
