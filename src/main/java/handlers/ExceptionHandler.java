/*
 * Supplies a coroutine context element that acts as the coroutine exception handler and drops
 * every exception passed to it without logging or rethrowing.
 */
package handlers;

import kotlinx.coroutines.CoroutineExceptionHandler;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;

public final class ExceptionHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {


    private volatile Object _preHandler = this;

    public ExceptionHandler() {
        // Registering under CoroutineExceptionHandler.Key is what lets a context lookup for that
        // key find this element.
        super(CoroutineExceptionHandler.Key);
    }


    // Exceptions are intentionally ignored here.
    @Override
    public void handleException(CoroutineContext context, Throwable exception) {
    }
}
