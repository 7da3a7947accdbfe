package com.pelralia.cloud.rxlifecycle.components;

import io.reactivex.subjects.BehaviorSubject;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.RxLifecycle;
import com.pelralia.cloud.rxlifecycle.event.LifecycleEvent;

/**
 * This class uses Rx to indicate if {@link android.support.v4.app.Fragment} lifecycle events have occurred. Extending this
 * class gives the subclass the ability to
 * {@linkplain RxFragment#bindUntilEvent(LifecycleEvent) bind}
 * sources to the lifecycle events of a {@link android.support.v4.app.Fragment}.
 * <p/>
 */
public abstract class RxFragment extends Fragment {

    /**
     * One stream per fragment instance; each override below pushes exactly one event into it.
     */
    private final BehaviorSubject<LifecycleEvent> lifecycleSubject = BehaviorSubject.create();

    /**
     * Binds the given source to a lifecycle event in the {@link android.support.v4.app.Fragment} lifecycle
     * .
     *
     * @param event a Fragment event
     * @param <T> the item type sent by the source
     * @return a transformer bound to the given Fragment lifecycle event
     */
    @CheckResult
    @NonNull
    public final <T> LifecycleTransformer<T> bindUntilEvent(@NonNull LifecycleEvent event) {
        return RxLifecycle.bindUntilEvent(lifecycleSubject, event);
    }

    @Override
    @CallSuper
    public void onAttach(Activity activity) {
        // ATTACH follows super, so the fragment is already attached when observers react.
        super.onAttach(activity);
        lifecycleSubject.onNext(LifecycleEvent.ATTACH);
    }

    @Override
    @CallSuper
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // CREATE is emitted only after the fragment's own creation has completed.
        super.onCreate(savedInstanceState);
        lifecycleSubject.onNext(LifecycleEvent.CREATE);
    }

    @Override
    @CallSuper
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // CREATE_VIEW is emitted from onViewCreated, not onCreateView, so the view already exists
        // when observers react.
        super.onViewCreated(view, savedInstanceState);
        lifecycleSubject.onNext(LifecycleEvent.CREATE_VIEW);
    }

    @Override
    @CallSuper
    public void onStart() {
        // START follows super.onStart(), once the fragment is started.
        super.onStart();
        lifecycleSubject.onNext(LifecycleEvent.START);
    }

    @Override
    @CallSuper
    public void onResume() {
        // RESUME follows super.onResume(), once the fragment is resumed.
        super.onResume();
        lifecycleSubject.onNext(LifecycleEvent.RESUME);
    }

    @Override
    @CallSuper
    public void onPause() {
        // PAUSE precedes super.onPause(), while the fragment is still resumed.
        lifecycleSubject.onNext(LifecycleEvent.PAUSE);
        super.onPause();
    }

    @Override
    @CallSuper
    public void onStop() {
        // STOP precedes super.onStop(), while the fragment is still started.
        lifecycleSubject.onNext(LifecycleEvent.STOP);
        super.onStop();
    }

    @Override
    @CallSuper
    public void onDestroyView() {
        // DESTROY_VIEW precedes super so view-bound work can stop while the view still exists.
        lifecycleSubject.onNext(LifecycleEvent.DESTROY_VIEW);
        super.onDestroyView();
    }

    @Override
    @CallSuper
    public void onDestroy() {
        // DESTROY precedes super.onDestroy(), while the fragment is still intact.
        lifecycleSubject.onNext(LifecycleEvent.DESTROY);
        super.onDestroy();
    }

    @Override
    @CallSuper
    public void onDetach() {
        // DETACH is the last event; it precedes super.onDetach(), while the fragment is still
        // attached.
        lifecycleSubject.onNext(LifecycleEvent.DETACH);
        super.onDetach();
    }
}
