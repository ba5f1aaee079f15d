/*
 * Plain stand-in for SMSSDK's phone-verification page (SMSSDK is not served; the host sends no
 * SMS): the number typed is submitted as verified, with no code, to the RegisterPage's callback;
 * an empty number stays on the page with a message; Cancel or Back ends without a result. Views
 * are built in code.
 */
package cn.smssdk.gui;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;

public class RegisterPageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setGravity(Gravity.CENTER_HORIZONTAL);
        page.setPadding(48, 160, 48, 48);
        TextView title = new TextView(this);
        title.setText("Verify your phone number");
        title.setTextSize(24);
        page.addView(title);
        EditText number = new EditText(this);
        number.setId(android.R.id.edit);
        number.setHint("Phone number");
        number.setInputType(InputType.TYPE_CLASS_NUMBER);
        page.addView(number, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        Button submit = new Button(this);
        submit.setText("Submit");
        submit.setOnClickListener(v -> {
            String phone = number.getText().toString().trim();
            if (phone.isEmpty()) {
                Toast.makeText(this, "Enter a phone number", Toast.LENGTH_SHORT).show();
                return;
            }
            HashMap<String, Object> data = new HashMap<>();
            data.put("phone", phone);
            RegisterPage.shown.afterEvent(RegisterPage.EVENT_SUBMIT_VERIFICATION_CODE, RegisterPage.RESULT_COMPLETE, data);
            finish();
        });
        page.addView(submit);
        Button cancel = new Button(this);
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(v -> finish());
        page.addView(cancel);
        setContentView(page);
    }
}
