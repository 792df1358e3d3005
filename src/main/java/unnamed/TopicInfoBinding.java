/*
 * Keeps references to an icon and two text views, plus a TopicInfoBean that subclasses receive
 * through setTopicInfo.
 */
package unnamed;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.rentetia.modulemodel.model.bean.TopicInfoBean;

public abstract class TopicInfoBinding extends ViewDataBinding {
    public final AppCompatImageView icon;

    /**
     * Public and non-final, unlike the view fields, so any caller can overwrite it without going
     * through setTopicInfo.
     */
    public TopicInfoBean topicInfo;

    public final AppCompatTextView titleText;

    public final AppCompatTextView timeText;

    public TopicInfoBinding(Object obj, View view, int i, AppCompatImageView icon, AppCompatTextView titleText, AppCompatTextView timeText) {
        super(obj, view, i);
        this.icon = icon;
        this.titleText = titleText;
        this.timeText = timeText;
    }

    public abstract void setTopicInfo(TopicInfoBean topicInfoBean);
}
