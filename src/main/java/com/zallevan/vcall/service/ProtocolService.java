/*
 * Sends GET and POST requests through one shared xUtils HttpUtils. A request object is turned into
 * parameters by reflection on its getters, and the JSON reply is turned into the type that the
 * callback's onSuccess declares. GET builds a query string with getParamString, POST builds body
 * parameters with getPostParams, and both go through send(), which adds the session cookie and
 * interprets the response. A nonzero result code is reported as failure, except that force value
 * "9" logs the user off instead, and error code 201 also stores new function permissions.
 * Transport errors are mapped to localized messages by their cause.
 */
package com.zallevan.vcall.service;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zallevan.vcall.base.BaseApp;
import com.zallevan.vcall.base.GotResultCallback;
import com.zallevan.vcall.base.dto.BaseResultWithAuth;
import com.zallevan.vcall.config.FunctionAuthCache;
import com.zallevan.vcall.config.Parmater;
import com.zallevan.vcall.modules.setting.LogOff;
import com.zallevan.vcall.utils.JSONUtils;
import com.zallevan.vcall.utils.LogUtil;
import com.zallevan.vcall.utils.StringUtil;
import com.zallevan.vcall.video.R;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;

/**
 * 和服务端通信类
 */
public class ProtocolService {
    /**
     * 10 000 ms, used both as the HttpUtils connection timeout and as each request's cache expiry.
     */
    private static final int CONNECTION_TIME_OUT = 10 * 1000;//连接超时时间
    private static final String LOG_TAG = "http";
    private static HttpUtils mHttpUtils = null;
    /**
     * When not blank, sent as the Cookie header on every send(); download() uses its own cookie
     * argument instead.
     */
    private static String mSession = null;

    public static void get(String url, Object param, GotResultCallback callBack) {
        get(url, param, callBack, true);
    }

    public static void getWithoutTimeStamp(String url, Object param, GotResultCallback callBack) {
        get(url, param, callBack, false);
    }

    /**
     * The query always starts with the token, so the url always gains a "?" here. With
     * addTimeStamp false, values are not URL-encoded and no timestamp is added.
     */
    private static void get(String url, Object param, GotResultCallback callBack, boolean addTimeStamp) {
        String paramStr = getParamString(param, addTimeStamp);
        if (StringUtil.isNotBlank(paramStr)) {
            url = url + "?" + paramStr;
        }

        // 日志中隐藏token
        LogUtil.print(LOG_TAG, "get request url is: " + url.replace("token=" + Parmater.getToken(), "token=***"));
        send(HttpRequest.HttpMethod.GET, url, null, callBack);
    }

    public static void post(String url, Object param, GotResultCallback callBack) {
        LogUtil.print(LOG_TAG, "post request url is: " + url);

        // The token goes into the body, not the url, and the logged url carries no parameters.
        RequestParams params = getPostParams(param);
        send(HttpRequest.HttpMethod.POST, url, params, callBack);
    }

    public static void postNoToken(String url, Object param, GotResultCallback callBack) {
        LogUtil.print(LOG_TAG, "post request url is: " + url);

        // Same as post() but without the token body parameter.
        RequestParams params = getPostParams(param, false);
        send(HttpRequest.HttpMethod.POST, url, params, callBack);
    }

