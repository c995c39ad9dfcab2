package android.arch.lifecycle;

/**
 * Stand-in for the support library's lifecycle type (android.arch.lifecycle is not served): the
 * support activities that Glide tells apart implement it; nothing here calls it.
 */
public interface LifecycleOwner {
    Lifecycle getLifecycle();
}
