package widgets;

import h3.h_2;

import m3.i_2;
import m3.j_2;

public class Plugin implements h_2.b_2, j_2.c, l2.a_2 {
    /**
     * Returns a new Plugin on every call; nothing is cached.
     */
    public static l2.a_2 create() {
        return new Plugin();
    }

    @Override
    public void a(h_2.a_2 engine) {
        engine.l(new t2.a_2.a_3());
    }

    @Override
    public void b(j_2.b_2 renderer) {
        // The factory builds a fresh t2.d_2 for each context passed to it.
        renderer.l(new i_2() {
            @Override
            public l3.a_2 a(m3.h_2 context) {
                return new t2.d_2(context);
            }
        });
    }
}
