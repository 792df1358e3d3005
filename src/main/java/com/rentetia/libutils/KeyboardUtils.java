/*
 * Shows and hides the soft keyboard through the input method service obtained from Utils.getApp(),
 * and reports keyboard height changes for an Activity or a Dialog. The height is the gap between
 * the decor view's bottom and the window's visible display frame, minus the navigation bar gap
 * last remembered in navigationBarHeight. Registration stores one callback and one global layout
 * listener in static fields, so only the latest registration, whether for an activity or a dialog,
 * stays active. Each layout pass compares a new measurement with initialInvisibleHeight and calls
 * back only on a change. The show and hide calls check the result code and call toggleSoftInput2
 * when the keyboard ended in the opposite state.
 */
package com.rentetia.libutils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

/**
 * 软键盘工具类
 */
public final class KeyboardUtils {

    // Height of the navigation bar area last seen while no keyboard was shown
    public static int navigationBarHeight;

    /**
     * Last height measured at registration or reported to the callback; a layout pass fires only
     * when its measurement differs from this, then stores the new value here, and it is also
     * returned when a decor view is null.
     */
    public static int initialInvisibleHeight;

    /**
     * One shared callback for the whole process; a later registration replaces it, and
     * unregistering sets it back to null.
     */
    public static OnSoftInputChangedListener softInputListener;
    /**
     * The only layout listener that should still act; a listener left over from an earlier
     * registration sees it is no longer this one and removes itself.
     */
    public static ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;

    public interface OnSoftInputChangedListener {
        void onSoftInputChanged(int height);
    }

    public static OnSoftInputChangedListener getSoftInputListener() {
        return softInputListener;
    }

    public static int getInitialInvisibleHeight() {
        return initialInvisibleHeight;
    }

    public static void setInitialInvisibleHeight(int invisibleHeight) {
        KeyboardUtils.initialInvisibleHeight = invisibleHeight;
    }

    public static int getActivityInvisibleHeight(Activity activity) {
        return getActivityDecorInvisibleHeight(activity);
    }

    public static int getDialogInvisibleHeight(Dialog dialog) {
        return getDialogDecorInvisibleHeight(dialog);
    }

    /**
     * Example: decor bottom 2340 and visible bottom 1500 give a gap of 840; if the system
     * dimension is 126, then 840 is above it and the result is 840 minus the remembered
     * navigationBarHeight (126 gives 714, and 0 gives 840 if no small gap was ever seen).
     */
    public static int getActivityDecorInvisibleHeight(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        if (decorView == null) {
            return initialInvisibleHeight;
        }
        Rect rect = new Rect();
        decorView.getWindowVisibleDisplayFrame(rect);
        Log.d("KeyboardUtils", "getDecorViewInvisibleHeight: " + (decorView.getBottom() - rect.bottom));
        // abs keeps the gap non-negative whichever edge lies lower.
        int heightDifference = Math.abs(decorView.getBottom() - rect.bottom);
        // A gap no larger than the system navigation bar dimension counts as no keyboard: it is
        // remembered as the bar height and 0 is returned.
        if (heightDifference <= getNavigationBarHeight()) {
            navigationBarHeight = heightDifference;
            return 0;
        }
        return heightDifference - navigationBarHeight;
    }

    /**
     * Same measurement as the activity version, taken from the dialog's own window, and it shares
     * the same navigationBarHeight field.
     */
    public static int getDialogDecorInvisibleHeight(Dialog dialog) {
        View decorView = dialog.getWindow().getDecorView();
        if (decorView == null) {
            return initialInvisibleHeight;
        }
        Rect rect = new Rect();
        decorView.getWindowVisibleDisplayFrame(rect);
        Log.d("KeyboardUtils", "getDecorViewInvisibleHeight: " + (decorView.getBottom() - rect.bottom));
        int heightDifference = Math.abs(decorView.getBottom() - rect.bottom);
        if (heightDifference <= getNavigationBarHeight()) {
            navigationBarHeight = heightDifference;
            return 0;
        }
        return heightDifference - navigationBarHeight;
    }

