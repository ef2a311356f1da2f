/*
 * Wraps the app's asynchronous HTTP client as one shared instance whose constructor reads the
 * package and the default locale and sets a user agent built from them. The asynchronous getData
 * and doGet pass both success and failure on to an OnDataReadyListener. The doPost taking
 * RequestParams passes on only success. The doPost taking an HttpEntity first unwraps the body
 * through setParamObject and hands on only its data entry. The String-returning getData and
 * getBinaryBytes each run one GET through HttpRequestBase and return the body, or null when an
 * IOException is thrown.
 */
package com.welnorel.parkingapp.helpers;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.welnorel.parkingapp.events.OnDataReadyListener;
import com.welnorel.parkingapp.http.AsyncHttpClient;
import com.welnorel.parkingapp.http.AsyncHttpResponseHandler;
import com.welnorel.parkingapp.http.HttpRequestBase;
import com.welnorel.parkingapp.http.HttpResponseBase;
import com.welnorel.parkingapp.http.RequestParams;
import com.welnorel.parkingapp.json.JSONException;
import com.welnorel.parkingapp.json.JSONUtilities;

import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.AbstractHttpClient;

public class HttpApiClient extends AsyncHttpClient {


    public static final String TAG = HttpApiClient.class.getName();
    public static final String HEADER_LOCATION = "Location";
    public static final int CONNECTION_TIMEOUT = 10 * 1000;
    private static HttpApiClient instance = null;
    private static final int MSG_HTTP_DATA_START = 0;
    private static final int MSG_HTTP_DATA_FINISH = 1;
    protected int versionCode;
    private Context mContext;
    private String versionName;
    private String packageName;
    /**
     * Starts as the prefix alone and is replaced in the constructor by the full agent; it stays
     * "Android" when the package lookup throws.
     */
    private String USER_AGENT = "Android";
    /**
     * These fallbacks survive only when the package lookup throws, because the locale is read
     * after it inside the same try, or when the default locale is null.
     */
    private String country = "CH";
    private String language = "ZH_CN";
    private OnDataReadyListener listener = null;

    /**
     * Creates the client on the first call and returns that same object afterwards, so the context
     * passed to later calls is ignored and the first caller's context is the one kept.
     */
    public static HttpApiClient getInstance(Context context) {
        System.out.println("getInstance instance = " + instance);
        if (instance == null) {
            instance = new HttpApiClient(context);
        }
        System.out.println("getInstance instance = " + instance);
        return instance;
    }

