/*
 * Shows a dialog where the user taps one of five stars to pick a rating, kept in local state, and
 * passes it to onRatingChanged when OK is pressed. Cancel or an outside dismiss closes it without
 * reporting a rating.
 */
package ui.dialog

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.StarRate
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalHapticFeedback

@Composable
fun RatingDialog(onDismissRequest: () -> Unit, onRatingChanged: (Int) -> Unit) {

    // Starts at 0, so no star is lit and pressing OK right away reports 0. Taps set it to a value
    // from 1 to 5, and remember keeps it across recompositions while the dialog is shown.
    var selectedIndex by remember { mutableIntStateOf(0) }

    AlertDialog(
        onDismissRequest = onDismissRequest,
        confirmButton = {
            val hapticFeedback = LocalHapticFeedback.current
            Button(onClick = {
                hapticFeedback.performHapticFeedback(HapticFeedbackType.Confirm)
                onDismissRequest()
                onRatingChanged(selectedIndex)
            }, content = { Text("OK") })
        },
        dismissButton = { TextButton(onClick = onDismissRequest, content = { Text("Cancel") }) },
        title = { Text("Rate") },
        text = {
            Row(
                horizontalArrangement = Arrangement.SpaceEvenly,
                verticalAlignment = Alignment.Top,
            ) {
                // One star button per rating from 1 to 5
                for (i in 1..5) {
                    // Tapping star 3 sets the rating to 3, and tapping the same star again leaves
                    // it at 3 rather than clearing it.
                    IconButton(onClick = { selectedIndex = i }) {
                        // Stars up to and including the rating are yellow and the rest are dim, so
                        // with rating 3, stars 1 to 3 are lit and stars 4 and 5 stay dim.
                        Icon(
                            imageVector = Icons.Filled.StarRate,
                            contentDescription = "Star",
                            tint = if (i <= selectedIndex) Color.Yellow else MaterialTheme.colorScheme.surfaceDim,
                        )
                    }
                }
            }

        }
    )
}
