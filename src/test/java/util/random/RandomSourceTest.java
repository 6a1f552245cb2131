/*
 * Checks that a RandomSource draws from its own Random by replaying a second Random with the same
 * seed, 5, in step with it.
 */
package util.random;

import static org.junit.Assert.assertEquals;

import java.util.Random;

import org.junit.Test;

public class RandomSourceTest {
    @Test
    public void drawsFromTheGivenRandom() {
        RandomSource source = new RandomSource() {
            final Random random = new Random(5);

            public Random random() {
                return random;
            }
        };
        // Each assertion takes one value from both generators, so their order must match;
        // nextBits(8) is the top eight bits of nextInt, and nextBoolean is its sign bit.
        Random same = new Random(5);
        assertEquals(same.nextInt() >>> 24, source.nextBits(8));
        assertEquals(same.nextInt(10), source.nextInt(10));
        assertEquals(same.nextInt() < 0, source.nextBoolean());
        assertEquals(0, source.nextBits(0));
    }
}
