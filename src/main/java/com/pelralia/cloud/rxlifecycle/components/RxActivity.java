package com.pelralia.cloud.rxlifecycle.components;

import io.reactivex.subjects.BehaviorSubject;

import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;

import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.RxLifecycle;
import com.pelralia.cloud.rxlifecycle.event.ActivityEvent;

/**
 * This class uses Rx to indicate if {@link android.app.Activity} lifecycle events have occurred. Extending this
 * class gives the subclass the ability to
 * {@linkplain RxActivity#bindUntilEvent(ActivityEvent) bind}
 * sources to the lifecycle events of an {@link android.app.Activity}.
 * <p/>
 */
public abstract class RxActivity extends FragmentActivity {

    /**
     * One stream per activity instance, fed by every lifecycle override below; each event is
     * pushed exactly once per callback.
     */
    private final BehaviorSubject<ActivityEvent> lifecycleSubject = BehaviorSubject.create();

    /**
     * Binds the given source to a lifecycle event in the {@link android.app.Activity} lifecycle
     * .
     *
     * @param event an Activity event
     * @param <T> the item type sent by the source
     * @return a transformer bound to the given Activity lifecycle event
     */
    @CheckResult
    @NonNull
    public final <T> LifecycleTransformer<T> bindUntilEvent(@NonNull ActivityEvent event) {
        return RxLifecycle.bindUntilEvent(lifecycleSubject, event);
    }

    @Override
    @CallSuper
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Start-up events are emitted after super, so observers see CREATE only once the activity
        // has finished its own creation.
        super.onCreate(savedInstanceState);
        lifecycleSubject.onNext(ActivityEvent.CREATE);
    }

    @Override
    @CallSuper
    protected void onStart() {
        // START is emitted after super.onStart(), so the activity is already started when
        // observers react.
        super.onStart();
        lifecycleSubject.onNext(ActivityEvent.START);
    }

    @Override
    @CallSuper
    protected void onResume() {
        // RESUME is emitted after super.onResume(), once the activity is actually resumed.
        super.onResume();
        lifecycleSubject.onNext(ActivityEvent.RESUME);
    }

    @Override
    @CallSuper
    protected void onPause() {
        // Teardown events are emitted before super, so bound work is told to stop while the
        // activity is still in its pre-pause state.
        lifecycleSubject.onNext(ActivityEvent.PAUSE);
        super.onPause();
    }

    @Override
    @CallSuper
    protected void onStop() {
        // STOP goes out before super.onStop(), so observers react while the activity is still
        // started.
        lifecycleSubject.onNext(ActivityEvent.STOP);
        super.onStop();
    }

    @Override
    @CallSuper
    protected void onDestroy() {
        // DESTROY goes out before super.onDestroy(), giving bound sources the last chance to react
        // while the activity still exists.
        lifecycleSubject.onNext(ActivityEvent.DESTROY);
        super.onDestroy();
    }
}
