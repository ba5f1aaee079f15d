/*
 * Contract a presenter uses to show a message and obtain an Android Context.
 */
package presenter;

import android.content.Context;

public interface BaseView {
    void showMessage(String msg);

    Context getContext();
}
