/*
 * Launches a coroutine whose body throws, on the Unconfined dispatcher with ExceptionHandler in
 * its context. The failure must cancel the job without reaching the thread's uncaught-exception
 * handler.
 */
package handlers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;

import org.junit.Test;

public class ExceptionHandlerTest {
    @Test
    public void swallowsUncaughtCoroutineFailures() {
        List<Throwable> reached = new ArrayList<>();
        Thread thread = Thread.currentThread();
        // The previous handler is restored in finally so that other tests on this thread keep it.
        Thread.UncaughtExceptionHandler previous = thread.getUncaughtExceptionHandler();
        thread.setUncaughtExceptionHandler((t, e) -> reached.add(e));
        try {
            // Unconfined runs the body on this thread inside launch, so the throw has been handled
            // by the time launch returns.
            Job job = BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getUnconfined().plus(new ExceptionHandler())),
                    EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> {
                        throw new IllegalStateException("boom");
                    });
            // A job that failed reports isCancelled as true.
            assertTrue(job.isCancelled());
            assertEquals(0, reached.size());
        } finally {
            thread.setUncaughtExceptionHandler(previous);
        }
    }
}
