// A small working replacement for Android-PickerView's CustomListener (library not served).
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {
    void customLayout(View v);
}
