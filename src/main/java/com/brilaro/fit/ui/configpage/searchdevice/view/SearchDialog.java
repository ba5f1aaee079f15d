/*
 * A modal dialog that shows the state of a device binding. setStatus("bind") starts a spinning
 * refresh icon. "bindSuccess" and "bindError" play a frame animation and post a delayed message.
 * When that message arrives, the handler stops the animation, switches to a static tick or cross
 * icon and calls the AnimalStatus callback. Views are created in onCreate, so setStatus only has a
 * visible effect after the dialog has been shown.
 */
package com.brilaro.fit.ui.configpage.searchdevice.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilaro.fit.R;

/**
 * 绑定状态提示
 */
public class SearchDialog extends Dialog {
    private Context context;
    ImageView circleImage;
    TextView tipsText;
    private String status;

    /**
     * Holds the frame animation started by the most recent success or failure, so the delayed
     * handler message can stop it before the static icon replaces it.
     */
    AnimationDrawable animDrawable;

    /**
     * The listener can be set or replaced at any time before the delayed message arrives; if it is
     * null, the final icon is still shown but nobody is notified.
     */
    public void setAnimalStatus(AnimalStatus animalStatus) {
        this.animalStatus = animalStatus;
    }

    AnimalStatus animalStatus;

    /**
     * Created with the no-argument Handler constructor, so messages run on the looper of the
     * thread that builds the dialog. what 1 comes from showBindSuccess after 600 ms, and what 2
     * from showBindFailed after 800 ms. Any other value only stops the animation.
     */
    Handler handler=new Handler(){
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            if (animDrawable!=null){
                animDrawable.stop();
            }
            if (msg.what==1){
                circleImage.setBackgroundResource(R.mipmap.icon_right_6);
                if (animalStatus!=null){
                    animalStatus.onBindSuccess();
                }
            }else if (msg.what==2){
                circleImage.setBackgroundResource(R.mipmap.icon_wrong_8);
                if (animalStatus!=null){
                    animalStatus.onBindFailed();
                }
            }
        }
    };

    /**
     * The status passed here is only stored; nothing is shown until setStatus runs after the views
     * exist.
     */
    public SearchDialog(Context context,String status) {
        super(context, R.style.myDialog);
        this.context = context;
        this.status = status;
    }

    public void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.search_dialog, null);
        tipsText = view.findViewById(R.id.tips);
        circleImage = view.findViewById(R.id.ivCircle);
        setContentView(view);
        // The listener consumes back-key events whose repeat count is zero, so a normal back press
        // does not close the dialog while binding is in progress.
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Only "bind", "bindSuccess" and "bindError" change the display; any other string is just
     * stored. A null status, or a call made before onCreate has created the views, throws inside
     * the try and is only printed.
     */
    public void setStatus(String status) {
        this.status = status;
        try {
            if (status.equals("bind")) {
                tipsText.setText(context.getString(R.string.binding));
                startBindingAnimation();
            } else if (this.status.equals("bindSuccess")) {
                tipsText.setText(context.getString(R.string.bindSuccess));
                showBindSuccess();
            } else if (this.status.equals("bindError")) {
                tipsText.setText(context.getString(R.string.bindFailed));
                showBindFailed();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    void startBindingAnimation() {
        // Clearing first stops any rotation already running, so repeated "bind" calls restart one
        // animation instead of leaving an old one attached.
        circleImage.clearAnimation();
        circleImage.setBackgroundResource(R.mipmap.icon_refresh);
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_round_rotate);
        LinearInterpolator lin = new LinearInterpolator();
        // A linear interpolator keeps the rotation at a constant speed, with no easing at the ends
        // of each turn.
        animation.setInterpolator(lin);
        circleImage.setAnimation(animation);
        circleImage.startAnimation(animation);
    }

    void showBindFailed() {
        circleImage.clearAnimation();
        //创建frameAnimaition对象,并拿到本地资源图片
        animDrawable = (AnimationDrawable) getContext().getResources().getDrawable(R.drawable.bind_failed);
        //设置给ImageView
        circleImage.setBackground(animDrawable);
        animDrawable.start();
        // The 800 ms delay lets the failure frames play before the handler stops them and shows
        // the static wrong icon.
        handler.sendEmptyMessageDelayed(2,800);
    }

    void showBindSuccess() {
        circleImage.clearAnimation();
        //创建frameAnimaition对象,并拿到本地资源图片
        animDrawable = (AnimationDrawable) getContext().getResources().getDrawable(R.drawable.bind_success);
        //设置给ImageView
        circleImage.setBackground(animDrawable);
        animDrawable.start();
        // The success path waits 600 ms before the handler shows the static right icon and fires
        // onBindSuccess.
        handler.sendEmptyMessageDelayed(1,600);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);
        // View creation happens here rather than in the constructor, which is why tipsText and
        // circleImage are null until the dialog is first shown.
        initView();
    }

    /**
     * Called from the handler after the final icon has been set, on the handler's thread.
     */
    public interface AnimalStatus{
        void onBindSuccess();
        void onBindFailed();
    }
}
