package unnamed;

/**
 * An abstract Observer that keeps the upstream Disposable, uses it as a queue when it is one,
 * delegates the queue and dispose operations to it and reports errors that arrive after
 * termination instead of passing them downstream.
 *
 * @param <T> the upstream value type
 * @param <R> the downstream value type
 */
public abstract class BasicFuseableObserver<T, R> implements Observer<T>, QueueSource<R> {

	public final Observer<? super R> downstream;

	public Disposable upstream;

	public QueueSource<T> queue;

	public boolean done;

	public int sourceMode;

	public BasicFuseableObserver(Observer<? super R> actual) {
		this.downstream = actual;
	}

	@Override
	@SuppressWarnings("unchecked")
	public final void onSubscribe(Disposable upstream) {
		// Proceeds only when validate accepts the current and the new upstream; otherwise nothing
		// changes.
		if (ObjectHelper2.validate(this.upstream, upstream)) {
			// upstream and queue are stored before the downstream subscribes. The downstream may
			// call dispose or requestFusion from its onSubscribe, and both read these fields.
			this.upstream = upstream;
			if (upstream instanceof QueueSource) {
				queue = (QueueSource<T>) upstream;
			}

			if (canStart()) {
				downstream.onSubscribe(this);
				onStart();
			}
		}
	}

	/**
	 * Called after the downstream has been subscribed to this observer.
	 */
	public void onStart() {

	}

	/**
	 * Decides whether the downstream gets subscribed in {@link #onSubscribe(Disposable)}.
	 *
	 * @return true to subscribe the downstream
	 */
	public boolean canStart() {
		return true;
	}

	/**
	 * The upstream is disposed first, so no further values arrive while the error goes downstream.
	 */
	public final void fail(Throwable t) {
		ErrorPlugins.throwIfFatal(t);
		upstream.dispose();
		onError(t);
	}

	/**
	 * Calls the upstream queue's {@code requestFusion} with the mode, unless bit 4
	 * of the mode is set, and saves a non-zero result in {@link #sourceMode}.
	 *
	 * @param mode the fusion mode requested
	 * @return the established fusion mode
	 */
	public final int requestFusion(int mode) {
		FuseableSource qs = queue;
		if (qs != null) {
			// With bit 4 set, 0 is returned without asking the queue. sourceMode keeps its earlier
			// value whenever fusion is refused.
			if ((mode & 4) == 0) {
				int m = qs.requestFusion(mode);
				if (m != 0) {
					sourceMode = m;
				}
				return m;
			}
		}
		return 0;
	}

	@Override
	public void onError(Throwable t) {
		// The downstream gets at most one terminal signal; a later error goes to ErrorReporter
		// instead.
		if (done) {
			ErrorReporter.report(t);
			return;
		}
		done = true;
		downstream.onError(t);
	}

	@Override
	public void onComplete() {
		if (done) {
			return;
		}
		done = true;
		downstream.onComplete();
	}

	@Override
	public boolean isDisposed() {
		return upstream.isDisposed();
	}

	@Override
	public void dispose() {
		upstream.dispose();
	}

	/**
	 * queue is null unless the upstream is a QueueSource, so isEmpty and clear need such an
	 * upstream.
	 */
	@Override
	public boolean isEmpty() {
		return queue.isEmpty();
	}

	@Override
	public void clear() {
		queue.clear();
	}

	@Override
	public final boolean offer(R value) {
		// This observer is never filled from outside; offer always throws.
		throw new UnsupportedOperationException("Should not be called!");
	}
}
