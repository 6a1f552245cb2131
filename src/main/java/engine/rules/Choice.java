/*
 * Abstract Choice with static factories and three modifiers; sequence wraps the given engines in a
 * ChoiceImpl, while none() returns null.
 */
package engine.rules;

public abstract class Choice {
    public static Choice none() {
        return null;
    }

    public static Choice sequence(Engine... engines) {
        return new ChoiceImpl(engines);
    }

    public abstract Choice optional();

    public abstract Choice withMax(int value);

    public abstract Choice withMin(int value);
}
