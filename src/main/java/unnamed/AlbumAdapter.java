/*
 * Shows albums from a cursor as RecyclerView rows: each bind turns the current cursor row into an
 * Album, fills the cached name, count and cover views, and routes a row click through onItemClick
 * to whichever listener is set at that moment.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zhihu.matisse.R;
import com.zhihu.matisse.internal.entity.Album;
import com.zhihu.matisse.internal.entity.SelectionSpec;

public class AlbumAdapter extends CursorRecyclerAdapter<RecyclerView.ViewHolder> {

    public final Drawable placeholder;
    public OnAlbumClickListener listener;

    public AlbumAdapter(Context context, Cursor cursor) {
        super(cursor);
        // getDrawable returns null when the theme lacks this attribute, and that null is then
        // passed to every cover load.
        final TypedArray ta = context.getTheme().obtainStyledAttributes(
            new int[]{R.attr.album_thumbnail_placeholder});
        placeholder = ta.getDrawable(0);
        // Recycled only after the drawable is read, since a recycled TypedArray must not be used
        // again.
        ta.recycle();
    }

    @Override
    public int getItemViewType(int position, Cursor cursor) {
        // A single view type, so onCreateViewHolder can ignore its type argument.
        return 0 ;
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, Cursor cursor) {
        // The cast holds because onCreateViewHolder only creates AlbumViewHolder instances.
        AlbumViewHolder albumHolder = (AlbumViewHolder) holder;
        Context context = holder.itemView.getContext();
        Album album = Album.valueOf(cursor);
        albumHolder.nameText.setText(album.getDisplayName(context));
        albumHolder.countText.setText(String.valueOf(album.getCount()));
        // Without a configured image engine the cover view is not updated.
        if (SelectionSpec.getInstance().imageEngine != null) {
            SelectionSpec.getInstance().imageEngine.showImage(context, context.getResources()
                        .getDimensionPixelSize(R.dimen.media_grid_size), placeholder,
                    albumHolder.coverImage, album.getCoverUri());
        }
        // Replaces the handler from any earlier bind of this recycled view, so a click reports the
        // album bound last.
        holder.itemView.setOnClickListener(v -> onItemClick(album, v));
    }

    @SensorsDataInstrumented
    public final void onItemClick(Album album, View v) {
        // Read at click time, so a listener set after binding still gets clicks; with none set,
        // only the tracking call runs.
        OnAlbumClickListener listener = this.listener;
        if (listener != null) {
            listener.onAlbumClick(album);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void setOnAlbumClickListener(OnAlbumClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new AlbumViewHolder(LayoutInflater.from(viewGroup.getContext())
            .inflate(R.layout.album_list_item, viewGroup, false));
    }
    
    public class AlbumViewHolder extends RecyclerView.ViewHolder {

        public TextView nameText;
        public TextView countText;
        public ImageView coverImage;

        public AlbumViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.album_name);
            countText = itemView.findViewById(R.id.album_media_count);
            coverImage = itemView.findViewById(R.id.album_cover);
        }
    }

    public interface OnAlbumClickListener {

        void onAlbumClick(Album album);
    }
}