    private static void send(final HttpRequest.HttpMethod method, final String url, RequestParams param, final GotResultCallback callback) {
        final HttpUtils http = getHttpUtils();
        // Set on the shared instance before each request, so every call uses the same 10 000 ms
        // expiry.
        http.configCurrentHttpCacheExpiry(CONNECTION_TIME_OUT);
        if (param == null) {
            // A GET has no body parameters but still needs an object to carry the Cookie header.
            param = new RequestParams();
        }

        if (StringUtil.isNotBlank(mSession)) {
            param.addHeader("Cookie", mSession);
        }

        http.send(method, url, param, new RequestCallBack<String>() {

            @Override
            public void onStart() {
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
            }

            @SuppressWarnings({"rawtypes", "unchecked"})
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    String result = responseInfo.result;
                    LogUtil.print(LOG_TAG, "get request result is: " + result);

                    if (null == callback) {
                        LogUtil.print("get request result success but no callback");
                        return;
                    }

                    // The type comes from the callback's own onSuccess parameter. If none is
                    // found, the raw body is handed over as a string, with null turned into blank.
                    // A plain Object parameter is parsed as BaseResultWithAuth.
                    Class resultType = getResultType(callback);
                    if (resultType == null) {
                        callback.onSuccess(StringUtil.null2blank(result));
                        return;
                    }
                    if (resultType.equals(Object.class)) {
                        resultType = BaseResultWithAuth.class;
                    }
                    // The chosen type must extend BaseResultWithAuth; any other type fails this
                    // cast and reaches the catch below, which reports the generic data error. A
                    // reply that parses to null gets the same message.
                    BaseResultWithAuth o = (BaseResultWithAuth) JSONUtils.fromJson(result, resultType);
                    if (o == null) {
                        if (callback != null) {
                            callback.onFailed(new Exception(), getDataErrorStr());
                        }
                        return;
                    }
                    // Zero means success. On failure with force "9", the user is logged off with
                    // the server message and the callback is never called.
                    if (0 != o.getResult()) {//business failed

                        if ("9".equals(o.getForce())) {//被其他设备您登陆被踢掉
                            LogOff.byKickoff(o.getMsg());
                        } else if (callback != null) {
                            callback.onFailed(new Exception(), o.getMsg());
                        }
                        // Checked on every business failure, including the kickoff case, whichever
                        // branch ran above.
                        if (o.getErrCode() == 201) {
                            //保存用户新的权限
                            FunctionAuthCache.saveFunctionAuths(o.getErrInfo());
                        }
                    } else {
                        if (callback != null) {
                            callback.onSuccess(o);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onFailed(e, getDataErrorStr());
                    }

                    LogUtil.print("got unknow error");
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                LogUtil.print("发送请求失败：" + msg + "(" + error.getExceptionCode() + ")");
                if (error != null && callback != null) {
                    error.printStackTrace();
                    Throwable cause = error.getCause();
                    String errorStr;
                    // Order matters: UnknownHostException, HttpHostConnectException and
                    // ConnectTimeoutException are all IOException subclasses, so the broad
                    // IOException test must come after them or all three would show the host
                    // error.
                    if (cause instanceof UnknownHostException) {
                        errorStr = BaseApp.getContext().getString(R.string.unkonw_host_error);
                    } else if (cause instanceof HttpHostConnectException) {
                        errorStr = BaseApp.getContext().getString(R.string.connect_server_error);
                    } else if (cause instanceof ConnectTimeoutException) {
                        errorStr = BaseApp.getContext().getString(R.string.time_out_error);
                    } else if (cause instanceof IOException) {
                        errorStr = BaseApp.getContext().getString(R.string.unkonw_host_error);
                    } else if (cause instanceof HttpException) {
                        // Appends the exception code; a code of 404 gives the message followed by
                        // ":(404)".
                        errorStr = BaseApp.getContext().getString(R.string.interface_call_error) + ":(" + error.getExceptionCode() + ")";
                    } else {
                        errorStr = BaseApp.getContext().getString(R.string.other_error);
                    }

                    callback.onFailed(error, errorStr);
                }
            }
        });
    }

    private static String getDataErrorStr() {
        return BaseApp.getContext().getString(R.string.coordinate_other_error);
    }

    /**
     * The cookie argument takes the place of mSession here. The true flag asks xUtils to resume a
     * partly written file, and toFile must not be null.
     */
    public static void download(String url, File toFile, String cookie, RequestCallBack<File> callBack) {
        RequestParams params = new RequestParams();
        if (StringUtil.isNotBlank(cookie)) {
            params.addHeader("Cookie", cookie);
        }
        getHttpUtils().download(url, toFile.getPath(), params, true, callBack);
    }

