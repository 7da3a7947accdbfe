/*
 * Builds the "mine" (profile and settings) screen. It shows the stored name and company from
 * UserPreferences, shows or hides entries according to an account flag and the user's role type,
 * and sends each entry tap through one onClick switch to the matching activity. Logging out asks
 * for confirmation first, then clears the stored account, finishes every activity and opens the
 * login screen. The fragment has no presenter or MVP view, since both factory methods return null.
 * Each time the fragment is shown again, it re-reads the name and company from the preferences.
 */
package com.pelralia.coldchain.hiron.ui.fragment.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.app.MyApp;
import com.pelralia.coldchain.hiron.storage.UserPreferences;
import com.pelralia.coldchain.hiron.util.StringHelper;
import com.pelralia.coldchain.hiron.util.AnimationHelper;
import com.pelralia.coldchain.hiron.ui.activity.account.LoginActivity;
import com.pelralia.coldchain.hiron.ui.activity.admin.AdminListActivity;
import com.pelralia.coldchain.hiron.ui.activity.aftersale.record.AfterSaleRecordActivity;
import com.pelralia.coldchain.hiron.ui.activity.mine.AboutActivity;
import com.pelralia.coldchain.hiron.ui.activity.mine.FeedBackActivity;
import com.pelralia.coldchain.hiron.ui.activity.mine.IdeaActivity;
import com.pelralia.coldchain.hiron.ui.activity.mine.MessageActivity;
import com.pelralia.coldchain.hiron.ui.activity.mine.UpdatePasswordActivity;
import com.pelralia.coldchain.hiron.ui.activity.polling.PollingSearchActivity;
import com.pelralia.coldchain.hiron.ui.activity.pollingcheck.PollingCheckSummerActivity;
import com.pelralia.coldchain.hiron.ui.base.BaseFragment;
import com.pelralia.coldchain.hiron.ui.base.mvp.BasePresenter;
import com.pelralia.coldchain.hiron.ui.base.mvp.BaseView;
import com.pelralia.coldchain.hiron.widget.MessageBadgeTextItem;
import com.pelralia.coldchain.hiron.widget.MessageTextItem;
import com.pelralia.coldchain.hiron.widget.dialog.ConfirmDialog;

