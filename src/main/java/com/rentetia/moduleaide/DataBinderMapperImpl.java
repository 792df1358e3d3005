/*
 * Resolves data-binding classes for eighteen layouts, and lists nine further mappers through
 * collectDependencies(). A lookup starts from a layout resource id: layoutIds turns it into a
 * local index from 1 to 18, and getDataBinder() switches on that index. The case checks that the
 * view's tag is the exact string for that layout and then builds the matching binding class.
 * getLayoutId() goes the other way, from tag string to resource id, through
 * InnerLayoutIdLookup.sKeys. Both tables are static and are filled once when their class loads.
 * Any layout id missing from layoutIds makes getDataBinder() return null.
 */
package com.rentetia.moduleaide;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.AboutUsBinding;
import unnamed.CacheSettingBinding;
import unnamed.DebugH5UrlLayoutBinding;
import unnamed.DebugItemUrlBinding;
import unnamed.DebugLogSettingBinding;
import unnamed.DebugSettingBinding;
import unnamed.DialogAdultTypeBinding;
import unnamed.DialogAppServerNoticeBinding;
import unnamed.DialogDarkModeBinding;
import unnamed.FeedbackBinding;
import unnamed.FeedbackBinding2;
import unnamed.FeedbackDialogBinding;
import unnamed.FeedbackFormBinding;
import unnamed.FragmentDarkSettingBinding;
import unnamed.LayoutCacheClearHeaderBinding;
import unnamed.PrivacySettingBinding;
import unnamed.ReportFeedbackBinding;
import unnamed.SettingLanguageBinding;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;

