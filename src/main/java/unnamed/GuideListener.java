package unnamed;

import com.rentetia.baselibrary.helper.guide.core.GuideOverlay;

/**
 * 指引监听事件
 */
public interface GuideListener {

    /**
     * 指引展示事件
     *
     * @param guide 指引
     */
    void onGuideShow(GuideOverlay guide);

    /**
     * 指引隐藏事件
     *
     * @param guide 指引
     */
    void onGuideDismiss(GuideOverlay guide);

}