    /**
     * Looks the dimension up by name in the system resources; if the platform defines none it
     * returns 0, and then only a gap of 0 counts as having no keyboard.
     */
    public static int getNavigationBarHeight() {
        Resources res = Resources.getSystem();
        int resourceId = res.getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId != 0) {
            return res.getDimensionPixelSize(resourceId);
        } else {
            return 0;
        }
    }

    /**
     * Hide the soft input.
     *
     * @param activity The activity.
     */
    public static void hideSoftInputFromActivity(Activity activity) {
        // A new View stands in when nothing has focus, so the hide call always gets a non-null
        // view.
        final View currentFocus = activity.getCurrentFocus();
        hideSoftInputFromView(currentFocus == null ? new View(activity) : currentFocus);
    }

    /**
     * Hide the soft input.
     *
     * @param view The view.
     */
    public static void hideSoftInputFromView(final View view) {
        final InputMethodManager imm =
                (InputMethodManager) Utils.getApp().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) return;
        // The receiver's Handler binds to the calling thread's Looper, so this must be called on a
        // thread that has one; if the input method reports it is still shown, the state is toggled
        // to hide it.
        imm.hideSoftInputFromWindow(
                view.getWindowToken(),
                0,
                new ResultReceiver(new Handler()) {
                    @Override
                    public void onReceiveResult(final int resultCode, final Bundle resultData) {
                        if (resultCode == InputMethodManager.RESULT_UNCHANGED_SHOWN
                                || resultCode == InputMethodManager.RESULT_SHOWN) {
                            toggleSoftInput2();
                        }
                    }
                });
    }

    public static void registerSoftInputChangedListener(final Activity activity,
                                                        final OnSoftInputChangedListener softInputChangedListener) {
        // The flag is cleared before the baseline is measured below, so that measurement and every
        // later one are taken without it.
        if ((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS) != 0) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
        // The listener goes on the content view rather than the decor view; unregister looks up
        // the same id, so both must keep using it.
        final View decorView = (FrameLayout)activity.findViewById(android.R.id.content);
        // Baseline: a layout pass that measures the same height reports nothing.
        initialInvisibleHeight = getActivityDecorInvisibleHeight(activity);
        softInputListener = softInputChangedListener;
        globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // A stale listener detaches itself the first time it runs after being replaced.
                if (this != globalLayoutListener) {
                    decorView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    return;
                }
                if (softInputListener != null) {
                    int invisibleHeight = getActivityInvisibleHeight(activity);
                    // Example: baseline 0, keyboard opens and measures 714, so the callback gets
                    // 714 and 714 becomes the baseline; when it closes the measurement is 0, which
                    // differs, so the callback gets 0.
                    if (initialInvisibleHeight != invisibleHeight) {
                        softInputListener.onSoftInputChanged(invisibleHeight);
                        setInitialInvisibleHeight(invisibleHeight);
                    }
                }
            }
        };
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
    }

    /**
     * Dialog variant; it writes the same static fields, so it replaces any activity registration
     * and vice versa.
     */
    public static void registerSoftInputChangedListener(final Dialog dialog,
                                                        final OnSoftInputChangedListener softInputChangedListener) {
        if ((dialog.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS) != 0) {
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
        final View decorView = (FrameLayout)dialog.findViewById(android.R.id.content);
        initialInvisibleHeight = getDialogDecorInvisibleHeight(dialog);
        softInputListener = softInputChangedListener;
        globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (this != globalLayoutListener) {
                    decorView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    return;
                }
                if (softInputListener != null) {
                    int invisibleHeight = getDialogInvisibleHeight(dialog);
                    if (initialInvisibleHeight != invisibleHeight) {
                        softInputListener.onSoftInputChanged(invisibleHeight);
                        setInitialInvisibleHeight(invisibleHeight);
                    }
                }
            }
        };
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static void unregisterSoftInputChangedListener(final Activity activity) {
        // Does nothing when no listener is registered; otherwise it removes the listener through
        // the content view and clears both fields. removeOnGlobalLayoutListener needs API 16,
        // hence the TargetApi annotation.
        if (globalLayoutListener != null) {
            final View contentView = activity.findViewById(android.R.id.content);
            contentView.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
            softInputListener = null;
            globalLayoutListener = null;
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static void unregisterSoftInputChangedListener(final Dialog dialog) {
        if (globalLayoutListener != null) {
            final View contentView = dialog.findViewById(android.R.id.content);
            contentView.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
            softInputListener = null;
            globalLayoutListener = null;
        }
    }

    /**
     * Show the soft input.
     *
     * @param view The view.
     */
    public static void showSoftInput(final View view) {
        // No delay, so the immediate path with the result check is taken.
        showSoftInputInternal(view, InputMethodManager.SHOW_FORCED, 0);
    }

    /**
     * Show the soft input.
     *
     * @param view  The view.
     * @param delay The milliseconds to delay.
     */
    public static void showSoftInputDelayed(final View view, final long delay) {
        showSoftInputInternal(view, InputMethodManager.SHOW_FORCED, delay);
    }

    public static void showSoftInputInternal(final View view,
                                             final int showFlags,
                                             final long delayMillis) {
        final InputMethodManager imm =
                (InputMethodManager) Utils.getApp().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) return;
        // The view is made focusable and given focus first, because the input method shows for the
        // focused view.
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        // With a positive delay the request is posted to the view with SHOW_IMPLICIT and no result
        // receiver, so showFlags and the toggle fallback apply only to the immediate path.
        if (delayMillis > 0) {
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
                }
            }, delayMillis);
        } else {
            imm.showSoftInput(
                    view,
                    showFlags,
                    new ResultReceiver(new Handler()) {
                        @Override
                        public void onReceiveResult(final int resultCode, final Bundle resultData) {
                            // If the input method reports the keyboard is still hidden, toggling
                            // forces it to show.
                            if (resultCode == InputMethodManager.RESULT_UNCHANGED_HIDDEN
                                    || resultCode == InputMethodManager.RESULT_HIDDEN) {
                                toggleSoftInput2();
                            }
                        }
                    });
        }
    }

    /**
     * Flips the current keyboard state. It is called only after a result code says the keyboard
     * ended in the opposite state, so the flip lands on the requested one.
     */
    public static void toggleSoftInput2() {
        InputMethodManager imm =
                (InputMethodManager) Utils.getApp().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }
}
