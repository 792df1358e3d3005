package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext

/**
 * 스레드 컨텍스트 값을 저장해 두었다가 재개/완료 후 복원하는 코루틴입니다.
 *
 * - init 블록: 인터셉터 종류에 따라 스레드 컨텍스트를 갱신·복원하고 이전 값을 저장합니다.
 * - afterResume/afterCancellation: 재개/완료 후 복원 루틴을 수행합니다.
 * - canSkipRestore: 재개 후 스레드 컨텍스트를 복원해도 되는지 판단합니다.
 */
internal class ThreadLocalContinuation<in T>(
    context: CoroutineContext,
    uCont: Continuation<T>
) : yxg<T>(
    if (context[ContextMarker] == null) context.plus(ContextMarker) else context,
    uCont
) {
    /**
     * 스레드 컨텍스트 상태가 저장된 적이 있는지 여부입니다.
     */
    @Volatile
    private var threadLocalIsSet = false

    // 복원할 컨텍스트와 이전 스레드 컨텍스트 값
    private val contextHolder = ThreadLocal<Pair<CoroutineContext, Any?>>()

    init {
        // Nothing is saved when the interceptor is as3.
        if (uCont.context[ContinuationInterceptor] !is as3) {
            // The context elements are applied and at once undone. Only the returned previous
            // state is kept, so restoreThreadLocal can reinstate it later.
            val newContext = updateThreadContext(context, null)
            restoreThreadContext(context, newContext)
            saveThreadLocal(context, newContext)
        }
    }

    override fun afterResume(state: Any?) {
        restoreThreadLocal()
        val result = recoverResult(state, uCont)
        val context = uCont.context
        val orig = updateThreadContext(context, null)
        // NO_THREAD_ELEMENTS means there is nothing to restore, so no ThreadLocalContinuation is
        // searched for.
        val uContext = if (orig !== NO_THREAD_ELEMENTS) {
            ContextHelper.findThreadLocalContinuation(uCont, context, orig)
        } else {
            null
        }
        try {
            uCont.resumeWith(result)
        } finally {
            // 저장된 코루틴이 없거나 복원해도 되는 경우에만 스레드 컨텍스트를 복원합니다.
            if (uContext == null || uContext.canSkipRestore()) {
                restoreThreadContext(context, orig)
            }
        }
    }

    override fun afterCancellation() {
        restoreThreadLocal()
    }

    /**
     * 재개(resume) 완료 직후에 스레드 로컬을 복원할지 판단합니다.
     * 저장된 상태는 호출 시 함께 지워집니다.
     */
    fun canSkipRestore(): Boolean {
        // Returns false only when state was saved once but is already consumed on this thread.
        // Because the holder is cleared, later calls on this thread also return false.
        val skip = threadLocalIsSet && contextHolder.get() == null
        contextHolder.remove()
        return !skip
    }

    fun restoreThreadLocal() {
        if (threadLocalIsSet) {
            val oldState = contextHolder.get()
            if (oldState != null) {
                restoreThreadContext(oldState.first, oldState.second)
            }
            // afterCancellation()이 여러 번 호출되어도 복원이 한 번만 수행되도록 보장합니다.
            contextHolder.remove()
        }
    }

    fun saveThreadLocal(coroutineContext: CoroutineContext, oldValue: Any?) {
        // The volatile flag is shared across threads, while the pair is stored only for the
        // current thread.
        threadLocalIsSet = true
        contextHolder.set(coroutineContext to oldValue)
    }
}
