/*
 * Shows simple About pages as activities: an abstract base sets up a Compose screen with a top
 * bar, titled from the string resource passed in, and a back arrow that closes the activity. Three
 * subclasses each supply only their title.
 */
package com.jalvifen.notesbooks.yisi

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.ui.res.stringResource
import app.ui.theme.AppTheme
import com.jalvifen.notesbooks.R

/** The About pane's pages (feedback, links, privacy policy): a titled page whose back arrow closes it. */
abstract class AboutPageActivity(private val title: Int) : ComponentActivity() {
    /**
     * TopAppBar is marked experimental in Material 3, so the opt-in is required.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            AppTheme {
                Scaffold(topBar = {
                    TopAppBar(
                        title = { Text(stringResource(title)) },
                        navigationIcon = {
                            IconButton(onClick = { finish() }) {
                                // The arrow's content description comes from R.string.back, so
                                // screen readers announce it.
                                Icon(Icons.AutoMirrored.Filled.ArrowBack, stringResource(R.string.back))
                            }
                        }
                    )
                }) {}
            }
        }
    }
}

/**
 * The title resource is the only difference between the three pages.
 */
class FankuiActivity : AboutPageActivity(R.string.about_feedback)

class LinsActivity : AboutPageActivity(R.string.about_links)

class YisiActivity : AboutPageActivity(R.string.about_privacy)
