/*
 * Builds the about screen as one scrolling column: a pressable logo card, the app name and
 * version, then rows that open a web page, three in-app activities, a rating dialog and a share
 * sheet. Two saveable flags decide whether the developer dialog and the rating dialog are
 * composed. The logo's long press sets the first flag and the rate row sets the second. Pressing
 * the logo changes a corner-size state that an animation follows, and sends press and release
 * events to the interaction source that the ripple modifier reads. Ratings from the dialog go to
 * handleRating, which either calls openMarketPage, gated by isMarketInstalled, or starts an e-mail
 * chooser.
 */
package account

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.AssetManager
import android.net.Uri
import android.os.Build
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Feedback
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import app.ui.component.TypingText
import app.ui.logo.LogoText
import app.util.RippleElement
import browser.rememberCustomTabsIntent
import com.jalvifen.notesbooks.R
import com.jalvifen.notesbooks.presentation.component.CurlyCornerShape
import com.jalvifen.notesbooks.yisi.FankuiActivity
import com.jalvifen.notesbooks.yisi.LinsActivity
import com.jalvifen.notesbooks.yisi.YisiActivity
import ui.dialog.RatingDialog

/**
 * Pane containing various developer and store actions like "Rate", "Share", etc.
 */
@Composable
fun AboutPane() {
    val context = LocalContext.current
    val beianIntent = rememberCustomTabsIntent()
    // rememberSaveable keeps both dialog flags across configuration changes, so an open dialog is
    // composed again after the screen is rebuilt.
    val showRatingDialog = rememberSaveable { mutableStateOf(false) }
    val showAboutDevDialog = rememberSaveable { mutableStateOf(false) }
    val hapticFeedback = LocalHapticFeedback.current
    // The logo's presses, which its RippleNode outline follows.
    val logoPresses = remember { MutableInteractionSource() }
    val rippleShape = remember { CurlyCornerShape() }

    // Read on every recomposition; the result feeds only the version line shown under the app
    // name.
    val appVer = context.packageManager.getPackageInfo(context.packageName, 0).versionName

    // Target corner size for the logo card: 16f at rest and 0f while a finger is down. Only the
    // pointer handler below writes it, and the animation reads it.
    var cornerRound = remember { mutableFloatStateOf(16f) }

    // Follows the target with a default tween, so one press eases the corners from 16 down toward
    // 0 and one release eases them back. Each frame recomposes the card with the current value.
    val cor by animateFloatAsState(
        targetValue = cornerRound.floatValue,
        animationSpec = tween(),
        label = ""
    )

    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 16.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Background and shadow both build CurlyCornerShape from the animated value, so fill
            // and shadow change shape together. The ripple instead gets the remembered shape,
            // which does not follow the animation.
            Box(
                modifier = Modifier
                    .size(240.dp)
                    .background(
                        MaterialTheme.colorScheme.primaryContainer,
                        shape = CurlyCornerShape(cor)
                    )
                    // 添加弥散阴影
                    .shadow(
                        elevation = 10.dp,
                        shape = CurlyCornerShape(cor),
                        ambientColor = MaterialTheme.colorScheme.primaryContainer,
                        spotColor = MaterialTheme.colorScheme.primaryContainer
                    )
                    .then(RippleElement(rippleShape, 2.dp, logoPresses))
                    .pointerInput(Unit) {
                        // 捕捉手势事件
                        detectTapGestures(
                            onPress = { pressPosition ->
                                // 触发震动
                                hapticFeedback.performHapticFeedback(HapticFeedbackType.LongPress)
                                // 执行自定义操作
                                cornerRound.floatValue = 0f
                                val press = PressInteraction.Press(pressPosition)
                                logoPresses.emit(press)
                                tryAwaitRelease()
                                logoPresses.emit(PressInteraction.Release(press))
                                // 执行松手后的操作
                                hapticFeedback.performHapticFeedback(HapticFeedbackType.LongPress)
                                cornerRound.floatValue = 16f

                            },
                            onLongPress = { showAboutDevDialog.value = true },
                            )
                    },
                contentAlignment = Alignment.Center
            ) {
                // The icon is tinted with the primary color, so it follows the theme and does not
                // keep its drawable colors.
                Image(
                    painter = painterResource(id = R.drawable.app_icon),
                    contentDescription = "Icon",
                    modifier = Modifier.size(180.dp),
                    colorFilter = androidx.compose.ui.graphics.ColorFilter.tint(
                        MaterialTheme.colorScheme.primary
                    )
                )
            }

            // Name and version sit in the same centered column as the logo card, directly under
            // it.
            LogoText()
            Text(
                text = stringResource(id = R.string.app_name),
                modifier = Modifier.fillMaxWidth(),
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.titleLarge
            )
            // The label is the localized prefix, one space, then the package's version name read
            // above.
            TypingText(
                text = stringResource(R.string.about_version) + " " + appVer,
                modifier = Modifier.fillMaxWidth(),
                style = MaterialTheme.typography.bodySmall.copy(textAlign = TextAlign.Center)
            )
        }
        // The row opens a fixed web page in the custom tab that rememberCustomTabsIntent returned,
        // not in a separate browser activity.
        ListItem(
            headlineContent = {
                Text(
                    text = stringResource(R.string.about_beian)
                )
            },
            modifier = Modifier.clickable {
                beianIntent.launchUrl(context, Uri.parse("https://beian.miit.gov.cn/#/Integrated/index"))
            },
            leadingContent = {
                Icon(
                    Icons.Outlined.Feedback,
                    contentDescription = null
                )
            }
        )

        // This row and the two below each start one activity by class with an explicit Intent.
        // They pass no extras and wait for no result.
        ListItem(
            headlineContent = {
                Text(
                    text = stringResource(R.string.about_feedback)
                )
            },
            modifier = Modifier.clickable {
                context.startActivity(Intent(context, FankuiActivity::class.java))
            },
            leadingContent = {
                Icon(
                    painter = painterResource(id = R.drawable.bookymark_fill),
                    contentDescription = null
                )
            }
        )

        ListItem(
            headlineContent = {
                Text(
                    text = stringResource(R.string.about_links)
                )
            },
            modifier = Modifier.clickable {
                context.startActivity(Intent(context, LinsActivity::class.java))

            },
            leadingContent = {
                Icon(
                    painter = painterResource(id = R.drawable.light),
                    contentDescription = null
                )
            }
        )

        ListItem(
            headlineContent = {
                Text(
                    text = stringResource(R.string.about_privacy)
                )
            },
            modifier = Modifier.clickable {
                context.startActivity(Intent(context, YisiActivity::class.java))
            },
            leadingContent = {
                Icon(
                    painter = painterResource(id = R.drawable.shield_ban_fill),
                    contentDescription = null
                )
            }
        )

        // Clicking only raises the flag. The dialog itself is composed further down while the flag
        // stays true.
        ListItem(
            headlineContent = {
                Text(
                    text = stringResource(R.string.about_rate)
                )
            },
            modifier = Modifier.clickable {
                showRatingDialog.value = true
            },
            leadingContent = {
                Icon(
                    painter = painterResource(id = R.drawable.star_fill),
                    contentDescription = null
                )
            }
        )

        ListItem(
            headlineContent = {
                Text(
                    text = stringResource(R.string.about_share)
                )
            },
            modifier = Modifier.clickable {
                // A plain-text ACTION_SEND carrying the app name as title and the share string as
                // body, so any app that accepts text can receive it.
                val intent = Intent(Intent.ACTION_SEND).apply {
                    type = "text/plain"
                    putExtra(
                        Intent.EXTRA_TITLE,
                        context.getString(R.string.app_name)
                    )

                    putExtra(
                        Intent.EXTRA_TEXT,
                        context.getString(R.string.share_text)
                    )
                }
                // Wrapping it in a chooser with a null title makes the system show its app picker
                // every time and not reuse a remembered default.
                context.startActivity(Intent.createChooser(intent, null))
            },
            leadingContent = {
                Icon(
                    painter = painterResource(id = R.drawable.share_fill),
                    contentDescription = null
                )
            }
        )

        // Becomes true on a long press of the logo. The press handler keeps running meanwhile, so
        // the corners still return to 16 on release while the dialog shows.
        if (showAboutDevDialog.value) {

            val assetManager: AssetManager = context.assets
            // Back press dismisses the dialog but a tap outside does not, so onDismissRequest,
            // which clears the flag, runs only on back.
            Dialog(
                onDismissRequest = { showAboutDevDialog.value = false },
                DialogProperties(
                    dismissOnBackPress = true,
                    dismissOnClickOutside = false,
                    usePlatformDefaultWidth = true,
                )
            ) {
                // The 64 dp padding sits inside the dialog window, so the card comes out narrower
                // than the platform's default dialog width.
                Card(
                    modifier = Modifier
                        .padding(64.dp)
                        .wrapContentHeight()
                        .wrapContentWidth(),
                    shape = RoundedCornerShape(28.dp),
                    elevation = CardDefaults.cardElevation(6.dp),
                    colors = CardDefaults.cardColors(MaterialTheme.colorScheme.surface),
                ) {
                    Column(
                        modifier = Modifier
                            .padding(start = 16.dp, end = 16.dp, top = 16.dp, bottom = 8.dp)
                            .wrapContentWidth(),
                        verticalArrangement = Arrangement.Bottom,
                    ) {
                        Text(
                            text = "应用开发者为 exampledev",
                            modifier = Modifier
                                .padding(horizontal = 28.dp, vertical = 8.dp)
                                .fillMaxWidth(),
                            textAlign = TextAlign.Center,
                            fontSize = 24.sp
                        )
                        Text(
                            text = "具体内容请查看关于页面哦-..-",
                            modifier = Modifier
                                .padding(horizontal = 28.dp, vertical = 8.dp)
                                .fillMaxWidth(),
                            textAlign = TextAlign.Center,
                            fontSize = 18.sp
                        )


                    }

                }
            }

        }

        // The dialog stays composed only while this flag is true. onDismissRequest is the only
        // shown path that clears the flag. onRatingChanged only forwards the rating.
        if (showRatingDialog.value) {
            RatingDialog(
                onDismissRequest = {
                    showRatingDialog.value = false
                },
                onRatingChanged = { rating ->
                    handleRating(context, rating)
                }
            )
        }

    }
}