public class MineFragment extends BaseFragment implements View.OnClickListener {
    @Override
    protected int getLayoutId() {
        // Every id looked up in initViews and onHiddenChanged must exist in this layout, or
        // findViewById returns null and the following call throws.
        return R.layout.fragment_mine;
    }


    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        // The idea entry shares the fragment-wide onClick switch below, unlike logout, which gets
        // its own listener.
        view.findViewById(R.id.mit_idea).setOnClickListener(this);
        view.findViewById(R.id.tv_login_out).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnimationHelper.playPressAnimation(v, null);
                // getActivity() is null once the fragment is detached, and the dialog needs a host
                // activity, so in that case the tap only plays the animation.
                if (getActivity() != null) {
                    new ConfirmDialog(getActivity(), getResources().getString(R.string.dialog_login_out_title), 1,
                            new ConfirmDialog.ConfirmCallback() {
                                @Override
                                public void onResult(int level, boolean confirmed) {
                                    if (confirmed) {
                                        // The account is cleared before any screen is closed or
                                        // opened, so the login screen starts with no saved
                                        // account. Finishing all activities first leaves nothing
                                        // from the old session behind it.
                                        UserPreferences.getInstance().clearAccount();
                                        MyApp.getInstance().finishAllActivities();
                                        LoginActivity.start(getContext());
                                    }
                                }
                            }).show();
                }
            }
        });
        //姓名
        TextView tv_name = view.findViewById(R.id.tv_name);
        // On first build, the name comes from getRealName, while onHiddenChanged later fills the
        // same field from getUsername.
        tv_name.setText(StringHelper.nullToEmpty(UserPreferences.getInstance().getRealName()));
        //公司
        TextView tv_company = view.findViewById(R.id.tv_company);
        tv_company.setText(StringHelper.nullToEmpty(UserPreferences.getInstance().getCompany()));

        // The entry is made visible only when isAddAccount is true. Otherwise it keeps whatever
        // visibility the layout gives it.
        if (UserPreferences.getInstance().isAddAccount()) {
            //账户管理
            MessageTextItem accountManage = view.findViewById(R.id.account_manage);
            accountManage.setVisibility(View.VISIBLE);
        }
        // The click listener is attached in both cases, but a view that is not visible receives no
        // taps.
        view.findViewById(R.id.account_manage).setOnClickListener(this);
        //意见反馈
        MessageTextItem mit_feedback = view.findViewById(R.id.mit_feed_back);
        mit_feedback.setOnClickListener(this);
        //修改密码
        MessageTextItem changePwd = view.findViewById(R.id.mit_change_pwd);
        changePwd.setOnClickListener(this);
        //关于
        MessageTextItem about = view.findViewById(R.id.mit_about);
        about.setOnClickListener(this);
        //消息
        MessageBadgeTextItem messageItem = view.findViewById(R.id.mit_message);
        messageItem.setOnClickListener(this);
        // The message entry's hint is switched on unconditionally here, whatever the message
        // state.
        messageItem.setHintVisible(true);

        View pollingCheckView = view.findViewById(R.id.polling_check_view);
        View pollingCheckItem = view.findViewById(R.id.mit_polling_check);

        View pollingSearchView = view.findViewById(R.id.polling_search_view);
        View pollingSearchItem = view.findViewById(R.id.mit_polling_search);
        // Role type 6 hides both polling entries and their separator views and attaches no
        // listeners. Every other role shows all four views and routes taps to onClick.
        if (UserPreferences.getInstance().getRoleType() != 6) {
            pollingCheckView.setVisibility(View.VISIBLE);
            pollingCheckItem.setVisibility(View.VISIBLE);
            pollingCheckItem.setOnClickListener(this);
            pollingSearchView.setVisibility(View.VISIBLE);
            pollingSearchItem.setVisibility(View.VISIBLE);
            pollingSearchItem.setOnClickListener(this);
        } else {
            pollingCheckView.setVisibility(View.GONE);
            pollingCheckItem.setVisibility(View.GONE);
            pollingSearchView.setVisibility(View.GONE);
            pollingSearchItem.setVisibility(View.GONE);
        }

        // The after-sale entry is hidden only for role types 8 and 9. For example, role 8 makes
        // show false, so both the item and after_sale_view become GONE, while role 3 shows both.
        boolean show = UserPreferences.getInstance().getRoleType() != 8 && UserPreferences.getInstance().getRoleType() != 9;
        View afertSaleItem = view.findViewById(R.id.mit_after_sale);
        afertSaleItem.setVisibility(show ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.after_sale_view).setVisibility(show ? View.VISIBLE : View.GONE);

        // The listener is set even when the item is GONE. It only fires when show was true.
        afertSaleItem.setOnClickListener(this);

    }

    @Override
    protected BasePresenter createPresenter(@Nullable Bundle savedInstanceState) {
        // This fragment has no presenter, and createView likewise returns null, so no MVP wiring
        // exists for this screen.
        return null;
    }

    @Override
    protected BaseView createView() {
        return null;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The check uses isHidden() rather than the hidden parameter. getView() is null before the
        // view is created or after it is destroyed, so the refresh is skipped then. Re-reading
        // here picks up preference changes made while another screen was shown.
        if (!isHidden() && getView() != null) {
            //用户名
            TextView tv_name = getView().findViewById(R.id.tv_name);
            tv_name.setText(StringHelper.nullToEmpty(UserPreferences.getInstance().getUsername()));
            //公司名
            TextView tv_company = getView().findViewById(R.id.tv_company);
            tv_company.setText(StringHelper.nullToEmpty(UserPreferences.getInstance().getCompany()));
        }
    }

    @Override
    public void onClick(View v) {
        // Ids without a case, including views this fragment never registers, fall to default and
        // do nothing.
        switch (v.getId()) {

            case R.id.mit_change_pwd://修改密码
                UpdatePasswordActivity.start(getActivity());
                break;
            case R.id.mit_idea:
                IdeaActivity.Launcher.startIdeaActivity(getActivity());
                break;
            case R.id.mit_message://消息
                // Messages and polling search are opened with a plain Intent, while the other
                // entries use each activity's own static start helper.
                startActivity(new Intent(getActivity(), MessageActivity.class));
                break;
            case R.id.mit_about://关于
                AboutActivity.start(getActivity());
                break;
            case R.id.mit_feed_back://意见反馈
                FeedBackActivity.start(getActivity());
                break;
            case R.id.account_manage://账户管理

                AdminListActivity.start(getActivity());
                break;
            case R.id.mit_polling_check:
                PollingCheckSummerActivity.start(getActivity());
                break;
            case R.id.mit_polling_search:
                startActivity(new Intent(getActivity(), PollingSearchActivity.class));
                break;

            case R.id.mit_after_sale:
                AfterSaleRecordActivity.Companion.start(getActivity());
                break;
            default:
                break;
        }
    }
}
