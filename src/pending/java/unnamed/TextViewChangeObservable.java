/*
 * Turns a TextView's text changes into an observable stream of TextChangeEvent values. Each
 * subscription registers its own watcher, which forwards onTextChanged calls until disposed, and
 * disposing removes that watcher from the view. getInitialValue describes the current text with
 * zero start, before and count.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

public final class TextViewChangeObservable extends InitialValueObservable<TextChangeEvent> {

    public final TextView view;

    public TextViewChangeObservable(TextView view) {
        this.view = view;
    }

    @Override
    public void subscribeActual(Observer<? super TextChangeEvent> observer) {
        TextChangeListener listener = new TextChangeListener(view, observer);
        // onSubscribe runs before the watcher is attached, so an observer that disposes
        // immediately never receives events.
        observer.onSubscribe(listener);
        view.addTextChangedListener(listener);
    }

    @Override
    public TextChangeEvent getInitialValue() {
        return TextChangeEvent.create(view, view.getText(), 0, 0, 0);
    }

    static final class TextChangeListener extends AbstractDisposable implements TextWatcher {
        public final TextView view;
        public final Observer<? super TextChangeEvent> observer;

        public TextChangeListener(TextView view, Observer<? super TextChangeEvent> observer) {
            this.view = view;
            this.observer = observer;
        }

        @Override
        public void onDispose() {
            view.removeTextChangedListener(this);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence text, int start, int before, int count) {
            // The disposed check drops changes delivered between disposal and removal of the
            // watcher.
            if (!isDisposed()) {
                observer.onNext(TextChangeEvent.create(view, text, start, before, count));
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
