/*
 * Loads alarm statistics and a list of color strings for an AlarmView through DataService, using
 * RxJava. Both requests share one chain: the work runs on the io scheduler, results arrive on the
 * Android main thread, the fragment's DESTROY_VIEW event ends the subscription, and a loading
 * indicator is shown on subscribe and hidden in doFinally. Data reaches the view only while a view
 * is attached. A failure whose message equals the password_error string forces a logout, and any
 * other failure shows a toast and hands the view null.
 */
package com.pelralia.coldchain.hiron.ui.fragment.data.presenter;

import io.reactivex.Observer;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

import android.text.TextUtils;
import android.widget.Toast;

import com.pelralia.cloud.rxlifecycle.event.LifecycleEvent;
import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.app.MyApp;
import com.pelralia.coldchain.hiron.data.bean.devicedata.DeviceAlarmInfo;
import com.pelralia.coldchain.hiron.net.http.HttpResult;
import com.pelralia.coldchain.hiron.net.http.MyRequest;
import com.pelralia.coldchain.hiron.net.http.base.ApiException;
import com.pelralia.coldchain.hiron.net.http.base.RetrofitUtil;
import com.pelralia.coldchain.hiron.net.http.service.DataService;
import com.pelralia.coldchain.hiron.ui.base.BaseFragment;
import com.pelralia.coldchain.hiron.ui.base.mvp.BasePresenter;
import com.pelralia.coldchain.hiron.ui.fragment.data.view.AlarmView;

import java.util.List;

/**
 * 告警统计
 */
public class AlarmPresenter extends BasePresenter<AlarmView> {
	
	/**
	 * 告警统计
	 */
	public void loadAlarmData(final BaseFragment fragment, int type){
		// The type argument goes straight into the request built by MyRequest.getAlarmStatistics.
		// The lifecycle binding sits before doOnSubscribe and doFinally, so when the DESTROY_VIEW
		// event ends the stream, that end still passes through doFinally and the indicator is
		// hidden.
		RetrofitUtil.createService(DataService.class)
				.getAlarmData(MyRequest.getAlarmStatistics(type))
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.compose(fragment.bindUntilEvent(LifecycleEvent.DESTROY_VIEW))
				.doOnSubscribe(new Consumer<Disposable>() {
	                @Override
	                public void accept(Disposable disposable) throws Exception {
	                    showLoading2();
	                }
	            }).doFinally(new Action() {
	                @Override
	                public void run() throws Exception {
	                    hideLoading2();
	                }
	            })
				 .subscribe(new Observer<HttpResult<DeviceAlarmInfo>>() {

						@Override
						public void onSubscribe(Disposable d) {
							
						}

						@Override
						public void onNext(HttpResult<DeviceAlarmInfo> value) {
							onAlarmResult(value);
						}

						@Override
						public void onError(Throwable e) {
							// The isEmpty check keeps equals from running on a null message. Only
							// an error whose text is exactly the localized password_error string
							// triggers the logout, and no toast is shown in that case.
							if (!TextUtils.isEmpty(e.getMessage()) && e.getMessage().equals(fragment.getResources().getString(R.string.password_error))) {
			                    MyApp.getInstance().forceLogout(fragment.getActivity());
			                } else {
			                    e.printStackTrace();
			                    // An ApiException's message is shown as it is; any other throwable
			                    // gets the generic msg_network_error text.
			                    Toast.makeText(fragment.getContext(), e instanceof ApiException
			                            ? e.getMessage() : fragment.getResources().getString(R.string.msg_network_error), Toast.LENGTH_SHORT).show();
			                    // The view receives null as the failure result.
			                    if (getView() != null) {
									getView().showAlarmInfo(null);
								}
			                }
							
						}

						@Override
						public void onComplete() {
							
						}
	        		});
	}
	
	/**
	 * Forwards only the payload, so a successful response whose getData is null reaches
	 * showAlarmInfo as null, just like the failure path.
	 */
	private void onAlarmResult(HttpResult<DeviceAlarmInfo> value) {
		if (getView() != null) {
			getView().showAlarmInfo(value.getData());
		}
	}
	
	/**
	 * 获取颜色集合
	 */
	public void loadColors(final BaseFragment fragment){
		// Fetches the color strings with the basic request through the same chain as
		// loadAlarmData, and delivers them through showNames.
		RetrofitUtil.createService(DataService.class)
				.getColors(MyRequest.basicRequest())
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.compose(fragment.bindUntilEvent(LifecycleEvent.DESTROY_VIEW))
				.doOnSubscribe(new Consumer<Disposable>() {
	                @Override
	                public void accept(Disposable disposable) throws Exception {
	                    showLoading2();
	                }
	            }).doFinally(new Action() {
	                @Override
	                public void run() throws Exception {
	                    hideLoading2();
	                }
	            })
				 .subscribe(new Observer<HttpResult<List<String>>>() {

						@Override
						public void onSubscribe(Disposable d) {
							
						}

						@Override
						public void onNext(HttpResult<List<String>> value) {
							onColorsResult(value);
						}

						@Override
						public void onError(Throwable e) {
							if (!TextUtils.isEmpty(e.getMessage()) && e.getMessage().equals(fragment.getResources().getString(R.string.password_error))) {
			                    MyApp.getInstance().forceLogout(fragment.getActivity());
			                } else {
			                    e.printStackTrace();
			                    Toast.makeText(fragment.getContext(), e instanceof ApiException
			                            ? e.getMessage() : fragment.getResources().getString(R.string.msg_network_error), Toast.LENGTH_SHORT).show();
			                    if (getView() != null) {
									getView().showNames(null);
								}
			                }
							
						}

						@Override
						public void onComplete() {
							
						}
	        		});
	}
	
	/**
	 * Passes the color list to showNames only while a view is attached.
	 */
	private void onColorsResult(HttpResult<List<String>> value) {
		if (getView() != null) {
			getView().showNames(value.getData());
		}
	}
}
