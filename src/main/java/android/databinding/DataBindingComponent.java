package android.databinding;

/**
 * What the data binding compiler generates when the layouts declare no binding adapters: an empty
 * component, passed through to every binding.
 */
public interface DataBindingComponent {
}
