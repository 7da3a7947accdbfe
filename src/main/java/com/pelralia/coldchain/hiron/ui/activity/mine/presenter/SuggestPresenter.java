/*
 * Submits a suggestion with optional photos as a multipart request, and reports the server's
 * verdict to OperationResultView. The body is built synchronously before subscription: every basic
 * request parameter as a text part, then content and phone, then one "images" file part per usable
 * photo. The upload runs on the IO scheduler, callbacks arrive on the main thread, the stream
 * stops at the activity's DESTROY event, and a loading indicator covers the call. Errors only
 * toast, or force a logout for password_error.
 */
package com.pelralia.coldchain.hiron.ui.activity.mine.presenter;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import android.text.TextUtils;
import android.widget.Toast;

import com.pelralia.cloud.rxlifecycle.event.ActivityEvent;
import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.app.MyApp;
import com.pelralia.coldchain.hiron.data.bean.Photo;
import com.pelralia.coldchain.hiron.net.http.HttpResult;
import com.pelralia.coldchain.hiron.net.http.MyRequest;
import com.pelralia.coldchain.hiron.net.http.base.ApiException;
import com.pelralia.coldchain.hiron.net.http.base.MultiBodyBuilder;
import com.pelralia.coldchain.hiron.net.http.base.RetrofitUtil;
import com.pelralia.coldchain.hiron.net.http.service.MineService;
import com.pelralia.coldchain.hiron.ui.activity.mine.contract.OperationResultView;
import com.pelralia.coldchain.hiron.ui.base.BaseActivity;
import com.pelralia.coldchain.hiron.ui.base.mvp.BasePresenter;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.MultipartBody;

/**
 * 意见建议
 */
public class SuggestPresenter extends BasePresenter<OperationResultView> {

    /**
     * This method runs on the caller's thread, so the file checks and body building happen there;
     * only the network call moves to the IO scheduler.
     */
    public void submitSuggest(final BaseActivity activity, String content, String connectionWay, List<Photo> photoList) {
        MultiBodyBuilder builder = MultiBodyBuilder.create();
        Map<?, ?> basicParams = MyRequest.basicRequest();
        Set<? extends Map.Entry<?, ?>> entry = basicParams.entrySet();
        // Each basic parameter becomes a text part; keys are cast to String, and a null value
        // would throw on toString.
        for (Iterator<? extends Map.Entry<?, ?>> iterator = entry.iterator(); iterator.hasNext(); ) {
            Map.Entry<?, ?> next = iterator.next();
            String key = (String) next.getKey();
            Object value = next.getValue();
            builder.addText(key, value.toString());
        }
        // content and phone are added after the basic parameters; connectionWay is sent under the
        // part name "phone".
        builder.addText("content", content);
        builder.addText("phone", connectionWay);
        // photoList must be non-null, while null entries inside it are skipped.
        for (Photo photo : photoList) {
            if (photo != null) {
                String path = photo.getPhotoPath();
                File file = new File(path);
                // Missing files, empty files and directories are dropped without notice; for
                // example, three photos with one deleted file give two "images" parts.
                if (file.exists() && file.length() > 0 && file.isFile()) {
                    String name = file.getName();
                    // All photos share the part name "images", with the file's own name as the
                    // filename.
                    builder.addFile("images", name, file);
                }
            }
        }
        // The built parts list is passed to submitSuggest unchanged.
        List<MultipartBody.Part> requestBody = builder.build();
        RetrofitUtil.createService(MineService.class).submitSuggest(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        showLoading2();
                    }
                })
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        hideLoading2();
                    }
                })
                .subscribe(new Observer<HttpResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {}

                    @Override
                    public void onNext(HttpResult value) {
                        handleResult(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!TextUtils.isEmpty(e.getMessage()) && e.getMessage().equals(activity.getResources().getString(R.string.password_error))) {
                            // A password_error message logs the user out and skips the toast.
                            MyApp.getInstance().forceLogout(activity);
                        } else {
                            e.printStackTrace();
                            String msg = e instanceof ApiException ? e.getMessage() : activity.getResources().getString(R.string.msg_network_error);
                            // On error, the view is never called, so it gets no result for a
                            // failed request; the toast is the only feedback.
                            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onComplete() {}

                    private void handleResult(HttpResult value) {
                        if (getView() != null) {
                            // Unlike the error path, a response is always reported to the view,
                            // carrying the server's success flag and error message.
                            getView().showResult(value.isSuccess(), value.getErrorMsg());
                        }
                    }
                });
    }
}
