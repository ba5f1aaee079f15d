/*
 * Shows one page of a guide: newInstance packs a guide type and a page index into the arguments,
 * and onCreateView reads them back to fill the title, description and image. For that pair it also
 * sets the finish, link and setting views and wires click handlers that open other screens or
 * close the host activity. onStart re-applies the link underline for one case. onDestroyView
 * releases the view bindings made in onCreateView, so the view fields are only usable between
 * those two calls.
 */
package com.brilaro.fit.mvvm.fragment;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.brilaro.fit.R;
import com.brilaro.fit.ui.mypage.HaodianActivity;
import com.brilaro.fit.ui.mypage.JieshiShouhuanActivity;
import com.brilaro.fit.utils.MobileInfoUtils;

public class UserGuideFragment extends Fragment {

    /**
     * Like the other bound views, set by ButterKnife.bind in onCreateView and set back to null by
     * unbind in onDestroyView; touching any of them outside that window hits null.
     */
    @BindView(R.id.txtTitle)
    TextView txtTitle;
    @BindView(R.id.txtDesp)
    TextView txtDesp;
    @BindView(R.id.txtLinks)
    TextView txtLinks;
    @BindView(R.id.ivBg)
    ImageView ivBg;
    @BindView(R.id.txtFinish)
    TextView txtFinish;
    /**
     * Shown only on type 3 page 3 and hidden on type 3 page 2; every other combination keeps the
     * visibility the layout gives it.
     */
    @BindView(R.id.setting)
    LinearLayout setting;

    /**
     * Guide variant, matched as 1 through 7 in onCreateView; it is read again in onStart, so it
     * must be set before the view starts.
     */
    public int type;

    /**
     * Page within the type, mostly 0 to 2; type 3 also has page 3, and type 6 sends any other
     * value to its default branch.
     */
    private int page;
    Unbinder unbinder;

    /**
     * Click target for the setting row on type 3 page 3: starts HaodianActivity, then finishes the
     * host activity, so going back from the new screen does not return to the guide.
     */
    private void openHaodianAndFinish(View view) {
        startActivity(new Intent(getContext(), HaodianActivity.class));
        getActivity().finish();
    }

    /**
     * Only supported way to build the fragment: onCreateView reads both keys back, and without
     * them getArguments is null or the value unboxes from null and throws. Example: newInstance(3,
     * 3) gives the permission page with the setting row.
     */
    public static UserGuideFragment newInstance(int type, int page) {
        UserGuideFragment fg = new UserGuideFragment();
        Bundle bd = new Bundle();
        bd.putInt("type", type);
        bd.putInt("page", page);
        fg.setArguments(bd);
        return fg;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_userguide, null);
        // Binding must come before any view field is used below.
        unbinder = ButterKnife.bind(this, view);
        // putInt stored a boxed Integer, which getSerializable returns and the cast unboxes; a
        // missing key yields null and a NullPointerException here.
        type = (int) getArguments().getSerializable("type");
        page = (int) getArguments().getSerializable("page");

