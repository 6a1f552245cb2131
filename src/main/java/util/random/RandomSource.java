package util.random;

import java.util.Random;

import util.random.d_2;

/**
 * Every draw comes from the Random returned by random(); subclasses decide which instance backs
 * it.
 */
public abstract class RandomSource extends kotlin.random.Random {
    public abstract Random random();

    @Override
    public int nextBits(int count) {
        return d_2.e(random().nextInt(), count);
    }

    @Override
    public float nextFloat() {
        return random().nextFloat();
    }

    @Override
    public int nextInt() {
        return random().nextInt();
    }

    @Override
    public int nextInt(int bound) {
        return random().nextInt(bound);
    }
}
