/*
 * Creates threads through the JDK default factory and renames each to prefix-N, N starting at 1;
 * the atomic counter gives concurrent callers distinct numbers, so prefix "io" yields io-1, io-2.
 */
package unnamed;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class NamedThreadFactory implements ThreadFactory {
    public final ThreadFactory defaultFactory = Executors.defaultThreadFactory();
    public final AtomicInteger threadCount = new AtomicInteger(1);
    public final String namePrefix;

    public NamedThreadFactory(String namePrefix) {
        this.namePrefix = namePrefix;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        final Thread thread = this.defaultFactory.newThread(runnable);
        thread.setName(this.namePrefix + "-" + this.threadCount.getAndIncrement());
        return thread;
    }
}
