/*
 * Writes a video element with controls to the content field via setBufferText. For example, url
 * a.mp4 gives <video src="a.mp4" controls></video>.
 */
package com.jalvifen.notesbooks.presentation.viewmodel

import app.ui.findreplace.setBufferText

class InsertVideoTagLambda(
    private val viewModel: SharedViewModel,
    private val url: String
) {
    operator fun invoke() {
        val state = viewModel.contentFieldState()
        state.edit {
            setBufferText("""<video src="$url" controls></video>""")
        }
    }
}
