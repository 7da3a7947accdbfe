/*
 * Drives the main screen's bottom tab bar: it reads the user's role type, shows the one tab bar
 * container for that role, builds the matching array of tab fragments and binds each tab view to
 * its array index through its view tag. Tab clicks arrive in onClick, which passes that tag to
 * selectTab. selectTab swaps the visible fragment inside fl_content with a hide/show transaction,
 * refreshes the tabs' selected state and reports the new index to the listener. A setup method
 * must run before the first selectTab, because selection reads the fragments array and the tab
 * views that the setup assigns.
 */
package com.pelralia.coldchain.hiron.ui.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.storage.UserPreferences;
import com.pelralia.coldchain.hiron.util.AnimationHelper;
import com.pelralia.coldchain.hiron.ui.fragment.alarm_msg.AlarmMsgFragment;
import com.pelralia.coldchain.hiron.ui.fragment.approval.ApprovalFragment;
import com.pelralia.coldchain.hiron.ui.fragment.data.DataFragment;
import com.pelralia.coldchain.hiron.ui.fragment.device.DeviceFragment;
import com.pelralia.coldchain.hiron.ui.fragment.mine.MineFragment;
import com.pelralia.coldchain.hiron.ui.fragment.polling.PollingFragment;
import com.pelralia.coldchain.hiron.ui.fragment.sign.SignFragment;

public class MainTabController implements View.OnClickListener {

    /**
     * Host whose views the setup methods look up and whose support fragment manager selectTab
     * uses.
     */
    private FragmentActivity activity;
    /**
     * Stays null until the first selectTab; that null is how selectTab knows to add every fragment
     * instead of hiding the current one.
     */
    private FragmentManager fragmentManager;

    /**
     * May be null; selectTab checks it before each call.
     */
    private TabSelectionListener listener;

    /**
     * Every setup except setupMinimalTabs9 assigns this badge.
     */
    private View alarmHintDot;
    /**
     * Only setupApprovalTabs5 and setupApprovalTabs8 assign this badge, so it stays null in the
     * other layouts.
     */
    private View approvalHintDot;

    //底部Tab
    private TextView firstTab;
    private TextView secondTab;
    private TextView thirdTab;
    /**
     * Which of these stay null depends on the layout: the three-tab setupMinimalTabs9 sets neither
     * fourthTab nor fifthTab, and the four-tab setups set fourthTab but not fifthTab.
     */
    private TextView fourthTab;
    private TextView fifthTab;

    //对应Fragment
    private Fragment[] fragments;

    //当前显示的Tab
    private int selectedIndex = -1;

    /**
     * Role type picks the setup: 6 uses setupPollingTabs3, 8 setupApprovalTabs8, 3 setupSignTabs,
     * 7 setupTabs57, 5 setupApprovalTabs5, 9 setupMinimalTabs9, and 2 or any other value
     * setupBasicTabs. selectTab(0) has to come last because it needs what the chosen setup
     * assigns. Since selectedIndex starts at -1, this call is never skipped as a repeat.
     */
    private MainTabController(FragmentActivity activity, TabSelectionListener listener) {
        this.activity = activity;
        this.listener = listener;
        if (UserPreferences.getInstance().getRoleType() == 6) {
            setupPollingTabs3(activity);
        }else if (UserPreferences.getInstance().getRoleType() == 8){
            setupApprovalTabs8(activity);
        } else if (UserPreferences.getInstance().getRoleType() == 2) {
            setupBasicTabs(activity);
        } else if (UserPreferences.getInstance().getRoleType() == 3) {
            setupSignTabs(activity);
        } else if (UserPreferences.getInstance().getRoleType() == 7) {
            setupTabs57(activity);
        } else if (UserPreferences.getInstance().getRoleType() == 5) {
            setupApprovalTabs5(activity);
        } else if (UserPreferences.getInstance().getRoleType() == 9){
            setupMinimalTabs9(activity);
        } else {
            setupBasicTabs(activity);
        }
        selectTab(0);
    }

    /**
     * Construction already shows tab 0 and calls the listener with index 0, so the caller's
     * listener runs before create returns.
     */
    public static MainTabController create(FragmentActivity activity, TabSelectionListener listener) {
        MainTabController mainTabController = new MainTabController(activity, listener);
        return mainTabController;
    }

