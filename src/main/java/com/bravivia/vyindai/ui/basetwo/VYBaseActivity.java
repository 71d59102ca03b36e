/*
 * Supplies a common base for screens: onCreate restores the pending camera file, tells every
 * registered lifecycle provider, binds views with ButterKnife and then calls the initViews,
 * initData, addListener and pushEvent hooks in that order. Requests go out through the
 * five-argument pushEvent, which shows a progress dialog, records a timestamped tag in mlistEvent
 * and hands a VYHttpData to VYHttpUtils. The ResponseListener callbacks remove that tag, clear
 * isEventRun and hide the dialog, and onDestroy cancels any tags still listed. A photo flow chains
 * camera or gallery into a crop activity and hands the cropped bitmap to onPhotoResult, while
 * lifecycle steps and touch events are also forwarded to the providers from LifeCycleProducers.
 */
package com.bravivia.vyindai.ui.basetwo;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.MotionEvent;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bravivia.vyindai.https.ResponseListener;
import com.bravivia.vyindai.https.VolleyErrorHelper;
import com.bravivia.vyindai.https.VolleyUtil;
import com.bravivia.vyindai.ui.base.BaseActivity;
import com.bravivia.vyindai.ui.base.LifeCycleProducers;
import com.bravivia.vyindai.ui.base.LifeCycleProvider;
import com.bravivia.vyindai.ui.https.VYHttpData;
import com.bravivia.vyindai.ui.https.VYHttpUtils;
import com.bravivia.vyindai.ui.mode.UserManager;
import com.bravivia.vyindai.ui.mode.UserManagerImpl;
import com.bravivia.vyindai.utils.ToastManager;
import com.bravivia.vyindai.view.VYSystemUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class VYBaseActivity extends BaseActivity implements ResponseListener {
    /**
     * Tags of requests started here and not yet answered. Fragments hosted by this screen add
     * their tags to this same list, so it counts their requests too, and onDestroy cancels every
     * tag it holds.
     */
    public List<String> mlistEvent = new ArrayList<String>();
    /**
     * Set while a request is in flight. A second pushEvent made before the response or failure
     * callback runs is dropped, so only one request per screen runs at a time.
     */
    protected boolean isEventRun = false;
    private Unbinder unbind;
    protected ToastManager mToastManager = ToastManager.getInstance(VYApplication.getInstance());

    /**
     * Method codes read by doHttp; any other value matches no case and sends nothing.
     */
    protected static final int GET = 1;
    protected static final int POST = 2;

    //拍照的临时文件
    private File tempFile;
    /**
     * Request codes told apart in onActivityResult: a camera or gallery result goes on to
     * cropping, and a crop result goes to onPhotoResult.
     */
    private static final int PHOTO_REQUEST_TAKEPHOTO = 1;// 拍照
    private static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择
    private static final int PHOTO_REQUEST_CUT = 3;// 结果


    private UserManager userManager = UserManagerImpl.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After process death the camera file comes back from the state written in
        // onSaveInstanceState, so onActivityResult can still find the photo.
        if (savedInstanceState != null) {
            tempFile = (File) savedInstanceState.getSerializable("tempFile");
        }
        for (LifeCycleProvider cycleProvider : LifeCycleProducers.getInstance().getProviders()) {
            cycleProvider.onCreate(savedInstanceState, this);
        }
        // Binding comes before the hooks so initViews can use the bound views, and the list is
        // emptied before pushEvent starts the first requests.
        unbind = ButterKnife.bind(this);
        mlistEvent.clear();
        initViews();
        initData();
        addListener();
        pushEvent();
    }


    @Override
    public Resources getResources() {
        // Each call resets the configuration to Configuration defaults, so settings such as a font
        // scale chosen on the device are replaced, for example by font scale 1. If that update
        // throws, the plain resources are returned unchanged.
        Resources resources = null;
        try {
            resources = super.getResources();
            Configuration configuration = new Configuration();
            configuration.setToDefaults();
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        } catch (Exception e) {
            resources = super.getResources();
        }
        return resources;
    }

    /**
     * Key is the tag plus the current milliseconds, for example tag "login" at 12345 ms gives
     * "login12345". Two calls with the same tag in the same millisecond give the same key. The
     * header and url arguments are not used.
     */
    protected String addUrlTag(HashMap<String, String> header, String url, final String tag) {
        String urlTag = tag + System.currentTimeMillis();
        mlistEvent.add(urlTag);
        return urlTag;
    }

    /**
     * 开始 发送Http请求
     *
     * @param method
     * @param url
     * @param tag
     * @param params
     * @param listener
     */
    protected void pushEvent(int method, String url, final String tag,
                             final HashMap<String, String> params,
                             final ResponseListener listener) {
        // A call made while a request runs is dropped, not queued, and the caller is not told.
        if (isEventRun) {
            return;
        }
        isEventRun = true;
        showXProgressDialog();
        // addUrlTag runs as an argument, so the tag is in mlistEvent before the request is sent,
        // and even a quick response finds it to remove.
        doHttp(method, url, params, tag, listener, addUrlTag(params, url, tag));
    }

    protected synchronized void doHttp(int method, String url,
                                       final HashMap<String, String> params, final String mTag,
                                       final ResponseListener listener, String urlTag) {
        // Both branches wrap the same data in a VYHttpData, and only the VYHttpUtils call differs.
        // Subclasses can override getHttpData, getHttpResult or postHttpResult to change how a
        // request is built or sent.
        switch (method) {
            case GET:
                getHttpResult(getHttpData(url, params, mTag, listener, urlTag));
                break;
            case POST:
                postHttpResult(getHttpData(url, params, mTag, listener, urlTag));
                break;
        }

    }

    protected VYHttpData getHttpData(String url,
                                     final HashMap<String, String> params, final String mTag,
                                     final ResponseListener listener, String urlTag) {
        return new VYHttpData(url, params, mTag, listener, urlTag);
    }

    protected void getHttpResult(VYHttpData httpData) {
        VYHttpUtils.get(httpData);
    }

    protected void postHttpResult(VYHttpData httpData) {
        VYHttpUtils.post(httpData);
    }

    @Override
    public final void onSuccess(String response, String url, String mTag, String tag) {
        mlistEvent.remove(tag);
        onSuccess(response, url, mTag);
    }

    /**
     * By default this only runs the token check. An override that skips super leaves isEventRun
     * set, which blocks later pushEvent calls, and leaves the dialog shown.
     */
    public void onSuccess(String response, String url, String mTag) {
        onSuccessToken(response);
    }

    public void onSuccessToken(String result) {
        // The busy flag and dialog are cleared before parsing, so they are reset even when the
        // text is not JSON. Code 103 with that errorInfo shows a relogin toast and clears the
        // stored user. Any other reply is left to the caller, and a parse error is only printed.
        isEventRun = false;
        dismissXProgressDialog();
        try {
            JSONObject object = new JSONObject(result);
            int code = object.optInt("result");

            if (code == 103 && object.optString("errorInfo").equals("无效token")) {
                mToastManager.showToast("登录失效，请重新登录");
                //清空用户信息
                UserManagerImpl.getInstance().clearUserInfo();
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(String errorMessage, String url, String mTag, String tag) {
        // The tag is removed before handing off, as in onSuccess.
        mlistEvent.remove(tag);
        onFailure(errorMessage, url, mTag);
    }

    /**
     * Clears the same state as onSuccessToken. VolleyErrorHelper turns the raw error text into the
     * message shown.
     */
    public void onFailure(String errorMessage, String url, String mTag) {
        isEventRun = false;
        dismissXProgressDialog();
        mToastManager.showToast(VolleyErrorHelper.getMessage(errorMessage, this));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Providers run after the framework step, here and in the other lifecycle methods except
        // onDestroy.
        for (LifeCycleProvider cycleProvider : LifeCycleProducers.getInstance().getProviders()) {
            cycleProvider.onStart(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        for (LifeCycleProvider cycleProvider : LifeCycleProducers.getInstance().getProviders()) {
            cycleProvider.onResume(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        for (LifeCycleProvider cycleProvider : LifeCycleProducers.getInstance().getProviders()) {
            cycleProvider.onPause(this);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The camera's file outlives a process death while the camera is open.
        outState.putSerializable("tempFile", tempFile);
        for (LifeCycleProvider cycleProvider : LifeCycleProducers.getInstance().getProviders()) {
            cycleProvider.onSaveInstanceState(outState, this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        for (LifeCycleProvider cycleProvider : LifeCycleProducers.getInstance().getProviders()) {
            cycleProvider.onStop(this);
        }
    }


    @Override
    protected void onDestroy() {
        // Views are unbound first. Then each still-listed tag is cancelled through VolleyUtil, and
        // providers are told before super.onDestroy.
        unbind.unbind();
        for (int x = 0; x < mlistEvent.size(); x++) {
            VolleyUtil.cancelRequest(mlistEvent.get(x));
        }
        dismissXProgressDialog();
        for (LifeCycleProvider cycleProvider : LifeCycleProducers.getInstance().getProviders()) {
            cycleProvider.onDestroy(this);
        }
        super.onDestroy();
    }


    /**
     * initViews, initData, addListener and the no-argument pushEvent are called once from onCreate
     * in that order. Each does nothing by default.
     */
    protected void initViews() {
    }

    protected void initData() {
    }

    protected void addListener() {
    }

    /**
     * The place for a screen's first requests, which it sends through the five-argument pushEvent.
     */
    protected void pushEvent() {
    }

    /**
     * 启动一个Activity
     *
     * @param activityClz 目标Activity.class
     */
    public void openActivity(Class<?> activityClz) {
        openActivity(activityClz, null, null);
    }

    /**
     * 启动一个Activity
     *
     * @param activityClz 目标Activity.class
     * @param bundle      携带给的目标Activity的参数
     */
    public void openActivity(Class<?> activityClz, Bundle bundle) {
        openActivity(activityClz, bundle, null);
    }

    /**
     * 启动一个Activity
     *
     * @param activityClz 目标Activity.class
     * @param bundle      携带给的目标Activity的参数
     * @param uri         携带给的目标Activity的数据
     */
    public void openActivity(Class<?> activityClz, Bundle bundle, Uri uri) {
        // A null bundle or uri is skipped, so the two shorter forms start a plain intent for the
        // class.
        Intent intent = new Intent(this, activityClz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (uri != null) {
            intent.setData(uri);
        }
        startActivity(intent);
    }

    /**
     * 打开相机
     */
    @TargetApi(Build.VERSION_CODES.M)
    protected void openMediaPhoto() {
        // A fresh file name on each call replaces tempFile, so only the latest capture is
        // remembered. Only the parent folder is created here; the camera app writes the file
        // itself.
        tempFile = new File(VYSystemUtils.getCachePath(this) + File.separator + VYSystemUtils.createImageFileName());
        // 判断文件夹是否存在project中没有，则创建，需要一个缓存文件
        if (!tempFile.exists()) {
            File dir = tempFile.getParentFile();
            if (!dir.exists()) {
                dir.mkdirs();
            }
        }
        // Below Android M the camera gets a file uri directly. From M on it gets a FileProvider
        // content uri under the app's authority, with read permission granted to the receiving
        // app.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
            startActivityForResult(intent, PHOTO_REQUEST_TAKEPHOTO);// 启动相机程序
        } else {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            //其中flag表示访问FileProvide所输出uri的read权限
            // 这些Flag可以在任何准备启动的Intent的setFlags方法中或通过Intent.addFlags方法进行设置
            // FLAG_GRANT_READ_URI_PERMISSION, FLAG_GRANT_WRITE_URI_PERMISSION, FLAG_GRANT_PERSISTABLE_URI_PERMISSION, or FLAG_GRANT_PREFIX_URI_PERMISSION
            Uri uri = FileProvider.getUriForFile(this, "com.bravivia.vyindai", tempFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            startActivityForResult(intent, PHOTO_REQUEST_TAKEPHOTO);
        }
    }

    /**
     * 打开相册
     */
    protected void openMediaImages() {
        tempFile = new File(VYSystemUtils.getCachePath(this) + File.separator + VYSystemUtils.createImageFileName());
        // 判断文件夹是否存在project中没有，则创建，需要一个缓存文件
        if (!tempFile.exists()) {
            File dir = tempFile.getParentFile();
            if (!dir.exists()) {
                dir.mkdirs();
            }
        }
        // The picked image comes back as a uri in the result intent, not in tempFile.
        Intent intent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);// 调用android的图库
        startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled camera, gallery or crop step ends the chain without cropping or calling
        // onPhotoResult.
        if (resultCode == RESULT_CANCELED) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        switch (requestCode) {
            case PHOTO_REQUEST_TAKEPHOTO:// 拍照
                // The camera wrote to tempFile, so the crop source is rebuilt from it through the
                // same FileProvider authority on every API level.
                startPhotoZoom(FileProvider.getUriForFile(this, "com.bravivia.vyindai", tempFile));
                break;
            case PHOTO_REQUEST_GALLERY://相册
                if (data != null) {
                    startPhotoZoom(data.getData());
                }
                break;
            case PHOTO_REQUEST_CUT:// 结果
                if (data != null) {
                    // Because startPhotoZoom asked for return-data, the cropped bitmap arrives in
                    // the extras under "data". If it is absent, onPhotoResult receives null.
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        // 获取到裁剪后的图像
                        Bitmap bitmap = extras.getParcelable("data");
                        onPhotoResult(bitmap);

                    }
                }
                break;
        }

        // Runs after every handled code, so the base class also sees the result.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 回调方法返回截取的图片
     */
    protected void onPhotoResult(Bitmap bitmap) {

    }

    /**
     * 截取图片
     *
     * @param uri
     */
    protected void startPhotoZoom(Uri uri) {
        // The crop app returns a 300 by 300 bitmap in the result intent rather than a file. The
        // read flag lets it open content uris such as the FileProvider one.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // 切裁剪图片的宽高比例 约为1：1
        intent.putExtra("aspectX", 9998);
        intent.putExtra("aspectY", 9999);
        // 裁剪后输出的图片的大小 若果比例不等 图片会有拉伸的问题
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);

        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        intent.putExtra("return-data", true);
        intent.putExtra("noFaceDetection", true);
        startActivityForResult(intent, PHOTO_REQUEST_CUT);

    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Providers see each touch before normal dispatch, and the value returned is always the
        // framework's.
        for (LifeCycleProvider cycleProvider : LifeCycleProducers.getInstance().getProviders()) {
            cycleProvider.onTouchEvent(ev, this);
        }
        return super.dispatchTouchEvent(ev);
    }

}
