package engine.rules;

import h3.k_2;

/**
 * Passed to Engine.begin and RuleFactory.createRule; also exposes its own Engine.
 */
public interface Position {
    Engine getEngine();

    int getColumn();

    int getIndex();

    int getOffset();

    k_2 getSpan();

    int getLength();

    boolean isEnd();
}
