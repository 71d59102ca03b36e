/*
 * Turns an OkHttp response body into the callback's generic type T with fastjson. The constructor
 * reads T once from the subclass's declared superclass and keeps it for every parse. If T is a
 * RequestWrapEntity, the body is first read as a plain wrapper. A zero error code then yields a
 * full parse; any other code yields a fresh T carrying only the status fields.
 */
package com.bravivia.okhttp.callback;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.bravivia.okhttp.entity.RequestWrapEntity;
import com.zhy.http.okhttp.callback.Callback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;

/**
 * Requeset请求回调，获取泛型T
 */
public abstract class MRequestCallback<T> extends Callback<T> {
    // 泛型对象
    private Type entityType;
    // 得到该泛型Type的类
    private Class<?> entityClass;

    public MRequestCallback() {
        // 获取该类泛型父类的参数化类型
        entityType = ((ParameterizedType)getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        entityClass = (Class<?>) entityType;
    }

    @Override
    public T parseNetworkResponse(Response response, int id) throws Exception {
        // string() reads and consumes the body, so the text is taken once here and reused for both
        // parses below.
        String string = response.body().string();
        if (!TextUtils.isEmpty(string)) {
            // T must have an accessible no-argument constructor. The instance is used to test the
            // type and, on error, is returned with only its status fields filled.
            T t = (T) entityClass.newInstance();
            // 判断是否为被RequestWrapEntity封装的对象
            if (t instanceof RequestWrapEntity) {
                RequestWrapEntity convertEntity = JSON.parseObject(string, RequestWrapEntity.class);
                // 返回值没有错误码，即为正确时
                if (convertEntity.getError_code() == 0) {
                    // A zero error code means success, so the same text is parsed again, this time
                    // into the full T.
                    return JSON.parseObject(string, entityType);
                }else{
                    // A nonzero error code gives a default T with code, error codes, messages and
                    // time copied from the wrapper; its other fields stay at their defaults.
                    RequestWrapEntity entity = (RequestWrapEntity) t;
                    entity.setCode(convertEntity.getCode());
                    entity.setError_code(convertEntity.getError_code());
                    entity.setMessage(convertEntity.getMessage());
                    entity.setError_message(convertEntity.getError_message());
                    entity.setTime(convertEntity.getTime());
                    return t;
                }
            }else{
                return JSON.parseObject(string, entityType);
            }
        }
        // An empty or null body text gives null instead of an object.
        return null;
    }

}
