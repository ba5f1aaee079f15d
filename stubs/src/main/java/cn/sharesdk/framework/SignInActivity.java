/*
 * Plain stand-in for a ShareSDK platform's sign-in page (ShareSDK is not served): the page of the
 * platform's name signs its one stand-in account in, with no password; Cancel or Back is a cancel.
 * The answer goes to the Platform's listener (see Platform). Views are built in code.
 */
package cn.sharesdk.framework;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SignInActivity extends Activity {

    static final String EXTRA_PLATFORM = "platform";

    private Platform platform;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        platform = ShareSDK.getPlatform(getIntent().getStringExtra(EXTRA_PLATFORM));
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setGravity(Gravity.CENTER_HORIZONTAL);
        page.setPadding(48, 160, 48, 48);
        TextView title = new TextView(this);
        title.setText("Log in with " + platform.getName());
        title.setTextSize(24);
        page.addView(title);
        Button signIn = new Button(this);
        signIn.setText("Continue as " + platform.accountName());
        signIn.setOnClickListener(v -> {
            platform.answer(true);
            finish();
        });
        page.addView(signIn);
        Button cancel = new Button(this);
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(v -> onBackPressed());
        page.addView(cancel);
        setContentView(page);
    }

    @Override
    public void onBackPressed() {
        platform.answer(false);
        super.onBackPressed();
    }
}
