/*
 * Holds five cached composable lambdas, one for each icon of the find-and-replace field. Each is
 * built once during static initialisation from a singleton icon body and a fixed integer key.
 * Kotlin callers read them through the getters of the instance, or pass them through content() to
 * get the composable type they need.
 */
package app.ui.findreplace;

import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.jvm.functions.Function2;

/** Cached composable lambdas for the icons of the find-and-replace field. */
public final class ComposableSingletons {
    public static final ComposableSingletons instance = new ComposableSingletons();

    /**
     * The key here matches the one the wrapped body passes to its trace call, and false is given
     * for the tracked flag; the wrapped body is a static final singleton that never changes.
     */
    public static Function2 previousIcon = ComposableLambdaKt.composableLambdaInstance(
            -1342297538,
            false,
            PreviousIconLambda.instance
    );

    public static Function2 nextIcon = ComposableLambdaKt.composableLambdaInstance(
            -1618134745,
            false,
            NextIconLambda.instance
    );

    public static Function2 clearIcon = ComposableLambdaKt.composableLambdaInstance(
            1758589369,
            false,
            ClearIconLambda.instance
    );

    public static Function2 replaceIcon = ComposableLambdaKt.composableLambdaInstance(
            845437090,
            false,
            ReplaceIconLambda.instance
    );

    public static Function2 replaceAllIcon = ComposableLambdaKt.composableLambdaInstance(
            -576626549,
            false,
            ReplaceAllIconLambda.instance
    );

    /**
     * Hands one of the lambdas above to Kotlin as the composable type the call site needs (a
     * composable lambda is a Function2 once compiled).
     */
    @SuppressWarnings("unchecked")
    public static <T> T content(Object lambda) {
        return (T) lambda;
    }

    /**
     * These getters return the static fields, which are public and not final, so whatever was last
     * assigned to a field is what every later call gets.
     */
    public final Function2 getPreviousIcon() {
        return previousIcon;
    }

    public final Function2 getNextIcon() {
        return nextIcon;
    }

    public final Function2 getClearIcon() {
        return clearIcon;
    }

    public final Function2 getReplaceIcon() {
        return replaceIcon;
    }

    public final Function2 getReplaceAllIcon() {
        return replaceAllIcon;
    }
}
