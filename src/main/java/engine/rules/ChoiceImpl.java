package engine.rules;

/**
 * Own Choice: the engines in sequence; limits stay -1 until set, and each setter returns this
 * same Choice.
 */
public class ChoiceImpl extends Choice {
    public final Engine[] engines;
    public int max = -1;
    public int min = -1;
    public boolean optional = false;

    public ChoiceImpl(Engine... engines) {
        this.engines = engines;
    }

    @Override
    public Choice optional() {
        optional = true;
        return this;
    }

    @Override
    public Choice withMax(int value) {
        max = value;
        return this;
    }

    @Override
    public Choice withMin(int value) {
        min = value;
        return this;
    }
}
