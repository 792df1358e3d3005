/*
 * Turns key events and pointer gestures on a node into click, long-click and double-click
 * callbacks. For keys, onKeyDown starts a job per keycode that fires onLongClick after a
 * configured delay. onKeyUp cancels that job and either clicks at once or, when a double-click
 * handler exists, records a PressState whose job clicks later unless another press arrives first.
 * The two keycode-keyed maps, pressJobs and pressStates, are the only shared press state, and
 * cancelAllPresses empties them on reset and detach. update swaps the callbacks and invalidates
 * pointer input, layout or semantics only when needed, while handlePointerInput hands gestures to
 * detectTapAndPress.
 */
package unnamed

import android.view.KeyEvent
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class CombinedClickableNode(
    onClick: () -> Unit,
    var label: String?,
    onLongClick: (() -> Unit)?,
    onDoubleClick: (() -> Unit)?,
    var hapticFeedbackEnabled: Boolean,
    interactionSource: InteractionSource?,
    indicationNodeFactory: InteractionIndication?,
    enabled: Boolean,
    onClickLabel: String?,
    role: Role?
) : ClickableNodeBase(
    interactionSource = interactionSource,
    indicationNodeFactory = indicationNodeFactory,
    enabled = enabled,
    onClickLabel = onClickLabel,
    role = role,
    onClick = onClick
), CompositionLocalConsumer {
    /**
     * Kept as a mutable field so update can swap it; the coroutines and gesture lambdas call it
     * through the field, so they run whichever handler is current when they fire.
     */
    private var onLongClick: (() -> Unit)? = onLongClick
    private var onDoubleClick: (() -> Unit)? = onDoubleClick

    // Key is the keycode of the key pressed.
    val pressJobs = LongMapFactory.createLongMap<Job>()

    /**
     * Keyed by keycode like pressJobs; an entry is created on a first key-up and lives until a
     * second key-down or key-up removes it, or a later key-down finds its job finished.
     */
    val pressStates = LongMapFactory.createLongMap<PressState>()

    override fun onKeyDown(event: KeyEvent): Boolean {
        val keyPressed = event.key
        var handledPress = false

        // Check to confirm pressing the key will launch a longPress and that no longPress
        // job is already pending for this key.
        if (onLongClick != null && pressJobs.get(keyPressed) == null) {
            // Launch a coroutine that invokes onLongClick after a delay unless it gets cancelled onKeyUp.
            pressJobs.put(
                keyPressed,
                coroutineScope.launch {
                    // The long-press delay is read from LocalDeasyConfiguration.preferredSize each
                    // time a key goes down.
                    delay(
                        currentValueOf(LocalDeasyConfiguration).preferredSize
                    )
                    onLongClick?.invoke()
                }
            )
            // Only starting a long-press job makes the key-down count as handled.
            handledPress = true
        }

        // A second key-down while the PressState job is still waiting decides the gesture: before
        // the job sets cancelled, onClick fires at once and the entry is dropped; after that, the
        // entry stays, so the next key-up calls onDoubleClick.
        pressStates[keyPressed]?.let { pressState ->
            if (pressState.job.isActive) {
                // This is the second down event. Cancel the pending first event.
                pressState.job.cancel()
                if (!pressState.cancelled) {
                    onClick()
                    pressStates.remove(keyPressed)
                }
            } else {
                // Remove the pressState in case the pressState has not been removed after
                // the first key-click.
                pressStates.remove(keyPressed)
            }
        }
        return handledPress
    }

    override fun onKeyUp(event: KeyEvent): Boolean {
        val keyReleased = event.key
        // Stays true when no long-press job was recorded for this key, so a key-up without a
        // tracked key-down still counts as a click.
        var pressJobWasActive = true
        pressJobs[keyReleased]?.let { pressJob ->
            // onKeyUp, kill the coroutine launched to detect longPresses.
            if (pressJob.isActive) {
                pressJob.cancel()
            } else {
                // A finished job means onLongClick already ran, so this release must not also
                // click or start a double-click wait.
                pressJobWasActive = false
            }
            pressJobs.remove(keyReleased)
        }

        // With a double-click handler the single click is deferred; without one it fires on
        // release.
        if (onDoubleClick != null) {
            if (pressStates[keyReleased] == null) {
                if (pressJobWasActive) {
                    pressStates.put(
                        keyReleased,
                        PressState(
                            job = coroutineScope.launch {
                                val configuration = currentValueOf(LocalDeasyConfiguration)
                                // Example: with minSize 100 and maxSize 300, the entry is flagged
                                // cancelled at 100 ms and onClick runs at 300 ms unless a second
                                // key-down cancels the job first; the entry itself is cleared by a
                                // later key-down.
                                delay(configuration.minSize)
                                pressStates[keyReleased]?.cancelled = true
                                delay(configuration.maxSize - configuration.minSize)
                                onClick()
                            }
                        )
                    )
                }
            } else {
                // A tracked entry at release means this is the second release, which becomes a
                // double click unless a long press already fired.
                if (pressJobWasActive) {
                    onDoubleClick?.invoke()
                }
                pressStates.remove(keyReleased)
            }
        } else if (pressJobWasActive) {
            onClick()
        }
        // Every key-up is reported as handled.
        return true
    }

    /**
     * Jobs are cancelled before the maps are cleared so no pending callback fires after reset or
     * detach, and no stale entry turns the next press into a double click.
     */
    fun cancelAllPresses() {
        pressJobs.forEachValue { job ->
            job.cancel()
        }
        pressJobs.clear()

        pressStates.forEachValue { pressState ->
            pressState.job.cancel()
        }
        pressStates.clear()
    }

    fun update(
        onClick: () -> Unit,
        onLongClickLabel: String?,
        onLongClick: (() -> Unit)?,
        onDoubleClick: (() -> Unit)?,
        interactionSource: InteractionSource?,
        indicationNodeFactory: InteractionIndication?,
        enabled: Boolean,
        onClickLabel: String?,
        role: Role?
    ) {
        // The long-click label feeds the semantics action, so a change invalidates layout.
        if (label != onLongClickLabel) {
            label = onLongClickLabel
            invalidateLayout(this)
        }
        var invalidateSemantics = false
        // Only switching between null and non-null resets pointer input; handlePointerInput
        // chooses its gesture set from whether handlers exist, while swapping one non-null lambda
        // for another is picked up through the field.
        if ((this.onLongClick == null) != (onLongClick == null)) {
            // re-set the pointer input
            resetPointerInput()
            invalidateSemantics = true
            invalidateLayout(this)
        }
        this.onLongClick = onLongClick
        if ((this.onDoubleClick == null) != (onDoubleClick == null)) {
            // re-set the pointer input
            resetPointerInput()
            invalidateSemantics = true
        }
        this.onDoubleClick = onDoubleClick
        // Compared before updateCommonProperties overwrites enabled, or the change would be
        // missed.
        if (this.enabled != enabled) {
            invalidateSemantics = true
        }
        updateCommonProperties(
            interactionSource = interactionSource,
            indicationNodeFactory = indicationNodeFactory,
            enabled = enabled,
            onClickLabel = onClickLabel,
            role = role,
            onClick = onClick
        )
        // Collected changes trigger a single semantics invalidation at the end.
        if (invalidateSemantics) {
            invalidateSemantics()
        }
    }

    override fun onReset() {
        super.onReset()
        // Cancel any in-progress presses on reset
        cancelAllPresses()
    }

    /**
     * The long-click semantics action exists only while a handler is set and always reports
     * success.
     */
    override fun TypedStore.applySemantics() {
        if (onLongClick != null) {
            CheckmarkDrawer.applyLongClick(this, label) {
                onLongClick?.invoke()
                true
            }
        }
    }

    /**
     * enabled and handler presence are read once when gesture handling starts, which is why update
     * resets pointer input when they change; onPress and onTap check enabled again on every call.
     */
    override suspend fun ViewGestureScope.handlePointerInput() {
        val onDoubleTap = if (enabled && onDoubleClick != null) {
            { _: Offset2 ->
                onDoubleClick?.invoke()
                Unit
            }
        } else {
            null
        }
        val onLongPress = if (enabled && onLongClick != null) {
            { _: Offset2 ->
                onLongClick?.invoke()
                // Haptic feedback runs only for pointer long presses, not for key long presses.
                if (hapticFeedbackEnabled) {
                    currentValueOf(LocalHapticFeedback).performHapticFeedback(HapticFeedbackType.LongPress)
                }
                Unit
            }
        } else {
            null
        }
        detectTapAndPress(
            onDoubleTap = onDoubleTap,
            onLongPress = onLongPress,
            onPress = { offset -> if (enabled) handlePressInteraction(offset) },
            onTap = { offset -> if (enabled) onClick() }
        )
    }

    /**
     * Cancel all presses when detached.
     */
    override fun onDetach() {
        cancelAllPresses()
    }

    /**
     * cancelled is set by the job's own first delay, and onKeyDown reads it to choose between an
     * immediate click and a double click.
     */
    class PressState(val job: Job) {
        var cancelled = false
    }
}
