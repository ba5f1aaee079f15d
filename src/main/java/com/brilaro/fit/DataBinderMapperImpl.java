/*
 * Connects layout resources to their binding classes for the data binding library. A static table
 * turns each of 27 layout resource ids into a local number from 1 to 27, and getDataBinder
 * switches on that number. It checks the root view's tag against the one string "layout/<name>_0"
 * expected for that layout, then builds the matching binding class. getLayoutId goes the other
 * way, from such a tag string back to the resource id, through a nested map that is built on first
 * use; convertBrIdToString reads a one-entry id-to-name table. collectDependencies names two
 * library mappers so their layouts can be resolved as well; all tables are static and filled once
 * by static initializers.
 */
package com.brilaro.fit;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.brilaro.fit.databinding.AcitivityChanngeprogressBindingImpl;
import com.brilaro.fit.databinding.AcitivityChanngerank2BindingImpl;
import com.brilaro.fit.databinding.AcitivityHaoyoupersonalcenterTestBindingImpl;
import com.brilaro.fit.databinding.AcitivityInvitelistBindingImpl;
import com.brilaro.fit.databinding.ActivityAddFirendSearchBindingImpl;
import com.brilaro.fit.databinding.ActivityApporderBindingImpl;
import com.brilaro.fit.databinding.ActivityConversationlistBindingImpl;
import com.brilaro.fit.databinding.ActivityFirendInputsearchBindingImpl;
import com.brilaro.fit.databinding.ActivityFriendFsListBindingImpl;
import com.brilaro.fit.databinding.ActivityMsglistBindingImpl;
import com.brilaro.fit.databinding.ActivityMyFriendBindingImpl;
import com.brilaro.fit.databinding.ActivityMyPersonalCenterTestBindingImpl;
import com.brilaro.fit.databinding.ActivityMydataBindingImpl;
import com.brilaro.fit.databinding.ActivityPersonalsetting25BindingImpl;
import com.brilaro.fit.databinding.ActivityPersonalsettingBindingImpl;
import com.brilaro.fit.databinding.ActivitySelectDeviceBindingImpl;
import com.brilaro.fit.databinding.ActivitySteprankboardBindingImpl;
import com.brilaro.fit.databinding.DialogHeartHighRemindBindingImpl;
import com.brilaro.fit.databinding.DialogHeartLowRemindBindingImpl;
import com.brilaro.fit.databinding.DialogUnitSetBindingImpl;
import com.brilaro.fit.databinding.FragmentFirendWeekRankBindingImpl;
import com.brilaro.fit.databinding.FragmentFriendListsBindingImpl;
import com.brilaro.fit.databinding.FragmentFriendMessageBindingImpl;
import com.brilaro.fit.databinding.FragmentPfriendlistBindingImpl;
import com.brilaro.fit.databinding.FriendrankPersonitemBindingImpl;
import com.brilaro.fit.databinding.ItemSelectoperBindingImpl;
import com.brilaro.fit.databinding.SteprankMyitemBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The three tables must stay in step: a layout added to layoutIds needs a case with the same local
 * number in getDataBinder and a tag entry in InnerLayoutIdLookup, or binding it throws no match
 * and silently yields null, or getLayoutId returns 0 for its tag.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Keys are R.layout resource ids and values are the local case numbers; 27 is only the initial
   * capacity. Numbering starts at 1 because SparseIntArray.get returns 0 for a missing key, and
   * getDataBinder reads 0 as a layout this mapper does not handle.
   */
  private static final SparseIntArray layoutIds = new SparseIntArray(27);

  static {
    // Each value here is the case label used in getDataBinder, for example activity_msglist is
    // stored as 10 and handled by case 10, so renumbering one side without the other sends a
    // layout to the wrong tag check.
    layoutIds.put(com.brilaro.fit.R.layout.acitivity_channgeprogress, 1);
    layoutIds.put(com.brilaro.fit.R.layout.acitivity_channgerank2, 2);
    layoutIds.put(com.brilaro.fit.R.layout.acitivity_haoyoupersonalcenter_test, 3);
    layoutIds.put(com.brilaro.fit.R.layout.acitivity_invitelist, 4);
    layoutIds.put(com.brilaro.fit.R.layout.activity_add_firend_search, 5);
    layoutIds.put(com.brilaro.fit.R.layout.activity_apporder, 6);
    layoutIds.put(com.brilaro.fit.R.layout.activity_conversationlist, 7);
    layoutIds.put(com.brilaro.fit.R.layout.activity_firend_inputsearch, 8);
    layoutIds.put(com.brilaro.fit.R.layout.activity_friend_fs_list, 9);
    layoutIds.put(com.brilaro.fit.R.layout.activity_msglist, 10);
    layoutIds.put(com.brilaro.fit.R.layout.activity_my_friend, 11);
    layoutIds.put(com.brilaro.fit.R.layout.activity_my_personal_center_test, 12);
    layoutIds.put(com.brilaro.fit.R.layout.activity_mydata, 13);
    layoutIds.put(com.brilaro.fit.R.layout.activity_personalsetting, 14);
    layoutIds.put(com.brilaro.fit.R.layout.activity_personalsetting2_5, 15);
    layoutIds.put(com.brilaro.fit.R.layout.activity_select_device, 16);
    layoutIds.put(com.brilaro.fit.R.layout.activity_steprankboard, 17);
    layoutIds.put(com.brilaro.fit.R.layout.dialog_heart_high_remind, 18);
    layoutIds.put(com.brilaro.fit.R.layout.dialog_heart_low_remind, 19);
    layoutIds.put(com.brilaro.fit.R.layout.dialog_unit_set, 20);
    layoutIds.put(com.brilaro.fit.R.layout.fragment_firend_week_rank, 21);
    layoutIds.put(com.brilaro.fit.R.layout.fragment_friend_lists, 22);
    layoutIds.put(com.brilaro.fit.R.layout.fragment_friend_message, 23);
    layoutIds.put(com.brilaro.fit.R.layout.fragment_pfriendlist, 24);
    layoutIds.put(com.brilaro.fit.R.layout.friendrank_personitem, 25);
    layoutIds.put(com.brilaro.fit.R.layout.item_selectoper, 26);
    layoutIds.put(com.brilaro.fit.R.layout.steprank_myitem, 27);
  }

  /**
   * Resolution runs resource id, then local number, then tag check, then constructor. A layout id
   * not in layoutIds returns null instead of throwing, so the caller can try another mapper for
   * it.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // An unknown layoutId gives 0 here, which the check below turns into the null return at the
    // end.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag identifies which layout the view was inflated from; it is compared as a string
      // against the one value each case accepts.
      final Object tag = view.getTag();
      // A known layout id with an untagged view is treated as an error and throws, rather than
      // falling through to null like an unknown layout.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        // Each case accepts only one tag string. Trace: R.layout.activity_msglist maps to 10, and
        // a view tagged "layout/activity_msglist_0" gets an ActivityMsglistBindingImpl, while a
        // view tagged "layout/activity_mydata_0" throws IllegalArgumentException naming the
        // received tag.
        case  1: {
          if ("layout/acitivity_channgeprogress_0".equals(tag)) {
            return new AcitivityChanngeprogressBindingImpl(bindingComponent, view);
          }
          // The message quotes the received tag, so a view inflated from a different layout than
          // the id passed in can be traced from the exception alone.
          throw new IllegalArgumentException("The tag for acitivity_channgeprogress is invalid. Received: " + tag);
        }
        case  2: {
          if ("layout/acitivity_channgerank2_0".equals(tag)) {
            return new AcitivityChanngerank2BindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for acitivity_channgerank2 is invalid. Received: " + tag);
        }
        case  3: {
          if ("layout/acitivity_haoyoupersonalcenter_test_0".equals(tag)) {
            return new AcitivityHaoyoupersonalcenterTestBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for acitivity_haoyoupersonalcenter_test is invalid. Received: " + tag);
        }
        case  4: {
          if ("layout/acitivity_invitelist_0".equals(tag)) {
            return new AcitivityInvitelistBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for acitivity_invitelist is invalid. Received: " + tag);
        }
        case  5: {
          if ("layout/activity_add_firend_search_0".equals(tag)) {
            return new ActivityAddFirendSearchBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_add_firend_search is invalid. Received: " + tag);
        }
        case  6: {
          if ("layout/activity_apporder_0".equals(tag)) {
            return new ActivityApporderBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_apporder is invalid. Received: " + tag);
        }
        case  7: {
          if ("layout/activity_conversationlist_0".equals(tag)) {
            return new ActivityConversationlistBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_conversationlist is invalid. Received: " + tag);
        }
        case  8: {
          if ("layout/activity_firend_inputsearch_0".equals(tag)) {
            return new ActivityFirendInputsearchBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_firend_inputsearch is invalid. Received: " + tag);
        }
        case  9: {
          if ("layout/activity_friend_fs_list_0".equals(tag)) {
            return new ActivityFriendFsListBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_friend_fs_list is invalid. Received: " + tag);
        }
        case  10: {
          if ("layout/activity_msglist_0".equals(tag)) {
            return new ActivityMsglistBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_msglist is invalid. Received: " + tag);
        }
        case  11: {
          if ("layout/activity_my_friend_0".equals(tag)) {
            return new ActivityMyFriendBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_my_friend is invalid. Received: " + tag);
        }
        case  12: {
          if ("layout/activity_my_personal_center_test_0".equals(tag)) {
            return new ActivityMyPersonalCenterTestBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_my_personal_center_test is invalid. Received: " + tag);
        }
        case  13: {
          if ("layout/activity_mydata_0".equals(tag)) {
            return new ActivityMydataBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_mydata is invalid. Received: " + tag);
        }
        case  14: {
          if ("layout/activity_personalsetting_0".equals(tag)) {
            return new ActivityPersonalsettingBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_personalsetting is invalid. Received: " + tag);
        }
        case  15: {
          // The layout name activity_personalsetting2_5 keeps its underscore in the tag string,
          // while the binding class is named ActivityPersonalsetting25BindingImpl.
          if ("layout/activity_personalsetting2_5_0".equals(tag)) {
            return new ActivityPersonalsetting25BindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_personalsetting2_5 is invalid. Received: " + tag);
        }
        case  16: {
          if ("layout/activity_select_device_0".equals(tag)) {
            return new ActivitySelectDeviceBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_select_device is invalid. Received: " + tag);
        }
        case  17: {
          if ("layout/activity_steprankboard_0".equals(tag)) {
            return new ActivitySteprankboardBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_steprankboard is invalid. Received: " + tag);
        }
        case  18: {
          if ("layout/dialog_heart_high_remind_0".equals(tag)) {
            return new DialogHeartHighRemindBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dialog_heart_high_remind is invalid. Received: " + tag);
        }
        case  19: {
          if ("layout/dialog_heart_low_remind_0".equals(tag)) {
            return new DialogHeartLowRemindBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dialog_heart_low_remind is invalid. Received: " + tag);
        }
        case  20: {
          if ("layout/dialog_unit_set_0".equals(tag)) {
            return new DialogUnitSetBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dialog_unit_set is invalid. Received: " + tag);
        }
        case  21: {
          if ("layout/fragment_firend_week_rank_0".equals(tag)) {
            return new FragmentFirendWeekRankBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_firend_week_rank is invalid. Received: " + tag);
        }
        case  22: {
          if ("layout/fragment_friend_lists_0".equals(tag)) {
            return new FragmentFriendListsBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_friend_lists is invalid. Received: " + tag);
        }
        case  23: {
          if ("layout/fragment_friend_message_0".equals(tag)) {
            return new FragmentFriendMessageBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_friend_message is invalid. Received: " + tag);
        }
        case  24: {
          if ("layout/fragment_pfriendlist_0".equals(tag)) {
            return new FragmentPfriendlistBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_pfriendlist is invalid. Received: " + tag);
        }
        case  25: {
          if ("layout/friendrank_personitem_0".equals(tag)) {
            return new FriendrankPersonitemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for friendrank_personitem is invalid. Received: " + tag);
        }
        case  26: {
          if ("layout/item_selectoper_0".equals(tag)) {
            return new ItemSelectoperBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_selectoper is invalid. Received: " + tag);
        }
        case  27: {
          if ("layout/steprank_myitem_0".equals(tag)) {
            return new SteprankMyitemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for steprank_myitem is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when layoutId is not in layoutIds, since every case in the switch either
    // returns a binding or throws.
    return null;
  }

  /**
   * Reverse of the tag check in getDataBinder: "layout/dialog_unit_set_0" yields
   * R.layout.dialog_unit_set, while a null tag or any string not in the map yields 0.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // First access to InnerLayoutIdLookup runs its static initializer, so the map is built only
    // when a tag is first looked up, not when this class loads.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The null check is needed because unboxing a missing entry would throw NullPointerException
    // instead of returning 0.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Maps a BR field id to its name. Only id 0 is known, so 0 returns "_all" and any other id
   * returns null, since SparseArray.get gives null for missing keys.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Variant for layouts bound over several root views. A null or empty array returns null before
   * any lookup, and an unknown layout id also returns null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    // Same resource-id to local-number lookup as the single-view overload, with 0 meaning the
    // layout is not handled here.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is read. It must be present for a known layout or a
      // RuntimeException is thrown; the switch below has no cases, so every other path ends in
      // null.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  /**
   * Builds a new list on each call holding the mappers of the base adapters library and the
   * mvvmframe library. The data binding runtime consults these too, so layouts and BR ids declared
   * in those libraries resolve alongside this app's.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 2 matches the two mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.king.frame.mvvmframe.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holder for the BR-id-to-name table. As a nested static class it is initialized only when
   * convertBrIdToString first reads sKeys.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      // Id 0 is the catch-all name "_all", the only entry in this table.
      sKeys.put(0, "_all");
    }
  }

  /**
   * Holder for the tag-to-layout map read by getLayoutId. Its keys are exactly the tag strings
   * getDataBinder accepts, each pointing to the same resource id that layoutIds uses, so a tag
   * found here resolves to a layout getDataBinder can bind.
   */
  private static class InnerLayoutIdLookup {
    /**
     * With an initial capacity of 27 the table starts at 32 slots with a threshold of 24 under the
     * default 0.75 load factor, so filling all 27 entries resizes it once.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(27);

    static {
      // Keys are "layout/" plus the layout resource name plus "_0"; for example
      // "layout/acitivity_channgeprogress_0" resolves to R.layout.acitivity_channgeprogress, which
      // layoutIds maps to local number 1.
      sKeys.put("layout/acitivity_channgeprogress_0", com.brilaro.fit.R.layout.acitivity_channgeprogress);
      sKeys.put("layout/acitivity_channgerank2_0", com.brilaro.fit.R.layout.acitivity_channgerank2);
      sKeys.put("layout/acitivity_haoyoupersonalcenter_test_0", com.brilaro.fit.R.layout.acitivity_haoyoupersonalcenter_test);
      sKeys.put("layout/acitivity_invitelist_0", com.brilaro.fit.R.layout.acitivity_invitelist);
      sKeys.put("layout/activity_add_firend_search_0", com.brilaro.fit.R.layout.activity_add_firend_search);
      sKeys.put("layout/activity_apporder_0", com.brilaro.fit.R.layout.activity_apporder);
      sKeys.put("layout/activity_conversationlist_0", com.brilaro.fit.R.layout.activity_conversationlist);
      sKeys.put("layout/activity_firend_inputsearch_0", com.brilaro.fit.R.layout.activity_firend_inputsearch);
      sKeys.put("layout/activity_friend_fs_list_0", com.brilaro.fit.R.layout.activity_friend_fs_list);
      sKeys.put("layout/activity_msglist_0", com.brilaro.fit.R.layout.activity_msglist);
      sKeys.put("layout/activity_my_friend_0", com.brilaro.fit.R.layout.activity_my_friend);
      sKeys.put("layout/activity_my_personal_center_test_0", com.brilaro.fit.R.layout.activity_my_personal_center_test);
      sKeys.put("layout/activity_mydata_0", com.brilaro.fit.R.layout.activity_mydata);
      sKeys.put("layout/activity_personalsetting_0", com.brilaro.fit.R.layout.activity_personalsetting);
      sKeys.put("layout/activity_personalsetting2_5_0", com.brilaro.fit.R.layout.activity_personalsetting2_5);
      sKeys.put("layout/activity_select_device_0", com.brilaro.fit.R.layout.activity_select_device);
      sKeys.put("layout/activity_steprankboard_0", com.brilaro.fit.R.layout.activity_steprankboard);
      sKeys.put("layout/dialog_heart_high_remind_0", com.brilaro.fit.R.layout.dialog_heart_high_remind);
      sKeys.put("layout/dialog_heart_low_remind_0", com.brilaro.fit.R.layout.dialog_heart_low_remind);
      sKeys.put("layout/dialog_unit_set_0", com.brilaro.fit.R.layout.dialog_unit_set);
      sKeys.put("layout/fragment_firend_week_rank_0", com.brilaro.fit.R.layout.fragment_firend_week_rank);
      sKeys.put("layout/fragment_friend_lists_0", com.brilaro.fit.R.layout.fragment_friend_lists);
      sKeys.put("layout/fragment_friend_message_0", com.brilaro.fit.R.layout.fragment_friend_message);
      sKeys.put("layout/fragment_pfriendlist_0", com.brilaro.fit.R.layout.fragment_pfriendlist);
      sKeys.put("layout/friendrank_personitem_0", com.brilaro.fit.R.layout.friendrank_personitem);
      sKeys.put("layout/item_selectoper_0", com.brilaro.fit.R.layout.item_selectoper);
      // Last of the 27 entries, one for each layout in layoutIds. A layout added there without a
      // matching line here leaves getLayoutId returning 0 for its tag.
      sKeys.put("layout/steprank_myitem_0", com.brilaro.fit.R.layout.steprank_myitem);
    }
  }
}
