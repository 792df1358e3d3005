/*
 * Builds a bottom sheet of text rows each time it is shown and reports a tap to the stored
 * listener as this dialog plus the row index. show() reads the row flag when it builds the rows,
 * so setShowSaveOption must come before show(). The listener is read only when a row is tapped.
 * Every show() builds a fresh root and sets it as the content view, so the rows of an earlier show
 * are replaced.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentetia.sdprinter.R;

/**
 * The picture preview's long-press sheet: row 0 saves the picture, row 1 (shown only when the
 * picture holds a recognised code) opens the code's text. A tap hands this dialog and the row to
 * the listener.
 */
public class SaveOptionDialog extends Dialog {
    /**
     * Read only inside show(): true adds the second row, which reports index 1.
     */
    private boolean showTextOption;
    private DialogInterface.OnClickListener listener;

    public SaveOptionDialog(Context context) {
        super(context, R.style.libdialog_AppBaseDialog);
    }

    public void setShowSaveOption(boolean show) {
        showTextOption = show;
    }

    public void setOnOptionClickListener(DialogInterface.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);
        root.addView(row(R.string.m_scan_save_picture, 0));
        if (showTextOption) {
            root.addView(row(R.string.m_scan_text_scan_qrcode, 1));
        }
        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
        }
        super.show();
    }

    private TextView row(int textId, int which) {
        TextView row = new TextView(getContext());
        row.setText(textId);
        row.setGravity(Gravity.CENTER);
        // Converts 52 dp to pixels, so at density 2.0 each row is at least 104 px tall.
        row.setMinHeight((int) (52 * getContext().getResources().getDisplayMetrics().density));
        // The listener is looked up at tap time, so one set after show() still gets taps; with
        // none set, a tap does nothing.
        row.setOnClickListener(v -> {
            if (listener != null) listener.onClick(this, which);
        });
        return row;
    }
}
