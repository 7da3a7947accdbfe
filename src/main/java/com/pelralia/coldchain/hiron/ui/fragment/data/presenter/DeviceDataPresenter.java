/*
 * Presenter for a DeviceDataView with three RxJava loads through DataService: device statistics,
 * inspection data by area for a time range, and a color list. Each chain subscribes on the io
 * scheduler, observes on the main thread and is cut off by the fragment's DESTROY_VIEW event. The
 * statistics and color loads also wrap the call in showLoading2 and hideLoading2. Successful
 * payloads go to the attached view, and failures either force a logout or show an error toast and
 * send null to the view.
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
import com.pelralia.coldchain.hiron.net.http.HttpResult;
import com.pelralia.coldchain.hiron.net.http.MyRequest;
import com.pelralia.coldchain.hiron.net.http.base.ApiException;
import com.pelralia.coldchain.hiron.net.http.base.RetrofitUtil;
import com.pelralia.coldchain.hiron.net.http.service.DataService;
import com.pelralia.coldchain.hiron.ui.base.BaseFragment;
import com.pelralia.coldchain.hiron.ui.base.mvp.BasePresenter;
import com.pelralia.coldchain.hiron.ui.fragment.data.view.DeviceDataView;

import java.util.List;

/**
 * 设备管理
 */
public class DeviceDataPresenter extends BasePresenter<DeviceDataView>{
	
	/**
	 * 设备管理
	 */
	public void loadDeviceStatistics(final BaseFragment fragment){
		// Takes no filter, since getDeviceStatistics builds the request. doFinally sits after the
		// lifecycle binding, so the indicator is hidden whether the call succeeds, fails or is
		// ended by the view's destruction.
		RetrofitUtil.createService(DataService.class)
				.getDeviceStatistics(MyRequest.getDeviceStatistics())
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
							// The message is compared with the password_error string only when it
							// is non-empty, which also avoids calling equals on null. A match logs
							// out through MyApp instead of showing a toast.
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
	 * The payload is forwarded as it is, null included, only while the view is attached.
	 */
	private void onDeviceDataResult(HttpResult<DeviceDataList> value) {
		if (getView() != null) {
			getView().showDeviceData(value.getData());
		}
	}
	
	/**
	 * 设备巡检统计(列表)
	 */
	public void loadInspectionData(final BaseFragment fragment, String startTime, String endTime){
		// Sends startTime and endTime through getDeviceStatisticsList to the inspection endpoint.
		// This load has no loading indicator, so the view shows no busy state while it runs.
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
							// Failure handling matches the statistics load, including the forced
							// logout.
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
	 * Area rows are delivered through showAreaData.
	 */
	private void onInspectionResult(HttpResult<List<DevicesAreaDataItem>> value) {
		if (getView() != null) {
			getView().showAreaData(value.getData());
		}
	}
	
	/**
	 * 获取颜色集合
	 */
	public void loadColors(final BaseFragment fragment){
		// Loads the color strings with MyRequest.basicRequest. Results and failures both reach the
		// view through showNames, with null on failure.
		RetrofitUtil.createService(DataService.class)
				.getColors(MyRequest.basicRequest())
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.compose(fragment.bindUntilEvent(LifecycleEvent.DESTROY_VIEW))
				.doOnSubscribe(new Consumer<Disposable>() {
	                @Override
	                public void accept(Disposable disposable) throws Exception {
	                    // Shown from the subscribing thread, before the request starts on the io
	                    // scheduler.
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
	 * The color list goes to showNames only if a view is still attached.
	 */
	private void onColorsResult(HttpResult<List<String>> value) {
		if (getView() != null) {
			getView().showNames(value.getData());
		}
	}

}
