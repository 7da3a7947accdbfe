package com.pelralia.cloud.rxlifecycle.event;

/**
 * Event for {@link android.app.Activity} lifecycle.
 * <p/>
 */
public enum ActivityEvent {
    /**
     * Constants are listed in the order RxActivity emits them over a normal activity lifetime.
     */
    CREATE,
    START,
    RESUME,
    PAUSE,
    STOP,
    DESTROY
}
