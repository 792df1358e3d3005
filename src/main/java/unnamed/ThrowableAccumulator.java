/*
 * Lock-free helpers for collecting errors in a shared AtomicReference. accumulate chains each new
 * throwable onto the one held, retrying the compareAndSet until it wins. swapToTerminal takes out
 * what was collected and seals the field with TERMINAL, after which accumulate returns false.
 * toRuntimeException rethrows Errors and wraps checked throwables.
 */
package unnamed;

import io.reactivex.exceptions.CompositeException;

import java.util.concurrent.atomic.AtomicReference;

public final class ThrowableAccumulator {

    /** Marker stored once no further errors are accepted. */
    public static final Throwable TERMINAL = new TerminalThrowable();

    public static <T> boolean accumulate(AtomicReference<Throwable> field,Throwable exception) {
        for (;;) {
            Throwable current = field.get();
            if (current == TERMINAL) {
                return false;
            }
            // The first error is stored as is. A second becomes CompositeException(first, second),
            // and a third wraps that composite.
            Throwable next = current == null ? exception : new CompositeException(current, exception);
            if (field.compareAndSet(current, next)) {
                return true;
            }
        }
    }

    public static <T> Throwable swapToTerminal(AtomicReference<Throwable> field) {
        Throwable current = field.get();
        // Skips the write when already sealed, so a repeated call returns TERMINAL itself.
        if (current != TERMINAL) {
            current = field.getAndSet(TERMINAL);
        }
        return current;
    }

    public static RuntimeException toRuntimeException(Throwable error) {
        if (error instanceof Error) {
            throw (Error)error;
        }
        if (error instanceof RuntimeException) {
            return (RuntimeException)error;
        }
        return new RuntimeException(error);
    }

    public static final class TerminalThrowable extends Throwable {

        private static final long serialVersionUID = -4649703670690200604L;

        public TerminalThrowable() {
            super("No further exceptions");
        }

        @Override
        public Throwable fillInStackTrace() {
            // we don't want a stack trace for this case
            return this;
        }
    }
}