/**
 * Branches are tested top to bottom. Rating 4 or 5 goes to the store page, 0 does nothing, and
 * anything else (1 to 3, or a negative value) opens an e-mail draft. For example, rating 2 skips
 * the first two branches and builds the mail.
 */
private fun handleRating(context: Context, rating: Int) {
    when {
        rating > 3 -> openMarketPage(context)
        rating == 0 -> return
        else -> {
            // with makes the new Intent the receiver, so data and putExtra below set fields on it
            // and this refers to it when the chooser is built.
            with(Intent(Intent.ACTION_SENDTO)) {
                val appVer =
                    context.packageManager.getPackageInfo(context.packageName, 0).versionName
                val deviceModel = Build.MODEL
                val androidVer = Build.VERSION.SDK_INT

                // A bare mailto: URI on ACTION_SENDTO limits the targets to apps that handle mail,
                // and the address is passed as an extra.
                data = Uri.parse("mailto:")
                putExtra(Intent.EXTRA_EMAIL, arrayOf("feedback@notes.example"))
                putExtra(Intent.EXTRA_SUBJECT, "笔记本备忘录反馈")
                // Gives a three-line body such as "Version: x\nDevice: model\nSystem: 34\n", where
                // the last value is the numeric SDK level, not a release name.
                val emailBody =
                    "Version: " + appVer + "\nDevice: " + deviceModel + "\nSystem: " + androidVer + "\n"
                putExtra(Intent.EXTRA_TEXT, emailBody)
                context.startActivity(Intent.createChooser(this, "Feedback (E-mail)"))
            }
        }
    }
}

/**
 * Checks whether any activity matches a market details URI for a fixed package id, using the
 * default-category match. It answers true when the returned list is non-empty.
 */
private fun isMarketInstalled(context: Context): Boolean {
    val marketIntent = Intent()
    marketIntent.data = Uri.parse("market://details?id=android.browser")
    val res = context.packageManager.queryIntentActivities(
        marketIntent,
        PackageManager.MATCH_DEFAULT_ONLY
    )
    return res.size != 0
}

/**
 * The store page is built from this app's own package name. When the check fails, the method
 * returns without opening anything and without telling the user.
 */
private fun openMarketPage(context: Context) {
    if (isMarketInstalled(context)) {
        val uri = Uri.parse("market://details?id=${context.packageName}")
        val goToMarket = Intent(Intent.ACTION_VIEW, uri)
        // NEW_TASK lets the start work even when the passed context is not an Activity.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(goToMarket)
    }
}