    /**
     * GONE rather than INVISIBLE, so a hidden badge also gives up its layout space.
     */
    public void setAlarmHintVisible(boolean visible) {
        alarmHintDot.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
    /**
     * Only the role 5 and 8 layouts assign approvalHintDot for this to act on.
     */
    public void setApprovalHintVisible(boolean visible) {
        approvalHintDot.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
    /**
     * Shows only tabhost and hides the other five containers named here; tabhost9 is not touched.
     * Tags 0 to 3 line up with the array, so a tap on tv_alarm (tag 2) shows the AlarmMsgFragment
     * at index 2.
     */
    private void setupBasicTabs(FragmentActivity activity) {
        activity.findViewById(R.id.tabhost3).setVisibility(View.GONE);
        activity.findViewById(R.id.tabhost2).setVisibility(View.GONE);
        activity.findViewById(R.id.tabhost).setVisibility(View.VISIBLE);
        activity.findViewById(R.id.tabhost4).setVisibility(View.GONE);
        activity.findViewById(R.id.tabhost57).setVisibility(View.GONE);
        activity.findViewById(R.id.tabhost5).setVisibility(View.GONE);
        fragments = new Fragment[]{
              new DeviceFragment(),
              new DataFragment(),
                AlarmMsgFragment.Companion.newInstance(),
              new MineFragment()
        };

        firstTab = (TextView) activity.findViewById(R.id.tv_device);
        secondTab = (TextView) activity.findViewById(R.id.tv_data);
        thirdTab = (TextView) activity.findViewById(R.id.tv_alarm);
        alarmHintDot = activity.findViewById(R.id.alarmHintView);
        fourthTab = (TextView) activity.findViewById(R.id.tv_mine);

        // Each tag is the tab's index into fragments and onClick reads it back, so the tag order
        // must follow the array order above; the same holds in every setup below.
        firstTab.setTag(0);
        secondTab.setTag(1);
        thirdTab.setTag(2);
        fourthTab.setTag(3);

        firstTab.setOnClickListener(this);
        secondTab.setOnClickListener(this);
        thirdTab.setOnClickListener(this);
        fourthTab.setOnClickListener(this);

        firstTab.setEnabled(true);
        secondTab.setEnabled(true);
        thirdTab.setEnabled(true);
        fourthTab.setEnabled(true);
    }

    /**
     * Five tabs with SignFragment at index 2, which moves the alarm screen to index 3 and
     * MineFragment to 4. The same listener position therefore names a different screen here than
     * in setupBasicTabs.
     */
    private void setupSignTabs(FragmentActivity activity) {
        activity.findViewById(R.id.tabhost3).setVisibility(View.GONE);
        activity.findViewById(R.id.tabhost2).setVisibility(View.VISIBLE);
        activity.findViewById(R.id.tabhost).setVisibility(View.GONE);
        activity.findViewById(R.id.tabhost4).setVisibility(View.GONE);
        activity.findViewById(R.id.tabhost57).setVisibility(View.GONE);
        activity.findViewById(R.id.tabhost5).setVisibility(View.GONE);
        fragments = new Fragment[]{
                new DeviceFragment(),
                new DataFragment(),
                new SignFragment(),
                AlarmMsgFragment.Companion.newInstance(),
                new MineFragment()
        };

        firstTab = (TextView) activity.findViewById(R.id.tv_device2);
        secondTab = (TextView) activity.findViewById(R.id.tv_data2);
        thirdTab = (TextView) activity.findViewById(R.id.tv_sign2);
        fourthTab = (TextView) activity.findViewById(R.id.tv_alarm2);
        alarmHintDot = activity.findViewById(R.id.alarmHintView2);
        fifthTab = (TextView) activity.findViewById(R.id.tv_mine2);

        firstTab.setTag(0);
        secondTab.setTag(1);
        thirdTab.setTag(2);
        fourthTab.setTag(3);
        fifthTab.setTag(4);

        firstTab.setOnClickListener(this);
        secondTab.setOnClickListener(this);
        thirdTab.setOnClickListener(this);
        fourthTab.setOnClickListener(this);
        fifthTab.setOnClickListener(this);

        firstTab.setEnabled(true);
        secondTab.setEnabled(true);
        thirdTab.setEnabled(true);
        fourthTab.setEnabled(true);
        fifthTab.setEnabled(true);
    }

    /**
     * Same four fragments and tag order as setupBasicTabs, but wired to the tabhost57 container
     * and its views suffixed 57.
     */
    private void setupTabs57(FragmentActivity activity) {
        activity.findViewById(R.id.tabhost3).setVisibility(View.GONE);
        activity.findViewById(R.id.tabhost2).setVisibility(View.GONE);
        activity.findViewById(R.id.tabhost).setVisibility(View.GONE);
        activity.findViewById(R.id.tabhost4).setVisibility(View.GONE);
        activity.findViewById(R.id.tabhost57).setVisibility(View.VISIBLE);
        activity.findViewById(R.id.tabhost5).setVisibility(View.GONE);

        fragments = new Fragment[]{
                new DeviceFragment(),
                new DataFragment(),
                AlarmMsgFragment.Companion.newInstance(),
                new MineFragment()
        };

        firstTab = (TextView) activity.findViewById(R.id.tv_device57);
        secondTab = (TextView) activity.findViewById(R.id.tv_data57);
        thirdTab = (TextView) activity.findViewById(R.id.tv_alarm57);
        alarmHintDot = activity.findViewById(R.id.alarmHintView57);
        fourthTab = (TextView) activity.findViewById(R.id.tv_mine57);

        firstTab.setTag(0);
        secondTab.setTag(1);
        thirdTab.setTag(2);
        fourthTab.setTag(3);

        firstTab.setOnClickListener(this);
        secondTab.setOnClickListener(this);
        thirdTab.setOnClickListener(this);
        fourthTab.setOnClickListener(this);

        firstTab.setEnabled(true);
        secondTab.setEnabled(true);
        thirdTab.setEnabled(true);
        fourthTab.setEnabled(true);
    }

    /**
     * Five tabs with ApprovalFragment at index 3 behind tv_order5. Besides alarmHintDot it also
     * looks up approvalHintDot.
     */
    private void setupApprovalTabs5(FragmentActivity activity) {
        activity.findViewById(R.id.tabhost3).setVisibility(View.GONE);
        activity.findViewById(R.id.tabhost2).setVisibility(View.GONE);
        activity.findViewById(R.id.tabhost).setVisibility(View.GONE);
        activity.findViewById(R.id.tabhost4).setVisibility(View.GONE);
        activity.findViewById(R.id.tabhost57).setVisibility(View.GONE);
        activity.findViewById(R.id.tabhost5).setVisibility(View.VISIBLE);
        fragments = new Fragment[]{
                new DeviceFragment(),
                new DataFragment(),
                AlarmMsgFragment.Companion.newInstance(),
                new ApprovalFragment(),
                new MineFragment()
        };

        firstTab = (TextView) activity.findViewById(R.id.tv_device5);
        secondTab = (TextView) activity.findViewById(R.id.tv_data5);
        thirdTab = (TextView) activity.findViewById(R.id.tv_alarm5);
        alarmHintDot = activity.findViewById(R.id.alarmHintView5);
        fourthTab = (TextView) activity.findViewById(R.id.tv_order5);
        approvalHintDot = activity.findViewById(R.id.approvalHintView5);
        fifthTab = (TextView) activity.findViewById(R.id.tv_mine5);

        firstTab.setTag(0);
        secondTab.setTag(1);
        thirdTab.setTag(2);
        fourthTab.setTag(3);
        fifthTab.setTag(4);

        firstTab.setOnClickListener(this);
        secondTab.setOnClickListener(this);
        thirdTab.setOnClickListener(this);
        fourthTab.setOnClickListener(this);
        fifthTab.setOnClickListener(this);

        firstTab.setEnabled(true);
        secondTab.setEnabled(true);
        thirdTab.setEnabled(true);
        fourthTab.setEnabled(true);
        fifthTab.setEnabled(true);
    }

    /**
     * PollingFragment comes first, so it is what the constructor's selectTab(0) shows for this
     * role. DataFragment sits at 1 and DeviceFragment at 2, the reverse of the other layouts.
     */
    private void setupPollingTabs3(FragmentActivity activity) {
        activity.findViewById(R.id.tabhost3).setVisibility(View.VISIBLE);
        activity.findViewById(R.id.tabhost2).setVisibility(View.GONE);
        activity.findViewById(R.id.tabhost).setVisibility(View.GONE);
        activity.findViewById(R.id.tabhost4).setVisibility(View.GONE);
        activity.findViewById(R.id.tabhost57).setVisibility(View.GONE);
        activity.findViewById(R.id.tabhost5).setVisibility(View.GONE);
        fragments = new Fragment[]{
                new PollingFragment(),
                new DataFragment(),
                new DeviceFragment(),
                AlarmMsgFragment.Companion.newInstance(),
                new MineFragment()
        };

        firstTab = (TextView) activity.findViewById(R.id.tv_polling3);
        secondTab = (TextView) activity.findViewById(R.id.tv_data3);
        thirdTab = (TextView) activity.findViewById(R.id.tv_device3);
        fourthTab = (TextView) activity.findViewById(R.id.tv_alarm3);
        alarmHintDot = activity.findViewById(R.id.alarmHintView3);
        fifthTab = (TextView) activity.findViewById(R.id.tv_mine3);

        firstTab.setTag(0);
        secondTab.setTag(1);
        thirdTab.setTag(2);
        fourthTab.setTag(3);
        fifthTab.setTag(4);

        firstTab.setOnClickListener(this);
        secondTab.setOnClickListener(this);
        thirdTab.setOnClickListener(this);
        fourthTab.setOnClickListener(this);
        fifthTab.setOnClickListener(this);

        firstTab.setEnabled(true);
        secondTab.setEnabled(true);
        thirdTab.setEnabled(true);
        fourthTab.setEnabled(true);
        fifthTab.setEnabled(true);
    }

    /**
     * Same fragment order, tags and badges as setupApprovalTabs5, using tabhost4 and the views
     * suffixed 8.
     */
    private void setupApprovalTabs8(FragmentActivity activity){
        activity.findViewById(R.id.tabhost3).setVisibility(View.GONE);
        activity.findViewById(R.id.tabhost2).setVisibility(View.GONE);
        activity.findViewById(R.id.tabhost).setVisibility(View.GONE);
        activity.findViewById(R.id.tabhost4).setVisibility(View.VISIBLE);
        activity.findViewById(R.id.tabhost57).setVisibility(View.GONE);
        activity.findViewById(R.id.tabhost5).setVisibility(View.GONE);
        fragments = new Fragment[]{
                new DeviceFragment(),
                new DataFragment(),
                AlarmMsgFragment.Companion.newInstance(),
                new ApprovalFragment(),
                new MineFragment()
        };

        firstTab = (TextView) activity.findViewById(R.id.tv_device8);
        secondTab = (TextView) activity.findViewById(R.id.tv_data8);
        thirdTab = (TextView) activity.findViewById(R.id.tv_alarm8);
        alarmHintDot = activity.findViewById(R.id.alarmHintView8);
        fourthTab = (TextView) activity.findViewById(R.id.tv_order8);
        approvalHintDot = activity.findViewById(R.id.approvalHintView8);
        fifthTab = (TextView) activity.findViewById(R.id.tv_mine8);

        firstTab.setTag(0);
        secondTab.setTag(1);
        thirdTab.setTag(2);
        fourthTab.setTag(3);
        fifthTab.setTag(4);

        firstTab.setOnClickListener(this);
        secondTab.setOnClickListener(this);
        thirdTab.setOnClickListener(this);
        fourthTab.setOnClickListener(this);
        fifthTab.setOnClickListener(this);

        firstTab.setEnabled(true);
        secondTab.setEnabled(true);
        thirdTab.setEnabled(true);
        fourthTab.setEnabled(true);
        fifthTab.setEnabled(true);
    }

    /**
     * Three tabs with no alarm or approval screen, so no badge or fourth or fifth tab view is
     * assigned here. tabhost9 is the one container that only this method touches.
     */
    private void setupMinimalTabs9(FragmentActivity activity) {
        activity.findViewById(R.id.tabhost9).setVisibility(View.VISIBLE);

        activity.findViewById(R.id.tabhost3).setVisibility(View.GONE);
        activity.findViewById(R.id.tabhost2).setVisibility(View.GONE);
        activity.findViewById(R.id.tabhost).setVisibility(View.GONE);
        activity.findViewById(R.id.tabhost4).setVisibility(View.GONE);
        activity.findViewById(R.id.tabhost57).setVisibility(View.GONE);
        activity.findViewById(R.id.tabhost5).setVisibility(View.GONE);
        fragments = new Fragment[]{
                new DeviceFragment(),
                new DataFragment(),
                new MineFragment()
        };

        firstTab = (TextView) activity.findViewById(R.id.tv_device9);
        secondTab = (TextView) activity.findViewById(R.id.tv_data9);
        thirdTab = (TextView) activity.findViewById(R.id.tv_mine9);

        firstTab.setTag(0);
        secondTab.setTag(1);
        thirdTab.setTag(2);

        firstTab.setOnClickListener(this);
        secondTab.setOnClickListener(this);
        thirdTab.setOnClickListener(this);

        firstTab.setEnabled(true);
        secondTab.setEnabled(true);
        thirdTab.setEnabled(true);
    }

    //选择Tab
    private void selectTab(int index) {
        // Any exception from the lookups or the transaction is caught and printed. If it is thrown
        // before the assignment below, selectedIndex keeps its old value.
        try {
            // Out-of-range indexes fall back to the first tab: with the three-entry array of
            // setupMinimalTabs9, index 4 becomes 0.
            if (index >= fragments.length || index < 0) {
                index = 0;
            }
            // Re-selecting the shown tab does nothing: no transaction, no highlight refresh and no
            // listener call.
            if (index == selectedIndex) {
                return;
            }
            FragmentTransaction transaction;
            // On the first selection every fragment is added to fl_content once and hidden at
            // once. Later switches then only flip visibility, so each fragment stays added and is
            // not recreated.
            if (fragmentManager == null) {
                fragmentManager = activity.getSupportFragmentManager();

                transaction = fragmentManager.beginTransaction();
                for (Fragment fragment : fragments) {
                    transaction.add(R.id.fl_content, fragment);
                    transaction.hide(fragment);
                }
            } else {
                // This branch relies on selectedIndex already holding the tab shown by an earlier
                // selection.
                transaction = fragmentManager.beginTransaction();
                transaction.hide(fragments[selectedIndex]);
            }

            // Example: going from tab 0 to tab 2 hides fragments[0] and shows fragments[2] in one
            // commit.
            transaction.show(fragments[index]);
            transaction.commit();

            // The index and highlight are updated before the listener runs, so the listener sees
            // the tab bar already showing the new tab.
            selectedIndex = index;
            updateTabSelection();
            if (listener != null) {
                listener.onTabSelected(index);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    //刷新Tab显示
    private void updateTabSelection() {
        // At most one tab ends up selected, the one whose index equals selectedIndex. The first
        // three tab views are assigned in every layout.
        firstTab.setSelected(selectedIndex == 0);
        secondTab.setSelected(selectedIndex == 1);
        thirdTab.setSelected(selectedIndex == 2);
        // layouts with fewer than five tabs leave the later tab views unset
        if (fourthTab != null) {
            fourthTab.setSelected(selectedIndex == 3);
        }
        if (fifthTab != null) {
            fifthTab.setSelected(selectedIndex == 4);
        }
    }

    /**
     * The position is an index into the active role's fragments array, so its meaning differs per
     * layout. For example, index 2 is the alarm screen in setupBasicTabs but DeviceFragment in
     * setupPollingTabs3.
     */
    public interface TabSelectionListener {
        void onTabSelected(int position);
    }

    @Override
    public void onClick(View v) {
        // Only views tagged by a setup method carry an Integer tag; other views are ignored.
        if (v.getTag() instanceof Integer) {
            // The press animation runs only when the tap changes tabs; tapping the current tab
            // does nothing.
            if (selectedIndex != (Integer) v.getTag()) {
                selectTab((Integer) v.getTag());
                AnimationHelper.playPressAnimation(v, null);
            }
        }
    }
}
