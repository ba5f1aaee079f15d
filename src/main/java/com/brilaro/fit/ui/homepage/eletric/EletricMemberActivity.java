/*
 * Lists the body-fat scale users stored for the logged-in account and lets the user choose, edit,
 * add or swipe-delete one, and switch the weight unit. Rows come from SqlHelper in onResume and
 * feed EletricMemberAdapter. Tapping a row saves its id through AppArgs as the selected user,
 * posts EletricUserChanged and closes the screen. Deleting removes the user locally and through
 * DataRepo, while unit taps persist the unit type and post BodyFatUnitChanged. The changed flag
 * records deletions and unit changes, so leaving by back also posts EletricUserChanged.
 */
package com.brilaro.fit.ui.homepage.eletric;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brilaro.fit.ProductList.utils.LogUtil;
import com.brilaro.fit.R;
import com.brilaro.fit.app.MyApplication;
import com.brilaro.fit.data.DataRepo;
import com.brilaro.fit.db.SqlHelper;
import com.brilaro.fit.eventbus.BodyFatUnitChanged;
import com.brilaro.fit.eventbus.EletricUserChanged;
import com.brilaro.fit.ui.mypage.MyPersonalActivity;
import com.brilaro.fit.ui.widget.view.AppToolBar;
import com.brilaro.fit.ui.widget.view.CircleImageView;
import com.brilaro.fit.utils.AppArgs;
import com.brilaro.fit.utils.BitmapUtil;
import com.brilaro.fit.utils.Conversion;
import com.brilaro.fit.utils.DensityUtils;
import com.brilaro.fit.utils.StatusBarUtil;
import com.brilaro.fit.utils.Utils;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class EletricMemberActivity extends FragmentActivity {

    @BindView(R.id.toolbar)
    AppToolBar toolbar;
    /**
     * Backing list for the adapter, replaced by the database result in onResume. Row 0 gets
     * special treatment throughout: it cannot be deleted, it shows the stored headimage, and its
     * edit button opens MyPersonalActivity.
     */
    List<BodyFatUser> bodyFatUsers;
    private final String TAG = EletricMemberActivity.class.getSimpleName();
    AppArgs appArgs;
    EletricMemberAdapter adapter;
    @BindView(R.id.viewpager_code)
    public SwipeMenuRecyclerView recycleView;
    @BindView(R.id.llHaveMember)
    LinearLayout llHaveMember;
    @BindView(R.id.txtKG)
    TextView txtKG;
    @BindView(R.id.txtLB)
    TextView txtLB;
    @BindView(R.id.txtJin)
    TextView txtJin;
    @BindView(R.id.txtStLb)
    TextView txtStLb;

    /**
     * Set by deletions and unit changes, and checked when leaving through the toolbar or the back
     * key to decide whether EletricUserChanged is posted.
     */
    boolean changed;
    private SwipeMenuCreator menuCreator = (leftMenu, rightMenu, viewType) -> buildDeleteMenu(leftMenu, rightMenu, viewType);
    private void buildDeleteMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {

        // The menu width is 62 dp converted to pixels and its height matches the row; the delete
        // item is the only right-side entry for every row.
        int width = DensityUtils.dip2px(62);
        SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext())
                .setBackgroundColor(Color.RED)
                .setText(getString(R.string.delete))
                .setTextColor(Color.WHITE)

                .setWidth(width)
                .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        rightMenu.addMenuItem(deleteItem);// 添加菜单到右侧。

    }

    private SwipeMenuItemClickListener menuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            menuBridge.getDirection();
            menuBridge.closeMenu();
            int position = menuBridge.getAdapterPosition();
            // The delete work runs only when the bridge's getPosition() returns 0, and the position read
            // from getAdapterPosition() indexes bodyFatUsers directly.
            if (menuBridge.getPosition() == 0) {
                // Row 0 can never be deleted.
                if(position==0){
                    return;
                }
                // If the deleted user is the selected one, the selection moves to the row above,
                // which exists because position is at least 1; for example, deleting the selected
                // row 2 makes row 1's id the selection.
                if(appArgs.getEletricSelectedUserId() == bodyFatUsers.get(position).getBodyfatUserId()){
                    appArgs.setEletricSelectedUserId(bodyFatUsers.get(position-1).getBodyfatUserId());
                }

               changed = true;
                // The server id is captured before the entry is removed, since afterwards
                // get(position) would return the next user.
                int serviceId =bodyFatUsers.get(position).bodyfatUserId;
                SqlHelper.getInstance().deleteBodyFatUser(bodyFatUsers.get(position).bodyfatUserId);
                SqlHelper.getInstance().updateBodyFatUploadState(appArgs.getInstance(getApplicationContext()).getUserid(), 0);
                // The in-memory list is changed in place and the adapter refreshed, without
                // reloading from the database.
                bodyFatUsers.remove(position);
                adapter.notifyDataSetChanged();
                // DataRepo is asked to delete the member with the session token after the local
                // delete has happened.
                DataRepo.getInstance(getApplicationContext()).deleteBodyFatMember(MyApplication.token,serviceId);


            }
        }

    };
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTranslucentStatus(this);
        setContentView(R.layout.activity_eletricuser);
        ButterKnife.bind(this);
        toolbar.setOnLeftIconClickEvent(v -> onBackClicked(v));
        toolbar.setTitleColor(getResources().getColor(R.color.white));
        appArgs = AppArgs.getInstance(getApplicationContext());
        // The adapter starts over an empty list and real rows arrive in onResume, so returning
        // from the add or edit screens reloads them.
        bodyFatUsers = new ArrayList<>();
        adapter = new EletricMemberAdapter(bodyFatUsers);
        recycleView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recycleView.setSwipeMenuCreator(menuCreator);
        recycleView.setSwipeMenuItemClickListener(menuItemClickListener);
        recycleView.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter, view, position) -> onItemSelected(adapter, view, position));
        // The unit buttons are styled from the stored unit type at start.
        updateUnitSelection(appArgs.getChengUnitType());
    }

    private void onBackClicked(View view) {
        // Toolbar back posts EletricUserChanged only when a deletion or unit change happened.
        if(changed)
            EventBus.getDefault().post(new EletricUserChanged());
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads all users for MyApplication.userId each time the screen resumes.
        bodyFatUsers = SqlHelper.getInstance().getBodyFatUsers(MyApplication.userId);
        // With no users, the adapter keeps its previous list and llHaveMember keeps its current
        // visibility.
        if (bodyFatUsers.size() > 0) {
            adapter.setNewData(bodyFatUsers);
            llHaveMember.setVisibility(View.VISIBLE);
        }
    }

    private void onItemSelected(BaseQuickAdapter adapter, View view, int position) {
        // The chosen row's id becomes the selected user, then listeners are notified and the
        // screen closes, whether or not the selection actually changed.
        appArgs.setEletricSelectedUserId(bodyFatUsers.get(position).getBodyfatUserId());
       this.adapter.notifyDataSetChanged();
        EventBus.getDefault().post(new EletricUserChanged());
        finish();
    }

    public class EletricMemberAdapter extends BaseQuickAdapter<BodyFatUser, BaseViewHolder> {
        public EletricMemberAdapter(@Nullable List<BodyFatUser> list) {
            super(R.layout.eletricmember_item, list);
        }

        @Override
        protected void convert(BaseViewHolder helper, BodyFatUser item) {
            // Holders are reused, so the tick is hidden first and shown again only for the row
            // whose id matches the saved selection.
            helper.setGone(R.id.ivSelect, false);

            if (item.bodyfatUserId == appArgs.getEletricSelectedUserId()) {
                helper.setVisible(R.id.ivSelect, true);
            }
            LogUtil.logDebugWithTag(TAG, " userId;" + item.getBodyfatUserId() + " nickName;" + item.getNickName());
            // A sex value of 1 gets the male icon; any other value gets the female icon.
            if (1 == item.sex) {
                helper.setBackgroundRes(R.id.head, R.mipmap.membei_man_icon);

            } else {
                helper.setBackgroundRes(R.id.head, R.mipmap.member_woman_icon);
            }
            // Row 0 replaces the icon with the head images and, when a headimage value is stored,
            // shows that instead. Values starting with http are loaded through BitmapUtil with
            // head_female as the placeholder and error image; anything else goes through
            // Conversion.convertStringToBitmap.
            ((CircleImageView) helper.getView(R.id.head)).setImageDrawable(null);
            if (helper.getAdapterPosition() == 0) {
                if (1 == item.sex) {
                    helper.setBackgroundRes(R.id.head, R.mipmap.head_male);
                } else {
                    helper.setBackgroundRes(R.id.head, R.mipmap.head_female);
                }

                String icon_path = appArgs.getString("headimage");
                if (!TextUtils.isEmpty(icon_path)) {
                    if (icon_path.startsWith("http")) {
                        BitmapUtil.loadBitmap(getApplicationContext(), icon_path, R.mipmap.head_female, R.mipmap.head_female, helper.getView(R.id.head));
                    } else {
                        Bitmap bitmap = Conversion.convertStringToBitmap(icon_path);
                        ((CircleImageView) helper.getView(R.id.head)).setImageBitmap(bitmap);
                    }
                }
            }
            helper.setText(R.id.txtUserName, "" + item.nickName);
            helper.setOnClickListener(R.id.ivEdit, v -> onEditClicked(helper, item, v));
        }

        private void onEditClicked(BaseViewHolder helper, BodyFatUser item, View v) {
            // Edit on row 0 opens MyPersonalActivity; other rows open EletricAddMemberActivity
            // with the row's user passed as the user extra.
            if (helper.getAdapterPosition() == 0) {
                startActivity(new Intent(getApplicationContext(), MyPersonalActivity.class));
            } else {
                Intent intent = new Intent(getApplicationContext(), EletricAddMemberActivity.class);
                intent.putExtra("user", item);
                startActivity(intent);
            }
        }
    }


    @OnClick(R.id.rlAddMember)
    public void onViewClicked2() {
        // With exactly six users, a toast is shown and the add screen is not opened.
        if(bodyFatUsers.size()==6){
            Utils.showToast(getApplicationContext(),getString(R.string.cheng_add_tips));
            return;
        }
        startActivity(new Intent(getApplicationContext(), EletricAddMemberActivity.class));
    }


    @OnClick({R.id.txtKG, R.id.txtLB, R.id.txtStLb, R.id.txtJin})
    public void onViewClicked(View view) {
        // Each id maps to a unit type: txtKG is 0, txtLB is 1, txtJin is 2 and txtStLb is 3. The
        // chosen type is restyled, persisted and marked as changed.
        switch (view.getId()) {
            case R.id.txtKG:
                updateUnitSelection(0);
                AppArgs.getInstance(getApplicationContext()).setChengUnitType(0);
                changed = true;
                break;
            case R.id.txtLB:
                changed = true;
                updateUnitSelection(1);
                AppArgs.getInstance(getApplicationContext()).setChengUnitType(1);
                break;
            case R.id.txtStLb:
                changed = true;
                updateUnitSelection(3);
                AppArgs.getInstance(getApplicationContext()).setChengUnitType(3);
                break;

            case R.id.txtJin:
                changed = true;
                updateUnitSelection(2);
                AppArgs.getInstance(getApplicationContext()).setChengUnitType(2);
                break;

        }
        // BodyFatUnitChanged is posted after every unit tap, even when the same unit is chosen
        // again.
        EventBus.getDefault().post(new BodyFatUnitChanged());

    }

    /**
     * Highlights exactly one of the four unit buttons and stores unitType. txtKG uses the
     * left-edge drawables, txtLB the right-edge ones and the other two the center ones, and a
     * value outside 0 to 3 changes nothing. For example, 3 gives txtStLb the selected center
     * background and white text, and the other three the unselected style.
     */
    void updateUnitSelection(int unitType) {
        if (unitType == 0) {
            txtKG.setBackgroundResource(R.drawable.eletric_unitbg_leftselect);
            txtKG.setTextColor(getResources().getColor(R.color.white));
            txtLB.setBackgroundResource(R.drawable.eletric_unitbg_rightunselect);
            txtLB.setTextColor(getResources().getColor(R.color.eletricbg));
            txtStLb.setBackgroundResource(R.drawable.eletric_unitbg_centerunselect);
            txtStLb.setTextColor(getResources().getColor(R.color.eletricbg));
            txtJin.setBackgroundResource(R.drawable.eletric_unitbg_centerunselect);
            txtJin.setTextColor(getResources().getColor(R.color.eletricbg));
            appArgs.setChengUnitType(0);
        } else if (unitType == 1) {
            txtKG.setBackgroundResource(R.drawable.eletric_unitbg_leftunselect);
            txtKG.setTextColor(getResources().getColor(R.color.eletricbg));
            txtLB.setBackgroundResource(R.drawable.eletric_unitbg_rightselect);
            txtLB.setTextColor(getResources().getColor(R.color.white));
            txtStLb.setBackgroundResource(R.drawable.eletric_unitbg_centerunselect);
            txtStLb.setTextColor(getResources().getColor(R.color.eletricbg));
            txtJin.setBackgroundResource(R.drawable.eletric_unitbg_centerunselect);
            txtJin.setTextColor(getResources().getColor(R.color.eletricbg));
            appArgs.setChengUnitType(1);
        } else if (unitType == 3) {
            txtKG.setBackgroundResource(R.drawable.eletric_unitbg_leftunselect);
            txtKG.setTextColor(getResources().getColor(R.color.eletricbg));

            txtLB.setBackgroundResource(R.drawable.eletric_unitbg_rightunselect);
            txtLB.setTextColor(getResources().getColor(R.color.eletricbg));

            txtStLb.setBackgroundResource(R.drawable.eletric_unitbg_centerselect);
            txtStLb.setTextColor(getResources().getColor(R.color.white));

            txtJin.setBackgroundResource(R.drawable.eletric_unitbg_centerunselect);
            txtJin.setTextColor(getResources().getColor(R.color.eletricbg));
            appArgs.setChengUnitType(3);
        } else if (unitType == 2) {
            txtKG.setBackgroundResource(R.drawable.eletric_unitbg_leftunselect);
            txtKG.setTextColor(getResources().getColor(R.color.eletricbg));

            txtLB.setBackgroundResource(R.drawable.eletric_unitbg_rightunselect);
            txtLB.setTextColor(getResources().getColor(R.color.eletricbg));

            txtStLb.setBackgroundResource(R.drawable.eletric_unitbg_centerunselect);
            txtStLb.setTextColor(getResources().getColor(R.color.eletricbg));

            txtJin.setBackgroundResource(R.drawable.eletric_unitbg_centerselect);
            txtJin.setTextColor(getResources().getColor(R.color.white));
            appArgs.setChengUnitType(2);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The back key posts EletricUserChanged after the default handling, but only when
        // something changed.
        if (changed) {
            EventBus.getDefault().post(new EletricUserChanged());
        }
    }
}
