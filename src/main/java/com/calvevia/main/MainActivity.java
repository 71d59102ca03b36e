package com.calvevia.main;

import com.calvevia.api.ApiService;
import com.calvevia.base.GYBaseViewPagerActivity;
import com.calvevia.entity.VersionSwitchEntity;
import com.calvevia.lib_car_calculator.main.home.CarHomeFragment;
import com.calvevia.lib_car_calculator.main.mine.CarMineFragment;
import com.calvevia.lib_car_calculator.main.news.CarNewsFragment;
import com.calvevia.main.find.FindRLoadFragment;
import com.calvevia.main.home.view.impl.HomeFragment;
import com.calvevia.main.mine.MineFragment;
import com.calvevia.main.order.OrderFragment;
import com.calvevia.utils.ConfigUtils;
import com.bravivia.okhttp.callback.MRequestCallback;

import okhttp3.Call;

/**
 * Launcher: asks the version switch, then shows the car module's tabs when the answer has a vest
 * package, else the main tabs; without an answer the stored choice (toA) decides.
 */
public class MainActivity extends GYBaseViewPagerActivity {

    @Override
    protected void initData() {
        super.initData();
        addToNetworkQueue(ApiService.getInstance().getVersionSwitch(new MRequestCallback<VersionSwitchEntity>() {
            @Override
            public void onError(Call call, Exception e, int id) {
                addTabs(ConfigUtils.isToA(context));
            }

            @Override
            public void onResponse(VersionSwitchEntity response, int id) {
                // An empty body or an error_code leaves no result: the stored choice decides.
                if (response == null || response.getResult() == null) {
                    addTabs(ConfigUtils.isToA(context));
                    return;
                }
                boolean toA = !response.getResult().isHasVest();
                ConfigUtils.setToA(context, toA);
                addTabs(toA);
            }
        }));
    }

    private void addTabs(boolean toA) {
        // A call cancelled by onDestroy can still report after the pager is gone.
        if (pagerAdapter == null) {
            return;
        }
        if (toA) {
            addFragment(new HomeFragment(), false);
            addFragment(new FindRLoadFragment(), false);
            addFragment(new OrderFragment(), false);
            addFragment(new MineFragment(), false);
        } else {
            addFragment(new CarHomeFragment(), false);
            addFragment(new CarNewsFragment(), false);
            addFragment(new CarMineFragment(), false);
        }
    }
}
