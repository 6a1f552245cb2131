/*
 * Captures every argument of one FindAndReplaceField call so that the call can be repeated later
 * as a (Composer, Integer) function. The constructor only stores values, and invoke passes them
 * back unchanged and in the same order, followed by the composer and the integer it receives.
 */
package app.ui.findreplace;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class FindAndReplaceFieldContent implements Function2 {
    /**
     * All fields are final and set once, so each invoke repeats the call with the values given at
     * construction; a different argument needs a new instance.
     */
    public final boolean showReplace;
    public final boolean noMatch;
    public final Function1 onQueryChange;
    public final Function0 leadingIcon;
    public final Function0 trailingIcon;
    public final Function0 placeholder;
    public final Function0 label;
    public final Function0 supportingText;
    public final Function0 colors;
    public final Function0 keyboardActions;
    public final Function0 content;
    /**
     * changedBits and flags are passed on exactly as given, and nothing in this class reads or
     * alters them.
     */
    public final int changedBits;
    public final int flags;

    public FindAndReplaceFieldContent(boolean showReplace, boolean noMatch, Function1 onQueryChange, Function0 leadingIcon, Function0 trailingIcon, Function0 placeholder, Function0 label, Function0 supportingText, Function0 colors, Function0 keyboardActions, Function0 content, int changedBits, int flags) {
        this.showReplace = showReplace;
        this.noMatch = noMatch;
        this.onQueryChange = onQueryChange;
        this.leadingIcon = leadingIcon;
        this.trailingIcon = trailingIcon;
        this.placeholder = placeholder;
        this.label = label;
        this.supportingText = supportingText;
        this.colors = colors;
        this.keyboardActions = keyboardActions;
        this.content = content;
        this.changedBits = changedBits;
        this.flags = flags;
    }

    /**
     * Returns whatever FindAndReplaceField returns. p1 must be a Composer and p2 an Integer,
     * because the casts throw ClassCastException for anything else; the icon bodies, by contrast,
     * accept any Number.
     */
    @Override
    public final Object invoke(Object p1, Object p2) {
        return FindAndReplaceFieldKt.FindAndReplaceField(
                this.showReplace,
                this.noMatch,
                this.onQueryChange,
                this.leadingIcon,
                this.trailingIcon,
                this.placeholder,
                this.label,
                this.supportingText,
                this.colors,
                this.keyboardActions,
                this.content,
                this.changedBits,
                this.flags,
                (Composer) p1,
                (Integer) p2
        );
    }
}
