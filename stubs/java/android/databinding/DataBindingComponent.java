// Stand-in for the Android data-binding runtime (com.android.databinding:library, not served): the component that
// supplies binding adapters to generated bindings.
package android.databinding;

public interface DataBindingComponent {
}
