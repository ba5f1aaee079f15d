package androidx.databinding;

/**
 * The app's data binding component (written to fit the committed mappers). No layout uses
 * binding adapters that need an instance, so it declares no getters.
 */
public interface DataBindingComponent {
}
