/*
 * Static helpers for binding TextViews. setTextIfChanged uses contentsDiffer to skip setText when
 * the text would not change. The drawable setters size a drawable and then replace one relative
 * compound drawable. addTextWatcher combines optional listeners into one TextWatcher kept per view
 * and removes the watcher it installed before.
 */
package unnamed;

import androidx.databinding.InverseBindingListener;
import androidx.databinding.adapters.ListenerUtil;

import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextWatcher;
import android.widget.TextView;

import androidx.databinding.library.baseAdapters.R;

public class TextViewBindingAdapters {

    public static String getText(TextView view) {
        return view.getText().toString();
    }

    /**
     * Returns true when the two texts are not equal character by character,
     * or when only one of them is null.
     */
    public static boolean contentsDiffer(CharSequence first, CharSequence second) {
        if ((first == null) != (second == null)) {
            return true;
        }
        // Both are null here, which counts as equal.
        if (first == null) {
            return false;
        }
        final int firstLength = first.length();
        if (firstLength != second.length()) {
            return true;
        }
        // Example: "ab" and "ac" have equal lengths and differ at index 1, so the result is true.
        for (int i = 0; i < firstLength; i++) {
            if (first.charAt(i) != second.charAt(i)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The end slot follows layout direction, so in a right-to-left layout it is on the left;
     * start, top and bottom are kept.
     */
    public static void setEndDrawable(TextView view, Drawable drawable) {
        // Bounds come first because setCompoundDrawablesRelative draws with the drawable's current
        // bounds rather than sizing it.
        setDrawableBounds(drawable);
        Drawable[] edArr = view.getCompoundDrawablesRelative();
        view.setCompoundDrawablesRelative(edArr[0], edArr[1], drawable, edArr[3]);
    }

    public static void setStartDrawable(TextView view, Drawable drawable) {
        setDrawableBounds(drawable);
        Drawable[] edArr = view.getCompoundDrawablesRelative();
        view.setCompoundDrawablesRelative(drawable, edArr[1], edArr[2], edArr[3]);
    }

    public static void setDrawableBounds(Drawable drawable) {
        // A null drawable is skipped here, and passing it on clears that slot.
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
    }

    public static void setTextIfChanged(final TextView view, final CharSequence text) {
        final CharSequence oldText = view.getText();
        // The same object, or null over empty text, counts as unchanged.
        if (text == oldText || (text == null && oldText.length() == 0)) {
            return;
        }
        // Spanned text is compared with equals; other text is compared character by character, so
        // a String "abc" over a shown "abc" is not set again.
        if (text instanceof Spanned) {
            if (text.equals(oldText)) {
                return;
            }
        } else if (!contentsDiffer(text, oldText)) {
            return;
        }
        // Reached only when the text differs, so TextWatchers do not fire for an unchanged value.
        view.setText(text);
    }

    public static void addTextWatcher(TextView view, final BeforeTextChangedListener before,
                                      final OnTextChangedListener on, final AfterTextChangedListener after,
                                      final InverseBindingListener onChanged) {
        final TextWatcher newValue;
        // With all four listeners null no watcher is made, and the code below only removes the old
        // one.
        if (before == null && after == null && on == null && onChanged == null) {
            newValue = null;
        } else {
            newValue = new TextWatcher() {
                // Inside these callbacks the int parameter after hides the outer listener of that
                // name, as before does in onTextChanged; each callback uses only listeners that
                // are not hidden.
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    if (before != null) {
                        before.beforeTextChanged(s, start, count, after);
                    }
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (on != null) {
                        on.onTextChanged(s, start, before, count);
                    }
                    // onChanged runs after the on listener, once per text change.
                    if (onChanged != null) {
                        onChanged.onChange();
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (after != null) {
                        after.afterTextChanged(s);
                    }
                }
            };
        }
        // trackListener keeps the new watcher under the R.id.textWatcher tag and returns the
        // earlier one, so rebinding replaces the watcher instead of stacking another.
        final TextWatcher oldValue = ListenerUtil.trackListener(view, newValue, R.id.textWatcher);
        if (oldValue != null) {
            view.removeTextChangedListener(oldValue);
        }
        if (newValue != null) {
            view.addTextChangedListener(newValue);
        }
    }

    /**
     * One-method listener shapes matching TextWatcher's callbacks, so each can be bound on its
     * own.
     */
    public interface BeforeTextChangedListener {
        void beforeTextChanged(CharSequence s, int start, int count, int after);
    }

    public interface OnTextChangedListener {
        void onTextChanged(CharSequence s, int start, int before, int count);
    }

    public interface AfterTextChangedListener {
        void afterTextChanged(Editable s);
    }
}
