/*
 * Non-cancelable consent dialog with agree, disagree and terms views. Agree and disagree taps go
 * to the caller's OnJoinClick callback, and then the dialog closes. Two phrases inside the terms
 * text become links that open two in-app pages. setSpanLinks is static, so it can link text in any
 * TextView: it attaches one MyClickSpan per regex match of each phrase. The three view fields stay
 * null until onCreate runs, which happens when the dialog is first shown.
 */
package com.brilaro.fit.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.brilaro.fit.R;
import com.brilaro.fit.ui.mypage.PricySaveActivity;
import com.brilaro.fit.ui.mypage.ProtectActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UserProfilePopupWindow extends Dialog {
    Activity activity;
    TextView agreeView,disagreeView,termsView;
    private View contentView;
    OnJoinClick joinListener;

    public UserProfilePopupWindow(Activity context, OnJoinClick listener) {
        super(context);
        activity = context;

        joinListener = listener;
    }

    /**
     * Needs the non-null listener given to the constructor. The callback runs before dismiss, so
     * the dialog is still showing while join or cancel executes.
     */
    private void onJoinClick(View v) {
        joinListener.join();
        dismiss();
    }

    private void onCancelClick(View v) {
        joinListener.cancel();
        dismiss();
    }

    /**
     * Both phrases are compiled as regular expressions, so characters such as '.' or '(' in them
     * act as regex syntax. Example: the text "Read Terms and Privacy" with phrases "Terms" and
     * "Privacy" gets a privicListener span over 5..10 and a closeWifiListener span over 15..22.
     */
    public static void setSpanLinks(
            TextView textView, String text,
            String originalPrivicy, String newPrivicy, final View.OnClickListener privicListener,
            final View.OnClickListener closeWifiListener) {
        textView.setClickable(true);

        SpannableString ss = new SpannableString(text);

        Pattern pattern = Pattern.compile(originalPrivicy);
        Matcher matcher = pattern.matcher(ss);
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of a match outside the span.
            ss.setSpan(new MyClickSpan(privicListener), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // The second search runs over the same characters, and spans set earlier do not affect
        // matching.
        pattern = Pattern.compile(newPrivicy);
        matcher = pattern.matcher(ss);
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            ss.setSpan(new MyClickSpan(closeWifiListener), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        textView.setText(ss);
        // Without LinkMovementMethod the spans only change how the text is drawn; this movement
        // method is what sends touches to their onClick.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        contentView = inflater.inflate(R.layout.dialog_userprofile, null);
        setContentView(contentView);
        agreeView = (TextView)contentView.findViewById(R.id.txtAgree);
        disagreeView = (TextView)contentView.findViewById(R.id.txtDisagree);
        termsView = (TextView)contentView.findViewById(R.id.txtSet);

        // A fully transparent background leaves only the inflated layout's own drawing visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        // The back key and outside touches cannot close the dialog, so within this class it closes
        // only through the agree or disagree handlers.
        setCancelable(false);
        agreeView.setOnClickListener(v -> onJoinClick(v));

        disagreeView.setOnClickListener(v -> onCancelClick(v));

        // The terms-of-use phrase links to ProtectActivity and the privacy phrase to
        // PricySaveActivity. Each phrase must occur in the agreement string, read as a regex, or
        // it gets no link.
        setSpanLinks(termsView, getContext().getString(R.string.userAgreeTiaokuan),getContext().getString(R.string.useTerms),getContext().getString(R.string.privicyPolicy),v -> openProtectPage(v),v -> openPricyPage(v));
    }

    /**
     * Starts the page from the dialog's context without dismissing the dialog, so the dialog is
     * still there when the page closes.
     */
    private void openProtectPage(View v){
        Intent systemCalendar = new Intent(getContext(), ProtectActivity.class);
        getContext().startActivity(systemCalendar);
    }

    private void openPricyPage(View v){
        Intent systemCalendar = new Intent(getContext(), PricySaveActivity.class);
        getContext().startActivity(systemCalendar);
    }

    /**
     * Callback for the two buttons. Each tap calls one method once, just before the dialog is
     * dismissed.
     */
    public interface OnJoinClick{
        void join();
        void cancel();
    }
}
