package unnamed;

import android.database.Cursor;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView adapter over a Cursor: one row a position. Subclasses bind a holder from the cursor
 * moved to its row; swapCursor replaces the rows and refreshes the list.
 */
public abstract class CursorRecyclerAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private Cursor cursor;

    protected CursorRecyclerAdapter(Cursor cursor) {
        this.cursor = cursor;
    }

    public abstract void bindViewHolder(VH holder, Cursor cursor);

    public abstract int getItemViewType(int position, Cursor cursor);

    @Override
    public void onBindViewHolder(VH holder, int position) {
        cursor.moveToPosition(position);
        bindViewHolder(holder, cursor);
    }

    @Override
    public int getItemViewType(int position) {
        cursor.moveToPosition(position);
        return getItemViewType(position, cursor);
    }

    @Override
    public int getItemCount() {
        return isDataValid(cursor) ? cursor.getCount() : 0;
    }

    public void swapCursor(Cursor newCursor) {
        if (newCursor == cursor) {
            return;
        }
        cursor = newCursor;
        notifyDataSetChanged();
    }

    private boolean isDataValid(Cursor cursor) {
        return cursor != null && !cursor.isClosed();
    }
}
