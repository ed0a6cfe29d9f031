package android.databinding;

/**
 * The component handed to every binding class. The binding compiler would generate it with one
 * getter per instance binding adapter; the bindings of this app call only static adapters
 * (TextViewBindingAdapter and the like), so it carries none.
 */
public interface DataBindingComponent {
}
