/*
 * Base binding for a download group row. It holds the row's views and the two variables the layout
 * binds: a group record and the downloading list view model. Subclasses supply setGroupInfo and
 * setDownloadState, and the getters here return whatever those setters stored in mGroupInfo and
 * mDownloadState.
 */
package unnamed;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class DownloadGroupBinding extends ViewDataBinding {
    /**
     * Protected fields kept apart from the public mGroupInfo and mDownloadState below; the getters
     * in this class do not read them.
     */
    protected com.rentetia.libdb.bean.DownGroupDbInfo downGroupInfo;
    protected DownloadingListViewModel downloadState;

    public final androidx.appcompat.widget.AppCompatImageView progressRoot;
    public final androidx.appcompat.widget.AppCompatTextView nameTv;
    public final androidx.constraintlayout.widget.Barrier nameBarrier;
    public final androidx.appcompat.widget.AppCompatImageView selectIv;
    public final androidx.appcompat.widget.AppCompatTextView coverIv;
    public final androidx.appcompat.widget.AppCompatImageView arrowIv;
    public final androidx.appcompat.widget.AppCompatImageView moreIv;
    public final android.widget.ProgressBar progressBar;
    public com.rentetia.libdb.bean.DownGroupDbInfo mGroupInfo;
    public final androidx.appcompat.widget.AppCompatTextView sizeTv;
    public final androidx.appcompat.widget.AppCompatTextView speedTv;
    public final androidx.appcompat.widget.AppCompatTextView countTv;
    public final androidx.appcompat.widget.AppCompatImageView pauseIv;
    public DownloadingListViewModel mDownloadState;
    public final androidx.appcompat.widget.AppCompatTextView statusTv;
    public final androidx.appcompat.widget.AppCompatTextView percentTv;

    /**
     * Receives the views already found by the subclass and stores them; viewCount is passed on to
     * ViewDataBinding as the number of observable slots the subclass uses.
     */
    public DownloadGroupBinding(Object components, View root, int viewCount, androidx.appcompat.widget.AppCompatImageView progressRoot, androidx.appcompat.widget.AppCompatTextView nameTv, androidx.constraintlayout.widget.Barrier nameBarrier, androidx.appcompat.widget.AppCompatImageView selectIv, androidx.appcompat.widget.AppCompatTextView coverIv, androidx.appcompat.widget.AppCompatImageView arrowIv, androidx.appcompat.widget.AppCompatImageView moreIv, android.widget.ProgressBar progressBar, androidx.appcompat.widget.AppCompatTextView sizeTv, androidx.appcompat.widget.AppCompatTextView speedTv, androidx.appcompat.widget.AppCompatTextView countTv, androidx.appcompat.widget.AppCompatImageView pauseIv, androidx.appcompat.widget.AppCompatTextView statusTv, androidx.appcompat.widget.AppCompatTextView percentTv) {
        super(components, root, viewCount);
        this.progressRoot = progressRoot;
        this.nameTv = nameTv;
        this.nameBarrier = nameBarrier;
        this.selectIv = selectIv;
        this.coverIv = coverIv;
        this.arrowIv = arrowIv;
        this.moreIv = moreIv;
        this.progressBar = progressBar;
        this.sizeTv = sizeTv;
        this.speedTv = speedTv;
        this.countTv = countTv;
        this.pauseIv = pauseIv;
        this.statusTv = statusTv;
        this.percentTv = percentTv;
    }

    public abstract void setGroupInfo(com.rentetia.libdb.bean.DownGroupDbInfo groupInfo);

    public abstract void setDownloadState(DownloadingListViewModel downloadState);

    /**
     * Returns null until a subclass setter stores a value, since the field has no initializer.
     */
    public com.rentetia.libdb.bean.DownGroupDbInfo getGroupInfo() { return mGroupInfo; }

    /**
     * Likewise null until a subclass stores a view model.
     */
    public DownloadingListViewModel getDownloadState() { return mDownloadState; }

}