    public HttpApiClient(Context context) {

        super();
        mContext = context;
        PackageManager packageManager = mContext.getPackageManager();
        try {
            // A NameNotFoundException here jumps to the catch, leaving versionCode at 0,
            // versionName and packageName null, and setUserAgent never called.
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            packageName = packageInfo.packageName;
            versionCode = packageInfo.versionCode;
            versionName = packageInfo.versionName;
            Locale locale = Locale.getDefault();
            if (locale != null) {
                country = locale.getCountry();
                language = locale.getLanguage();
            }
            // Thirteen pieces are joined with single spaces between fields. Spaces inside the
            // brand-model pair and the release become underscores so each field stays one token.
            // For example, brand "Foo", model "Bar 2", release "11", language "en" and country
            // "US" give "Android app.pkg 1.0 Foo-Bar_2 11 en US".
            String[] userAgent = new String[]{USER_AGENT, " ", packageName, " ", versionName, " ", StringHelper.buildString(new String[]{android.os.Build.BRAND, "-", android.os.Build.MODEL}).replace(" ", "_"), " ", android.os.Build.VERSION.RELEASE.replace(" ", "_"), " ", language, " ", country};
            USER_AGENT = StringHelper.buildString(userAgent);
            this.setUserAgent(USER_AGENT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private volatile int attempts = 1;
    private final int maxAttempts = 2;

    /**
     * Callbacks use the listener passed in, so overlapping calls keep their own listeners. The
     * listener is also kept in a field. An empty url returns with no callback.
     */
    public void getData(String url, Context context, boolean showDialog,
                        final OnDataReadyListener listener, final boolean checkData) {
        this.listener = listener;
        if (TextUtils.isEmpty(url)) {
            return;
        }
        get(url, null, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                listener.onDataReady(content);
            }

            @Override
            public void onStart() {
                super.onStart();
                Log.e(HttpApiClient.TAG, "getData onStart .............");
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                Log.e(HttpApiClient.TAG, "getData onFailure .............");
                listener.onDataError((Exception) error, null, null);
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                Log.e(HttpApiClient.TAG, "getData onFailure222 .............");

                listener.onDataError((Exception) error, null, content);
            }

            @Override
            public void onFinish() {
                Log.e(HttpApiClient.TAG, "getData onFinish .............");
                super.onFinish();
            }
        });
    }

    public String getData(String url) {
        // Builds a GET on this client's own HttpClient and HttpContext rather than a new client.
        HttpRequestBase request = new HttpRequestBase((AbstractHttpClient) getHttpClient(), getHttpContext(), new HttpGet(url));
        String result = null;
        try {
            // Both calls run on the caller's thread and this method returns only after the
            // response has been read or has failed.
            HttpResponseBase baseResponse = request.handleResponse(request.makeRequestWithRetries());
            result = baseResponse.getResponseBodyAsString();
        } catch (IOException e) {
        }
        // Null means an IOException was thrown and dropped; other exceptions are not caught and
        // reach the caller.
        return result;
    }

    /**
     * Same callback wiring as the asynchronous getData, but with query params, and the listener
     * field is left untouched.
     */
    public void doGet(String url, Context context, RequestParams params, boolean showDialog, final OnDataReadyListener dataListener) {

        if (TextUtils.isEmpty(url)) {
            return;
        }
        get(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                Log.e(HttpApiClient.TAG, content);
                dataListener.onDataReady(content);
            }

            @Override
            public void onStart() {
                super.onStart();
                Log.e(HttpApiClient.TAG, "getData onStart .............");
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                Log.e(HttpApiClient.TAG, "getData onFailure .............");
                dataListener.onDataError((Exception) error, null, null);
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                Log.e(HttpApiClient.TAG, "getData onFailure222 .............");
                dataListener.onDataError((Exception) error, null, content);
            }

            @Override
            public void onFinish() {
                Log.e(HttpApiClient.TAG, "getData onFinish .............");
                super.onFinish();
            }
        });
    }

    /**
     * There is no empty-url check here. The failure overrides only call super, so a failed post
     * gives dataListener no callback at all.
     */
    public void doPost(Context context, String url,
                       RequestParams params, boolean showDialog, final OnDataReadyListener dataListener) {
        post(context, url, null, params, null, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                System.out.println("content>>>>>>>...." + content);
                dataListener.onDataReady(content);
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });

    }

    /**
     * Sends the entity with a UTF-8 JSON content type, and only a body that passes setParamObject
     * reaches the listener.
     */
    public void doPost(Context context, String url,
                       HttpEntity params, final OnDataReadyListener dataListener) {
        String contentType = "application/json;charset=UTF-8";
        post(context, url, params, contentType, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                System.out.println("content>>>>>>>...." + content);
                // A null map means the body failed setParamObject's checks, for example a status
                // of 1. The listener is then skipped and only the base onFinish runs.
                HashMap data = HttpApiClient.this.setParamObject(content);
                if (data != null) {
                    dataListener.onDataReady(data.get("data"));

                } else super.onFinish();
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });

    }

    /**
     * Expects the body to be a JSON object wrapped as a quoted string:
     * `"{\"status\":0,\"data\":[]}"` becomes `{"status":0,"data":[]}`. The map is returned only
     * when status prints as "0", so 0 and "0" both pass; otherwise, and for a body that is too
     * short, not an object or without status, it returns null.
     */
    public HashMap setParamObject(String content) {

        String json = "";
        try {
            // Only \" is unescaped.
            json = content.substring(1, content.length() - 1).replace("\\\"", "\"");
            System.out.println("ggggggqqq" + json);

            HashMap result = (HashMap) JSONUtilities.parse(json);
            String status = result.get("status").toString();
            System.out.println("ggggggstatus  " + status);

            if (status.equals("0")) {
                return result;
            } else {
                System.out.println("mContext, json error ");
            }
        } catch (JSONException | RuntimeException e) {
            System.out.println("mContext, json  error ");

            e.printStackTrace();
        }
        return null;
    }

    /**
     * Works like the String-returning getData but returns the raw body bytes, null when an
     * IOException is thrown.
     */
    public byte[] getBinaryBytes(String url) {
        HttpRequestBase request = new HttpRequestBase((AbstractHttpClient) getHttpClient(), getHttpContext(), new HttpGet(url));
        byte[] binaryData = null;
        try {
            HttpResponseBase baseResponse = request.handleResponse(request.makeRequestWithRetries());
            binaryData = baseResponse.getResponseBodyAsBytes();
        } catch (IOException e) {
        }
        return binaryData;
    }


}
