package unnamed;

import com.google.android.gms.common.api.Status;

public class PendingResultUtil {

    /**
     * Converts a {@link Status} object to a {@link StatusException}.
     */
    public interface StatusConverter {
        StatusException convert(Status status);
    }

    /**
     * The converter used for every conversion made by this class.
     */
    public static final StatusConverter statusConverter = new StatusResultMapper();

    /**
     * Converts a {@link PendingResult} into a {@link Task}, mapping the result with the given
     * converter.
     */
    public static <R extends Result, T> Task<T> toTaskWithConverter(
            final PendingResult<R> pendingResult,
            final ResultConverter<R, T> resultConverter) {
        // The task completes only when the result callback fires. No timeout is applied here.
        TaskCompletionSource<T> completionSource = new TaskCompletionSource<>();
        // Both converters are used inside the callback, and the callback completes the source.
        pendingResult.setResultCallback(new ConverterResultCallback<>(pendingResult, completionSource, resultConverter, statusConverter));
        return completionSource.getTask();
    }

    /**
     * Interface for conversion of the result of a {@link PendingResult} into a value used by the returned
     * {@link Task}.
     */
    public interface ResultConverter<R extends Result, T> {
        /*
         * Converts a result into a value for return by the Task.
         */
        T convert(R result);
    }

    /**
     * Converts a {@link PendingResult} into a {@link Task} that resolves with {@code taskValue}.
     */
    public static <R extends Result, T extends ResultHolder<R>> Task<T> toTaskFromResult(
            PendingResult<R> pendingResult, final T taskValue) {
        // Every successful result resolves to the same taskValue instance.
        return toTaskWithConverter(
                pendingResult, new ValueResultConverter<>(taskValue));
    }

    /**
     * Converts a {@link PendingResult} into a {@code Task<Void>}.
     */
    public static <R extends Result> Task<Void> toVoidTask(PendingResult<R> pendingResult) {
        // The result value is dropped, so the task only signals completion.
        return toTaskWithConverter(
                pendingResult, new NullResultMapper());
    }

}
