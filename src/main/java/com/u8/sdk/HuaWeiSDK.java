/*
 * Wraps the HMS agent calls for sign-in, sign-out, payment and sharing behind one lazily created
 * singleton that the plugin classes delegate to. initSDK must run first: it stores the
 * configuration, registers this object for activity results, then connects and checks for updates,
 * and login refuses to run until both succeed. Payment gets its signature from a server over HTTP
 * before handing the request to HMS, and verifies the returned result with the stored public key.
 * Outcomes go back through U8SDK callbacks with numeric codes, and sharing keeps one pending URL
 * between starting the share activity and its result.
 */
package com.u8.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;

import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.common.handler.CheckUpdateHandler;
import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.hwid.handler.SignInHandler;
import com.huawei.android.hms.agent.hwid.handler.SignOutHandler;
import com.huawei.android.hms.agent.pay.PaySignUtil;
import com.huawei.android.hms.agent.pay.handler.PayHandler;
import com.huawei.android.hms.agent.sns.Handler.GetMsgSendIntentHandler;
import com.huawei.hms.support.api.entity.pay.PayReq;
import com.huawei.hms.support.api.entity.sns.SnsMsg;
import com.huawei.hms.support.api.hwid.SignInHuaweiId;
import com.huawei.hms.support.api.hwid.SignOutResult;
import com.huawei.hms.support.api.pay.PayResultInfo;
import com.sg.calnovan.SGJsonUtil;
import com.sg.calnovan.SGMiscUtil;
import com.sg.calnovan.SGUtil;
import com.u8.sdk.utils.Base64;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class HuaWeiSDK extends ActivityCallbackAdapter
{
    /**
     * connectAndCheckUpdate moves this from StateInitialized to StateConnected on a successful
     * connect, and to StateUpdated after a successful update check; login requires StateUpdated.
     */
    enum SDKState {
        StateInitialized,
        StateConnected,
        StateUpdated
    }
    
    /**
     * Created on the first getInstance call; HuaWeiPay, HuaWeiUser and HuaWeiShare all reach the
     * SDK through it.
     */
    private static HuaWeiSDK instance;
    
    /**
     * Taken from U8SDK's context in connectAndCheckUpdate, so getAppLabel and share need initSDK
     * to have run first.
     */
    private Activity activity;
    private Handler handler;
    private HuaWeiSDK.SDKState state;

	/**
	 * This field and the five after it are read by loadParams from the HuaWei_* SDK parameters;
	 * pay and the result signature check use them later.
	 */
	private String appId;
	private String payId;
	private String serviceCatalog;
	private String companyName;
	private String publicKey;
	private String signId;
	/**
	 * Application label resolved at init and placed in every share message.
	 */
	private String appName;
    /**
     * URL of the share in progress, or null when none is; while it is set, share rejects new
     * requests until onActivityResult or a failed intent request clears it.
     */
    private String pendingShareParam;

    private HuaWeiSDK()
    {
        
    }
    
    public static HuaWeiSDK getInstance()
    {
        if (instance == null) {
            instance = new HuaWeiSDK();
        }
        return instance;
    }

	private SnsMsg createShareMsg(String title, String description, byte[] iconData) {
		SnsMsg msg = new SnsMsg();
		msg.setAppName(appName);
		msg.setCheckTargetApp(false);
		msg.setTitle(title);
		msg.setDescription(description);
		msg.setUrl("http://www.gamestudio.example/");
		// The image bytes passed to share become the link icon of the message.
		msg.setLinkIconData(iconData);
		return msg;
	}

	private String getAppLabel() {
		PackageManager pm = activity.getPackageManager();
		CharSequence charSequence = pm.getApplicationLabel(activity.getApplicationInfo());
		// Falls back to a fixed label when the package manager returns no label.
		return charSequence == null ? "SGApp" : charSequence.toString();
	}

	private void loadParams(SDKParams params)
	{
		appId = params.getString("HuaWei_AppID");
		payId = params.getString("HuaWei_PayID");
		serviceCatalog = params.getString("HuaWei_ServiceCatalog");
		companyName = params.getString("HuaWei_CompanyName");
		publicKey = params.getString("HuaWei_PublicKey");
		signId = params.getString("HuaWei_SignID");
	}
    
    private void connectAndCheckUpdate()
    {
        // new Handler() binds to the calling thread's Looper, so the update check posted below
        // runs back on the thread that called initSDK.
        handler = new Handler();        
        state = HuaWeiSDK.SDKState.StateInitialized;
		// Registers for activity callbacks so the share activity's result reaches
		// onActivityResult.
		U8SDK.getInstance().setActivityCallback(this);
		activity = U8SDK.getInstance().getContext();
		// activity must be assigned before this call, because getAppLabel reads its package
		// manager.
		appName = getAppLabel();

        HMSAgent.connect(activity, new ConnectHandler() {
            @Override
            public void onConnect(int rst) {
                if (rst == HMSAgent.AgentResultCode.HMSAGENT_SUCCESS) {                 
                    state = HuaWeiSDK.SDKState.StateConnected;

					// The update check starts only after a successful connect, and is posted to
					// the handler rather than run inside the connect callback.
					handler.post(new Runnable() {
						@Override
						public void run() {
							HMSAgent.checkUpdate(activity, new CheckUpdateHandler() {
								@Override
								public void onResult(int rstCode) {
									if (rstCode == HMSAgent.AgentResultCode.HMSAGENT_SUCCESS) {
										state = HuaWeiSDK.SDKState.StateUpdated;
										// Only this path reaches StateUpdated; a failed update
										// check leaves the state at StateConnected, so login keeps
										// refusing.
										U8SDK.getInstance().onResult(1, "init success");
									} else {
										U8SDK.getInstance().onResult(2, "failed to check update");
									}
								}
							});
						}
					});
                }
                else{
                	U8SDK.getInstance().onResult(2, "failed to connect HMSAgent");
                }
            }
        });                 
    }
    
    /**
     * loadParams runs before connecting so the payment fields are filled before any later pay
     * call.
     */
    public void initSDK(SDKParams params) {
		loadParams(params);
        connectAndCheckUpdate();
    }
    
    public void login() {
        // Any state short of StateUpdated ends here with code 5, including before initSDK, when
        // state is still null.
        if (state != HuaWeiSDK.SDKState.StateUpdated) {
			U8SDK.getInstance().onResult(5, "not initialized");
            return;
        }
        
        HMSAgent.Hwid.signIn(true, new SignInHandler() {
            @Override
            public void onResult(int rtnCode, SignInHuaweiId accountInfo) {     
            	// rtnCode 0 with account info is the only success; any other outcome reports code
            	// 5.
            	if(rtnCode == 0 && accountInfo != null)
            	{
            		String accessToken = accountInfo.getAccessToken();
            		String nick = accountInfo.getDisplayName();
            		
            		StringBuilder builder = new StringBuilder();
            		// Builds, for example,
            		// {"ts":"","playerId":"<openId>","accessToken":"<token>","nickName":"Tom"};
            		// the nickname is escaped with JSONObject.quote, and String.valueOf turns a
            		// null display name into the text null.
            		builder
            				.append("{")
            				.append("\"")
            				.append("ts").append("\":").append("\"\"").append(",")
            				.append("\"")
            				.append("playerId").append("\":").append("\"").append(accountInfo.getOpenId()).append("\"").append(",")
            				.append("\"")
            				.append("accessToken").append("\":").append("\"").append(accessToken).append("\"").append(",")
            				.append("\"")
            				.append("nickName").append("\":").append(JSONObject.quote(String.valueOf(nick)))
            				.append("}");
            		
            		// The access token is also passed on separately as the second argument.
            		U8SDK.getInstance().onLoginResult(builder.toString(), accessToken);
            	}
            	else{
		            U8SDK.getInstance().onResult(5, "error");
            	}

            }
        });
    }
    
    /**
     * Copies each top-level key of the login JSON into the map as a string, with an empty-string
     * default per key; when SGJsonUtil returns no object, the map stays empty.
     */
    public Map<String, String> loginResultToMap(String loginResult) {
    	JSONObject jsonObject = SGJsonUtil.createJSONObject(loginResult);
    	Map<String, String> results = new HashMap<String, String>();
    	if(jsonObject != null) {
    		Iterator<String> keys = jsonObject.keys();
    		while(keys.hasNext()) {
    			String key = keys.next();
    			String value = SGJsonUtil.getJSONObjectString(jsonObject, key, "");
    			results.put(key, value);
    		}
    	}
    	return results;
    }

    public void logout() {
        HMSAgent.Hwid.signOut(new SignOutHandler() {
            @Override
            public void onResult(int rtnCode, SignOutResult signOutResult) {
                // Only rtnCode 0 with a result object counts as signed out; anything else reports
                // code 9.
                if (rtnCode == 0 && signOutResult != null) {
                    U8SDK.getInstance().onLogout();
                } else {
                    U8SDK.getInstance().onResult(9, "logouted");
                }
            }

        });
    }

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 9029 matches the request code share passes to startActivityForResult; other request
		// codes are ignored.
		switch(requestCode) {
			// request code used when starting the share activity
			case 9029:
				// RESULT_OK reports code 23 and any other result code 24, both with the pending
				// URL, and both clear pendingShareParam so another share can start.
				if(resultCode == Activity.RESULT_OK) {
					U8SDK.getInstance().onResult(23, pendingShareParam);
					pendingShareParam = null;
				} else {
					U8SDK.getInstance().onResult(24, pendingShareParam);
					pendingShareParam = null;
				}
				break;
		}
	}
    
    public void pay(final PayParams params) {
        final PayReq payReq = new PayReq();

		payReq.productName = params.getProductName();
		payReq.productDesc = params.getProductDesc();
		// appId, payId, serviceCatalog and companyName come from loadParams, so initSDK must have
		// run.
		payReq.applicationID = appId;
		payReq.requestId = params.getOrderID();
		// Locale.US fixes the decimal separator as a dot and %.2f keeps two decimals, so a yuan
		// value of 6.0 becomes 6.00 on any device locale.
		payReq.amount = String.format(Locale.US, "%.2f", SGUtil.getInstance().getPriceYuanDouble(params.getPrice()));
		payReq.merchantId = payId;
		payReq.serviceCatalog = serviceCatalog;
		payReq.merchantName = companyName;
		// A service catalog of X5 selects channel 1; any other value selects 3.
		payReq.sdkChannel = serviceCatalog.equals("X5") ? 1 : 3;
		payReq.url = params.getPayNotifyUrl();
		payReq.currency = "CNY";
		payReq.country = "CN";
		// sign stays empty while the string to sign is built, and is filled in later from the
		// server reply.
		payReq.sign = "";

		// the signature is computed by the game server
		String value = PaySignUtil.getStringForSign(payReq);
		// The sign string is UTF-8 encoded, then Base64 encoded, then URL encoded by Uri.encode,
		// and sent as the text query parameter alongside the configured signId.
		String signText = "" + Base64.encode(value.getBytes(StandardCharsets.UTF_8));
		String sign_url = SGUtil.getInstance().getServerParamString("PAR_EXSERVER", "/gs/game/rsa_sign_huawei.php");
		sign_url += "?id=" + signId + "&text=" + Uri.encode(signText);
		SGMiscUtil.http(sign_url, null, "GET", null, new SGMiscUtil.HttpListener() {
			@Override
			public void onResult(int responseCode, String response) {
				// Payment starts only after a 200 response with a body. Anything else is reported
				// as a pay failure.
				if (responseCode == 200 && response != null) {
					// The whole response body is used as the signature.
					payReq.sign = response;

					HMSAgent.Pay.pay(payReq, new PayHandler() {
						@Override
						public void onResult(int rtnCode, PayResultInfo payInfo) {
							// Return codes map as follows: 0 with a verified result gives 10; a
							// failed verification, -1005, 30002 and 30005 give 35; 30000 gives 33;
							// any other gives 11. An HTTP failure before paying also gives 11.
							if (rtnCode == 0 && payInfo != null) {
								// The pay result is accepted only if its signature verifies
								// against the configured public key.
								boolean rsa = PaySignUtil.checkSign(payInfo, publicKey);
								if (rsa) {
									// Success reports the order's request ID.
									U8SDK.getInstance().onResult(10, payInfo.getRequestId());
								} else {
									U8SDK.getInstance().onResult(35, "retCode=" + rtnCode);
								}
							} else if (rtnCode == -1005 ||
									rtnCode == 30002 || rtnCode == 30005) {
								U8SDK.getInstance().onResult(35, "retCode=" + rtnCode);
							} else if (rtnCode == 30000) {
								U8SDK.getInstance().onResult(33, "retCode=" + rtnCode);
							} else {
								U8SDK.getInstance().onResult(11, "retCode=" + rtnCode);
							}
						}
					});
				} else {
					U8SDK.getInstance().onResult(11, "responseCode=" + responseCode);
				}
			}
		});
    }

	public void share(final byte[] data, int width, int height, String title, String content, String url) {
    	// Only one share runs at a time: while one is pending, a new request is rejected at once
    	// with code 24 and its own URL, and the pending one is left as it is.
    	if(pendingShareParam != null) {
			U8SDK.getInstance().onResult(24, url);
			return;
		}
		// Stored before the intent is requested, so the result callbacks can report it.
		pendingShareParam = url;
		SnsMsg msg = createShareMsg(title, content, data);
    	HMSAgent.Sns.getMsgSendIntent(msg, true, new GetMsgSendIntentHandler() {
			@Override
			public void onResult(int rtnCode, Intent shareIntent) {
				if(shareIntent != null) {
					// The result arrives in onActivityResult under request code 9029, which clears
					// the pending URL.
					activity.startActivityForResult(shareIntent, 9029);
				} else {
					if(rtnCode == 3001) {
						U8SDK.getInstance().onResult(24, pendingShareParam);
					} else {
						U8SDK.getInstance().onResult(24, pendingShareParam);
					}
					// Without an intent no activity result will follow, so the pending URL is
					// cleared here.
					pendingShareParam = null;
				}
			}
		});
	}
}
