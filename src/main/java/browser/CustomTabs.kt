package browser

import androidx.browser.customtabs.CustomTabsIntent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

/** One Custom Tabs intent per composition, reused for every link it opens. */
@Composable
fun rememberCustomTabsIntent(): CustomTabsIntent = remember { CustomTabsIntent.Builder().build() }
