package android.arch.lifecycle;

/** Stand-in for the support library's lifecycle type (android.arch.lifecycle is not served). */
public class ViewModelStore {
}
