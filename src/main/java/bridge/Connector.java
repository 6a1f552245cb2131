package bridge;

import h3.h_2;

import m3.i_2;
import m3.j_2;

public class Connector implements h_2.b_2, j_2.c, l2.a_2 {
    public final boolean enabled;

    /**
     * Copies the flag at construction, so later changes to the builder do not affect this
     * instance.
     */
    public Connector(Builder builder) {
        enabled = builder.enabled;
    }

    @Override
    public void a(h_2.a_2 installer) {
        // Each call installs a new r2.a_2 carrying the captured enabled flag.
        installer.m(new r2.a_2(enabled));
    }

    @Override
    public void b(j_2.b_2 builder) {
        // Registers a factory that builds a new r2.b_2 for each context it is given.
        builder.l(new i_2() {
            @Override
            public l3.a_2 a(m3.h_2 context) {
                return new r2.b_2(context);
            }
        });
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Uses the builder defaults, so enabled is false.
     */
    public static l2.a_2 defaultInstance() {
        return builder().build();
    }

    public static class Builder {
        public boolean enabled = false;

        public Builder() {
        }


        public l2.a_2 build() {
            return new Connector(this);
        }
    }
}
