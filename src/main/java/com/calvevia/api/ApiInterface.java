/*
 * Declares the client's remote calls, each paired with the relative path it uses, plus a fixed
 * index address. ApiService implements these calls against its default base URL.
 */
package com.calvevia.api;

import com.calvevia.application.MainApplication;
import com.calvevia.entity.VersionSwitchEntity;
import com.calvevia.utils.SystemUtil;
import com.bravivia.okhttp.callback.MRequestCallback;
import com.bravivia.okhttp.entity.RequestWrapEntity;
import com.zhy.http.okhttp.request.RequestCall;

public interface ApiInterface {


    /**
     * This is not a compile-time constant, so it is evaluated once, when the interface is first
     * initialized. The random 20-character tail therefore stays the same for the life of the
     * process.
     */
    String INDEX_URL = BMHttpRequest.altBaseUrl + "/index/" + MainApplication.getInstance().getVersionName() + "/" + ApiService.TYPE_THREE + "/" + SystemUtil.getDeviceId(MainApplication.getInstance()) + "/" + SystemUtil.randomString(20);

    String LOGIN_PATH = "/login";//登录
    RequestCall login(String phone, String pwd, MRequestCallback<RequestWrapEntity> callback);

    String VERSION_SWITCH_PATH = "/client/user/version/switch";//新版本开关
    RequestCall getVersionSwitch(MRequestCallback<VersionSwitchEntity> callback);


}
