package engine.rules;

/**
 * Single-method factory producing a Choice from a Position and ParseContext.
 */
public interface RuleFactory {
    Choice createRule(Position position, ParseContext parseContext);
}
