/*
 * Sends HTTP GET and POST requests over HttpURLConnection, returning the response body as one
 * string and reporting the status or failure through a U8CommException holder. HTTPS connections
 * get a fresh TLS context whose trust manager accepts only server chains that verify against the
 * embedded certificate, plus a hostname check against the peer certificate's CN. Each instance
 * keeps its own CookieManager, which rejects all cookies until setCookiePolicy changes the policy.
 * Stored cookies are copied into each request before sending, and response cookies are saved after
 * a 200. A static FIFO queue feeds a separate instance from a background thread started by
 * startupBgReqQueue and stopped by a null-URL sentinel.
 */
package com.sg.calnovan;

import android.text.TextUtils;

import com.u8.sdk.utils.U8CommException;
import com.u8.sdk.utils.U8HttpClientInterface;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Principal;
import java.security.SignatureException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.X509TrustManager;

public class SGHttp implements U8HttpClientInterface {

	/**
	 * Encoded certificate parsed by loadCertificate in each constructor; it becomes the only entry
	 * in trustedCertificates and so the only anchor a server chain can end at.
	 */
	private static final byte[] caCertificateBytes = new byte[] { 48, -126, 3,
			-59, 48, -126, 2, -83, -96, 3, 2, 1, 2, 2, 9, 0, -75, 110, 56, -35,
			-42, -89, 11, -123, 48, 13, 6, 9, 42, -122, 72, -122, -9, 13, 1, 1,
			11, 5, 0, 48, 121, 49, 11, 48, 9, 6, 3, 85, 4, 6, 19, 2, 67, 78,
			49, 16, 48, 14, 6, 3, 85, 4, 8, 12, 7, 66, 101, 105, 106, 105, 110,
			103, 49, 17, 48, 15, 6, 3, 85, 4, 7, 12, 8, 67, 104, 97, 111, 121,
			97, 110, 103, 49, 19, 48, 17, 6, 3, 85, 4, 10, 12, 10, 83, 71, 32,
			83, 116, 117, 100, 105, 111, 115, 49, 20, 48, 18, 6, 3, 85, 4, 11,
			12, 11, 69, 110, 103, 105, 110, 101, 101, 114, 105, 110, 103, 49,
			26, 48, 24, 6, 3, 85, 4, 3, 12, 17, 116, 101, 99, 104, 46, 115, 103,
			115, 116, 117, 100, 105, 111, 115, 46, 99, 110, 48, 30, 23, 13, 49,
			54, 49, 50, 51, 49, 49, 49, 50, 55, 51, 50, 90, 23, 13, 50, 54, 49,
			50, 51, 49, 49, 49, 50, 55, 51, 50, 90, 48, 121, 49, 11, 48, 9, 6,
			3, 85, 4, 6, 19, 2, 67, 78, 49, 16, 48, 14, 6, 3, 85, 4, 8, 12, 7,
			66, 101, 105, 106, 105, 110, 103, 49, 17, 48, 15, 6, 3, 85, 4, 7,
			12, 8, 67, 104, 97, 111, 121, 97, 110, 103, 49, 19, 48, 17, 6, 3,
			85, 4, 10, 12, 10, 83, 71, 32, 83, 116, 117, 100, 105, 111, 115, 49,
			20, 48, 18, 6, 3, 85, 4, 11, 12, 11, 69, 110, 103, 105, 110, 101,
			101, 114, 105, 110, 103, 49, 26, 48, 24, 6, 3, 85, 4, 3, 12, 17,
			116, 101, 99, 104, 46, 115, 103, 115, 116, 117, 100, 105, 111, 115,
			46, 99, 110, 48, -126, 1, 34, 48, 13, 6, 9, 42, -122, 72, -122, -9,
			13, 1, 1, 1, 5, 0, 3, -126, 1, 15, 0, 48, -126, 1, 10, 2, -126, 1,
			1, 0, -101, 106, 102, -103, 28, -32, -42, 91, 95, 116, -10, -31,
			101, 35, 16, -41, 88, 97, 13, 76, 68, 82, 17, 16, 116, -72, -128,
			-83, 80, 73, -111, 83, 92, 120, 24, 15, 53, -53, 18, -15, 52, -22,
			-62, 78, 61, 51, 55, 96, 102, -41, -90, -76, -33, 123, 70, 103, -35,
			-4, -122, 77, 114, -83, -20, 72, -63, 79, -5, -90, 10, -122, -106,
			33, 50, -57, 62, 124, -127, 90, -79, -14, -47, -91, 86, 112, 103,
			-37, -128, 51, -70, 49, -114, -65, -91, 115, 110, 106, 124, 106, 96,
			-33, 48, -38, -37, -65, -97, -1, -95, -30, -60, -90, -100, -44, 100,
			42, -44, -97, 98, 56, 51, 112, -47, 96, 94, -90, 90, -56, 22, -10,
			118, -91, 50, -1, -25, 117, -31, -109, 30, 6, -52, 97, 69, 51, -44,
			-116, -67, 95, -83, -40, 23, 48, 109, -41, -69, 100, 53, 74, 40, -6,
			88, -107, 27, 50, 66, 67, -118, -43, 81, -121, 99, 69, 118, -78, 57,
			97, -30, -99, -49, 70, -69, 18, -46, 83, -66, 5, -20, -51, 49, 68,
			-16, -95, -116, 27, -15, -20, -115, 64, -110, 125, 26, 78, -86, -59,
			-46, -48, -43, -110, 120, 46, -109, 108, -116, -78, -72, -32, 68,
			-48, 16, 107, -44, 37, -116, -53, 75, -25, -91, 29, 22, 7, 79, 119,
			4, -48, -80, 112, 31, -55, 93, -69, 24, -2, -111, 72, 82, 12, 67,
			18, -35, 63, -78, 37, -32, 113, -57, -82, -82, -69, 2, 3, 1, 0, 1,
			-93, 80, 48, 78, 48, 29, 6, 3, 85, 29, 14, 4, 22, 4, 20, -38, 29,
			-105, -8, -26, -42, -110, -78, -20, -73, 33, -91, 0, 83, -73, -31,
			-34, 124, -27, 10, 48, 31, 6, 3, 85, 29, 35, 4, 24, 48, 22, -128,
			20, -38, 29, -105, -8, -26, -42, -110, -78, -20, -73, 33, -91, 0,
			83, -73, -31, -34, 124, -27, 10, 48, 12, 6, 3, 85, 29, 19, 4, 5, 48,
			3, 1, 1, -1, 48, 13, 6, 9, 42, -122, 72, -122, -9, 13, 1, 1, 11, 5,
			0, 3, -126, 1, 1, 0, -128, -45, 44, -61, -116, -80, 47, 101, -12,
			-100, -60, 60, -76, -51, 59, -94, -57, 5, -63, -5, 92, 72, -121, -37,
			51, 17, -63, -35, 97, -108, 60, 33, 90, -40, -76, 81, 46, 95, 77,
			119, 108, -58, -101, 123, -16, 126, -34, 108, 111, 95, -115, -79,
			-83, 20, 34, -61, -50, 87, -85, 69, -70, 94, -55, -107, -104, -26,
			76, -10, 60, 120, -25, 35, 32, -106, 81, 124, -86, -13, 77, -28, 12,
			-80, 103, 47, -55, 49, -52, -38, 2, -37, 3, -90, 21, -80, 80, -67,
			55, -36, -71, -25, 48, 115, 50, -125, 16, 82, 94, -58, -58, 104,
			-32, 112, 122, -98, 74, -48, 98, 78, -116, 95, 14, 16, 15, 17, -52,
			49, -23, -67, -4, 111, 74, 45, -51, -87, 104, -85, -111, 72, -121,
			90, 81, -20, 91, 15, 103, 40, -30, 105, 59, 42, 0, -44, 52, -72, 54,
			80, -120, -4, -92, 45, -57, 106, -107, -123, -46, -68, -32, 64, 114,
			-36, 16, -26, 53, -76, 10, 39, 88, -121, 24, 10, 80, -38, -84, -87,
			23, 16, 41, -36, 24, 60, -53, 115, -5, 0, 65, 51, -87, 104, -30, 21,
			119, -65, 76, -92, 61, -114, -67, -26, 55, 80, 68, -84, -22, -29,
			-36, 67, 56, 7, -126, 39, 54, 70, 41, 74, -102, 45, -51, 117, -86,
			66, -40, -103, 109, 19, 86, -91, 0, -49, 28, 50, -57, -47, -3, -106,
			-49, 75, 55, 57, -55, 120, 47, 60, 5, 28, 18, -72 };

