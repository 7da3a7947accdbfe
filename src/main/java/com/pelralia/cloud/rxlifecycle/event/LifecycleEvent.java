package com.pelralia.cloud.rxlifecycle.event;

/**
 * Event for {@link android.support.v4.app.Fragment} lifecycle.
 * <p/>
 */
public enum LifecycleEvent {
    /**
     * Constants are listed in the order RxFragment emits them over a normal fragment lifetime.
     */
    ATTACH,
    CREATE,
    CREATE_VIEW,
    START,
    RESUME,
    PAUSE,
    STOP,
    DESTROY_VIEW,
    DESTROY,
    DETACH
}
