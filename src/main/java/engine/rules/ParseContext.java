/*
 * Gives access to an Engine and a commonmark SourceLines state.
 */
package engine.rules;

import org.commonmark.parser.SourceLines;

public interface ParseContext {
    Engine getEngine();

    SourceLines getState();
}
