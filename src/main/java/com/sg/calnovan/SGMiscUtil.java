/*
 * Android helpers for asynchronous HTTP, runtime permissions, query-string parsing and MD5 hex
 * hashing. An HTTP call goes http() → HttpTask.onPreExecute → doInBackground/fetch on a background
 * thread → onPostExecute/deliverResult on the UI thread. The task's U8CommException is handed to
 * SGHttp during the fetch and read afterwards to give the listener its code. The permission
 * helpers pair up: requestDynamicPermissions asks for what is missing, and
 * confirmDynamicPermissions checks the arrays that come back.
 */
package com.sg.calnovan;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import com.u8.sdk.utils.U8CommException;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("unused")
public class SGMiscUtil {
    /**
     * An AsyncTask can run only once, so http() builds a new task for every request.
     */
    private static class HttpTask extends AsyncTask<Void, Void, String> {
        private String url;
        private Map<String, String> params;
        private String method;
        private String subUrl;
        private HttpListener listener;

        /**
         * This object is handed to SGHttp in fetch and read in deliverResult. onPreExecute sets
         * its code to -1 first, so a method other than GET or POST reports -1 with a null body.
         */
        private U8CommException commResult;

        public HttpTask(String url, Map<String, String> params, String method,
                        String subUrl, HttpListener listener) {
            this.url = url;
            this.params = params;
            this.method = method;
            this.subUrl = subUrl;
            this.listener = listener;

            this.commResult = new U8CommException();
        }

        /**
         * The method is matched without regard to case, so "get" and "Post" both work. Any other
         * value returns null without a network call.
         */
        protected String fetch(Void... params) {
            if ("GET".equalsIgnoreCase(method)) {
                return SGHttp.getInstance().httpGet(url, this.params, subUrl,
                        commResult);
            } else if ("POST".equalsIgnoreCase(method)) {
                return SGHttp.getInstance().httpPost(url, this.params, subUrl,
                        commResult);
            } else {
                return null;
            }
        }

        /**
         * listener is called without a null check, so it must not be null.
         */
        protected void deliverResult(String result) {
            listener.onResult(commResult.code, result);
        }

        @Override
        protected String doInBackground(Void... params) {
            return fetch(params);
        }

        @Override
        protected void onPostExecute(String result) {
            deliverResult(result);
        }

        @Override
        protected void onPreExecute() {
            commResult.code = -1;
        }
    }

    public interface HttpListener {
        void onResult(int code, String result);
    }

    /**
     * Expects grantResults to be at least as long as permissions, as in the arrays of a permission
     * result. It stops at the first denial, so only that one permission is logged. Empty arrays
     * return true.
     */
    public static boolean confirmDynamicPermissions(String[] permissions,
                                                    int[] grantResults) {
        boolean pass = true;
        for (int index = 0; index < permissions.length; index++) {
            if (grantResults[index] != PackageManager.PERMISSION_GRANTED) {
                Log.e("SGUtil", "Permission " + permissions[index]
                        + " is not granted!");
                pass = false;
                break;
            }
        }
        return pass;
    }

    /**
     * separator is a regular expression passed to String.split, so characters such as "|" or "."
     * must be escaped. Each pair splits at its first '=' only: "a=b=c" gives a→"b=c", "flag" gives
     * flag→"", and "=x" is dropped because its key is empty. A later duplicate key overwrites an
     * earlier one.
     */
    public static Map<String, String> convertQueryToMap(String query,
                                                        String separator) {
        Map<String, String> map = new HashMap<>();
        if (query != null) {
            for (String pair : query.split(separator)) {
                String key;
                String value;
                int index = pair.indexOf('=');
                if (index >= 0) {
                    key = pair.substring(0, index).trim();
                    value = pair.substring(index + 1).trim();
                } else {
                    key = pair.trim();
                    value = "";
                }
                if (!key.isEmpty()) {
                    map.put(key, value);
                }
            }
        }
        return map;
    }

    /**
     * Each byte is masked to 0..255 and OR-ed with 0x100 to force three hex digits, then the
     * leading "1" is cut off. This leaves two zero-padded lowercase digits: 0x0A → "10a" → "0a",
     * and -1 → "1ff" → "ff".
     */
    public static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (int index = 0; index < bytes.length; index++) {
            sb.append(Integer.toHexString((bytes[index] & 0xFF) | 0x100)
                    .substring(1, 3));
        }
        return sb.toString();
    }

    /**
     * Returns at once; the code and body arrive later through listener.
     */
    public static void http(String url, Map<String, String> params,
                            String method, String subUrl, HttpListener listener) {
        new HttpTask(url, params, method, subUrl, listener).execute();
    }

    /**
     * Hashes the UTF-8 bytes of data into 32 lowercase hex digits. A null data throws
     * NullPointerException rather than reaching the fallback, which is used only when the
     * algorithm or charset is unavailable.
     */
    public static String md5(String data) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("md5");
            md5.reset();
            md5.update(data.getBytes("utf-8"));
            return hex(md5.digest());
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "d41d8cd98f00b204e9800998ecf8427e"; // md5 of the empty string
    }

    /**
     * Below Android M it returns true without checking anything. From M on, it collects every
     * permission not yet granted, requests them all at once under requestCode and returns false.
     * The outcome then arrives in the activity's permission-result callback.
     */
    public static boolean requestDynamicPermissions(Activity activity,
                                                    String[] permissions, int requestCode) {
        boolean pass = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ArrayList<String> list = new ArrayList<>(permissions.length);
            for (int index = 0; index < permissions.length; index++) {
                if (activity.checkSelfPermission(permissions[index]) != PackageManager.PERMISSION_GRANTED) {
                    list.add(permissions[index]);
                }
            }
            if (list.size() > 0) {
                pass = false;
                String[] array = new String[list.size()];
                list.toArray(array);
                for (String permission : array) {
                    Log.e("SGUtil", "Permission " + permission
                            + " is missing. Requesting.");
                }
                activity.requestPermissions(array, requestCode);
            }
        }
        return pass;
    }
}
