/*
 * Turns an inflated view of one of this module's 29 account layouts into its typed binding object
 * for the androidx data binding framework. A static SparseIntArray first maps each Android layout
 * resource id to a small local number. getDataBinder switches on that number, checks the root
 * view's tag string and constructs the matching binding class. TagToLayoutId holds the reverse
 * path, from tag string back to resource id, which getLayoutId uses. collectDependencies lists six
 * other mappers so the framework can also resolve layouts this class does not know.
 */
package com.rentetia.moduleaccount;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.AccountSafeBinding;
import unnamed.AreaCodeListBinding;
import unnamed.AreaCodeTitleBinding;
import unnamed.BindAccountBinding;
import unnamed.BindEmailOverseasBinding;
import unnamed.BindForeignAccountBinding;
import unnamed.CancelAccountBinding;
import unnamed.CancelCheckBinding;
import unnamed.CancelLimitSuccessBinding;
import unnamed.CancelSuccessBinding;
import unnamed.ChinaLogin2Binding;
import unnamed.ChinaLogin3Binding;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import unnamed.DialogBindEmailBinding;
import unnamed.ForeignEmailPageBinding;
import unnamed.LoginBinding;
import unnamed.LoginEasyDialogBinding;
import unnamed.LoginEmailPageBinding;
import unnamed.LoginInputLayoutBinding;
import unnamed.LoginTitleLayoutBinding;
import unnamed.LoginType1LayoutBinding;
import unnamed.OtherLoginBinding;
import unnamed.PaySafeBinding;
import unnamed.PaySafeMsgCodeBinding;
import unnamed.PaySafePasswordBinding;
import unnamed.RebindPhoneBinding;
import unnamed.RegisterNewBinding;
import unnamed.ScanLoginBinding;
import unnamed.AccountEmailItemBinding;
import unnamed.VerificationCodePageBinding;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local numbers for the switch in getDataBinder, one per layout, running from 1 to 29 with no
   * gaps or repeats. They start at 1 because SparseIntArray.get returns 0 for a missing key, so 0
   * must stay free to mean "not one of this module's layouts". A new layout needs four things: a
   * fresh positive number here, a lookup entry, a switch case and a tag entry in TagToLayoutId.
   */
  private static final int LAYOUT_MACCOUNTACTIVITYACCOUNTSAFE = 1;

  private static final int LAYOUT_MACCOUNTACTIVITYBINDEMAILOVERSEAS = 2;

  private static final int LAYOUT_MACCOUNTACTIVITYCANCELACCOUNT = 3;

  private static final int LAYOUT_MACCOUNTACTIVITYCANCELCHECK = 4;

  private static final int LAYOUT_MACCOUNTACTIVITYCANCELSUCCESS = 5;

  private static final int LAYOUT_MACCOUNTACTIVITYLOGIN = 6;

  private static final int LAYOUT_MACCOUNTACTIVITYOTHERLOGIN = 7;

  private static final int LAYOUT_MACCOUNTACTIVITYPAYSAFE = 8;

  private static final int LAYOUT_MACCOUNTACTIVITYPAYSAFEMSGCODE = 9;

  private static final int LAYOUT_MACCOUNTACTIVITYPAYSAFEPASSWORD = 10;

  private static final int LAYOUT_MACCOUNTACTIVITYREGISTERNEW = 11;

  private static final int LAYOUT_MACCOUNTDIALOGBINDEMIAL = 12;

  private static final int LAYOUT_MACCOUNTFRAGMENTAREACODELIST = 13;

  private static final int LAYOUT_MACCOUNTFRAGMENTBINDACCOUNT = 14;

  private static final int LAYOUT_MACCOUNTFRAGMENTBINDFOREIGNACCOUNT = 15;

  private static final int LAYOUT_MACCOUNTFRAGMENTCANCLELIMITSUC = 16;

  private static final int LAYOUT_MACCOUNTFRAGMENTREBINDPHONE = 17;

  private static final int LAYOUT_MACCOUNTFRAGMENTSCANLOGIN = 18;

  private static final int LAYOUT_MACCOUNTITEMACCOUNTEMAIL = 19;

  private static final int LAYOUT_MACCOUNTITEMAREACODETITLE = 20;

  private static final int LAYOUT_MACCOUNTLAYOUTLOGININPUT = 21;

  private static final int LAYOUT_MACCOUNTLAYOUTLOGINTITLE = 22;

  private static final int LAYOUT_MACCOUNTLOGINEASYDIALOGFRAGMENT = 23;

  /**
   * Each constant name is the layout name with the prefix LAYOUT_, underscores dropped and letters
   * upper-cased. For example, m_account_login_type_1_layout becomes
   * LAYOUT_MACCOUNTLOGINTYPE1LAYOUT, with the digit kept.
   */
  private static final int LAYOUT_MACCOUNTLOGINTYPE1LAYOUT = 24;

  private static final int LAYOUT_MACCOUNTPAGECHINALOGIN2 = 25;

  private static final int LAYOUT_MACCOUNTPAGECHINALOGIN3 = 26;

  private static final int LAYOUT_MACCOUNTPAGEFOREIGNEMAIL = 27;

  private static final int LAYOUT_MACCOUNTPAGELOGINEMAIL = 28;

  private static final int LAYOUT_MACCOUNTPAGEVARIFICATIONCODE = 29;

  /**
   * Maps R.layout resource ids to the local numbers above. The initial capacity of 29 equals the
   * number of entries put in the static block, so the array does not need to grow while it is
   * filled.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(29);

  static {
    // Runs once, when the class is initialized and before getDataBinder can read the table. A
    // layout missing from here falls through to the null return even if it has a switch case
    // below.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_account_activity_account_safe, LAYOUT_MACCOUNTACTIVITYACCOUNTSAFE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_account_activity_bind_email_overseas, LAYOUT_MACCOUNTACTIVITYBINDEMAILOVERSEAS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_account_activity_cancel_account, LAYOUT_MACCOUNTACTIVITYCANCELACCOUNT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_account_activity_cancel_check, LAYOUT_MACCOUNTACTIVITYCANCELCHECK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_account_activity_cancel_success, LAYOUT_MACCOUNTACTIVITYCANCELSUCCESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_account_activity_login, LAYOUT_MACCOUNTACTIVITYLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_account_activity_other_login, LAYOUT_MACCOUNTACTIVITYOTHERLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_account_activity_pay_safe, LAYOUT_MACCOUNTACTIVITYPAYSAFE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_account_activity_pay_safe_msg_code, LAYOUT_MACCOUNTACTIVITYPAYSAFEMSGCODE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_account_activity_pay_safe_password, LAYOUT_MACCOUNTACTIVITYPAYSAFEPASSWORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_account_activity_register_new, LAYOUT_MACCOUNTACTIVITYREGISTERNEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_account_dialog_bind_emial, LAYOUT_MACCOUNTDIALOGBINDEMIAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_account_fragment_area_code_list, LAYOUT_MACCOUNTFRAGMENTAREACODELIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_account_fragment_bind_account, LAYOUT_MACCOUNTFRAGMENTBINDACCOUNT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_account_fragment_bind_foreign_account, LAYOUT_MACCOUNTFRAGMENTBINDFOREIGNACCOUNT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_account_fragment_cancle_limit_suc, LAYOUT_MACCOUNTFRAGMENTCANCLELIMITSUC);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_account_fragment_rebind_phone, LAYOUT_MACCOUNTFRAGMENTREBINDPHONE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_account_fragment_scan_login, LAYOUT_MACCOUNTFRAGMENTSCANLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_account_item_account_email, LAYOUT_MACCOUNTITEMACCOUNTEMAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_account_item_area_code_title, LAYOUT_MACCOUNTITEMAREACODETITLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_account_layout_login_input, LAYOUT_MACCOUNTLAYOUTLOGININPUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_account_layout_login_title, LAYOUT_MACCOUNTLAYOUTLOGINTITLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_account_login_easy_dialog_fragment, LAYOUT_MACCOUNTLOGINEASYDIALOGFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_account_login_type_1_layout, LAYOUT_MACCOUNTLOGINTYPE1LAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_account_page_china_login2, LAYOUT_MACCOUNTPAGECHINALOGIN2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_account_page_china_login3, LAYOUT_MACCOUNTPAGECHINALOGIN3);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_account_page_foreign_email, LAYOUT_MACCOUNTPAGEFOREIGNEMAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_account_page_login_email, LAYOUT_MACCOUNTPAGELOGINEMAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_account_page_varification_code, LAYOUT_MACCOUNTPAGEVARIFICATIONCODE);
  }

  /**
   * Capacity 6 matches the six mappers added below. Each one covers layouts of another package,
   * and the data binding framework consults these dependencies as well. A layout that this class
   * does not list can therefore still be bound through one of them.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(6);
    // The first entry is the data binding library's own mapper for its base adapters. The
    // remaining five come from the app's other packages.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.rentetia.baselibrary.DataBinderMapperImpl());
    result.add(new com.rentetia.cloudslice.DataBinderMapperImpl());
    result.add(new com.rentetia.libdialog.DataBinderMapperImpl());
    result.add(new com.rentetia.libthirty.DataBinderMapperImpl());
    result.add(new com.rentetia.libuser.DataBinderMapperImpl());
    return result;
  }

  /**
   * Resolves a single root view in three steps: the layout id selects a case, the view's tag must
   * name the same layout, and a new binding is built on that view with the given component. It
   * returns null only when the layout id is absent from INTERNAL_LAYOUT_ID_LOOKUP. A known layout
   * whose tag does not match throws instead of returning null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: R.layout.m_account_activity_login gives 6, which is LAYOUT_MACCOUNTACTIVITYLOGIN.
    // Any id not put in the static block gives the SparseIntArray default of 0.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Only positive numbers belong to this module. Skipping the block for 0 lets the method reach
    // the final null, which tells the caller this mapper does not own the layout.
    if(localizedLayoutId > 0) {
      // The tag is read once here and reused by whichever case runs. Each case compares it with a
      // "layout/<name>_0" string.
      final Object tag = view.getTag();
      // An untagged root cannot match any case. Failing here gives one general error instead of a
      // per-case message that would report a null tag.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Every case has the same shape. equals is called on the string literal, not on the tag, so
      // a tag of any type compares without a cast. A mismatch throws IllegalArgumentException
      // naming the expected layout and the received tag, rather than falling out of the switch.
      switch(localizedLayoutId) {
        case  LAYOUT_MACCOUNTACTIVITYACCOUNTSAFE: {
          // Example: for R.layout.m_account_activity_account_safe the local number is 1. A root
          // tagged "layout/m_account_activity_account_safe_0" yields an AccountSafeBinding. Any
          // other tag, such as "layout/m_account_activity_login_0", reaches the throw below.
          if ("layout/m_account_activity_account_safe_0".equals(tag)) {
            return new AccountSafeBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for m_account_activity_account_safe is invalid. Received: " + tag);
        }
        case  LAYOUT_MACCOUNTACTIVITYBINDEMAILOVERSEAS: {
          if ("layout/m_account_activity_bind_email_overseas_0".equals(tag)) {
            return new BindEmailOverseasBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for m_account_activity_bind_email_overseas is invalid. Received: " + tag);
        }
        case  LAYOUT_MACCOUNTACTIVITYCANCELACCOUNT: {
          if ("layout/m_account_activity_cancel_account_0".equals(tag)) {
            return new CancelAccountBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for m_account_activity_cancel_account is invalid. Received: " + tag);
        }
        case  LAYOUT_MACCOUNTACTIVITYCANCELCHECK: {
          if ("layout/m_account_activity_cancel_check_0".equals(tag)) {
            return new CancelCheckBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for m_account_activity_cancel_check is invalid. Received: " + tag);
        }
        case  LAYOUT_MACCOUNTACTIVITYCANCELSUCCESS: {
          if ("layout/m_account_activity_cancel_success_0".equals(tag)) {
            return new CancelSuccessBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for m_account_activity_cancel_success is invalid. Received: " + tag);
        }
        // The binding class name need not echo the layout name: m_account_activity_login maps to
        // LoginBinding. This case is the only place in the shown code that fixes that pairing.
        case  LAYOUT_MACCOUNTACTIVITYLOGIN: {
          if ("layout/m_account_activity_login_0".equals(tag)) {
            return new LoginBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for m_account_activity_login is invalid. Received: " + tag);
        }
        case  LAYOUT_MACCOUNTACTIVITYOTHERLOGIN: {
          if ("layout/m_account_activity_other_login_0".equals(tag)) {
            return new OtherLoginBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for m_account_activity_other_login is invalid. Received: " + tag);
        }
        case  LAYOUT_MACCOUNTACTIVITYPAYSAFE: {
          if ("layout/m_account_activity_pay_safe_0".equals(tag)) {
            return new PaySafeBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for m_account_activity_pay_safe is invalid. Received: " + tag);
        }
        case  LAYOUT_MACCOUNTACTIVITYPAYSAFEMSGCODE: {
          if ("layout/m_account_activity_pay_safe_msg_code_0".equals(tag)) {
            return new PaySafeMsgCodeBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for m_account_activity_pay_safe_msg_code is invalid. Received: " + tag);
        }
        case  LAYOUT_MACCOUNTACTIVITYPAYSAFEPASSWORD: {
          if ("layout/m_account_activity_pay_safe_password_0".equals(tag)) {
            return new PaySafePasswordBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for m_account_activity_pay_safe_password is invalid. Received: " + tag);
        }
        case  LAYOUT_MACCOUNTACTIVITYREGISTERNEW: {
          if ("layout/m_account_activity_register_new_0".equals(tag)) {
            return new RegisterNewBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for m_account_activity_register_new is invalid. Received: " + tag);
        }
        // The layout name spelled "emial" appears as written in the lookup key, this tag literal
        // and the TagToLayoutId entry. Changing it in only one place would make the tag check
        // throw.
        case  LAYOUT_MACCOUNTDIALOGBINDEMIAL: {
          if ("layout/m_account_dialog_bind_emial_0".equals(tag)) {
            return new DialogBindEmailBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for m_account_dialog_bind_emial is invalid. Received: " + tag);
        }
        case  LAYOUT_MACCOUNTFRAGMENTAREACODELIST: {
          if ("layout/m_account_fragment_area_code_list_0".equals(tag)) {
            return new AreaCodeListBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for m_account_fragment_area_code_list is invalid. Received: " + tag);
        }
        case  LAYOUT_MACCOUNTFRAGMENTBINDACCOUNT: {
          if ("layout/m_account_fragment_bind_account_0".equals(tag)) {
            return new BindAccountBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for m_account_fragment_bind_account is invalid. Received: " + tag);
        }
        case  LAYOUT_MACCOUNTFRAGMENTBINDFOREIGNACCOUNT: {
          if ("layout/m_account_fragment_bind_foreign_account_0".equals(tag)) {
            return new BindForeignAccountBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for m_account_fragment_bind_foreign_account is invalid. Received: " + tag);
        }
        // Here the constant, the layout name and the class name all differ:
        // m_account_fragment_cancle_limit_suc builds CancelLimitSuccessBinding. Search by the
        // layout name when changing this pairing.
        case  LAYOUT_MACCOUNTFRAGMENTCANCLELIMITSUC: {
          if ("layout/m_account_fragment_cancle_limit_suc_0".equals(tag)) {
            return new CancelLimitSuccessBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for m_account_fragment_cancle_limit_suc is invalid. Received: " + tag);
        }
        case  LAYOUT_MACCOUNTFRAGMENTREBINDPHONE: {
          if ("layout/m_account_fragment_rebind_phone_0".equals(tag)) {
            return new RebindPhoneBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for m_account_fragment_rebind_phone is invalid. Received: " + tag);
        }
        case  LAYOUT_MACCOUNTFRAGMENTSCANLOGIN: {
          if ("layout/m_account_fragment_scan_login_0".equals(tag)) {
            return new ScanLoginBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for m_account_fragment_scan_login is invalid. Received: " + tag);
        }
        // Item, layout and page entries from here on are resolved exactly like the activity and
        // fragment ones. The method has no special handling by kind of layout.
        case  LAYOUT_MACCOUNTITEMACCOUNTEMAIL: {
          if ("layout/m_account_item_account_email_0".equals(tag)) {
            return new AccountEmailItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for m_account_item_account_email is invalid. Received: " + tag);
        }
        case  LAYOUT_MACCOUNTITEMAREACODETITLE: {
          if ("layout/m_account_item_area_code_title_0".equals(tag)) {
            return new AreaCodeTitleBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for m_account_item_area_code_title is invalid. Received: " + tag);
        }
        case  LAYOUT_MACCOUNTLAYOUTLOGININPUT: {
          if ("layout/m_account_layout_login_input_0".equals(tag)) {
            return new LoginInputLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for m_account_layout_login_input is invalid. Received: " + tag);
        }
        case  LAYOUT_MACCOUNTLAYOUTLOGINTITLE: {
          if ("layout/m_account_layout_login_title_0".equals(tag)) {
            return new LoginTitleLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for m_account_layout_login_title is invalid. Received: " + tag);
        }
        case  LAYOUT_MACCOUNTLOGINEASYDIALOGFRAGMENT: {
          if ("layout/m_account_login_easy_dialog_fragment_0".equals(tag)) {
            return new LoginEasyDialogBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for m_account_login_easy_dialog_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_MACCOUNTLOGINTYPE1LAYOUT: {
          if ("layout/m_account_login_type_1_layout_0".equals(tag)) {
            return new LoginType1LayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for m_account_login_type_1_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_MACCOUNTPAGECHINALOGIN2: {
          if ("layout/m_account_page_china_login2_0".equals(tag)) {
            return new ChinaLogin2Binding(component, view);
          }
          throw new IllegalArgumentException("The tag for m_account_page_china_login2 is invalid. Received: " + tag);
        }
        case  LAYOUT_MACCOUNTPAGECHINALOGIN3: {
          if ("layout/m_account_page_china_login3_0".equals(tag)) {
            return new ChinaLogin3Binding(component, view);
          }
          throw new IllegalArgumentException("The tag for m_account_page_china_login3 is invalid. Received: " + tag);
        }
        case  LAYOUT_MACCOUNTPAGEFOREIGNEMAIL: {
          if ("layout/m_account_page_foreign_email_0".equals(tag)) {
            return new ForeignEmailPageBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for m_account_page_foreign_email is invalid. Received: " + tag);
        }
        case  LAYOUT_MACCOUNTPAGELOGINEMAIL: {
          if ("layout/m_account_page_login_email_0".equals(tag)) {
            return new LoginEmailPageBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for m_account_page_login_email is invalid. Received: " + tag);
        }
        // Last case, local number 29. A layout added after it would take number 30 and need
        // matching entries in both static tables.
        case  LAYOUT_MACCOUNTPAGEVARIFICATIONCODE: {
          if ("layout/m_account_page_varification_code_0".equals(tag)) {
            return new VerificationCodePageBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for m_account_page_varification_code is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for a layout id unknown to this module, because every positive local number
    // from 1 to 29 has a case that either returns or throws.
    return null;
  }

  /**
   * Overload for a layout inflated into several root views. It returns null for a null or empty
   * array. It throws if the layout is this module's but the first view is untagged. Otherwise it
   * returns null for every layout id.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] view, int layoutId) {
    // The guard comes before the index, so view[0] below cannot throw
    // ArrayIndexOutOfBoundsException or NullPointerException.
    if(view == null || view.length == 0) {
      return null;
    }
    // Same "0 means unknown" test as the single-view overload. Only the first view's tag is
    // checked.
    if(INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId) > 0) {
      if(view[0].getTag() == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Reverse lookup from a root tag to a layout id. Example: "layout/m_account_page_login_email_0"
   * returns R.layout.m_account_page_login_email. A null or unknown tag returns 0, so the caller
   * can treat it as "not found here".
   */
  @Override
  public int getLayoutId(String tag) {
    if(tag == null) {
      return 0;
    }
    // The first access to TagToLayoutId here initializes that nested class and fills its map. The
    // tag table is therefore not built until the first tag lookup.
    Integer tmpVal = TagToLayoutId.tagToLayoutId.get(tag);
    // The Integer is unboxed only after the null check. Unboxing a missing entry directly would
    // throw NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Keys must be exactly the strings tested in getDataBinder. If the two drift apart, getLayoutId
   * finds a layout whose tag getDataBinder then rejects with IllegalArgumentException.
   */
  public static class TagToLayoutId {
    /**
     * Public and static, shared by every caller. The code shown writes to it only in the static
     * block below.
     */
    public static final HashMap<String, Integer> tagToLayoutId = new HashMap<String, Integer>(29);

    static {
      // Each key wraps the layout name in the "layout/" prefix and the "_0" suffix. Each value is
      // the same R.layout id used as a key in INTERNAL_LAYOUT_ID_LOOKUP, so the two tables cover
      // the same 29 layouts from opposite ends.
      tagToLayoutId.put("layout/m_account_activity_account_safe_0", R.layout.m_account_activity_account_safe);
      tagToLayoutId.put("layout/m_account_activity_bind_email_overseas_0", R.layout.m_account_activity_bind_email_overseas);
      tagToLayoutId.put("layout/m_account_activity_cancel_account_0", R.layout.m_account_activity_cancel_account);
      tagToLayoutId.put("layout/m_account_activity_cancel_check_0", R.layout.m_account_activity_cancel_check);
      tagToLayoutId.put("layout/m_account_activity_cancel_success_0", R.layout.m_account_activity_cancel_success);
      tagToLayoutId.put("layout/m_account_activity_login_0", R.layout.m_account_activity_login);
      tagToLayoutId.put("layout/m_account_activity_other_login_0", R.layout.m_account_activity_other_login);
      tagToLayoutId.put("layout/m_account_activity_pay_safe_0", R.layout.m_account_activity_pay_safe);
      tagToLayoutId.put("layout/m_account_activity_pay_safe_msg_code_0", R.layout.m_account_activity_pay_safe_msg_code);
      tagToLayoutId.put("layout/m_account_activity_pay_safe_password_0", R.layout.m_account_activity_pay_safe_password);
      tagToLayoutId.put("layout/m_account_activity_register_new_0", R.layout.m_account_activity_register_new);
      tagToLayoutId.put("layout/m_account_dialog_bind_emial_0", R.layout.m_account_dialog_bind_emial);
      tagToLayoutId.put("layout/m_account_fragment_area_code_list_0", R.layout.m_account_fragment_area_code_list);
      tagToLayoutId.put("layout/m_account_fragment_bind_account_0", R.layout.m_account_fragment_bind_account);
      tagToLayoutId.put("layout/m_account_fragment_bind_foreign_account_0", R.layout.m_account_fragment_bind_foreign_account);
      tagToLayoutId.put("layout/m_account_fragment_cancle_limit_suc_0", R.layout.m_account_fragment_cancle_limit_suc);
      tagToLayoutId.put("layout/m_account_fragment_rebind_phone_0", R.layout.m_account_fragment_rebind_phone);
      tagToLayoutId.put("layout/m_account_fragment_scan_login_0", R.layout.m_account_fragment_scan_login);
      tagToLayoutId.put("layout/m_account_item_account_email_0", R.layout.m_account_item_account_email);
      tagToLayoutId.put("layout/m_account_item_area_code_title_0", R.layout.m_account_item_area_code_title);
      tagToLayoutId.put("layout/m_account_layout_login_input_0", R.layout.m_account_layout_login_input);
      tagToLayoutId.put("layout/m_account_layout_login_title_0", R.layout.m_account_layout_login_title);
      tagToLayoutId.put("layout/m_account_login_easy_dialog_fragment_0", R.layout.m_account_login_easy_dialog_fragment);
      tagToLayoutId.put("layout/m_account_login_type_1_layout_0", R.layout.m_account_login_type_1_layout);
      tagToLayoutId.put("layout/m_account_page_china_login2_0", R.layout.m_account_page_china_login2);
      tagToLayoutId.put("layout/m_account_page_china_login3_0", R.layout.m_account_page_china_login3);
      tagToLayoutId.put("layout/m_account_page_foreign_email_0", R.layout.m_account_page_foreign_email);
      tagToLayoutId.put("layout/m_account_page_login_email_0", R.layout.m_account_page_login_email);
      tagToLayoutId.put("layout/m_account_page_varification_code_0", R.layout.m_account_page_varification_code);
    }
  }

  /**
   * Returns null for any local id, so this mapper supplies no names for binding variable ids.
   */
  @Override
  public String convertBrIdToString(int localId) {
    return null;
  }
}
