/*
 * Abstract RuleFactory base with no members; subclasses must implement createRule.
 */
package engine.rules;

public abstract class AbstractMatcher implements RuleFactory {
}
