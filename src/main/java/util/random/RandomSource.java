package util.random;

import java.util.Random;

import util.random.c;
import util.random.d_2;

/**
 * Every draw comes from the Random returned by random(); subclasses decide which instance backs
 * it.
 */
public abstract class RandomSource extends c {
    public abstract Random random();

    @Override
    public int b(int count) {
        return d_2.e(random().nextInt(), count);
    }

    @Override
    public float c() {
        return random().nextFloat();
    }

    @Override
    public int d() {
        return random().nextInt();
    }

    @Override
    public int e(int bound) {
        return random().nextInt(bound);
    }
}
