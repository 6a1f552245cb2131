package engine.rules;

import g3.b0_2;

import h3.k_2;

import java.util.List;

/**
 * AbstractSession gives defaults for everything here except begin and getContext.
 */
public interface Engine {
    Bounds begin(Position position);

    void emit(b0_2 value);

    void addListener(h3.b_2 listener);

    g3.b_2 getContext();

    List getErrors();

    boolean isEof();

    boolean isOptional();

    boolean matches(g3.b_2 node);

    void reset();

    void setListener(k_2 listener);
}
