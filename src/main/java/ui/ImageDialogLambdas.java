/*
 * Holds two composable lambdas, created once when the class loads, that draw white Material
 * Download and Close icons. Each is built with composableLambdaInstance under its own fixed key.
 * Callers get the same instances through the static generic accessors or through the getters on
 * INSTANCE.
 */
package ui;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.CloseKt;
import androidx.compose.material.icons.filled.DownloadKt;
import compat.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import compat.Color;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ImageDialogLambdas {
    /**
     * Singleton whose getters return the same static lambdas as the static accessors.
     */
    public static final ImageDialogLambdas INSTANCE = new ImageDialogLambdas();

    /**
     * 下载图标Lambda
     */
    public static Function2 lambda_downloadIcon = ComposableLambdaKt.composableLambdaInstance(-1535552811, false,
            (Function2<Composer, Integer, Unit>) (composer, changed) -> {
                // When the low two bits of changed equal 2 and the composer reports it can skip,
                // the group is skipped and the icon is not emitted again.
                if ((changed & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // Tracing is recorded only while a trace is in progress, and the start and end
                    // calls are paired inside this same branch.
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-1535552811, changed, -1,
                                "com.jalvifen.notesbooks.presentation.component.image.ComposableSingletons$FullscreenImageDialogKt.lambda-1.<anonymous> (FullscreenImageDialog.kt:228)");
                    }
                    // Draws the Download vector from the default Material icon set, labelled
                    // "Download Image" and tinted white.
                    IconKt.Icon_ww6aTOc(DownloadKt.getDownload(Icons.INSTANCE.getDefault()), "Download Image", null,
                            Color.Companion.getWhite_0d7_KjU(), composer, 3120, 4);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return Unit.INSTANCE;
            });

    /**
     * 关闭图标Lambda
     */
    public static Function2 lambda_closeIcon = ComposableLambdaKt.composableLambdaInstance(295118888, false,
            (Function2<Composer, Integer, Unit>) (composer, changed) -> {
                // Same skip and trace handling as the download lambda, but under this lambda's own
                // key.
                if ((changed & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(295118888, changed, -1,
                                "com.jalvifen.notesbooks.presentation.component.image.ComposableSingletons$FullscreenImageDialogKt.lambda-2.<anonymous> (FullscreenImageDialog.kt:249)");
                    }
                    // Draws the Close vector from the default icon set, labelled "Close" and
                    // tinted white.
                    IconKt.Icon_ww6aTOc(CloseKt.getClose(Icons.INSTANCE.getDefault()), "Close", null,
                            Color.Companion.getWhite_0d7_KjU(), composer, 3120, 4);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return Unit.INSTANCE;
            });

    /** The download icon as the composable type a Kotlin caller needs (it is a Function2 once compiled). */
    @SuppressWarnings("unchecked")
    public static <T> T downloadIcon() {
        // The cast is unchecked here because T is erased. A T that the lambda does not implement
        // fails with ClassCastException where the caller first uses the result.
        return (T) lambda_downloadIcon;
    }

    /** The close icon, typed for a Kotlin caller like downloadIcon. */
    @SuppressWarnings("unchecked")
    public static <T> T closeIcon() {
        // Returns the same instance on every call, with the same unchecked cast as downloadIcon.
        return (T) lambda_closeIcon;
    }

    public final Function2 getDownloadIconLambda() {
        return lambda_downloadIcon;
    }

    public final Function2 getCloseIconLambda() {
        return lambda_closeIcon;
    }
}