        // Set before the switch so type 3 page 3 can replace it with the permission handler; a
        // view keeps only the last listener given to it.
        txtFinish.setOnClickListener(this::onFinishClicked);
        // Each type has its own set of pages; a type or page that no case matches leaves every
        // view as the layout defines it, with only the finish listener attached.
        switch (type) {
            // Type 1 never touches txtLinks, so the link keeps its layout visibility on all three
            // pages.
            case 1:
                switch (page) {
                    case 0:
                        txtTitle.setText(getString(R.string.qiehuanShouping));
                        txtDesp.setText(getString(R.string.rtkQiehuan));
                        ivBg.setImageResource(R.mipmap.shoubiaotishitu);
                        txtFinish.setVisibility(View.GONE);
                        break;
                    case 1:
                        txtFinish.setVisibility(View.GONE);
                        txtTitle.setText(getString(R.string.duoyundongModeTip));
                        txtDesp.setText(getString(R.string.rtkGnQiehuan));
                        ivBg.setImageResource(R.mipmap.shoubiaozhishitu1);
                        break;
                    case 2:
                        // Last page of type 1 is the only one of its pages that shows the finish
                        // button.
                        txtFinish.setVisibility(View.VISIBLE);
                        txtTitle.setText(getString(R.string.linkGps));
                        txtDesp.setText(getString(R.string.gpsJlTip));
                        ivBg.setImageResource(R.mipmap.shoubiaozhishitu2);
                        break;
                }
                break;

            case 2:
                switch (page) {
                    case 0:
                        txtTitle.setText(getString(R.string.biopanqiehuanTip));
                        txtDesp.setText(getString(R.string.biopanyeTip));
                        ivBg.setImageResource(R.mipmap.shouye_icon);
                        txtFinish.setVisibility(View.GONE);
                        txtLinks.setVisibility(View.VISIBLE);
                        // Only page 0 of types 2 through 7 shows the link, and each such page
                        // wires a handler that opens JieshiShouhuanActivity.
                        txtLinks.setOnClickListener(this::onLinksClickedType2);
                        break;
                    case 1:
                        txtFinish.setVisibility(View.GONE);
                        txtTitle.setText(getString(R.string.duoyundongModeTip));
                        txtDesp.setText(getString(R.string.duogongnengTip));
                        ivBg.setImageResource(R.mipmap.yundongmoshi_icon);
                        txtLinks.setVisibility(View.GONE);
                        break;
                    case 2:
                        txtFinish.setVisibility(View.VISIBLE);
                        txtTitle.setText(getString(R.string.lianjieAppTip911));
                        txtDesp.setText(getString(R.string.lianjieAppContent911));
                        ivBg.setImageResource(R.mipmap.image_lianjier30);
                        txtLinks.setVisibility(View.GONE);
                        break;
                }
                break;
            case 3:
                switch (page) {
                    case 0:
                        txtTitle.setText(getString(R.string.anjiandingyiTip911));
                        txtDesp.setText(getString(R.string.anjiandingyiContent911));
                        ivBg.setImageResource(R.mipmap.image_end);
                        txtFinish.setVisibility(View.GONE);
                        txtLinks.setVisibility(View.VISIBLE);
                        txtLinks.setOnClickListener(this::onLinksClickedType3);
                        break;
                    case 1:
                        txtFinish.setVisibility(View.GONE);
                        txtTitle.setText(getString(R.string.duoyundongModeTip));
                        txtDesp.setText(getString(R.string.duogongnengTip911));
                        ivBg.setImageResource(R.mipmap.iamge_duoyundongmoshi);
                        txtLinks.setVisibility(View.GONE);
                        break;
                    case 2:
                        // Hidden here and shown on page 3, so the row's state is fixed by the page
                        // alone for type 3.
                        setting.setVisibility(View.GONE);
                        txtFinish.setVisibility(View.GONE);
                        txtTitle.setText(getString(R.string.lianjieAppTip911));
                        txtDesp.setText(getString(R.string.lianjieAppContent911));
                        ivBg.setImageResource(R.mipmap.image_lianjieap);
                        txtLinks.setVisibility(View.GONE);
                        break;
                    // Permission page: the finish button is restyled and rebound so it calls the
                    // permission helper instead of closing the activity, the setting row opens
                    // HaodianActivity, and the image is removed.
                    case 3:
                        txtFinish.setVisibility(View.VISIBLE);
                        txtFinish.setBackgroundResource(R.mipmap.quanxiankuang);
                        txtFinish.setText(R.string.quickQuanxian);
                        txtFinish.setOnClickListener(this::onPermissionClicked);
                        setting.setVisibility(View.VISIBLE);
                        setting.setOnClickListener(this::openHaodianAndFinish);
                        txtTitle.setText(getString(R.string.appWendingSetting));
                        txtDesp.setText(getString(R.string.haodianTips));
                        ivBg.setVisibility(View.GONE);
                        txtLinks.setVisibility(View.GONE);
                        break;
                }
                break;

            case 4:
                switch (page) {
                    case 0:
                        txtTitle.setText(getString(R.string.biopanqiehuanTip));
                        txtDesp.setText(getString(R.string.biopanyeTip));
                        ivBg.setImageResource(R.mipmap.r32_duogongneng_image);
                        txtFinish.setVisibility(View.GONE);
                        // Type 4 underlines its link here once, while type 2 page 0 gets the same
                        // in onStart; setFlags replaces the paint's flag set with this one flag.
                        txtLinks.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                        txtLinks.setVisibility(View.VISIBLE);
                        txtLinks.setOnClickListener(this::onLinksClickedType4);
                        break;
                    case 1:
                        txtFinish.setVisibility(View.GONE);
                        txtTitle.setText(getString(R.string.duoyundongModeTip));
                        txtDesp.setText(getString(R.string.duogongnengTip));
                        ivBg.setImageResource(R.mipmap.r32_sport_image);
                        txtLinks.setVisibility(View.GONE);
                        break;
                    case 2:
                        txtFinish.setVisibility(View.VISIBLE);
                        txtTitle.setText(getString(R.string.lianjieAppTip911));
                        txtDesp.setText(getString(R.string.lianjieAppContent911));
                        ivBg.setImageResource(R.mipmap.r32_shoubiaozhishitu3);
                        txtLinks.setVisibility(View.GONE);
                        break;

                }
                break;

            case 5:
                switch (page) {
                    case 0:
                        txtTitle.setText(getString(R.string.biopanqiehuanTip));
                        txtDesp.setText(getString(R.string.biopanyeTip));
                        ivBg.setImageResource(R.mipmap.r33_shoubiaotishitu);
                        txtFinish.setVisibility(View.GONE);
                        txtLinks.setVisibility(View.VISIBLE);
                        txtLinks.setOnClickListener(this::onLinksClickedType5);
                        break;
                    case 1:
                        txtLinks.setVisibility(View.GONE);
                        txtFinish.setVisibility(View.GONE);
                        txtTitle.setText(getString(R.string.duoyundongModeTip));
                        txtDesp.setText(getString(R.string.rtkGnQiehuan));
                        ivBg.setImageResource(R.mipmap.r33_shoubiaozhishitu1);
                        break;
                    case 2:
                        txtLinks.setVisibility(View.GONE);
                        txtFinish.setVisibility(View.VISIBLE);
                        txtTitle.setText(getString(R.string.lianjieAppTip911));
                        txtDesp.setText(getString(R.string.lianjieAppContent911));
                        ivBg.setImageResource(R.mipmap.r33_shoubiaozhishitu2);
                        break;
                }
                break;
            case 6:
                switch (page) {
                    case 0:
                        txtTitle.setText(getString(R.string.biopanqiehuanTip));
                        txtDesp.setText(getString(R.string.biopanyeTip));
                        ivBg.setImageResource(R.mipmap.r31_shoubiaozhishitu1);
                        txtFinish.setVisibility(View.GONE);
                        txtLinks.setVisibility(View.VISIBLE);
                        txtLinks.setOnClickListener(this::onLinksClickedType6);
                        break;
                    case 1:
                        txtFinish.setVisibility(View.GONE);
                        txtLinks.setVisibility(View.GONE);
                        txtTitle.setText(getString(R.string.duoyundongModeTip));
                        txtDesp.setText(getString(R.string.rtkGnQiehuan));
                        ivBg.setImageResource(R.mipmap.r31_shoubiaozhishitu2);
                        break;
                    case 2:
                        // Unlike the other types, page 2 of type 6 hides the finish button; only
                        // the default branch shows it.
                        txtFinish.setVisibility(View.GONE);
                        txtLinks.setVisibility(View.GONE);
                        txtTitle.setText(getString(R.string.lianjieAppTip911));
                        txtDesp.setText(getString(R.string.lianjieAppContent911));
                        ivBg.setImageResource(R.mipmap.r31_shoubiaozhishitu3);
                        break;
                    // Catches every page other than 0, 1 and 2, such as 3 or a negative value, and
                    // shows the finish button.
                    default:
                        txtLinks.setVisibility(View.GONE);
                        txtFinish.setVisibility(View.VISIBLE);
                        txtTitle.setText(getString(R.string.anjiandingyiTip911));
                        txtDesp.setText(getString(R.string.anjiandingyiContent911));
                        ivBg.setImageResource(R.mipmap.r31_anjian_image);

                }
                break;
            // Type 7 reuses type 2's images on pages 1 and 2 and its page 2 texts, but has its own
            // description strings on pages 0 and 1.
            case 7:
                switch (page) {
                    case 0:
                        txtTitle.setText(getString(R.string.biopanqiehuanTip));
                        txtDesp.setText(getString(R.string.biopanyeTipR30A));
                        ivBg.setImageResource(R.mipmap.r30a_image_home);
                        txtFinish.setVisibility(View.GONE);
                        txtLinks.setVisibility(View.VISIBLE);
                        txtLinks.setOnClickListener(this::onLinksClickedType7);
                        break;
                    case 1:
                        txtFinish.setVisibility(View.GONE);
                        txtTitle.setText(getString(R.string.duoyundongModeTip));
                        txtDesp.setText(getString(R.string.duogongnengTipR30A));
                        ivBg.setImageResource(R.mipmap.yundongmoshi_icon);
                        txtLinks.setVisibility(View.GONE);
                        break;
                    case 2:
                        txtFinish.setVisibility(View.VISIBLE);
                        txtTitle.setText(getString(R.string.lianjieAppTip911));
                        txtDesp.setText(getString(R.string.lianjieAppContent911));
                        ivBg.setImageResource(R.mipmap.image_lianjier30);
                        txtLinks.setVisibility(View.GONE);
                        break;

                }
                break;

        }
        return view;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Sets the bound view fields back to null; a second call throws IllegalStateException, and
        // the fields stay null until the next onCreateView binds them again.
        unbinder.unbind();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so the underline of type 2 page 0 is re-applied each time the
        // fragment starts.
        if (type == 2 && page == 0) {
            txtLinks.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        }

    }

    /**
     * Default finish handler: closes the whole host activity, not just this page.
     */
    private void onFinishClicked(View v) {
        getActivity().finish();
    }

    /**
     * The link handlers for types 2 through 7 all open the same activity; they differ only in
     * which page wires them.
     */
    private void onLinksClickedType2(View v) {
        startActivity(new Intent(getContext(), JieshiShouhuanActivity.class));
    }

    private void onLinksClickedType4(View v) {
        startActivity(new Intent(getContext(), JieshiShouhuanActivity.class));
    }

    private void onLinksClickedType3(View v) {
        startActivity(new Intent(getContext(), JieshiShouhuanActivity.class));
    }

    /**
     * Bound only on type 3 page 3; hands the host activity to MobileInfoUtils.
     */
    private void onPermissionClicked(View v) {
        MobileInfoUtils.jumpShengdianInterface(getActivity());
    }

    private void onLinksClickedType5(View v) {
        startActivity(new Intent(getContext(), JieshiShouhuanActivity.class));
    }

    private void onLinksClickedType6(View v) {
        startActivity(new Intent(getContext(), JieshiShouhuanActivity.class));
    }

    private void onLinksClickedType7(View v) {
        startActivity(new Intent(getContext(), JieshiShouhuanActivity.class));
    }

}
