/*
 * Inserts pasted or dropped clip content into a TextView's Editable. The first item that yields
 * text replaces the current selection. Each later item is placed after the cursor, preceded by a
 * newline. Items that yield no text are skipped.
 */
package unnamed;

import android.content.ClipData;
import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

public final class TextViewContentReceiver implements fae {

    /**
     * Example: with flags 1, a styled item is flattened by toString so its spans are dropped. With
     * flags 0, the styled text is returned as is.
     */
    public static CharSequence coerceItemText(Context context, ClipData.Item item, int flags) {
        // flag 1 asks for plain text without spans
        if ((flags & 1) != 0) {
            CharSequence text = item.coerceToText(context);
            return (text instanceof Spanned) ? text.toString() : text;
        } else {
            return item.coerceToStyledText(context);
        }
    }


    /**
     * Orders a reversed selection and clamps a missing one (-1) to 0. For example, selection (3,1)
     * replaces the range 1 to 3, and no selection inserts at 0. The cursor is moved to the range
     * end first, so after the replace it sits after the new text.
     */
    public static void replaceSelection(Editable editable, CharSequence replacement) {
        int selStart = Selection.getSelectionStart(editable);
        int selEnd = Selection.getSelectionEnd(editable);
        int start = Math.max(0, Math.min(selStart, selEnd));
        int end = Math.max(0, Math.max(selStart, selEnd));
        Selection.setSelection(editable, end);
        editable.replace(start, end, replacement);
    }

    @Override
    public wo3 a(View view, wo3 payload) {
        if (Log.isLoggable("ReceiveContent", Log.DEBUG)) {
            Log.d("ReceiveContent", "onReceive: " + payload);
        }
        // content from this source is handed back unhandled
        if (payload.d() == 2) {
            return payload;
        }
        ClipData clip = payload.b();
        int flags = payload.c();
        // The view must be a TextView whose text is Editable, or a cast throws ClassCastException.
        TextView tv = (TextView) view;
        Editable editable = (Editable) tv.getText();
        Context context = tv.getContext();
        boolean didFirst = false;
        for (int i = 0; i < clip.getItemCount(); i++) {
            CharSequence text = coerceItemText(context, clip.getItemAt(i), flags);
            if (text != null) {
                if (!didFirst) {
                    replaceSelection(editable, text);
                    didFirst = true;
                } else {
                    editable.insert(Selection.getSelectionEnd(editable), "\n");
                    editable.insert(Selection.getSelectionEnd(editable), text);
                }
            }
        }
        return null;
    }
}
