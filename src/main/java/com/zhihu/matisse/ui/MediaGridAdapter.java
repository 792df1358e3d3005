/*
 * Binds each row of a media cursor to one of two cell types, chosen per row by whether the Item
 * read from it is a capture entry. A capture cell passes its tap to the context when that context
 * implements OnPhotoCapture. A media cell gets a square thumbnail, sized from the grid's span
 * count and the screen width, and a numbered check that shows the item's place in the shared view
 * model's selection. A tap on the check goes through toggle; so does a tap on the picture when
 * preview is off or no listener is set. toggle updates the selection and the count live data, then
 * calls the check state listener.
 */
package com.zhihu.matisse.ui;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zhihu.matisse.R;
import com.zhihu.matisse.internal.entity.Album;
import com.zhihu.matisse.internal.entity.Item;
import com.zhihu.matisse.internal.entity.SelectionSpec;
import com.zhihu.matisse.internal.ui.widget.CheckView;

import unnamed.CursorRecyclerAdapter;
import unnamed.ImageSelectViewModel;

/**
 * The media of an album in a grid, from a media-store cursor: a capture cell (when the cursor has one) and
 * one cell a picture with its check. The checks add to and take from the shared selection, up to its
 * required count, and number the picks in order.
 */
public class MediaGridAdapter extends CursorRecyclerAdapter<RecyclerView.ViewHolder> {
    private static final int VIEW_TYPE_CAPTURE = 1;
    private static final int VIEW_TYPE_MEDIA = 2;

    private final Context context;
    private final ImageSelectViewModel viewModel;
    private final RecyclerView recyclerView;
    private CheckStateListener checkStateListener;
    private OnMediaClickListener onMediaClickListener;

    public MediaGridAdapter(Context context, ImageSelectViewModel viewModel, RecyclerView recyclerView) {
        // Starts without a cursor.
        super(null);
        this.context = context;
        this.viewModel = viewModel;
        this.recyclerView = recyclerView;
    }

    public void setCheckStateListener(CheckStateListener listener) {
        checkStateListener = listener;
    }

    public void setOnMediaClickListener(OnMediaClickListener listener) {
        onMediaClickListener = listener;
    }

    @Override
    public int getItemViewType(int position, Cursor cursor) {
        // Reads the row into an Item just to choose the type; bindViewHolder reads it again.
        return Item.valueOf(cursor).isCapture() ? VIEW_TYPE_CAPTURE : VIEW_TYPE_MEDIA;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == VIEW_TYPE_CAPTURE) {
            View view = inflater.inflate(R.layout.photo_capture_item, parent, false);
            view.setOnClickListener(v -> {
                // Without an implementing context, a tap on the capture cell does nothing.
                if (context instanceof OnPhotoCapture) {
                    ((OnPhotoCapture) context).capture();
                }
            });
            // The holder is an anonymous subclass because RecyclerView.ViewHolder is abstract.
            return new RecyclerView.ViewHolder(view) {
            };
        }
        return new RecyclerView.ViewHolder(inflater.inflate(R.layout.image_list_item, parent, false)) {
        };
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, Cursor cursor) {
        Item item = Item.valueOf(cursor);
        if (item.isCapture()) {
            // Capture cells have nothing to bind.
            return;
        }
        SelectionSpec spec = SelectionSpec.getInstance();
        ImageView imageView = holder.itemView.findViewById(R.id.iconIv);
        // The size is computed on every bind from the span count, so the layout manager must be a
        // GridLayoutManager by then.
        int size = imageSize();
        imageView.getLayoutParams().width = size;
        imageView.getLayoutParams().height = size;
        if (spec.imageEngine != null) {
            // The thumbnail is requested at the cell size times the scale; for example, a 270 px
            // cell at scale 0.5 asks for 135 px. With no engine set, no thumbnail is loaded.
            spec.imageEngine.showThumbnail(context, (int) (size * spec.thumbnailScale), (int) (size * spec.thumbnailScale), imageView, item.getContentUri());
        }
        CheckView checkView = holder.itemView.findViewById(R.id.checkView);
        int index = viewModel.indexOfSelected(item, null);
        checkView.setCountable(true);
        // The number shown is the selection index, the same value toggle tests against 0.
        checkView.setCheckedNum(index);
        // A picked cell stays enabled so it can be unpicked. An unpicked cell is disabled once the
        // selection is full, for example 3 picked of a required 3.
        checkView.setEnabled(index > 0 || viewModel.getSelectedItems().size() < viewModel.getSelectedIndex());
        checkView.setOnClickListener(v -> toggle(item));
        imageView.setOnClickListener(v -> {
            if (spec.previewEnabled && onMediaClickListener != null) {
                // The album is passed as null. The position is read at tap time, so it follows
                // later moves of the cell.
                onMediaClickListener.onMediaClick(null, item, holder.getBindingAdapterPosition());
            } else {
                toggle(item);
            }
        });
    }

    /** A picked item is dropped; another is added while fewer than the required count are picked. */
    private void toggle(Item item) {
        if (viewModel.indexOfSelected(item, null) > 0) {
            viewModel.removeSelected(item, null);
        } else if (viewModel.getSelectedItems().size() < viewModel.getSelectedIndex()) {
            viewModel.addSelected(item, null);
        } else {
            // With a full selection there is no change, no count update and no listener call.
            return;
        }
        // The count is set before the listener runs, so the listener sees the new size.
        viewModel.getCountLiveData().setValue(viewModel.getSelectedItems().size());
        if (checkStateListener != null) {
            checkStateListener.onUpdate();
        }
    }

    private int imageSize() {
        int spanCount = ((GridLayoutManager) recyclerView.getLayoutManager()).getSpanCount();
        int spacing = context.getResources().getDimensionPixelSize(R.dimen.media_grid_spacing);
        // Takes the screen width, not the list's width, less the gaps between columns, and splits
        // it evenly with integer division. For example, 1080 px, 4 spans and 8 px spacing give
        // (1080 - 24) / 4 = 264 px.
        return (context.getResources().getDisplayMetrics().widthPixels - spacing * (spanCount - 1)) / spanCount;
    }

    /**
     * Called after each change that toggle makes to the selection.
     */
    public interface CheckStateListener {
        void onUpdate();
    }

    /**
     * Called for picture taps when preview is enabled; this adapter always passes a null album.
     */
    public interface OnMediaClickListener {
        void onMediaClick(Album album, Item item, int adapterPosition);
    }

    /**
     * Implemented by the context to receive taps on the capture cell.
     */
    public interface OnPhotoCapture {
        void capture();
    }
}
