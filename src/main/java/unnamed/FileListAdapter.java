/*
 * Shows files and folders in a RecyclerView and lets the user tick them into one of two static
 * selection registries. Binding sets each row's icon, tint, checkbox visibility (chosen from the
 * selection type), name and last-modified text. UploadFileItem rows then go to bindSelectableFile,
 * which size-checks against server limits through onFileClicked; any other row goes to bindFile
 * and SelectionManager. Row clicks and selection changes go to listeners set with the two setters,
 * and both are null-checked on use.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.rentetia.baselibrary.model.bean.ServerConfigBean;
import com.rentetia.baselibrary.model.bean.UploadSize;
import com.rentetia.filepicker.R;
import com.rentetia.filepicker.model.FilePickerProperties;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class FileListAdapter<T extends FileItem> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Kept by reference, not copied; changes to it need the adapter's notify calls to show.
     */
    public final List<T> items;
    public final FilePickerProperties properties;
    public final SimpleDateFormat dateFormat;
    public final SimpleDateFormat timeFormat;
    public OnItemClickListener itemClickListener;
    public OnSelectionChangedListener selectionListener;

    public FileListAdapter(List<T> items, FilePickerProperties properties) {
        this.items = items;
        this.properties = properties;
        // Both formats use the locale current at construction; a later locale change is not picked
        // up.
        this.dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        this.timeFormat = new SimpleDateFormat("hh:mm:aa", Locale.getDefault());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself.
        return new FileViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_file_list, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FileViewHolder fileViewHolder = (FileViewHolder) holder;
        T item = items.get(position);
        if (item.isDirectory()) {
            ((FileViewHolder) holder).fileTypeImage.setImageResource(R.mipmap.ic_type_folder);
            ((FileViewHolder) holder).fileTypeImage.setColorFilter(ContextCompat.getColor(((FileViewHolder) holder).fileTypeImage.getContext(), R.color.c00C651));
            // Selection type 0 shows checkboxes on files only; any other value shows them on
            // folders only. INVISIBLE keeps the checkbox's space in the layout.
            if (properties.getSelectionType() == 0) {
                ((FileViewHolder) holder).checkBox.setVisibility(View.INVISIBLE);
            } else {
                ((FileViewHolder) holder).checkBox.setVisibility(View.VISIBLE);
            }
        } else {
            ((FileViewHolder) holder).fileTypeImage.setImageResource(R.mipmap.ic_type_file);
            ((FileViewHolder) holder).fileTypeImage.setColorFilter(ContextCompat.getColor(((FileViewHolder) holder).fileTypeImage.getContext(), com.rentetia.filepicker.R.color.cD81B60));
            if (properties.getSelectionType() == 0) {
                ((FileViewHolder) holder).checkBox.setVisibility(View.VISIBLE);
            } else {
                ((FileViewHolder) holder).checkBox.setVisibility(View.INVISIBLE);
            }
        }
        ((FileViewHolder) holder).fileTypeImage.setContentDescription(item.getName());
        ((FileViewHolder) holder).fileNameText.setText(item.getName());
        // Date takes milliseconds since the epoch, so getLastModified must return that unit.
        Date lastEdit = new Date(item.getLastModified());
        Context context = ((FileViewHolder) holder).itemView.getContext();
        // The text is the last-edit label, the day/month/year date, a comma, then 12-hour time
        // with an AM/PM marker.
        String infoTv = context.getString(R.string.last_edit) + dateFormat.format(lastEdit) + ", " + timeFormat.format(lastEdit);
        ((FileViewHolder) holder).fileTypeText.setText(infoTv);

        // Any item that is not an UploadFileItem is cast to FileEntry, so every item must be one
        // of the two.
        if (item instanceof UploadFileItem) {
            bindSelectableFile(fileViewHolder, (UploadFileItem) item, context);
        } else {
            bindFile(fileViewHolder, (FileEntry) item);
        }
        // The listener is replaced on every bind and reads getAdapterPosition at click time. It
        // therefore reports the current position even after moves, or NO_POSITION during removal.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, fileViewHolder.getAdapterPosition());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    public final void bindFile(FileViewHolder fileViewHolder, FileEntry item) {
        // Only rows with a visible checkbox sync the item's flag from the registry; rows with a
        // hidden checkbox keep whatever flag the item had.
        if (fileViewHolder.checkBox.getVisibility() == View.VISIBLE) {
            if (SelectionManager.contains(item.getPath())) {
                item.setSelected(true);
                fileViewHolder.checkBox.setSelected(true);
            } else {
                item.setSelected(false);
                fileViewHolder.checkBox.setSelected(false);
            }
        }

        // A click flips the item's flag first, then mirrors it to the view and the registry. Mode
        // 1 uses selectSingle and any other mode uses select; deselection removes by path.
        fileViewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                item.setSelected(!item.isSelected());
                if (item.isSelected()) {
                    fileViewHolder.checkBox.setSelected(true);
                    if (properties.getSelectionMode() == 1) {
                        SelectionManager.selectSingle(item);
                    } else {
                        SelectionManager.select(item);
                    }
                } else {
                    fileViewHolder.checkBox.setSelected(false);
                    SelectionManager.unselect(item.getPath());
                }
                // Notified after every toggle, in either direction.
                if (selectionListener != null) {
                    selectionListener.onSelectionChanged();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public final void bindSelectableFile(FileViewHolder fileViewHolder, UploadFileItem item, Context context) {
        // Same sync as bindFile, but against UploadSelectionManager.
        if (fileViewHolder.checkBox.getVisibility() == View.VISIBLE) {
            if (UploadSelectionManager.contains(item.getPath())) {
                item.setSelected(true);
                fileViewHolder.checkBox.setSelected(true);
            } else {
                item.setSelected(false);
                fileViewHolder.checkBox.setSelected(false);
            }
        }

        fileViewHolder.checkBox.setOnClickListener(v -> onFileClicked(item, context, fileViewHolder, v));
    }

    @SensorsDataInstrumented
    public final void onFileClicked(UploadFileItem item, Context context, FileViewHolder fileViewHolder, View v) {
        File file = new File(item.getPath());
        // With no base config or no upload size, the fallback limit applies to both kinds of file.
        ServerConfigBean serverConfig = ConfigManager.getInstance().getBaseConfig();
        UploadSize uploadSize = null;
        if (serverConfig != null) {
            uploadSize = serverConfig.getUploadSize();
        }

        // Files above the upload limit (500 MB unless the server sets one) cannot be selected.
        boolean isGcode = file.getAbsolutePath().toUpperCase().endsWith("GCODE");
        // GCODE files are limited by getSliceLength, all other files by getModelLength.
        long allowMaxLength = isGcode ? uploadSize != null ? uploadSize.getSliceLength() : 524288000L : uploadSize != null ? uploadSize.getModelLength() : 524288000L;
        // A missing file never exceeds the limit and is toggled as usual.
        boolean fileOutLengthFlag = file.exists() && file.length() > allowMaxLength;
        if (fileOutLengthFlag) {
            // The limit is shown rounded down to 2 decimal places.
            String allowLengthStr = ClipboardUtils.INSTANCE.formatFileSizeRounded(allowMaxLength, RoundingMode.DOWN, 2);
            ToastUtils.show(String.format(context.getString(R.string.file_picker_tips_size_out), allowLengthStr));
            // Rejection only clears the view's selected state. The item flag and the registry stay
            // as they were, and no selection callback fires.
            fileViewHolder.checkBox.setSelected(false);
        } else {
            // Same toggle as bindFile's listener, but against UploadSelectionManager.
            item.setSelected(!item.isSelected());
            if (item.isSelected()) {
                fileViewHolder.checkBox.setSelected(true);
                if (properties.getSelectionMode() == 1) {
                    UploadSelectionManager.selectSingle(item);
                } else {
                    UploadSelectionManager.select(item);
                }
            } else {
                fileViewHolder.checkBox.setSelected(false);
                UploadSelectionManager.unselect(item.getPath());
            }
            if (selectionListener != null) {
                selectionListener.onSelectionChanged();
            }
        }
        // Tracking runs whether or not the file was rejected.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setSelectionListener(OnSelectionChangedListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    public interface OnItemClickListener {

        void onItemClick(View view, int position);
    }

    public static class FileViewHolder extends RecyclerView.ViewHolder {

        public ImageView fileTypeImage;
        public TextView fileNameText, fileTypeText;
        /**
         * An image view used as the checkbox; its selected state shows the tick.
         */
        public AppCompatImageView checkBox;

        public FileViewHolder(View itemView) {
            super(itemView);
            fileTypeImage = itemView.findViewById(R.id.fileTypeImage);
            fileNameText = itemView.findViewById(R.id.fileNameTv);
            fileTypeText = itemView.findViewById(R.id.fileTypeTv);
            checkBox = itemView.findViewById(R.id.fileCheckBox);
        }
    }
}
