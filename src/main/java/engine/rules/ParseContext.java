package engine.rules;

import h3.l_2;

/**
 * Passed to RuleFactory.createRule alongside the Position being matched.
 */
public interface ParseContext {
    Engine getEngine();

    l_2 getState();
}