/**
 * Overrides five DataBinderMapper methods and keeps no instance fields, so every instance reads
 * the same static tables.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Indices run 1 to 18 with no gaps or repeats, because they double as switch labels in getDataBinder(). Zero
   * is reserved: SparseIntArray.get returns 0 when a key is missing.
   */
  private static final int LAYOUT_MAIDEACTIVITYABOUTUS = 1;

  private static final int LAYOUT_MAIDEACTIVITYCACHESETTING = 2;

  private static final int LAYOUT_MAIDEACTIVITYFEEDBACK = 3;

  /**
   * Index 4 builds FeedbackBinding2 in getDataBinder(), and index 5 builds FeedbackFormBinding.
   * The binding class names do not follow the layout names, so check the switch before relying on
   * either.
   */
  private static final int LAYOUT_MAIDEACTIVITYFEEDBACKDIALOG = 4;

  private static final int LAYOUT_MAIDEACTIVITYFEEDBACKDIALOG2 = 5;

  private static final int LAYOUT_MAIDEACTIVITYPRIVACYSETTING = 6;

  private static final int LAYOUT_MAIDEACTIVITYREPORT = 7;

  private static final int LAYOUT_MAIDEACTIVITYSETTINGLANGUAGE = 8;

  private static final int LAYOUT_MAIDEDEBUGH5URLLAYOUT = 9;

  private static final int LAYOUT_MAIDEDEBUGITEMURL = 10;

  private static final int LAYOUT_MAIDEDEBUGLOGSETTING = 11;

  private static final int LAYOUT_MAIDEDEBUGSETTING = 12;

  private static final int LAYOUT_MAIDEDIALOGADULTTYPE = 13;

  private static final int LAYOUT_MAIDEDIALOGAPPSERVERNOTICE = 14;

  private static final int LAYOUT_MAIDEDIALOGDARKMODE = 15;

  /**
   * Separate from index 4: m_aide_feedback_dialog and m_aide_activity_feedback_dialog are
   * different layouts with different tags and bindings.
   */
  private static final int LAYOUT_MAIDEFEEDBACKDIALOG = 16;

  private static final int LAYOUT_MAIDEFRAGMENTDARKSETTING = 17;

  /**
   * The highest index, 18, equals the capacity given to layoutIds below; a new layout would take
   * 19.
   */
  private static final int LAYOUT_MAIDELAYOUTCACHECLEARHEADER = 18;

  // Maps a layout resource id to its local index in this mapper.
  public static final SparseIntArray layoutIds;

  static {
    // Capacity 18 matches the number of put calls below. Adding a layout needs a new constant, a
    // put here, a case in getDataBinder() and a tag in InnerLayoutIdLookup.
    layoutIds = new SparseIntArray(18);
    // Each put is keyed by resource id. If two of these R.layout fields shared a value, the later
    // put would replace the earlier index, and the first layout's case could never be reached.
    layoutIds.put(R.layout.m_aide_activity_about_us, LAYOUT_MAIDEACTIVITYABOUTUS);
    layoutIds.put(R.layout.m_aide_activity_cache_setting, LAYOUT_MAIDEACTIVITYCACHESETTING);
    layoutIds.put(R.layout.m_aide_activity_feedback, LAYOUT_MAIDEACTIVITYFEEDBACK);
    layoutIds.put(R.layout.m_aide_activity_feedback_dialog, LAYOUT_MAIDEACTIVITYFEEDBACKDIALOG);
    layoutIds.put(R.layout.m_aide_activity_feedback_dialog2, LAYOUT_MAIDEACTIVITYFEEDBACKDIALOG2);
    layoutIds.put(R.layout.m_aide_activity_privacy_setting, LAYOUT_MAIDEACTIVITYPRIVACYSETTING);
    layoutIds.put(R.layout.m_aide_activity_report, LAYOUT_MAIDEACTIVITYREPORT);
    layoutIds.put(R.layout.m_aide_activity_setting_language, LAYOUT_MAIDEACTIVITYSETTINGLANGUAGE);
    layoutIds.put(R.layout.m_aide_debug_h5_url_layout, LAYOUT_MAIDEDEBUGH5URLLAYOUT);
    layoutIds.put(R.layout.m_aide_debug_item_url, LAYOUT_MAIDEDEBUGITEMURL);
    layoutIds.put(R.layout.m_aide_debug_log_setting, LAYOUT_MAIDEDEBUGLOGSETTING);
    layoutIds.put(R.layout.m_aide_debug_setting, LAYOUT_MAIDEDEBUGSETTING);
    layoutIds.put(R.layout.m_aide_dialog_adult_type, LAYOUT_MAIDEDIALOGADULTTYPE);
    layoutIds.put(R.layout.m_aide_dialog_app_server_notice, LAYOUT_MAIDEDIALOGAPPSERVERNOTICE);
    layoutIds.put(R.layout.m_aide_dialog_dark_mode, LAYOUT_MAIDEDIALOGDARKMODE);
    layoutIds.put(R.layout.m_aide_feedback_dialog, LAYOUT_MAIDEFEEDBACKDIALOG);
    layoutIds.put(R.layout.m_aide_fragment_dark_setting, LAYOUT_MAIDEFRAGMENTDARKSETTING);
    layoutIds.put(R.layout.m_aide_layout_cache_clear_header, LAYOUT_MAIDELAYOUTCACHECLEARHEADER);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 9 matches the nine adds. Every call builds a fresh list, in a fixed order: the base
    // adapters mapper first, then the other mappers in this project, then one outside package.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(9);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.rentetia.baselibrary.DataBinderMapperImpl());
    result.add(new com.rentetia.cloudslice.DataBinderMapperImpl());
    result.add(new com.rentetia.imagego.glide.DataBinderMapperImpl());
    result.add(new com.rentetia.libdialog.DataBinderMapperImpl());
    result.add(new com.rentetia.libuser.DataBinderMapperImpl());
    // This is the mapper for e_model_dialog_edit_moon; that layout has no entry in this class's
    // own tables.
    result.add(new com.rentetia.model.DataBinderMapperImpl());
    result.add(new com.rentetia.modulebase.DataBinderMapperImpl());
    result.add(new com.zhihu.matisse.DataBinderMapperImpl());
    return result;
  }

  /**
   * Worked example: R.layout.m_aide_debug_setting maps to 12, and case 12 compares the tag with
   * "layout/m_aide_debug_setting_0". A match returns a new DebugSettingBinding. Any other tag
   * throws IllegalArgumentException, even a tag that is valid for a different layout.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view,
      int layoutId) {
    // SparseIntArray.get gives 0 for an id that was never put, so any id outside the eighteen
    // skips the whole block and reaches the null return.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // This runs before the switch, so a null tag on any known layout surfaces as
      // RuntimeException rather than as a case's IllegalArgumentException.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_MAIDEACTIVITYABOUTUS: {
          // equals is called on the literal, so a tag of another type, such as an Integer, fails
          // the match and falls to the throw instead of failing on a cast.
          if ("layout/m_aide_activity_about_us_0".equals(tag)) {
            return new AboutUsBinding(component, view);
          }
          // The message is built by string concatenation, so the tag's toString() decides what is
          // reported.
          throw new IllegalArgumentException("The tag for m_aide_activity_about_us is invalid. Received: " + tag);
        }
        case  LAYOUT_MAIDEACTIVITYCACHESETTING: {
          if ("layout/m_aide_activity_cache_setting_0".equals(tag)) {
            return new CacheSettingBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for m_aide_activity_cache_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_MAIDEACTIVITYFEEDBACK: {
          if ("layout/m_aide_activity_feedback_0".equals(tag)) {
            return new FeedbackBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for m_aide_activity_feedback is invalid. Received: " + tag);
        }
        case  LAYOUT_MAIDEACTIVITYFEEDBACKDIALOG: {
          if ("layout/m_aide_activity_feedback_dialog_0".equals(tag)) {
            // The pairing of this layout with FeedbackBinding2 is recorded only in this case; the
            // class name does not come from the layout name.
            return new FeedbackBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for m_aide_activity_feedback_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_MAIDEACTIVITYFEEDBACKDIALOG2: {
          if ("layout/m_aide_activity_feedback_dialog2_0".equals(tag)) {
            // The layout ending in dialog2 builds FeedbackFormBinding, not a class named after
            // dialog2.
            return new FeedbackFormBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for m_aide_activity_feedback_dialog2 is invalid. Received: " + tag);
        }
        case  LAYOUT_MAIDEACTIVITYPRIVACYSETTING: {
          if ("layout/m_aide_activity_privacy_setting_0".equals(tag)) {
            return new PrivacySettingBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for m_aide_activity_privacy_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_MAIDEACTIVITYREPORT: {
          if ("layout/m_aide_activity_report_0".equals(tag)) {
            // m_aide_activity_report is bound by ReportFeedbackBinding; only the tag string has to
            // match the layout name.
            return new ReportFeedbackBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for m_aide_activity_report is invalid. Received: " + tag);
        }
        case  LAYOUT_MAIDEACTIVITYSETTINGLANGUAGE: {
          if ("layout/m_aide_activity_setting_language_0".equals(tag)) {
            return new SettingLanguageBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for m_aide_activity_setting_language is invalid. Received: " + tag);
        }
        case  LAYOUT_MAIDEDEBUGH5URLLAYOUT: {
          if ("layout/m_aide_debug_h5_url_layout_0".equals(tag)) {
            return new DebugH5UrlLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for m_aide_debug_h5_url_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_MAIDEDEBUGITEMURL: {
          if ("layout/m_aide_debug_item_url_0".equals(tag)) {
            return new DebugItemUrlBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for m_aide_debug_item_url is invalid. Received: " + tag);
        }
        case  LAYOUT_MAIDEDEBUGLOGSETTING: {
          if ("layout/m_aide_debug_log_setting_0".equals(tag)) {
            return new DebugLogSettingBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for m_aide_debug_log_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_MAIDEDEBUGSETTING: {
          if ("layout/m_aide_debug_setting_0".equals(tag)) {
            return new DebugSettingBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for m_aide_debug_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_MAIDEDIALOGADULTTYPE: {
          if ("layout/m_aide_dialog_adult_type_0".equals(tag)) {
            return new DialogAdultTypeBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for m_aide_dialog_adult_type is invalid. Received: " + tag);
        }
        case  LAYOUT_MAIDEDIALOGAPPSERVERNOTICE: {
          if ("layout/m_aide_dialog_app_server_notice_0".equals(tag)) {
            return new DialogAppServerNoticeBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for m_aide_dialog_app_server_notice is invalid. Received: " + tag);
        }
        case  LAYOUT_MAIDEDIALOGDARKMODE: {
          if ("layout/m_aide_dialog_dark_mode_0".equals(tag)) {
            return new DialogDarkModeBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for m_aide_dialog_dark_mode is invalid. Received: " + tag);
        }
        case  LAYOUT_MAIDEFEEDBACKDIALOG: {
          if ("layout/m_aide_feedback_dialog_0".equals(tag)) {
            // Builds FeedbackDialogBinding. Index 4 builds FeedbackBinding2, so these two
            // similarly named dialogs produce different classes.
            return new FeedbackDialogBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for m_aide_feedback_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_MAIDEFRAGMENTDARKSETTING: {
          if ("layout/m_aide_fragment_dark_setting_0".equals(tag)) {
            return new FragmentDarkSettingBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for m_aide_fragment_dark_setting is invalid. Received: " + tag);
        }
        // Every index put in the static block, 1 through 18, has a case here. For those indices
        // the switch always returns or throws.
        case  LAYOUT_MAIDELAYOUTCACHECLEARHEADER: {
          if ("layout/m_aide_layout_cache_clear_header_0".equals(tag)) {
            return new LayoutCacheClearHeaderBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for m_aide_layout_cache_clear_header is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layout ids missing from layoutIds, because every case above either returns
    // a binding or throws.
    return null;
  }

  /**
   * None of the eighteen layouts is handled for a view array, so a tagged first view still yields
   * null. The only throw is a known layout whose first view has a null tag.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component,
      View[] views, int layoutId) {
    // Returning here on a null or empty array keeps views[0] below from throwing
    // ArrayIndexOutOfBoundsException or NullPointerException.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is examined; no other element of the array is read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Example: "layout/m_aide_debug_item_url_0" returns R.layout.m_aide_debug_item_url. A tag that
   * differs in any character, or a null tag, returns 0.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // The unboxing happens only after the null test, so an unknown tag returns 0 instead of
    // throwing NullPointerException.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  // Maps a view tag to its layout resource id.
  public static class InnerLayoutIdLookup {
    /**
     * Capacity 18 matches the entries below. Each key must equal the string its case in getDataBinder() tests,
     * or getLayoutId() and getDataBinder() would disagree about a layout.
     */
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(18);

    static {
      // Keys are compared with String.equals, so case and the whole tag must be exact. A second
      // put with the same key would overwrite the first.
      sKeys.put("layout/m_aide_activity_about_us_0", R.layout.m_aide_activity_about_us);
      sKeys.put("layout/m_aide_activity_cache_setting_0", R.layout.m_aide_activity_cache_setting);
      sKeys.put("layout/m_aide_activity_feedback_0", R.layout.m_aide_activity_feedback);
      sKeys.put("layout/m_aide_activity_feedback_dialog_0", R.layout.m_aide_activity_feedback_dialog);
      sKeys.put("layout/m_aide_activity_feedback_dialog2_0", R.layout.m_aide_activity_feedback_dialog2);
      sKeys.put("layout/m_aide_activity_privacy_setting_0", R.layout.m_aide_activity_privacy_setting);
      sKeys.put("layout/m_aide_activity_report_0", R.layout.m_aide_activity_report);
      sKeys.put("layout/m_aide_activity_setting_language_0", R.layout.m_aide_activity_setting_language);
      sKeys.put("layout/m_aide_debug_h5_url_layout_0", R.layout.m_aide_debug_h5_url_layout);
      sKeys.put("layout/m_aide_debug_item_url_0", R.layout.m_aide_debug_item_url);
      sKeys.put("layout/m_aide_debug_log_setting_0", R.layout.m_aide_debug_log_setting);
      sKeys.put("layout/m_aide_debug_setting_0", R.layout.m_aide_debug_setting);
      sKeys.put("layout/m_aide_dialog_adult_type_0", R.layout.m_aide_dialog_adult_type);
      sKeys.put("layout/m_aide_dialog_app_server_notice_0", R.layout.m_aide_dialog_app_server_notice);
      sKeys.put("layout/m_aide_dialog_dark_mode_0", R.layout.m_aide_dialog_dark_mode);
      sKeys.put("layout/m_aide_feedback_dialog_0", R.layout.m_aide_feedback_dialog);
      sKeys.put("layout/m_aide_fragment_dark_setting_0", R.layout.m_aide_fragment_dark_setting);
      sKeys.put("layout/m_aide_layout_cache_clear_header_0", R.layout.m_aide_layout_cache_clear_header);
    }
  }

  /**
   * Returns null for every id; this mapper supplies no BR id names.
   */
  @Override
  public String convertBrIdToString(int localId) {
    return null;
  }
}
