package c3;

import engine.rules.Choice;
import engine.rules.Engine;

/**
 * Own Choice: the engines in sequence; limits stay -1 until set, and each setter returns this
 * same Choice.
 */
public class d_2 extends Choice {
    public final Engine[] engines;
    public int max = -1;
    public int min = -1;
    public boolean optional = false;

    public d_2(Engine... engines) {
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
