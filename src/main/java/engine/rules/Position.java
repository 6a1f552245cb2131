/*
 * Read-only view of a location: column, index, offset, length, end flag, engine and source line.
 */
package engine.rules;

import org.commonmark.parser.SourceLine;

public interface Position {
    Engine getEngine();

    int getColumn();

    int getIndex();

    int getOffset();

    SourceLine getSpan();

    int getLength();

    boolean isEnd();
}