	/**
	 * Shared instance returned by getInstance, built when the class loads, so certificate parsing
	 * happens then.
	 */
	private static SGHttp instance = new SGHttp();

	/**
	 * Holds parsed certificates only while the constructor runs; trustedCertificates is the array
	 * copy the trust manager reads.
	 */
	private List<X509Certificate> certificates;
	private X509Certificate[] trustedCertificates;
	/**
	 * Holds one trust manager, which trust passes to every SSLContext it builds.
	 */
	private SGTrustManager[] trustManagers;
	private SGHostnameVerifier hostnameVerifier;
	/**
	 * Per-instance cookie store, set to ACCEPT_NONE in the constructor, so put stores nothing
	 * until setCookiePolicy is called.
	 */
	private CookieManager cookieManager;

	/**
	 * If the embedded certificate fails to parse, loadCertificate adds nothing and
	 * trustedCertificates ends up empty; verifyChain then rejects every server chain, so every
	 * HTTPS request through this instance fails.
	 */
	public SGHttp() {
		certificates = new ArrayList<X509Certificate>();
		loadCertificate(caCertificateBytes);
		trustedCertificates = new X509Certificate[certificates.size()];
		for (int i = 0; i < trustedCertificates.length; i++) {
			trustedCertificates[i] = certificates.get(i);
		}
		trustManagers = new SGTrustManager[] { new SGTrustManager() };
		hostnameVerifier = new SGHostnameVerifier();

		cookieManager = new CookieManager();
		cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_NONE);
	}

	/**
	 * Feeds the response headers, including any Set-Cookie lines, to the cookie store under
	 * url_str; a bad URI or store error is only printed.
	 */
	private void saveCookies(String url_str, HttpURLConnection conn) {
		try {
			Map<String, List<String>> map = conn.getHeaderFields();
			cookieManager.put(new URI(url_str), map);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Must run before the connection opens, since request properties cannot be set after that. A
	 * non-null session_cookie is first stored as if the server had sent it in Set-Cookie, and only
	 * the first entry of the store's Cookie list is then sent. Under ACCEPT_NONE the session
	 * cookie is dropped.
	 */
	private void syncCookies(String url_str, HttpURLConnection conn, String session_cookie) {
		try {
			URI uri = new URI(url_str);
			if (session_cookie != null) {
				List<String> s_cookies = new ArrayList<String>();
				s_cookies.add(session_cookie);
				Map<String, List<String>> m_cookies = new HashMap<String, List<String>>();
				m_cookies.put("Set-Cookie", s_cookies);
				cookieManager.put(uri, m_cookies);
			}
			Map<String, List<String>> cookies = cookieManager.get(uri, conn.getRequestProperties());
			List<String> cookieHeader = cookies.get("Cookie");
			if (cookieHeader != null) {
				conn.setRequestProperty("Cookie", cookieHeader.get(0));
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Parses the bytes with the "BC" provider; a parse failure or missing provider is printed and
	 * leaves certificates unchanged.
	 */
	private void loadCertificate(byte[] cert) {
		try {
			CertificateFactory certificateFactory = CertificateFactory
					.getInstance("X.509", "BC");
			ByteArrayInputStream bais = new ByteArrayInputStream(cert);
			X509Certificate certificate = (X509Certificate) certificateFactory
					.generateCertificate(bais);
			if (certificate != null) {
				certificates.add(certificate);
			}
		} catch (CertificateException e) {
			e.printStackTrace();
		} catch (NoSuchProviderException e) {
			e.printStackTrace();
		}
	}

	/**
	 * An HTTPS connection trusts only chains that end at the built-in certificate, and hosts
	 * named by the certificate's CN.
	 */
	private void trust(HttpsURLConnection conn) throws GeneralSecurityException {
		// Builds a new context for each connection. Null key managers mean no client certificate
		// is offered, and null randomness selects the default source. The factory and verifier
		// must be set before the connection connects.
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(null, trustManagers, null);
		conn.setSSLSocketFactory(context.getSocketFactory());
		conn.setHostnameVerifier(hostnameVerifier);
	}

	public static SGHttp getInstance() {
		return instance;
	}

	/**
	 * Joins the entries as key=value pairs separated by &, URL-encoding both with enc, in the
	 * map's iteration order. An entry is skipped when its key or value is null or empty, or when
	 * enc is unsupported; for example {a="1 2", b=""} gives "a=1+2". params must be non-null, and
	 * both callers check this.
	 */
	public String formatUrlParams(Map<String, String> params, String enc) {
		StringBuilder builder = new StringBuilder();
		for (String key : params.keySet()) {
			String value = params.get(key);
			if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
				try {
					String key_enc = URLEncoder.encode(key, enc);
					String value_enc = URLEncoder.encode(value, enc);

					if (builder.length() > 0) {
						builder.append("&");
					}
					builder.append(key_enc).append("=").append(value_enc);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		}
		return builder.toString();
	}

	/**
	 * ex.code is set to -1 up front, so a failure before any response leaves -1; after a response
	 * it holds the status code. On a non-200 status or an exception, ex.e is set and null is
	 * returned.
	 */
	@Override
	public String httpGet(String url, Map<String, String> params,String cookie, U8CommException ex) {
		String httpResponse = null;
		HttpURLConnection conn = null;
		InputStreamReader inputStreamReader = null;

		String orderParams = "";

		if (ex != null) {
			ex.code = -1;
		}

		try {
			if (params != null) {
				orderParams = formatUrlParams(params, "UTF-8");
			}
			String fullUrl = url;
			if (orderParams.length()>0){
				fullUrl = url + (url.contains("?")? "&" : "?")+orderParams;
			}
			URL uri = new URL(fullUrl);
			conn = (HttpURLConnection) uri.openConnection();
			if (conn instanceof HttpsURLConnection) {
				trust((HttpsURLConnection) conn);
			}
			// cookies are kept under the url without the query parameters
			syncCookies(url,conn,cookie);
			// getResponseCode opens the connection and sends the request, so the TLS setup and
			// cookies above must come first.
			int resCode=conn.getResponseCode();
			if (ex!=null){
				ex.code = resCode;
			}
			if (resCode== 200) {
				inputStreamReader = new InputStreamReader(
						conn.getInputStream());
				BufferedReader reader = new BufferedReader(inputStreamReader);
				StringBuffer buffer = new StringBuffer();
				String line = "";
				// readLine drops line terminators, so a multi-line body comes back joined without
				// newlines.
				while ((line = reader.readLine()) != null) {
					buffer.append(line);
				}
				httpResponse = buffer.toString();
				// Response cookies are stored only after a 200 response.
				saveCookies(url,conn);
			} else {
				if (ex!=null){
					ex.e = new Exception("invalid response code "+conn.getResponseCode());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (ex!=null){
				ex.e = e;
			}
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
			if (inputStreamReader != null) {
				try {
					inputStreamReader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return httpResponse;
	}

	/**
	 * Sends params as the raw request body with the given Content-Type and, when encoding is
	 * non-null, a Charset header. Status, errors and the return value follow httpGet: -1 before a
	 * response, the body only on 200, null otherwise.
	 */
	public String httpPost(String url, String contentType, String params, String encoding,String cookie,U8CommException ex) {
		String httpResponse = null;
		InputStreamReader inputStreamReader = null;
		HttpURLConnection conn = null;

		if (ex != null) {
			ex.code = -1;
		}
		try {
			URL uri = new URL(url);
			conn = (HttpURLConnection) uri.openConnection();
			if (conn instanceof HttpsURLConnection) {
				trust((HttpsURLConnection) conn);
			}
    		// Output must be enabled before getOutputStream, or the connection refuses to hand out
    		// a body stream.
    		conn.setDoInput(true);
			conn.setDoOutput(true);
    		conn.setRequestMethod("POST");
    		conn.setRequestProperty("Content-Type", contentType);
    		if (encoding != null) {
    			conn.setRequestProperty("Charset", encoding);
    		}
			// Cookies are synced before getOutputStream, which connects and fixes the request
			// headers.
			syncCookies(url, conn, cookie);

    		DataOutputStream outputStream = new DataOutputStream(conn.getOutputStream());
    		// writeBytes keeps only the low byte of each char, and bodies built by formatUrlParams
    		// are plain ASCII, so they pass unchanged. The encoding argument only sets the header
    		// and does not change these bytes.
    		outputStream.writeBytes(params);
    		outputStream.flush();
    		outputStream.close();

			int resCode = conn.getResponseCode();
			if (ex != null) {
				ex.code = resCode;
			}
			if (resCode == 200) {
				inputStreamReader = new InputStreamReader(
						conn.getInputStream());
				BufferedReader reader = new BufferedReader(inputStreamReader);
				StringBuffer buffer = new StringBuffer();
				String line = "";
				while ((line = reader.readLine()) != null) {
					buffer.append(line);
				}
				httpResponse = buffer.toString();
				saveCookies(url, conn);
			} else {
				if (ex != null) {
					ex.e = new Exception("invalid response code " + conn.getResponseCode());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (ex != null) {
				ex.e = e;
			}
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
			if (inputStreamReader != null) {
				try {
					inputStreamReader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return httpResponse;
	}

	/**
	 * Form-encodes params as UTF-8 and posts them; null params give an empty body.
	 */
	@Override
	public String httpPost(String url, Map<String, String> params, String cookie, U8CommException ex) {
		String content = params != null ? formatUrlParams(params, "UTF-8") : "";
		return httpPost(url, "application/x-www-form-urlencoded", content, "utf-8",cookie, ex);
	}

	/**
	 * Gives the only way to let this instance store cookies, since the constructor starts it at
	 * ACCEPT_NONE.
	 */
	public void setCookiePolicy(CookiePolicy cookie_policy) {
		cookieManager.setCookiePolicy(cookie_policy);
	}

	private static SGHttp bgHttp = new SGHttp(); // 后台http请求使用此对象，与当前http的cookie分开
	/**
	 * One pending background request. postBody, contentType and charset are filled only by the
	 * raw-body overload, params only by the map overload.
	 */
	static public class HttpReq {
		String url;
		Map<String, String> params;
		boolean isPost;
		String postBody;
		String contentType;
		String charset;
	};
	/**
	 * FIFO of pending requests, also used as the lock and wait/notify monitor shared by the
	 * enqueuers and the worker thread.
	 */
	private static List<HttpReq> bgReqQueue = new LinkedList<HttpReq>();


	/**
	 * Changes the cookie policy of the background instance only.
	 */
	public static void queueSetCookiePolicy(CookiePolicy cookie_policy) {
		bgHttp.setCookiePolicy(cookie_policy);
	}

	/**
	 * Queues a POST with a raw body. Returns false when 4096 requests are already pending, else
	 * the result of add.
	 */
	static public boolean queueBgReq(String url,String post_body,String content_type,String charset)
	{
		HttpReq re = new HttpReq();
		re.url =url;
		re.isPost = true;
		re.postBody = post_body;
		re.contentType = content_type;
		re.charset = charset;
		// A null url is the shutdown sentinel. Pending requests are discarded first so the worker
		// reaches the sentinel next.
		synchronized (bgReqQueue) {
			if (url == null) bgReqQueue.clear(); //关闭
			if (bgReqQueue.size()<4096) {
				boolean ok = bgReqQueue.add(re);
				if (ok)
				{
					// The worker waits only when the queue is empty, so a notify is needed only
					// when this add took the size from 0 to 1.
					if (bgReqQueue.size()==1) bgReqQueue.notify();
				}
				return ok;
			}
			return false;
		}
	}

	/**
	 * Queues a GET or a form POST. The params map is kept by reference, so changes the caller
	 * makes before the worker runs are sent.
	 */
	static public boolean queueBgReq(String url, Map<String, String> params, boolean isPost)
	{
		HttpReq re = new HttpReq();
		re.url =url;
		re.params=params;
		re.isPost = isPost;
		synchronized (bgReqQueue) {
			if (url == null) bgReqQueue.clear(); //关闭
			if (bgReqQueue.size()<4096) {
				boolean ok = bgReqQueue.add(re);
				if (ok)
				{
					if (bgReqQueue.size()==1) bgReqQueue.notify();
				}
				return ok;
			}
			return false;
		}
	}
	/**
	 * Clears pending requests and queues the null-URL sentinel that ends the worker loop.
	 */
	static public void shutdownBgReqQueue()
	{
		queueBgReq(null,null,false); //关闭
	}

	/**
	 * Each call starts a new worker thread. It takes requests one at a time in queue order and
	 * runs them on bgHttp with no session cookie and no status holder, so responses are discarded
	 * and errors only printed.
	 */
	static public void startupBgReqQueue() {
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				while (true)
				{
					HttpReq re = null;
					synchronized (bgReqQueue) {
						if (bgReqQueue.size()>0)
						{
							re = bgReqQueue.get(0);
							bgReqQueue.remove(0);
						}
						else
						{
							try {
								// After waking, this pass takes nothing and the next pass
								// re-checks the queue; an interrupt just ends the wait.
								bgReqQueue.wait();
							} catch (InterruptedException e) {
							}
						}
					}
					if (re!=null)
					{
						// The sentinel from shutdownBgReqQueue ends this thread.
						if (re.url==null) break; //关闭
						if (re.isPost) {
							// A postBody marks a raw-body request from the first queueBgReq
							// overload; otherwise params are sent as a form.
							if (re.postBody != null) bgHttp.httpPost(re.url,re.contentType,re.postBody,re.charset,null,null);
							else bgHttp.httpPost(re.url,re.params,null,null);
						}
						else bgHttp.httpGet(re.url,re.params,null,null);
					}
				}
			}
		}).start();
	}


	/**
	 * Accepts a host only when it equals, ignoring case, the CN from the subject of the first
	 * certificate in the peer chain; a subject "CN=api.example.com, O=X" matches the host
	 * "API.example.com".
	 */
	class SGHostnameVerifier implements HostnameVerifier {

		@Override
		public boolean verify(String hostname, SSLSession session) {
			try {
				javax.security.cert.X509Certificate cert = session.getPeerCertificateChain()[0];
				Principal principal = cert.getSubjectDN();
				// The CN value runs up to the first space, tab or comma.
				String regex = "CN=([^ \\t,]+)";
				Matcher m = SGRegUtil.regMatch(regex, principal.toString());
				if (m != null) {
					String hn = m.group(1);
					return hn != null && hn.equalsIgnoreCase(hostname);
				}
			} catch (SSLPeerUnverifiedException e) {
				e.printStackTrace();
			}
			// No matcher or an unverified peer falls through to false.
			return false;
		}

	}

	/**
	 * Checks server certificate chains against trustedCertificates.
	 */
	class SGTrustManager implements X509TrustManager {

		@Override
		public void checkClientTrusted(X509Certificate[] chain, String authType) {

		}

		/**
		 * Each certificate must be within its validity dates and signed by the next one in the
		 * chain, and the last must be signed by a trusted certificate. Any failure, or an empty
		 * chain, ends in a bare CertificateException; a chain [leaf, intermediate] passes only if
		 * the leaf verifies with the intermediate's key and the intermediate with a trusted key.
		 */
		@Override
		public void checkServerTrusted(X509Certificate[] chain, String authType)
				throws CertificateException {
			for (int i = 0; i < chain.length; i++) {
				X509Certificate tmp_cert = chain[i];
				// checkValidity throws its own CertificateException subclass for an expired or
				// not-yet-valid certificate, which propagates directly.
				tmp_cert.checkValidity();
				if (i < chain.length - 1) {
					if (!verifySignedBy(tmp_cert, chain[i + 1])) {
						break;
					}
				} else {
					if (!verifyChain(tmp_cert)) {
						break;
					}
					return;
				}
			}
			throw new CertificateException();
		}

		@Override
		public X509Certificate[] getAcceptedIssuers() {
			return trustedCertificates;
		}

		/**
		 * Returns true on the first trusted certificate whose public key verifies cert's
		 * signature, and false when none does or the list is empty.
		 */
		private boolean verifyChain(X509Certificate cert)
				throws CertificateException {
			for (int i = 0; i < trustedCertificates.length; i++) {
				X509Certificate tmp_cert = trustedCertificates[i];
				if (verifySignedBy(cert, tmp_cert)) {
					if (tmp_cert.getIssuerDN().equals(
							tmp_cert.getIssuerDN())) {
						return true;
					} else {
						cert = tmp_cert;
					}
				}
			}
			return false;
		}

		/**
		 * Any algorithm, key, provider or signature failure from verify is reported as false
		 * rather than thrown; only a CertificateException escapes.
		 */
		private boolean verifySignedBy(X509Certificate cert,
				X509Certificate cacert) throws CertificateException {
			try {
				cert.verify(cacert.getPublicKey());
				return true;
			} catch (NoSuchAlgorithmException e) {
			} catch (InvalidKeyException e) {
			} catch (NoSuchProviderException e) {
			} catch (SignatureException e) {
			}
			return false;
		}

	}

}
