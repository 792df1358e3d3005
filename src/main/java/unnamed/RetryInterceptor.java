/*
 * Wraps the connect and fetch steps of a download block. Connect is retried for as long as
 * RetryException is thrown, while any other IOException is recorded on the task cache and
 * rethrown.
 */
package unnamed;

import com.liulishuo.okdownload.core.exception.InterruptException;
import com.liulishuo.okdownload.core.exception.RetryException;

import java.io.IOException;

/**
 * Single route task get response, if encounters the retry error, this time will retry.
 */
public class RetryInterceptor implements ConnectInterceptor, FetchInterceptor {

    @Override
    public com.liulishuo.okdownload.core.connection.a.a_2 interceptConnect(TaskChain chain) throws IOException {
        TaskCache cache = chain.getCache();

        while (true) {
            try {
                // The interrupt check runs before every attempt, so an interrupt also stops a loop
                // that is in the middle of retrying.
                if (cache.isInterrupted()) {
                    throw InterruptException.SIGNAL;
                }

                return chain.processConnect();
            } catch (IOException e) {
                if (e instanceof RetryException) {
                    // retry from return chain proceed.
                    chain.resetForRetry();
                } else {
                    // Records the error on the cache, then marks this block failed before
                    // rethrowing.
                    chain.getCache().catchException(e);
                    chain.getOutput().markBlockFailed(chain.getBlockIndex());
                    throw e;
                }
            }
        }
    }

    @Override
    public long interceptFetch(TaskChain chain) throws IOException {
        try {
            // Fetch has no retry; a failure is recorded on the cache and rethrown.
            return chain.processFetch();
        } catch (IOException e) {
            chain.getCache().catchException(e);
            throw e;
        }
    }
}
