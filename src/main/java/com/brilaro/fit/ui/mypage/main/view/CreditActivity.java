/*
 * Screen that only shows the credit layout on top of the shared base activity.
 */
package com.brilaro.fit.ui.mypage.main.view;

import android.os.Bundle;

import com.brilaro.fit.R;
import com.brilaro.fit.common.BaseActivity;

public class CreditActivity extends BaseActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitivity_mycredit);
    }
}
