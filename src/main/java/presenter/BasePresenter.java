/*
 * Collects RxJava subscriptions in one lazily created CompositeDisposable so subclasses can cancel
 * them together in onDestroy. onStart replaces a disposed container so the presenter can run again
 * after a destroy.
 */
package presenter;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class BasePresenter {
    private CompositeDisposable disposables;

    public void addDisposable(Disposable subscriber) {
        // Created on first use, so addDisposable works even if onStart was never called.
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
        // If onDestroy already disposed the container and onStart has not run since, add disposes
        // subscriber immediately instead of keeping it.
        disposables.add(subscriber);
    }

    public void onDestroy() {
        if (disposables != null && !disposables.isDisposed()) {
            disposables.dispose();
        }
    }

    public void removeDisposable(Disposable d) {
        // Either branch ends d: CompositeDisposable.remove disposes an item it contained, and
        // without a container d is disposed directly.
        if (null != disposables) {
            disposables.remove(d);
        }else {
            d.dispose();
        }
    }

    /**
     * Keeps any container still in use, so anything added before onStart stays alive and is
     * disposed in onDestroy.
     */
    public void onStart() {
        if (disposables == null || disposables.isDisposed()) {
            disposables = new CompositeDisposable();
        }
    }

    public void onPause() {
    }

    public void onStop() {
    }
}
