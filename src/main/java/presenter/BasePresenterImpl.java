/*
 * Generic presenter base holding a view between setView and detachView, plus a disposable
 * container that onStart recreates and onDestroy disposes.
 */
package presenter;

import io.reactivex.disposables.CompositeDisposable;

public class BasePresenterImpl<V extends BaseView> {
    protected V view;
    private CompositeDisposable disposables;

    public BasePresenterImpl() {
    }

    public void onDestroy() {
        if (disposables != null && !disposables.isDisposed()) {
            disposables.dispose();
        }
    }

    public void setView(V view) {
        this.view = view;
    }

    public void onPause() {

    }
    public void onStop() {

    }
    public void onStart() {
        // Each call installs a new container, so onDestroy disposes only the one from the latest
        // onStart.
        disposables = new CompositeDisposable();
    }
    public void detachView(){
        this.view=null;
    }
}
