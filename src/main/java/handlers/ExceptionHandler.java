package handlers;

import r1.j0_2;

import u0.a_2;
import u0.i_2;

/**
 * The handleException body is empty, so exceptions that reach this handler are neither logged nor
 * rethrown.
 */
public final class ExceptionHandler extends a_2 implements j0_2 {


    private volatile Object _preHandler = this;

    public ExceptionHandler() {
        super(j0_2.j);
    }


    // Exceptions are intentionally ignored here.
    @Override
    public void handleException(i_2 context, Throwable exception) {
    }
}
