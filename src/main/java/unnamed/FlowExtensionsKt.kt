/*
 * Exposes flow operators as named extension and top-level functions over ew6, fw6 and related
 * types. Each function is a single expression that passes its receiver and arguments unchanged to
 * one call on the imported FlowKt__ classes or on cx6, ww6, uw6, vw6, zw6, tw6, kx6 or dx6, so all
 * behavior lives there. The file-wide opt-in to ExperimentalTypeInference is what permits
 * @BuilderInference on transform, flow, mapLatest and channelFlow.
 */
@file:OptIn(ExperimentalTypeInference::class)

package unnamed

import kotlin.BuilderInference
import kotlin.coroutines.CoroutineContext
import kotlin.experimental.ExperimentalTypeInference
import kotlin.jvm.JvmName
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.FlowKt__EmittersKt
import kotlinx.coroutines.flow.FlowKt__ErrorsKt
import kotlinx.coroutines.flow.FlowKt__LimitKt
import kotlinx.coroutines.flow.FlowKt__ReduceKt

fun <T> ew6<T>.takeWhile(predicate: suspend (T) -> Boolean): ew6<T> = FlowKt__LimitKt.b(this, predicate)

fun <T, R> ew6<T>.transform(@BuilderInference transform: suspend fw6<R>.(T) -> Unit): ew6<R> = cx6.b(this, transform)

/**
 * The defaults, Channel.BUFFERED capacity and suspending on overflow, are forwarded to ww6.a as
 * they are.
 */
fun <T> ew6<T>.buffer(
    capacity: Int = Channel.BUFFERED,
    onBufferOverflow: BufferOverflow = BufferOverflow.SUSPEND
): ew6<T> = ww6.a(this, capacity, onBufferOverflow)

fun <T> u9g<T>.consumeAsFlow(): ew6<T> = uw6.b(this)

fun <T> ew6<T>.conflate(): ew6<T> = ww6.c(this)

fun <T> ew6<T>.catch(action: suspend fw6<T>.(Throwable) -> Unit): ew6<T> = FlowKt__ErrorsKt.a(this, action)

/**
 * The Throwable? result comes straight from FlowKt__ErrorsKt.b; this wrapper adds no handling of
 * its own.
 */
suspend fun <T> ew6<T>.collectAndCatch(collector: fw6<T>): Throwable? = FlowKt__ErrorsKt.b(this, collector)

suspend fun ew6<*>.drain() = vw6.a(this)

suspend fun <T> ew6<T>.collectLatest(action: suspend (value: T) -> Unit) = vw6.b(this, action)

fun <T> ew6<T>.distinctUntilChanged(): ew6<T> = ww6.e(this)

fun <T> ew6<T>.cancellable(): ew6<T> = zw6.e(this)

fun <T> ew6<T>.dropWhile(predicate: suspend (T) -> Boolean): ew6<T> = FlowKt__LimitKt.a(this, predicate)

/**
 * The two emitAll overloads differ only in source type: a u9g goes to uw6.c and an ew6 goes to
 * vw6.c.
 */
suspend fun <T> fw6<T>.emitAll(channel: u9g<T>) = uw6.c(this, channel)

suspend fun <T> fw6<T>.emitAll(flow: ew6<T>) = vw6.c(this, flow)

fun fw6<*>.ensureActive() = FlowKt__EmittersKt.b(this)

suspend fun <T> ew6<T>.firstWhere(predicate: suspend (T) -> Boolean): T? = FlowKt__ReduceKt.a(this, predicate)

suspend fun <T> ew6<T>.single(): T = FlowKt__ReduceKt.b(this)

/**
 * [transform] 是一个可挂起的 lambda 函数，它可以在一个 [fw6] 中发消息。
 */
fun <T> flow(@BuilderInference transform: suspend fw6<T>.() -> Unit): ew6<T> = tw6.b(transform)

/**
 * JvmName makes this compile to a JVM method named flowCombine, so Java callers see that name.
 */
@JvmName("flowCombine")

fun <T1, T2, R> ew6<T1>.combine(
    other: ew6<T2>,
    transform: suspend (T1, T2) -> R
): ew6<R> = kx6.b(this, other, transform)

fun <T> flowOf(value: T): ew6<T> = tw6.c(value)

fun <T> ew6<T>.flowOn(context: CoroutineContext): ew6<T> = ww6.f(this, context)

fun <T, R> ew6<T>.mapLatest(@BuilderInference transform: suspend (value: T) -> R): ew6<R> = cx6.a(this, transform)

fun <T> ew6<T>.onCompletion(action: suspend fw6<T>.(cause: Throwable?) -> Unit): ew6<T> = FlowKt__EmittersKt.d(this, action)

fun <T> ew6<T>.onStart(action: suspend fw6<T>.() -> Unit): ew6<T> = FlowKt__EmittersKt.e(this, action)

fun <T> ew6<T>.retryWhen(
    predicate: suspend fw6<T>.(cause: Throwable, attempt: Long) -> Boolean
): ew6<T> = FlowKt__ErrorsKt.e(this, predicate)

public fun <T> ew6<T>.stateIn(
    scope: gs3,
    started: ufh,
    initialValue: T
): y3i<T> = dx6.d(this, scope, started, initialValue)

public fun <T> erd<T>.asSharedFlow(): y3i<T> = dx6.a(this)

/**
 * Forwards to kx6.d rather than kx6.b as combine does; the transform's parameters are named a and
 * b.
 */
public fun <T1, T2, R> ew6<T1>.combineTransform(
    other: ew6<T2>,
    transform: suspend (a: T1, b: T2) -> R
): ew6<R> = kx6.d(this, other, transform)

public fun <T> channelFlow(@BuilderInference block: suspend x1g<T>.() -> Unit): ew6<T> = tw6.a(block)
