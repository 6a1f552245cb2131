/*
 * Captures the arguments of one TextField call from NoteTextFieldKt so that the call can be
 * replayed as a (Composer, Integer) function. These include the text and scroll state objects, the
 * find-and-replace state, and the value-change, media and focus callbacks. The constructor only
 * stores values, and invoke passes every stored value back in constructor order, followed by the
 * composer and the integer it receives.
 */
package app.ui.findreplace;

import androidx.compose.foundation.ScrollState;
import androidx.compose.foundation.text.input.TextFieldState;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import style.TextFieldStyle;

public final class TextFieldContent implements Function2 {

    public final Modifier modifier;

    /**
     * textState and scrollState are stored as given and not copied, so changes made through those
     * objects after construction show up in later calls. The booleans and ints, by contrast, stay
     * fixed at their construction values.
     */
    public final TextFieldState textState;

    public final ScrollState scrollState;

    public final boolean enabled;

    public final boolean singleLine;

    public final TextFieldStyle textStyle;

    /**
     * The same FindAndReplaceState object reaches TextField on every invoke, so each replayed call
     * works on one shared find-and-replace state.
     */
    public final FindAndReplaceState findAndReplaceState;

    public final Function1 onValueChange;

    public final Function0 leadingIcon;

    public final Function0 trailingIcon;

    public final Function0 placeholder;

    public final Function0 label;

    public final Function0 supportingText;

    public final Function0 colors;

    public final Function0 keyboardActions;

    public final Function1 onReceiveMedia;

    public final Function1 onFocusChange;

    /**
     * changedBits, changedBits2 and flags are passed on untouched, and this class never reads
     * them.
     */
    public final int changedBits;

    public final int changedBits2;

    public final int flags;

    public TextFieldContent(Modifier modifier, TextFieldState textState, ScrollState scrollState, boolean enabled, boolean singleLine, TextFieldStyle textStyle, FindAndReplaceState findAndReplaceState, Function1 onValueChange, Function0 leadingIcon, Function0 trailingIcon, Function0 placeholder, Function0 label, Function0 supportingText, Function0 colors, Function0 keyboardActions, Function1 onReceiveMedia, Function1 onFocusChange, int changedBits, int changedBits2, int flags) {
        this.modifier = modifier;
        this.textState = textState;
        this.scrollState = scrollState;
        this.enabled = enabled;
        this.singleLine = singleLine;
        this.textStyle = textStyle;
        this.findAndReplaceState = findAndReplaceState;
        this.onValueChange = onValueChange;
        this.leadingIcon = leadingIcon;
        this.trailingIcon = trailingIcon;
        this.placeholder = placeholder;
        this.label = label;
        this.supportingText = supportingText;
        this.colors = colors;
        this.keyboardActions = keyboardActions;
        this.onReceiveMedia = onReceiveMedia;
        this.onFocusChange = onFocusChange;
        this.changedBits = changedBits;
        this.changedBits2 = changedBits2;
        this.flags = flags;
    }

    /**
     * p1 must be a Composer and p2 an Integer, because the casts throw ClassCastException for
     * other types. The return value is whatever TextField returns.
     */
    @Override
    public final Object invoke(Object p1, Object p2) {
        return NoteTextFieldKt.TextField(
                this.modifier,
                this.textState,
                this.scrollState,
                this.enabled,
                this.singleLine,
                this.textStyle,
                this.findAndReplaceState,
                this.onValueChange,
                this.leadingIcon,
                this.trailingIcon,
                this.placeholder,
                this.label,
                this.supportingText,
                this.colors,
                this.keyboardActions,
                this.onReceiveMedia,
                this.onFocusChange,
                this.changedBits,
                this.changedBits2,
                this.flags,
                (Composer) p1,
                (Integer) p2
        );
    }
}
