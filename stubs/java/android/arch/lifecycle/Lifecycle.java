package android.arch.lifecycle;

/** Stand-in for the support library's lifecycle type (android.arch.lifecycle is not served). */
public abstract class Lifecycle {
    public enum State {
        DESTROYED, INITIALIZED, CREATED, STARTED, RESUMED
    }
}
