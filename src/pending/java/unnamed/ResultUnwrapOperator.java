/*
 * Wraps a Single of ApiResponse3 and subscribes downstream through an inner observer. That
 * observer passes success bodies on and turns unsuccessful responses into a ResultValue error.
 * Once it has sent that error, it suppresses any later onComplete or onError from the source, so
 * downstream gets one terminal event.
 */
package unnamed;

/**
 * Unwraps successful responses into their body; an unsuccessful response is delivered downstream
 * as a {@link ResultValue} error.
 */
public final class ResultUnwrapOperator<T> extends Single<T> {

    public final Single<ApiResponse3<T>> source;

    public ResultUnwrapOperator(Single<ApiResponse3<T>> source) {
        this.source = source;
    }

    @Override
    public void subscribeActual(Observer<? super T> downstream) {
        // Each downstream subscription gets its own wrapper, so the emittedError flag is per
        // subscriber.
        source.subscribe(new ResultUnwrapSubscriber<>(downstream));
    }

    private static class ResultUnwrapSubscriber<R> implements Observer<ApiResponse3<R>> {
        public final Observer<? super R> downstream;
        /**
         * Set only on the unsuccessful-response path. It blocks the source's later terminal
         * events.
         */
        public boolean emittedError;

        public ResultUnwrapSubscriber(Observer<? super R> downstream) {
            this.downstream = downstream;
        }

        @Override
        public void onSubscribe(Disposable d) {
            downstream.onSubscribe(d);
        }

        @Override
        public void onNext(ApiResponse3<R> t) {
            if (t.isSuccessful()) {
                downstream.onNext(t.body());
            } else {
                // Set before onError so that a completion or error arriving afterward is dropped.
                emittedError = true;
                ResultValue e = new ResultValue(t);
                // If downstream's onError throws, fatal throwables are rethrown. Others are
                // reported together with the original ResultValue instead of propagating upstream.
                try {
                    downstream.onError(e);
                } catch (Throwable t2) {
                    ErrorPlugins.throwIfFatal(t2);
                    ErrorReporter.report(new ExceptionWrapper(e, t2));
                }
            }
        }

        @Override
        public void onComplete() {
            if (!emittedError) {
                downstream.onComplete();
            }
        }

        @Override
        public void onError(Throwable e) {
            if (!emittedError) {
                downstream.onError(e);
            } else {
                // An error arriving after a ResultValue was already emitted cannot be delivered,
                // so it is reported wrapped with its cause.
                final Throwable onErrorNotImplemented = new AssertionError("This should never happen! Report as a bug with the full stacktrace.");
                onErrorNotImplemented.initCause(e);
                ErrorReporter.report(onErrorNotImplemented);
            }
        }
    }

}
