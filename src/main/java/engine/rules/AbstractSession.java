package engine.rules;

import g3.b0_2;

import h3.k_2;

import java.util.Collections;
import java.util.List;

/**
 * Default Engine: ignores listeners and reset, reports no errors, is never at end or optional and
 * matches nothing. Subclasses supply begin and getContext.
 */
public abstract class AbstractSession implements Engine {
    @Override // engine.rules.Engine
    public void addListener(h3.b_2 listener) {
    }

    @Override // engine.rules.Engine
    public void emit(b0_2 value) {
        // Relies on getContext() returning non-null.
        getContext().b(value);
    }

    @Override // engine.rules.Engine
    public List getErrors() {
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
    public boolean matches(g3.b_2 node) {
        return false;
    }

    @Override // engine.rules.Engine
    public void reset() {
    }

    @Override // engine.rules.Engine
    public void setListener(k_2 listener) {
    }
}
