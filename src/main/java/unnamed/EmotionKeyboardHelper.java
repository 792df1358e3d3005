/*
 * Coordinates an emoji panel with the soft keyboard for one EditText. Callers chain the setters
 * and then call init(), which loads the stored keyboard height from SharedPreferences and sizes
 * contentView to it. init must run before any keyboard callback, because those write to prefs. The
 * softInputShown flag records whether the panel is showing and changes only through setPanelShown,
 * which notifies the listener. A KeyboardUtils soft-input listener feeds onKeyboardHeightChanged,
 * which saves new heights and decides when to report the keyboard hidden. The listener is
 * registered at most once until resetKeyboardState runs.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.rentetia.libutils.KeyboardUtils;

public class EmotionKeyboardHelper {

  public final Activity activity;
  public final Window window;
  public final KeyboardVisibilityListener visibilityListener;

  public View contentView;
  public View emotionView;
  public EditText editText;
  public SharedPreferences prefs;

  /**
   * Height applied to contentView; it stays 0 until init() loads the stored or default value.
   */
  public int softInputHeight = 0;
  public boolean softInputShown = false;
  public boolean listenerRegistered = false;
  /**
   * One-shot flag set by showPanel. The next keyboard-hidden event while the panel is not shown is
   * consumed by clearing this flag instead of resetting state.
   */
  public boolean suppressNextHide = false;

  /* =========================================================
   * Static Factory
   * ========================================================= */
  public static EmotionKeyboardHelper create(
      Activity activity,
      Window window,
      KeyboardVisibilityListener listener) {
    return new EmotionKeyboardHelper(activity, window, listener);
  }

  public EmotionKeyboardHelper(Activity activity,
      Window window,
      KeyboardVisibilityListener listener) {
    this.activity = activity;
    this.window = window;
    this.visibilityListener = listener;
  }

  /* =========================================================
   * Builder & Init
   * ========================================================= */
  public EmotionKeyboardHelper setContentView(View contentView) {
    this.contentView = contentView;
    return this;
  }

  public EmotionKeyboardHelper setEmotionView(View emotionView) {
    this.emotionView = emotionView;
    return this;
  }

  public EmotionKeyboardHelper setEditText(EditText editText) {
    this.editText = editText;
    // Makes the field focusable so the requestFocus calls in the show paths can succeed.
    editText.setFocusable(true);
    this.editText.setFocusableInTouchMode(true);
    return this;
  }

  public EmotionKeyboardHelper setToggleView(View toggleView) {
    // Clicks go through onToggleClick, which applies the Throttle check before toggling.
    toggleView.setOnClickListener(this::onToggleClick);
    return this;
  }

  public EmotionKeyboardHelper init() {
    prefs = activity.getSharedPreferences(
        "EmotionKeyboard", Context.MODE_PRIVATE);
    softInputHeight = getSoftInputHeight();
    // contentView must already be set, since its layout params are resized here.
    contentView.getLayoutParams().height = softInputHeight;
    return this;
  }

  /* =========================================================
   * Event Handlers
   * ========================================================= */
  public final void onToggleClick(View v) {
    // Returns without toggling when Throttle.tryAcquire(200) returns false.
    if (!Throttle.tryAcquire(200)) {
      return;
    }
    toggleEmotionPanel();
  }

  public final void onKeyboardHeightChanged(int height) {
    // Zero, negative and unchanged heights are ignored. A new height such as 900 replacing the
    // default 787 resizes contentView and is saved under soft_input_height for the next init.
    if (height > 0 && softInputHeight != height) {
      softInputHeight = height;
      contentView.getLayoutParams().height = softInputHeight;
      prefs.edit().putInt("soft_input_height", softInputHeight).apply();
    }

    // Runs on every callback, so a resize above takes effect even when neither branch below
    // applies.
    contentView.requestLayout();

    // Keyboard down and panel not showing means everything is closed. The listener is then
    // unregistered and onKeyboardHidden fires, unless suppressNextHide consumes this one event.
    if (height <= 0 && !isSoftInputShown()) {
      if (suppressNextHide) {
        suppressNextHide = false;
        return;
      }
      resetKeyboardState();
      if (visibilityListener != null) {
        visibilityListener.onKeyboardHidden();
      }
    } else if (height > 0 && !isSoftInputShown()) {
      // Keyboard up while the panel is not showing: the emotion view becomes INVISIBLE, so it
      // keeps its layout space.
      emotionView.setVisibility(View.INVISIBLE);
    }
  }

  /* =========================================================
   * Public API
   * ========================================================= */
  public void hideAll() {
    // Unlike the other paths, this one leaves the emotion view GONE, so it gives up its layout
    // space.
    resetKeyboardState();
    hideKeyboard();
    setPanelShown(false);
    emotionView.setVisibility(View.GONE);
  }

  public void showPanel(boolean suppressHideOnce) {
    // The delayed keyboard is scheduled only when the panel is not showing; the listener is
    // registered in either case.
    if (!isSoftInputShown()) {
      suppressNextHide = suppressHideOnce;
      showSoftInputDelayed();
    }
    registerKeyboardListener();
  }

  public void reset() {
    resetKeyboardState();
    hideKeyboard();
  }

  public void setPanelShown(boolean shown) {
    // The listener receives !shown, so onVisibilityChanged(true) means the panel was hidden. A
    // call with the current value notifies nothing.
    if (shown != softInputShown && visibilityListener != null) {
      visibilityListener.onVisibilityChanged(!shown);
    }
    softInputShown = shown;
  }

  /**
   * 显示表情面板并隐藏软键盘
   */
  public void showEmotionPanel() {
    registerKeyboardListener();
    setPanelShown(true);
    emotionView.setVisibility(View.VISIBLE);
    hideKeyboard();
  }

  /**
   * 隐藏表情面板并显示软键盘
   */
  public void hideEmotionPanel() {
    registerKeyboardListener();
    setPanelShown(false);
    emotionView.setVisibility(View.INVISIBLE);
    requestEditFocusAndShow();
  }

  /* =========================================================
   * Internal Logic
   * ========================================================= */
  public void resetKeyboardState() {
    // Clearing the flag lets the next registerKeyboardListener call register again.
    listenerRegistered = false;
    KeyboardUtils.unregisterSoftInputChangedListener(activity);
  }

  public final void registerKeyboardListener() {
    // Prevents a second KeyboardUtils listener for the same activity.
    if (listenerRegistered) {
      return;
    }
    listenerRegistered = true;

    KeyboardUtils.registerSoftInputChangedListener(activity, height -> onKeyboardHeightChanged(height));
  }

  public final void showSoftInputDelayed() {
    editText.requestFocus();
    // 300 is passed to KeyboardUtils as the delay before the keyboard is shown.
    KeyboardUtils.showSoftInputDelayed(editText, 300);
  }

  public final void hideKeyboard() {
    KeyboardUtils.hideSoftInputFromView(editText);
  }

  public final void requestEditFocusAndShow() {
    editText.requestFocus();
    // Posting to the decor view runs showKeyboard later on the UI thread, after focus has moved to
    // the field.
    window.getDecorView().post(this::showKeyboard);
  }

  public final void showKeyboard() {
    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    imm.showSoftInput(editText, 0);
  }

  public final void toggleEmotionPanel() {
    registerKeyboardListener();
    // When the panel is showing, it is marked hidden and the keyboard is brought up; the emotion
    // view's visibility is left as it is. Otherwise the panel is shown and the keyboard hidden.
    if (isSoftInputShown()) {
      setPanelShown(false);
      requestEditFocusAndShow();
    } else {
      setPanelShown(true);
      emotionView.setVisibility(View.VISIBLE);
      hideKeyboard();
    }
  }

  /* =========================================================
   * Helpers
   * ========================================================= */
  public final boolean isSoftInputShown() {
    return softInputShown;
  }

  public final int getSoftInputHeight() {
    // 787 is the fallback height used until a real keyboard height has been saved.
    return prefs.getInt("soft_input_height", 787);
  }

  /* =========================================================
   * Callback Interface
   * ========================================================= */
  public interface KeyboardVisibilityListener {

    void onVisibilityChanged(boolean visible);

    void onKeyboardHidden();
  }
}
