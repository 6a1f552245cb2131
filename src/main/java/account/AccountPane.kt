package account

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.BasicSecureTextField
import androidx.compose.foundation.text.input.TextFieldDecorator
import androidx.compose.foundation.text.input.TextObfuscationMode
import androidx.compose.foundation.text.input.rememberTextFieldState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountCircle
import androidx.compose.material.icons.outlined.Visibility
import androidx.compose.material.icons.outlined.VisibilityOff
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.ListItemDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.jalvifen.notesbooks.R

@Composable
fun AccountPane() {
    // Remembered so the scroll offset survives recomposition; the Column below passes it to
    // verticalScroll.
    val verticalScrollState = rememberScrollState()
    val webDavFieldState = rememberTextFieldState()
    // The Box stacks the placeholder and the editable text at the same top-start corner.
    // innerTextField is called after the placeholder, so the real text draws on top, and it is
    // called on every pass because skipping it would hide the field.
    val webDavFieldDecorator = object : TextFieldDecorator {
        @Composable
        override fun Decoration(innerTextField: @Composable (() -> Unit)) {
            Box(contentAlignment = Alignment.TopStart) {
                // Placeholder shown while the field is empty
                if (webDavFieldState.text.isEmpty()) {
                    // The prefix is joined to the localized resource string, giving "WebDAV "
                    // followed by that string, so the two sections differ only by this prefix.
                    Text(
                        "WebDAV ${stringResource(R.string.secure_field_placeholder)}"
                    )
                }
                innerTextField()
            }
        }
    }
    // Starts false, so the field opens in RevealLastTyped mode with the text masked.
    var isWebDavTextVisible by remember { mutableStateOf(false) }
    val dropboxFieldState = rememberTextFieldState()
    // Same as the WebDAV decorator, but it checks dropboxFieldState; pointing it at the other
    // state would tie this placeholder to the wrong field's emptiness.
    val dropboxFieldDecorator = object : TextFieldDecorator {
        @Composable
        override fun Decoration(innerTextField: @Composable (() -> Unit)) {
            Box(contentAlignment = Alignment.TopStart) {
                // Placeholder shown while the field is empty
                if (dropboxFieldState.text.isEmpty()) {
                    Text(
                        "Dropbox ${stringResource(R.string.secure_field_placeholder)}"
                    )
                }
                innerTextField()
            }
        }
    }
    // A separate flag, so toggling Dropbox visibility leaves the WebDAV field masked and the
    // reverse.
    var isDropboxTextVisible by remember { mutableStateOf(false) }

    // fillMaxSize with verticalScroll lets every section scroll when it is taller than the screen.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(verticalScrollState),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The header row uses the theme's errorContainer colour in place of the default list item
        // background.
        ListItem(
            headlineContent = { Text("WebDAV") },
            leadingContent = { Icon(Icons.Default.AccountCircle, "occupyWidthDisplay") },
            colors = ListItemDefaults.colors(
                containerColor = MaterialTheme.colorScheme.errorContainer,
            )
        )
        LabelText("WebDAV")
        // The numbered rows show fixed text only and take no input.
        ListItem(
            headlineContent = { Text("1") },
            leadingContent = { Icon(Icons.Default.AccountCircle, "occupyWidthDisplay") }
        )
        ListItem(
            headlineContent = { Text("2") },
            leadingContent = { Icon(Icons.Default.AccountCircle, "occupyWidthDisplay") }
        )
        // The secure field sits in headlineContent, the icon button in trailingContent, so the
        // toggle stays beside the text on the same row.
        ListItem(
            headlineContent = {
                BasicSecureTextField(
                    state = webDavFieldState,
                    textObfuscationMode = if (isWebDavTextVisible) {
                        // When the flag is true every character is shown. Otherwise all characters
                        // are masked except the most recently typed one, which shows briefly.
                        TextObfuscationMode.Visible
                    } else {
                        TextObfuscationMode.RevealLastTyped
                    },
                    decorator = webDavFieldDecorator,
                    textStyle = MaterialTheme.typography.bodyLarge.copy(
                        color = MaterialTheme.colorScheme.onSurface
                    )
                )
            },
            leadingContent = { Icon(Icons.Default.AccountCircle, "occupyWidthDisplay") },
            trailingContent = {
                IconButton(
                    onClick = { isWebDavTextVisible = isWebDavTextVisible.not() }
                ) {
                    // The icon shows what a tap will do. While the text is visible it shows
                    // VisibilityOff, and while masked it shows Visibility.
                    Icon(
                        imageVector = if (isWebDavTextVisible) {
                            Icons.Outlined.VisibilityOff
                        } else {
                            Icons.Outlined.Visibility
                        },
                        contentDescription = "Visibility toggle"
                    )
                }
            }
        )

        // Repeats the WebDAV layout with the Dropbox state, decorator and flag.
        LabelText("Dropbox")
        ListItem(
            headlineContent = { Text("1") },
            leadingContent = { Icon(Icons.Default.AccountCircle, "occupyWidthDisplay") }
        )
        ListItem(
            headlineContent = { Text("2") },
            leadingContent = { Icon(Icons.Default.AccountCircle, "occupyWidthDisplay") }
        )
        ListItem(
            headlineContent = {
                BasicSecureTextField(
                    state = dropboxFieldState,
                    textObfuscationMode = if (isDropboxTextVisible) {
                        TextObfuscationMode.Visible
                    } else {
                        // Same masking rule as the WebDAV field, driven by isDropboxTextVisible.
                        TextObfuscationMode.RevealLastTyped
                    },
                    decorator = dropboxFieldDecorator,
                    textStyle = MaterialTheme.typography.bodyLarge.copy(
                        color = MaterialTheme.colorScheme.onSurface
                    )
                )
            },
            leadingContent = { Icon(Icons.Default.AccountCircle, "occupyWidthDisplay") },
            trailingContent = {
                IconButton(
                    onClick = { isDropboxTextVisible = isDropboxTextVisible.not() }
                ) {
                    // Same icon choice as the WebDAV toggle, driven by the Dropbox flag.
                    Icon(
                        imageVector = if (isDropboxTextVisible) {
                            Icons.Outlined.VisibilityOff
                        } else {
                            Icons.Outlined.Visibility
                        },
                        contentDescription = "Visibility toggle"
                    )
                }
            }
        )
    }
}
