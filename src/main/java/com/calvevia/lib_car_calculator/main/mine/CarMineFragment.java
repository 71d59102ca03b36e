/*
 * Builds the "Mine" tab screen: the base fragment inflates the layout named in onInitAttribute,
 * then initViews looks up the views, shows the application's version name, styles the title bar
 * and registers this fragment as click listener for two rows. Clicks are routed by view id in
 * onClick, and the rating row opens the app's store listing through a market URI.
 */
package com.calvevia.lib_car_calculator.main.mine;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calvevia.lib_car_calculator.R;
import com.calvevia.lib_car_calculator.widget.PublicTitleView;
import com.bravivia.vyindai.ui.base.BaseFragment;
import com.bravivia.vyindai.ui.basetwo.VYApplication;
import com.bravivia.vyindai.ui.basetwo.VYBaseFragment;

/**
 * "Mine" tab: shows the app version and links to the market rating page.
 */
public class CarMineFragment extends VYBaseFragment implements View.OnClickListener{

    private PublicTitleView publicTitleView;
    private TextView tvAppVersion;
    private RelativeLayout rlGotoGrade;
    private RelativeLayout rlAppVersion;

    @Override
    protected void onInitAttribute(BaseFragment.BaseAttribute attribute) {
        super.onInitAttribute(attribute);
        attribute.hasTitle = false;
        attribute.layoutRes = R.layout.fragment_mine_car;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Looks up views in the inherited view field, after the base class's initViews has already
        // run above.
        publicTitleView = (PublicTitleView) view.findViewById(R.id.publicTitleView);
        tvAppVersion = (TextView) view.findViewById(R.id.tv_app_version);
        rlGotoGrade = (RelativeLayout) view.findViewById(R.id.rl_goto_grade);
        rlAppVersion = (RelativeLayout) view.findViewById(R.id.rl_app_version);
        tvAppVersion.setText(VYApplication.getInstance().getVersionName());
        initTitle();
        initListener();
    }

    private void initTitle() {
        // Hides the back button and sets white title text over the colored bar.
        publicTitleView.setBackBtnVisibility(View.GONE);
        publicTitleView.setTitleName("我的");
        publicTitleView.setTextNameColor(getResources().getColor(R.color.white));
        publicTitleView.setScoreBG(R.color.pickerview_submit_text_color);
    }

    private void initListener() {
        rlGotoGrade.setOnClickListener(this);
        rlAppVersion.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        // Both rows share this one listener, so the view id decides the action.
        if (view.getId() == R.id.rl_goto_grade) {
            try {
                Uri uri = Uri.parse("market://details?id=com.calvevia.lib_car_calculator");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // If no installed app handles the market scheme, startActivity throws
                // ActivityNotFoundException, which the catch below turns into a toast instead of a
                // crash.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } catch (Exception e) {
                Toast.makeText(mActivity, "您的手机没有安装Android应用市场", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        } else if (view.getId() == R.id.rl_app_version) {
        }
    }
}
