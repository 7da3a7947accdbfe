/*
 * Application subclass used as a process-wide singleton: the first onCreate stores the instance,
 * fills a static table that maps server and status texts to localized strings, initializes
 * AppHelper and then sets initState to 1. Activities passed to addActivity are tracked so that
 * logout, forceLogout and finishAllActivities can finish every open one. translate looks texts up
 * in the table, the mode getters each return AppHelper's getMode value, and exitApp kills the
 * process after a short delay.
 */
package com.pelralia.coldchain.hiron.app;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.StrictMode;
import android.util.Log;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.storage.UserPreferences;
import com.pelralia.coldchain.hiron.ui.activity.account.LoginActivity;
import com.pelralia.coldchain.hiron.widget.dialog.ConfirmDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MyApp extends Application {
	
	/**
	 * Null until the first onCreate runs, so getInstance returns null before then.
	 */
	private static MyApp instance = null;
	/**
	 * Stays 0 until initialize finishes and calls setInitState, which writes 1; no other value is
	 * ever written.
	 */
	private int initState;
	/**
	 * Activities from addActivity, without duplicates and in order of first add; entries leave
	 * only through removeActivity, because finishAllActivities does not clear the list.
	 */
	List<Activity> activities = new ArrayList<Activity>();

	/**
	 * Static and filled only by initialize, so translate throws a NullPointerException if it is
	 * called before that.
	 */
	private static HashMap<String,String> messageTable;

	public static MyApp getInstance(){
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Only the first instance to reach onCreate becomes the singleton and runs initialize; the
		// crash report and StrictMode setup below run on every call.
		if (instance == null) {
			instance = this;
			initialize();
		}
		/**
		 *
		 * 初始化
		 * Initialize crashReport
		 * */
		com.tencent.bugly.crashreport.CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);

		/**
		 *
		 * 重置VM的policy
		 * Reset VM policy
		 * */
		StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
		StrictMode.setVmPolicy(builder.build());
		builder.detectFileUriExposure();
	}
	
	private void initialize(){
        AppConfig.appName = getResources().getString(R.string.app_name);

        // Keys are the exact texts translate will receive. Each value is read from resources here,
        // so it follows the locale in effect when the app starts.
        messageTable = new HashMap<String,String>();
        messageTable.put("用户名已存在", getResources().getString(R.string.manage_code_10));
        messageTable.put("验证码发送失败", getResources().getString(R.string.manage_code_11));
        messageTable.put("验证码错误", getResources().getString(R.string.manage_code_12));
        messageTable.put("用户名不存在", getResources().getString(R.string.manage_code_13));
        messageTable.put("密码错误", getResources().getString(R.string.manage_code_14));
        messageTable.put("授权码不正确", getResources().getString(R.string.manage_code_15));

        messageTable.put("手机号未注册", getResources().getString(R.string.manage_code_19));
        messageTable.put("禁止登陆APP", getResources().getString(R.string.manage_code_22));
        messageTable.put("未查询到此冰柜信息", getResources().getString(R.string.manage_code_23));
        messageTable.put("网点不存在", getResources().getString(R.string.manage_code_24));
        messageTable.put("客户不存在", getResources().getString(R.string.manage_code_25));
        messageTable.put("账号不存在", getResources().getString(R.string.manage_code_26));
        messageTable.put("无操作权限", getResources().getString(R.string.manage_code_27));
        messageTable.put(">网点已存在", getResources().getString(R.string.manage_code_28));
        messageTable.put("无手工录入权限", getResources().getString(R.string.manage_code_30));
        messageTable.put("此设备无手工录入权限", getResources().getString(R.string.manage_code_32));


        // The Chinese and English forms of the two type names map to the same resource string, so
        // either form translates to the current language.
        messageTable.put("普通", getResources().getString(R.string.manage_mesgae_1));
        messageTable.put("智能", getResources().getString(R.string.manage_mesgae_2));
        messageTable.put("Regular", getResources().getString(R.string.manage_mesgae_1));
        messageTable.put("Intelligence", getResources().getString(R.string.manage_mesgae_2));
        messageTable.put("报警消除", getResources().getString(R.string.manage_mesgae_3));
        messageTable.put("巡检超时", getResources().getString(R.string.manage_mesgae_4));
        messageTable.put("位移报警", getResources().getString(R.string.manage_mesgae_5));
        messageTable.put("电源报警", getResources().getString(R.string.manage_mesgae_6));
        messageTable.put("异动报警", getResources().getString(R.string.manage_mesgae_7));
        messageTable.put("温度报警", getResources().getString(R.string.manage_mesgae_8));
        messageTable.put("门开报警", getResources().getString(R.string.manage_mesgae_9));
        messageTable.put("巡检报警", getResources().getString(R.string.manage_mesgae_10));
        messageTable.put("在线", getResources().getString(R.string.manage_mesgae_11));
        messageTable.put("离线", getResources().getString(R.string.manage_mesgae_12));
        messageTable.put("在库", getResources().getString(R.string.manage_mesgae_14));
        messageTable.put("在用", getResources().getString(R.string.manage_mesgae_15));
        messageTable.put("全部", getResources().getString(R.string.manage_mesgae_13));
        // Runs after the table is filled and before setInitState, so initState 1 means both steps
        // have finished.
        AppHelper.getInstance().init(this);

		setInitState();
	}
	
	public void setInitState(){
		initState = 1;
	}
	
	public int getInitState(){
		return initState;
	}

    public String translate(String code) {
        // Linear scan comparing each key with equals. translate("Regular") returns the
        // manage_mesgae_1 string, while an unknown text such as "abc" matches no key and comes
        // back unchanged. A null code also matches nothing, so null is returned.
        Iterator<Map.Entry<String, String>> iter = messageTable.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, String> entry = iter.next();
            String key = entry.getKey();
            if (key.equals(code))
                return entry.getValue();
        }
        return code;
    }
	
	
	public void exitApp()
	{
		if (instance != null)
		{
			// The Handler binds to the calling thread's Looper, so exitApp needs a thread that has
			// one, normally the main thread. The process is killed 300 ms later, and nothing is
			// scheduled when instance is null.
			new Handler().postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					android.os.Process.killProcess(android.os.Process.myPid());
					instance = null;
				}
			}, 300);
		}
	}

	/**
	 * 1: AMap's map (Chinese devices), 2: Google's.
	 */
	public int getMapType() {
		// This getter and the four below all return the same AppHelper value; their comments give
		// what 1 and 2 mean for each use.
		return AppHelper.getInstance().getMode();
	}

	/**
	 * 1: AMap's location client, 2: Google's fused location.
	 */
	public int getLocationMode() {
		return AppHelper.getInstance().getMode();
	}

	/**
	 * 1: a user in China, located through AMap; 2: elsewhere.
	 */
	public int getUserType() {
		return AppHelper.getInstance().getMode();
	}

	/**
	 * 1: fixed tabs for short Chinese labels, 2: scrollable tabs for longer ones.
	 */
	public int getViewMode() {
		return AppHelper.getInstance().getMode();
	}

	/**
	 * 1: chart labels sized for Chinese text, 2: for longer ones.
	 */
	public int getDisplayMode() {
		return AppHelper.getInstance().getMode();
	}

	public void addActivity(Activity activity) {
		if (activity == null) {
			return;
		}
		// contains uses equals, so adding the same activity twice keeps only one entry.
		if (!activities.contains(activity)) {
			activities.add(activity);
		}
		Log.i("GifHeaderParser", "activityList add = " + activities.size());
	}

	public void removeActivity(Activity activity) {
		if (activity == null) {
			return;
		}
		activities.remove(activity);
		Log.i("GifHeaderParser", "activityList  remove = " + activities.size());
	}

	public void finishAllActivities() {
		// finish only asks each activity to close, so the list keeps its entries until
		// removeActivity is called for each.
		for (Activity activity : activities) {
			activity.finish();
		}
	}

	/**
	 * Clears the stored account and closes every screen.
	 */
	public void logout() {
		// Unlike forceLogout, this shows no dialog and starts no login screen.
		UserPreferences.getInstance().clearAccount();
		finishAllActivities();
	}

	/**
	 * 强制退出
	 *
	 * @param activity
	 */
	public void forceLogout(final Activity activity) {
		// The callback ignores id and isConfirmed, so any dialog result clears the account,
		// finishes the tracked activities and starts LoginActivity from the given activity.
		ConfirmDialog.showMessageWithCallback(activity, getResources().getString(R.string.dialog_goto_login_title), new ConfirmDialog.ConfirmCallback() {
			@Override
			public void onResult(int id, boolean isConfirmed) {
				UserPreferences.getInstance().clearAccount();
				MyApp.getInstance().finishAllActivities();
				LoginActivity.start(activity);
			}
		});
	}
}
