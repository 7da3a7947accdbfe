/*
 * Presenter for a DeviceCheckView that runs four DataService requests through RxJava: area
 * inspection data and check data for a start and end time, overall device statistics, and a color
 * list. Every chain makes its request on the io scheduler, delivers on the main thread and ends
 * with the fragment's DESTROY_VIEW event. Only the statistics and color loads also show and hide a
 * loading indicator. Each success hands its payload to its own view method if a view is attached,
 * and each failure either forces a logout on the password_error message or shows a toast and
 * passes null to the view.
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
import com.pelralia.coldchain.hiron.data.bean.devicedata.DeviceDataList;
import com.pelralia.coldchain.hiron.data.bean.devicedata.DevicesAreaDataItem;
import com.pelralia.coldchain.hiron.data.bean.devicedata.DevicesDataCheckItem;
import com.pelralia.coldchain.hiron.net.http.HttpResult;
import com.pelralia.coldchain.hiron.net.http.MyRequest;
import com.pelralia.coldchain.hiron.net.http.base.ApiException;
import com.pelralia.coldchain.hiron.net.http.base.RetrofitUtil;
import com.pelralia.coldchain.hiron.net.http.service.DataService;
import com.pelralia.coldchain.hiron.ui.base.BaseFragment;
import com.pelralia.coldchain.hiron.ui.base.mvp.BasePresenter;
import com.pelralia.coldchain.hiron.ui.fragment.data.view.DeviceCheckView;

import java.util.List;

/**
 * 设备巡检数据统计
 */
public class DeviceCheckPresenter extends BasePresenter<DeviceCheckView> {
	
	
	/**
	 * 巡检统计
	 */
	public void loadInspectionData(final BaseFragment fragment, String startTime, String endTime){
		// Both time-range loads build the same request from startTime and endTime with
		// getDeviceStatisticsList and differ only in the endpoint. This one runs without the
		// loading indicator.
		RetrofitUtil.createService(DataService.class)
				.getDeviceInspectionData(MyRequest.getDeviceStatisticsList(startTime, endTime))
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.compose(fragment.bindUntilEvent(LifecycleEvent.DESTROY_VIEW))
				 .subscribe(new Observer<HttpResult<List<DevicesAreaDataItem>>>() {

						@Override
						public void onSubscribe(Disposable d) {
							
						}

						@Override
						public void onNext(HttpResult<List<DevicesAreaDataItem>> value) {
							onInspectionResult(value);
						}

						@Override
						public void onError(Throwable e) {
							// The isEmpty check keeps equals from running on a null message. Only
							// an error whose text is exactly the password_error string logs the
							// user out, and no toast is shown then.
							if (!TextUtils.isEmpty(e.getMessage()) && e.getMessage().equals(fragment.getResources().getString(R.string.password_error))) {
			                    MyApp.getInstance().forceLogout(fragment.getActivity());
			                } else {
			                    e.printStackTrace();
			                    Toast.makeText(fragment.getContext(), e instanceof ApiException
			                            ? e.getMessage() : fragment.getResources().getString(R.string.msg_network_error), Toast.LENGTH_SHORT).show();
			                    if (getView() != null) {
									getView().showDeviceData(null);
								}
			                }
							
						}

						@Override
						public void onComplete() {
							
						}
	        		});
	}
	
	/**
	 * Area rows go to showAreaData, and a null payload in a successful response is passed on
	 * unchanged.
	 */
	private void onInspectionResult(HttpResult<List<DevicesAreaDataItem>> value) {
		if (getView() != null) {
			getView().showAreaData(value.getData());
		}
	}
	
