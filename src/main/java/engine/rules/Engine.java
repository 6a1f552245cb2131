/*
 * Contract a rule engine meets over commonmark blocks and source spans: begin maps a Position to
 * Bounds, emit passes spans on, and the other methods report state, reset, or attach listeners.
 */
package engine.rules;

import org.commonmark.node.SourceSpan;

import org.commonmark.parser.SourceLine;

import java.util.List;

public interface Engine {
    Bounds begin(Position position);

    void emit(SourceSpan value);

    void addListener(org.commonmark.parser.InlineParser listener);

    org.commonmark.node.Block getContext();

    List getErrors();

    boolean isEof();

    boolean isOptional();

    boolean matches(org.commonmark.node.Block node);

    void reset();

    void setListener(SourceLine listener);
}
