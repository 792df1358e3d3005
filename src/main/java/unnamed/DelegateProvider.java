package unnamed;

/** A {@link ResultHolder} that forwards to a delegate which can be set once after construction. */
public class DelegateProvider<T> implements ResultHolder<T> {

	public static final ResultListener<Object> UNINITIALIZED = DelegateProvider::ignoreDelegate;
	public static final ResultHolder<Object> UNINITIALIZED_DELEGATE = DelegateProvider::emptyValue;

	public ResultListener<T> delegateFactory;
	public volatile ResultHolder<T> delegate;

	/** Constructs a delegate provider where the delegate itself has not been initialized yet. */
	@SuppressWarnings("unchecked")
	public static <T> DelegateProvider<T> uninitialized() {
		return new DelegateProvider<>((ResultListener<T>) UNINITIALIZED, (ResultHolder<T>) UNINITIALIZED_DELEGATE);
	}

	/** Listener used until a delegate is set; does nothing. */
	public static void ignoreDelegate(ResultHolder holder) {}

	/** Value returned until a delegate is set. */
	public static Object emptyValue() {
		return null;
	}

	public DelegateProvider(ResultListener<T> delegateFactory, ResultHolder<T> delegate) {
		this.delegateFactory = delegateFactory;
		this.delegate = delegate;
	}

	/** Completes this delegate provider's wiring by setting the delegate to use. */
	public void setDelegate(ResultHolder<T> delegate) {
		if (this.delegate != UNINITIALIZED_DELEGATE) {
			throw new IllegalStateException("provide() can be called only once.");
		}
		ResultListener<T> delegateFactory;
		synchronized (this) {
			delegateFactory = this.delegateFactory;
			this.delegateFactory = null;
			this.delegate = delegate;
		}
		delegateFactory.onResult(delegate);
	}

	@Override
	public T get() {
		return delegate.get();
	}
}
