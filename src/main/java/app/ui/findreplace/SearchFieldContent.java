/*
 * Captures the arguments of one SearchField call, including its icons, prefix, suffix and a
 * query-change callback, so that the call can be replayed as a (Composer, Integer) function. The
 * constructor only stores values, and invoke hands them back in constructor order, followed by the
 * composer and the integer it receives.
 */
package app.ui.findreplace;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class SearchFieldContent implements Function2 {

    /**
     * Every field is final and set once, so each invoke repeats the call with the values given at
     * construction; changing an argument means building a new instance.
     */
    public final Function0 leadingIcon;

    public final Function0 trailingIcon;

    public final Function1 onQueryChange;

    public final Function0 placeholder;

    public final Function0 label;

    public final Function0 supportingText;

    public final Function0 colors;

    public final Function0 keyboardActions;

    public final Function0 content;

    public final Function0 prefix;

    public final Function0 suffix;

    /**
     * changedBits and flags are passed on untouched, and nothing in this class reads them.
     */
    public final int changedBits;

    public final int flags;

    public SearchFieldContent(Function0 leadingIcon, Function0 trailingIcon, Function1 onQueryChange, Function0 placeholder, Function0 label, Function0 supportingText, Function0 colors, Function0 keyboardActions, Function0 content, Function0 prefix, Function0 suffix, int changedBits, int flags) {
        this.leadingIcon = leadingIcon;
        this.trailingIcon = trailingIcon;
        this.onQueryChange = onQueryChange;
        this.placeholder = placeholder;
        this.label = label;
        this.supportingText = supportingText;
        this.colors = colors;
        this.keyboardActions = keyboardActions;
        this.content = content;
        this.prefix = prefix;
        this.suffix = suffix;
        this.changedBits = changedBits;
        this.flags = flags;
    }

    /**
     * p1 must be a Composer and p2 an Integer, because the casts throw ClassCastException
     * otherwise. The result is whatever SearchField returns.
     */
    @Override
    public final Object invoke(Object p1, Object p2) {
        return FindAndReplaceFieldKt.SearchField(
                this.leadingIcon,
                this.trailingIcon,
                this.onQueryChange,
                this.placeholder,
                this.label,
                this.supportingText,
                this.colors,
                this.keyboardActions,
                this.content,
                this.prefix,
                this.suffix,
                this.changedBits,
                this.flags,
                (Composer) p1,
                (Integer) p2
        );
    }
}
