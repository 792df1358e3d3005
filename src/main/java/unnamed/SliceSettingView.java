package unnamed;

import com.rentetia.baselibrary.base.BaseConfigActivity;

/** The slice page as its content helper sees it (both slice setting pages implement it). */
public interface SliceSettingView {
  BaseConfigActivity getActivity();

  void showLoading();

  void hideLoading();

  /** Prepared data and models are both in: the slice view is shown. */
  void onSliceViewStart();

  /** Prepared data is in and the models are still to load. */
  void onWaitModelLoad();

  void showLoadError(boolean isParse);

  void onSliceFinished();

  void onProgress(int progress);

  void showSliceReward();

  void showProfileSetFragment(boolean toSupport);
}
