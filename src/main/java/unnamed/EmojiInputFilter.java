/*
 * Keeps emoji spans in a TextView current. Once EmojiCompat has loaded, each inserted range is run
 * through it; while loading is pending, a single lazily built TextViewEmojiUpdater is registered
 * instead. When initialization finishes, the updater posts itself to the view's handler,
 * reprocesses the whole text and restores the selection, but only if the view is still alive,
 * attached to a window and still carries this filter.
 */
package unnamed;

import android.os.Handler;
import android.text.InputFilter;
import android.text.Selection;
import android.text.Spannable;
import android.text.Spanned;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.emoji2.text.EmojiCompat;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

/**
 * 用于在TextView中实时更新EmojiSpan的InputFilter
 * 监听用户输入变化，确保新输入的文本中的Emoji能正确显示为表情图标
 */
public final class EmojiInputFilter implements InputFilter {
    public final TextView textView;
    
    /**
     * Created on first use by getProcessor and then reused, so every registration passes the same
     * callback instance.
     */
    public EmojiCompat.InitCallback processor;

    public EmojiInputFilter(@NonNull final TextView textView) {
        this.textView = textView;
    }

    @NonNull
    public EmojiCompat.InitCallback getProcessor() {
        if (this.processor == null) {
            this.processor = new TextViewEmojiUpdater(this.textView, this);
        }
        return this.processor;
    }

    @Override
    public CharSequence filter(final CharSequence charSeq, final int start, final int end,
                               final Spanned dest, final int dstart, final int dend) {
        if (this.textView.isInEditMode()) {
            return charSeq;
        }

        // EmojiCompat load states: 0 (loading) and 3 (default) mean fonts are not ready, so the
        // callback is registered; 1 (succeeded) allows processing; 2 (failed) falls through and
        // leaves the input unchanged.
        final int n = EmojiCompat.get().getLoadState();
        switch (n) {
            case 0:
            case 3: {
                EmojiCompat.get().registerInitCallback(this.getProcessor());
                break;
            }

            case 1: {
                // When the source is the view's current text itself, the destination is empty and
                // the replace range is 0..0, the input is kept unprocessed.
                if (dend == 0 && dstart == 0 && dest.length() == 0 && charSeq == this.textView.getText()) {
                    break;
                }

                if (charSeq != null) {
                    CharSequence charSequence = charSeq;
                    // The filter replaces only the start..end slice, so a partial range is cut out
                    // first; start 2 and end 5 on "abcdef" processes "cde".
                    if (start != 0 || end != charSeq.length()) {
                        charSequence = charSeq.subSequence(start, end);
                    }

                    return EmojiCompat.get().process(charSequence, 0, charSequence.length());
                }
                return charSeq;
            }
        }

        return charSeq;
    }

    /**
     * Applies whichever offsets are valid: (3, 7) selects 3..7, (-1, 5) puts the cursor at 5, and
     * (-1, -1) leaves the selection as it is.
     */
    public static void setSelectionSafely(final Spannable spannable, final int n, final int n2) {
        if (n >= 0 && n2 >= 0) {
            Selection.setSelection(spannable, n, n2);
        } else if (n >= 0) {
            Selection.setSelection(spannable, n);
        } else if (n2 >= 0) {
            Selection.setSelection(spannable, n2);
        }
    }

    public static class TextViewEmojiUpdater extends EmojiCompat.InitCallback implements Runnable {
        public final Reference<EmojiInputFilter> filterRef;
        public final Reference<TextView> viewRef;

        public TextViewEmojiUpdater(@NonNull final TextView textView, @NonNull final EmojiInputFilter emojiInputFilter) {
            // Weak references let the view and filter be garbage collected while this callback
            // stays registered with the global EmojiCompat instance.
            this.viewRef = new WeakReference<TextView>(textView);
            this.filterRef = new WeakReference<EmojiInputFilter>(emojiInputFilter);
        }

        @Override
        public void onInitialized() {
            super.onInitialized();
            final TextView textView = this.viewRef.get();
            if (textView != null) {
                final Handler handler = textView.getHandler();
                if (handler != null) {
                    handler.post((Runnable)this);
                }
            }
        }

        public final boolean isFilterAttached(final TextView textView, final InputFilter inputFilter) {
            if (inputFilter != null && textView != null) {
                final InputFilter[] filters = textView.getFilters();
                if (filters == null) {
                    return false;
                }
                for (int i = 0; i < filters.length; ++i) {
                    if (filters[i] == inputFilter) {
                        return true;
                    }
                }
            }
            return false;
        }

        @Override
        public void run() {
            final TextView textView = this.viewRef.get();
            if (this.isFilterAttached(textView, this.filterRef.get()) && textView.isAttachedToWindow()) {
                final CharSequence text = textView.getText();
                final CharSequence p = EmojiCompat.get().process(text);
                // Getting the same instance back means nothing changed, so setText and the
                // selection restore are skipped.
                if (text == p) {
                    return;
                }
                // The selection is read from the processed text before setText and then reapplied
                // to it afterwards.
                final int selectionStart = Selection.getSelectionStart(p);
                final int selectionEnd = Selection.getSelectionEnd(p);
                textView.setText(p);
                if (p instanceof Spannable) {
                    setSelectionSafely((Spannable)p, selectionStart, selectionEnd);
                }
            }
        }
    }
}