	/**
	 * 设备巡检数据统计
	 */
	public void loadCheckData(final BaseFragment fragment, String startTime, String endTime){
		// Requests the check rows for the same time window through getDeviceCheckData and delivers
		// them to showCheckData.
		RetrofitUtil.createService(DataService.class)
				.getDeviceCheckData(MyRequest.getDeviceStatisticsList(startTime, endTime))
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.compose(fragment.bindUntilEvent(LifecycleEvent.DESTROY_VIEW))
				 .subscribe(new Observer<HttpResult<List<DevicesDataCheckItem>>>() {

						@Override
						public void onSubscribe(Disposable d) {
							
						}

						@Override
						public void onNext(HttpResult<List<DevicesDataCheckItem>> value) {
							onCheckResult(value);
						}

						@Override
						public void onError(Throwable e) {
							// Uses the same error split as the other loads: a password_error
							// message calls forceLogout with the fragment's activity, and anything
							// else prints the trace and shows a toast.
							if (!TextUtils.isEmpty(e.getMessage()) && e.getMessage().equals(fragment.getResources().getString(R.string.password_error))) {
			                    MyApp.getInstance().forceLogout(fragment.getActivity());
			                } else {
			                    e.printStackTrace();
			                    Toast.makeText(fragment.getContext(), e instanceof ApiException
			                            ? e.getMessage() : fragment.getResources().getString(R.string.msg_network_error), Toast.LENGTH_SHORT).show();
			                    if (getView() != null) {
									getView().showDeviceData(null);
								}
			                }
							
						}

						@Override
						public void onComplete() {
							
						}
	        		});
	}
	
	/**
	 * Check rows reach the view only if it is still attached.
	 */
	private void onCheckResult(HttpResult<List<DevicesDataCheckItem>> value) {
		if (getView() != null) {
			getView().showCheckData(value.getData());
		}
	}
	
	/**
	 * 设备管理
	 */
	public void loadDeviceStatistics(final BaseFragment fragment){
		// Loads device statistics with no time range. Because compose sits before doOnSubscribe
		// and doFinally, the DESTROY_VIEW event that ends the stream still passes through
		// doFinally, so hideLoading2 runs on success, on error and on teardown.
		RetrofitUtil.createService(DataService.class)
				.getDeviceStatistics(MyRequest.getDeviceStatistics())
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.compose(fragment.bindUntilEvent(LifecycleEvent.DESTROY_VIEW))
				.doOnSubscribe(new Consumer<Disposable>() {
	                @Override
	                public void accept(Disposable disposable) throws Exception {
	                    // Runs on the thread that calls subscribe, because the onSubscribe signal
	                    // is not moved by subscribeOn or observeOn.
	                    showLoading2();
	                }
	            }).doFinally(new Action() {
	                @Override
	                public void run() throws Exception {
	                    hideLoading2();
	                }
	            })
				 .subscribe(new Observer<HttpResult<DeviceDataList>>() {

						@Override
						public void onSubscribe(Disposable d) {
							
						}

						@Override
						public void onNext(HttpResult<DeviceDataList> value) {
							onDeviceDataResult(value);
						}

						@Override
						public void onError(Throwable e) {
							if (!TextUtils.isEmpty(e.getMessage()) && e.getMessage().equals(fragment.getResources().getString(R.string.password_error))) {
			                    MyApp.getInstance().forceLogout(fragment.getActivity());
			                } else {
			                    // Errors other than ApiException show the generic network message
			                    // rather than their own text.
			                    e.printStackTrace();
			                    Toast.makeText(fragment.getContext(), e instanceof ApiException
			                            ? e.getMessage() : fragment.getResources().getString(R.string.msg_network_error), Toast.LENGTH_SHORT).show();
			                    if (getView() != null) {
									getView().showDeviceData(null);
								}
			                }
							
						}

						@Override
						public void onComplete() {
							
						}
	        		});
	}
	
	/**
	 * Statistics go to showDeviceData, the same method the failure paths call with null.
	 */
	private void onDeviceDataResult(HttpResult<DeviceDataList> value) {
		if (getView() != null) {
			getView().showDeviceData(value.getData());
		}
	}
	
	
	/**
	 * 获取颜色集合
	 */
	public void loadColors(final BaseFragment fragment){
		// Fetches the color strings with a basic request. Like the statistics load, it shows the
		// loading indicator, and both its result and its failure go through showNames.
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
	 * Hands the color list to showNames while a view is attached.
	 */
	private void onColorsResult(HttpResult<List<String>> value) {
		if (getView() != null) {
			getView().showNames(value.getData());
		}
	}

}
