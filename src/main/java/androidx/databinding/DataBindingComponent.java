package androidx.databinding;

/** The component that the data binding compiler generates for the app: none of its binding adapters is an instance method, so it has no getters. */
public interface DataBindingComponent {
}