    /**
     * getDeclaredMethods sees only the callback's own class, not inherited methods. The compiler's
     * bridge onSuccess(Object) of a typed callback is skipped, so the declared parameter type wins.
     */
    private static Class getResultType(GotResultCallback callback) {
        Method[] methods = callback.getClass().getDeclaredMethods();
        for (int i = 0; i < methods.length; i++) {
            if ("onSuccess".equals(methods[i].getName()) && !methods[i].isBridge()) {
                // For a callback declaring onSuccess(LoginResult r), this returns
                // LoginResult.class.
                return methods[i].getParameterTypes()[0];
            }
        }

        // Null makes send() deliver the raw response string.
        return null;
    }

    private static HttpUtils getHttpUtils() {
        if (mHttpUtils == null) {
            // Created once on first use, then shared by every request and download.
            mHttpUtils = new HttpUtils(CONNECTION_TIME_OUT);
        }

        return mHttpUtils;
    }

    /**
     * Builds "token=<token>" followed by "&name=value" for each non-public field declared in the
     * object's own class; superclass fields are not read. Values are read through a getX getter
     * or, failing that, an isX getter. Null values become empty strings. With addTimeStamp, values
     * are UTF-8 URL-encoded, so "a b" becomes "a+b", and the current milliseconds are appended
     * last. Fields with neither getter are logged and skipped.
     */
    public static String getParamString(Object object, boolean addTimeStamp) {
        StringBuffer sb = new StringBuffer();
        sb.append("token").append("=").append(Parmater.getToken());

        if (object != null) {
            //通讯类
            Class<?> classType = object.getClass();
            //通讯类字段
            Field[] fields = classType.getDeclaredFields();
            for (int i = 0; i < fields.length; i++) {
                Field field = fields[i];
                // Public fields, including public constants, are skipped; only fields behind
                // getters are sent.
                if (Modifier.toString(field.getModifiers()).contains("public")) {
                    continue;
                }
                String fieldName = field.getName();
                String getName;
                String getNameForBoolean;// getName for boolean
                // Field "xPos" yields getxPos and isxPos, while "userName" yields getUserName and
                // isUserName.
                if (policyField(fieldName)) {
                    getName = "get" + fieldName;
                    getNameForBoolean = "is" + fieldName;
                } else {
                    String stringLetter = fieldName.substring(0, 1).toUpperCase(Locale.US);
                    getName = "get" + stringLetter + fieldName.substring(1);
                    getNameForBoolean = "is" + stringLetter
                            + fieldName.substring(1);
                }
                try {
                    Method getMethod = classType.getMethod(getName);
                    Object value = getMethod.invoke(object);
                    if (value == null) {
                        // A null getter result still sends the name with an empty value, e.g.
                        // "&city=".
                        value = "";
                    }
                    sb.append("&").append(fieldName).append("=")
                            .append(addTimeStamp ? URLEncoder.encode(value.toString(), "UTF-8") : value.toString());
                } catch (NoSuchMethodException e) {
                    try {
                        Method getMethodForBoolean = classType
                                .getMethod(getNameForBoolean);
                        Object value = getMethodForBoolean.invoke(object);
                        if (value == null) {
                            value = "";
                        }
                        sb.append("&").append(fieldName).append("=")
                                .append(addTimeStamp ? URLEncoder.encode(value.toString(), "UTF-8") : value.toString());
                    } catch (NoSuchMethodException e1) {
                        // Logs the message of the first lookup failure, the get-prefixed one.
                        LogUtil.print("不存在的方法：" + e.getMessage());
                    } catch (InvocationTargetException
                            | UnsupportedEncodingException | IllegalAccessException e1) {
                        e1.printStackTrace();
                    }
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
        if (addTimeStamp) {
            // A bare value with no name, "&" plus the milliseconds, which makes every timestamped
            // GET url different.
            sb.append("&").append(System.currentTimeMillis());
        }
        return sb.toString();
    }

    /**
     * True when the name has at least two characters, the first unchanged by lowercasing and the
     * second unchanged by uppercasing. Digits and underscores pass both tests, so "a1" and "_x"
     * return true, while "ab" and single-letter names return false.
     */
    private static boolean policyField(String fieldName) {
        boolean result = false;
        if (fieldName.length() >= 2) {
            String firLetter = fieldName.substring(0, 1);
            String secLetter = fieldName.substring(1, 2);

            // 首字母小写，第二字母大写用不同的策略
            if ((firLetter.toLowerCase(Locale.US).equals(firLetter))
                    && (secLetter.toUpperCase(Locale.US).equals(secLetter))) {
                result = true;
            }
        }

        return result;
    }

    private static RequestParams getPostParams(Object object) {
        return getPostParams(object, true);
    }

    /**
     * Adds the token unless needToken is false, then one body parameter for each non-public
     * declared field. Values are read only through a get-prefixed getter, with no is-prefixed
     * fallback, so a field reachable only through isX is skipped after its exception is printed.
     * Null values are left out rather than sent empty. The logged copy masks the token.
     */
    private static RequestParams getPostParams(Object object, boolean needToken) {
        RequestParams params = new RequestParams();

        StringBuffer sb = new StringBuffer();

        if (needToken) {
            params.addBodyParameter("token", Parmater.getToken());
            // 日志中隐藏token
            sb.append("\n").append("token").append("=").append("***");
        }

        if (object != null) {
            //通讯类
            Class<?> classType = object.getClass();
            //通讯类字段
            Field[] fields = classType.getDeclaredFields();
            Map<String, String> fieldsCompare = new HashMap<>();

            for (int i = 0; i < fields.length; i++) {
                Field field = fields[i];
                if (Modifier.toString(field.getModifiers()).contains("public")) {
                    continue;
                }
                String fieldName = field.getName();
                // Skipped by name even when it is not public.
                if (fieldName.equals("serialVersionUID")) {
                    continue;
                }

                String getName;
                if (policyField(fieldName)) {
                    getName = "get" + fieldName;
                } else {
                    String stringLetter = fieldName.substring(0, 1).toUpperCase(Locale.US);
                    getName = "get" + stringLetter + fieldName.substring(1);
                }

                /**
                 * 利用java的反射机制，通过get方法读取通讯类字段的值。
                 */
                try {
                    Method getMethod = classType.getMethod(getName);
                    Object value = getMethod.invoke(object);
                    if (value != null) {
                        // Only an exact java.io.File is sent as a file part; a subclass goes out
                        // as text.
                        if (value.getClass().equals(File.class)) {
                            params.addBodyParameter(fieldName, (File) value);
                            sb.append("\n").append(fieldName).append("=").append(value.toString());
                        } else {
                            String valueStr;
                            if (isSimpleType(value)) {
                                valueStr = value.toString();
                            } else {
                                // Collections, nested objects and types not listed in isSimpleType
                                // are sent as JSON strings.
                                valueStr = JSONUtils.toJson(value);
                            }
                            params.addBodyParameter(fieldName, valueStr);
                            sb.append("\n").append(fieldName).append("=").append(valueStr);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }

        LogUtil.print(LOG_TAG, "post params is: " + sb.toString());
        return params;
    }

    /**
     * Short, Byte, Boolean and Character are not listed, so getPostParams serializes them to JSON.
     */
    private static boolean isSimpleType(Object value) {
        return value == null ||
                value.getClass() == int.class || value.getClass() == Integer.class
                || value.getClass() == long.class || value.getClass() == Long.class
                || value.getClass() == float.class || value.getClass() == Float.class
                || value.getClass() == double.class || value.getClass() == Double.class
                || value.getClass() == String.class;
    }
}
