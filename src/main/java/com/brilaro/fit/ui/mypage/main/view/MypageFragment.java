/*
 * Profile screen that shows stored height, weight, step target, a computed BMI, nickname and
 * avatar, with logout and links to other profile screens. refreshInfo reads every value from
 * AppArgs and writes the bound views. It runs on view creation, on each resume and on each
 * InfoChanged event from the default EventBus. A remote avatar is fetched by an RxJava chain that
 * writes the image back to AppArgs as an encoded string, so later refreshes decode it locally.
 */
package com.brilaro.fit.ui.mypage.main.view;

import android.app.ActivityOptions;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.brilaro.fit.ProductList.HardSdk;
import com.brilaro.fit.R;
import com.brilaro.fit.app.MyApplication;
import com.brilaro.fit.common.BaseFragment;
import com.brilaro.fit.eventbus.InfoChanged;
import com.brilaro.fit.reactive.ReactiveExecutor;
import com.brilaro.fit.ui.configpage.main.view.LineItemView;
import com.brilaro.fit.ui.mypage.AboutUsActivity;
import com.brilaro.fit.ui.mypage.FeedBackActivity;
import com.brilaro.fit.ui.mypage.MyGoalActivity;
import com.brilaro.fit.ui.mypage.MyPersonalActivity;
import com.brilaro.fit.ui.mypage.QuestionActivity;
import com.brilaro.fit.ui.widget.view.CircleImageView;
import com.brilaro.fit.utils.AppArgs;
import com.brilaro.fit.utils.BitmapUtil;
import com.brilaro.fit.utils.Conversion;
import com.brilaro.fit.utils.FastBlurUtil;
import com.brilaro.fit.utils.Utils;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MypageFragment extends BaseFragment {
    /**
     * MypageFragment_ViewBinding fills these fields when ButterKnife.bind runs and nulls them in
     * unbind, so they are usable only between onCreateView and onDestroyView.
     */
    @BindView(R.id.feedBackItemView)
    LineItemView feedBackItemView;
    @BindView(R.id.aboutItemView)
    LineItemView aboutItemView;
    @BindView(R.id.goalItemView)
    LineItemView goalItemView;
    @BindView(R.id.head)
    CircleImageView head;
    @BindView(R.id.txtUserName)
    TextView txtUserName;
    @BindView(R.id.tv_height)
    TextView tvHeight;
    @BindView(R.id.tv_weight)
    TextView tvWeight;
    @BindView(R.id.tv_goal)
    TextView tvGoal;
    @BindView(R.id.personItemView)
    LineItemView personItemView;
    @BindView(R.id.logout)
    Button logout;
    @BindView(R.id.thirdBindView)
    LineItemView thirdBindView;
    @BindView(R.id.rlHead)
    RelativeLayout rlHead;
    @BindView(R.id.tv_bmi)
    TextView tvBmi;
    @BindView(R.id.helpItemView)
    LineItemView questionItemView;

    Unbinder unbinder;
    AppArgs appArgs;
    /**
     * Current avatar download. It is replaced on each remote refresh and disposed in onDestroyView
     * so a late result does not reach views that unbind has cleared.
     */
    private Disposable headDisposable;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View sourceView = inflater.inflate(R.layout.fragment_mypage, null);
        // Binding must precede refreshInfo and bindItemListeners, which both dereference the bound
        // fields.
        unbinder = ButterKnife.bind(this, sourceView);
        appArgs = AppArgs.getInstance(getContext());
        refreshInfo();
        bindItemListeners();
        EventBus.getDefault().register(this);
        // With no stored user id the logout button is relabelled as register, and a tap takes the
        // no-user branch of onViewClicked.
        if (TextUtils.isEmpty(appArgs.getUserid()))
            logout.setText(getString(R.string.regist));
        return sourceView;
    }

    @OnClick(R.id.logout)
    public void onViewClicked() {
        // Without a user id there is nothing to sign out of, so the code stops the hardware SDK if
        // a device is present and finishes the activity. With a user id, a cancelable confirmation
        // dialog comes first.
        if (TextUtils.isEmpty(appArgs.getUserid())) {
            if (MyApplication.hasHardSdkDevice) {
                HardSdk.getInstance().isExiting = true;
                HardSdk.getInstance().exit();
            }
            getActivity().finish();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setCancelable(true);
            builder.setTitle(getString(R.string.signOut));
            builder.setMessage(getResources().getString(R.string.sureLogout));
            builder.setPositiveButton(getString(R.string.sure), (dialog, which) -> logoutAndExit(dialog, which));
            builder.setNegativeButton(getString(R.string.cancel), (dialog, which) -> onCancelLogout(dialog, which));
            builder.create().show();
        }
    }

    private static void onCancelLogout(DialogInterface dialog, int which) {

    }

    /**
     * Clears the stored credentials and identity, sets the login platform to -1 and drops the
     * in-memory token. It then stops the device SDK and closes the activity, like the no-user exit
     * path.
     */
    private void logoutAndExit(DialogInterface dialog, int which) {
        appArgs.setPassword(null);
        appArgs.setAutoLogin(false);
        appArgs.setToken(null);
        appArgs.setAvater(null);
        appArgs.setUserid(null);
        appArgs.setNickname(null);
        appArgs.setLoginPlatForm(-1);
        MyApplication.token = null;
        if (MyApplication.hasHardSdkDevice) {
            HardSdk.getInstance().isExiting = true;
            HardSdk.getInstance().exit();
        }
        getActivity().finish();
    }

    private static void onThirdBindClicked() {
    }

    private void openFeedBack() {
        Intent intent = new Intent(getActivity(), FeedBackActivity.class);
        startActivity(intent);
    }

    private void bindItemListeners() {
        personItemView.setOnItemClick(() -> {
            Intent intent = new Intent(getActivity(), MyPersonalActivity.class);
            startActivity(intent);
        });
        goalItemView.setOnItemClick(() -> {
            Intent intent = new Intent(getActivity(), MyGoalActivity.class);
            startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(getActivity()).toBundle());
        });
        aboutItemView.setOnItemClick(() -> {
            Intent intent = new Intent(getActivity(), AboutUsActivity.class);
            startActivity(intent);
        });
        questionItemView.setOnItemClick(() -> {
            Intent intent = new Intent(getActivity(), QuestionActivity.class);
            startActivity(intent);
        });
        feedBackItemView.setOnItemClick(this::openFeedBack);
        thirdBindView.setOnItemClick(MypageFragment::onThirdBindClicked);
    }

    /**
     * The avatar is shown before blurring, so a caught failure in blurring or encoding still
     * leaves the plain image visible. Saving the encoded bitmap under headimage replaces the URL,
     * so the next refreshInfo decodes it instead of downloading.
     */
    private void applyHeadImage(Bitmap bitmap) throws Exception {
        if (bitmap != null) {
            head.setImageBitmap(bitmap);
            try {
                //把bitmap图片进行高斯模糊
                Bitmap finalBitmap = FastBlurUtil.doBlur(bitmap, 100, false);
                //设置背景
                Drawable bg = new BitmapDrawable(getResources(), finalBitmap);
                rlHead.setBackground(bg);
                appArgs.setString("headimage", Conversion.convertIconToString(bitmap));
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    private static Bitmap fetchBitmap(String headUrl, String s) throws Exception {
        return Conversion.returnBitMap(headUrl);
    }

    private void refreshInfo() {
        // Unit type 0 shows the stored value with an Inch or Lb suffix. Any other type, including
        // the default 1, shows cm or Kg, falling back to 170 and 60 when nothing is stored.
        if (appArgs.getInt("heightType", 1) == 0) {
            String height = appArgs.getString("height");
            tvHeight.setText(height + "Inch");
        } else {
            tvHeight.setText(appArgs.getString("height", "170") + "cm");
        }
        if (appArgs.getInt("weightType", 1) == 0) {
            String weight = appArgs.getString("weight");
            tvWeight.setText(weight + "Lb");
        } else {
            tvWeight.setText(appArgs.getString("weight", "60") + "Kg");
        }
        tvGoal.setText(appArgs.getInt("target", 10000) + "");
        tvBmi.setText(calculateBmi());

        txtUserName.setText(appArgs.getString("nickname", "visitor"));
        // A headimage value starting with http is treated as a URL, and any other non-null value
        // as an encoded bitmap. A null value falls back to a placeholder: head_male when the
        // stored sex equals the same literal used as its default, head_female otherwise.
        String head_url = AppArgs.getInstance(getContext()).getString("headimage");
        String sex = AppArgs.getInstance(getContext()).getString("sex", "男");
        if (head_url != null) {
            if (head_url.startsWith("http")) {
                String headUrl = head_url;
                // BitmapUtil shows head_male as placeholder and error image, while the Rx chain
                // below fetches the same URL for the blurred background and the cache.
                BitmapUtil.loadBitmap(getContext(), headUrl, R.mipmap.head_male, R.mipmap.head_male, head);
                // Disposing the previous subscription keeps only the newest fetch alive. This
                // matters because onCreateView and onResume both call refreshInfo back to back.
                if (headDisposable != null) {
                    headDisposable.dispose();
                }
                headDisposable = Observable.just(head_url)
                        .map(s -> fetchBitmap(headUrl, s))
                        .compose(ReactiveExecutor.<Bitmap>applySchedulers())
                        .subscribe(this::applyHeadImage, Throwable::printStackTrace);
            } else {
                Bitmap mbitmap = Conversion.convertStringToBitmap(head_url);
                head.setImageBitmap(mbitmap);
                Bitmap finalBitmap = FastBlurUtil.doBlur(mbitmap, 100, false);
                //设置背景
                Drawable bg = new BitmapDrawable(getResources(), finalBitmap);
                rlHead.setBackground(bg);
            }
        } else {
            if (sex.equals("男"))
                head.setImageResource(R.mipmap.head_male);
            else
                head.setImageResource(R.mipmap.head_female);
        }
    }

    /**
     * 计算身高的BMI
     */
    public String calculateBmi() {
        String weightUnit;
        String heightUnit;

        // Both inputs are turned into metric strings before parsing: type 0 sends height through
        // feetToCm and weight through poundToKg. parseFloat throws NumberFormatException for a
        // non-numeric stored value, and nothing here catches it.
        int weightType = appArgs.getInt("weightType", 1);
        if (weightType == 0) {
            weightUnit = appArgs.getString("weight", "50.0");
        } else {
            weightUnit = appArgs.getString("weight", "60");
        }

        int heightType = appArgs.getInt("heightType", 1);
        if (heightType == 0) {
            heightUnit = Utils.feetToCm(appArgs.getString("height"));
        } else {
            heightUnit = appArgs.getString("height", "170");
        }

        float heightData = Float.parseFloat(heightUnit);

        if (weightType == 0) {
            weightUnit = Utils.poundToKg(weightUnit);
        }
        float weightData = Float.parseFloat(weightUnit);

        // height in metres, squared
        double tempNum = Math.pow(heightData / 100.0, 2);
        if ((int) (tempNum) == 0) {
            tempNum = 1;
        }
        double bmiValue = weightData / tempNum;
        return (int) (bmiValue) + "";
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Disposing before unbind stops a pending avatar callback from running against cleared
        // fields.
        if (headDisposable != null) {
            headDisposable.dispose();
        }
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onResume() {
        super.onResume();
        refreshInfo();
    }

    /**
     * Each posted InfoChanged event reloads every displayed value from AppArgs; the event's
     * content is not read.
     */
    @Subscribe
    public void updateInfo(InfoChanged infoChanged) {
        refreshInfo();
    }

}
