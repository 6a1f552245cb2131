/*
 * Adapts a java.util.Random to Kotlin's Random, forwarding each overridden draw to the instance
 * random() returns. Methods not overridden here keep Kotlin's defaults, which draw from nextBits.
 */
package util.random;

import java.util.Random;

public abstract class RandomSource extends kotlin.random.Random {
    public abstract Random random();

    @Override
    public int nextBits(int count) {
        return RandomBits.takeUpperBits(random().nextInt(), count);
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
