/*
 * Abstract Engine base whose methods mostly do nothing or return fixed answers: no errors, not at
 * end, not optional, and no block matches. Subclasses must still supply begin and getContext. emit
 * is the only method with an effect.
 */
package engine.rules;

import org.commonmark.node.SourceSpan;

import org.commonmark.parser.SourceLine;

import java.util.Collections;
import java.util.List;

public abstract class AbstractSession implements Engine {
    @Override // engine.rules.Engine
    public void addListener(org.commonmark.parser.InlineParser listener) {
    }

    @Override // engine.rules.Engine
    public void emit(SourceSpan value) {
        // getContext is called on every emit, so a subclass returning null makes emit throw.
        getContext().addSourceSpan(value);
    }

    @Override // engine.rules.Engine
    public List getErrors() {
        // The list returned is the shared immutable empty list, so callers cannot add errors to
        // it.
        return Collections.emptyList();
    }

    @Override // engine.rules.Engine
    public boolean isEof() {
        return false;
    }

    @Override // engine.rules.Engine
    public boolean isOptional() {
        return false;
    }

    @Override // engine.rules.Engine
    public boolean matches(org.commonmark.node.Block node) {
        return false;
    }

    @Override // engine.rules.Engine
    public void reset() {
    }

    @Override // engine.rules.Engine
    public void setListener(SourceLine listener) {
    }
}
