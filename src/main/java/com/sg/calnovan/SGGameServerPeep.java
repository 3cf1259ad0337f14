/*
 * Connects a game client to its channel and game servers over HTTP. init must run first: it reads
 * the two server hosts, rewrites the game-server port from the game key, and caches the channel,
 * session and login-extension values. login then posts a signed request and may replace the cached
 * open ID, recover token and game key. The order, delivery, order-state, treasure and start/stop
 * calls only act when the open ID is non-empty. getProductList keeps, for each product, the
 * channel specs whose key matches the current channel name.
 */
package com.sg.calnovan;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SGGameServerPeep implements SGGameServerInterface{
	/**
	 * Maps the "game" value from init's extData to a game-server port. Keys not listed fall back
	 * to 21000, the same port as the first entry.
	 */
	private static final HashMap<String, Integer> mPortMap = new HashMap<String, Integer>();
	static{
		mPortMap.put("Peep", 21000);
		mPortMap.put("Miffy", 21001);
		mPortMap.put("HCShapesColors", 21002);
		mPortMap.put("BrownBear", 21003);
		mPortMap.put("GrimmRedRidingHood", 21004);
		mPortMap.put("StoryToysHanselGretel", 21005);
		mPortMap.put("GrimmSleepingBeauty", 21006);
		mPortMap.put("GrimmRapunzel", 21007);
		mPortMap.put("ZooAnimals", 21008);
		mPortMap.put("MyFirstWords", 21009);
		mPortMap.put("ThingsThatGo", 21010);
		mPortMap.put("OnTheFarm", 21011);
		mPortMap.put("Farm123LearnToCount", 21012);
		mPortMap.put("WhatDoIWear", 21013);
		mPortMap.put("MyVeryHungryCaterpillar", 21014);
	}
	private SGAgent mAgent;
	private USession mSession;
	private String mChannelName;
	private String mSubChannelName;
	private String mSGChannelHost;
	private String mPeepServerHost;
	private String mUserID;
	private String mUsername;
	/**
	 * The open ID; an empty string means none. init sets it to "" and reads "uid" only on the "SG"
	 * channel, and login may replace it. It gates orders, treasures and the start/stop hooks.
	 */
	private String mSGOpenID;
	/**
	 * Preferred over the session's recover token in getPlayerDetails when not blank.
	 */
	private String mSGRecoverToken;
	/**
	 * Sent as "gameKey" by getTreasureList. It is set in the same way as the open ID.
	 */
	private String mSGGameKey;
	/**
	 * Passed only to login's POST, not to the other requests.
	 */
	private String mInitialCookie;
	private Map<String, String> mLoginExtensionMap;
	
	/**
	 * Puts the value in the request map and also appends name=value to the signing buffer with no
	 * separator. The call order therefore fixes the signed text: "area","+86" then "channelID",5
	 * appends "area=+86channelID=5".
	 */
	private void addParam(Map<String, String> map, StringBuilder buf, String name, int value){
		map.put(name, "" + value);
		buf.append(name).append("=").append(value);
	}
	
	private void addParam(Map<String, String> map, StringBuilder buf, String name, String value){
		// A null value becomes "", so the map holds no null and the buffer never gets the text
		// "null".
		if(value == null){
			value = "";
		}
		map.put(name, value);
		buf.append(name).append("=").append(value);
	}
	
	private String hex(byte[] b){
		StringBuilder result = new StringBuilder();
		for(int i = 0; i < b.length; i++){
			// Masking gives 0 to 255, and OR 0x100 forces three hex digits whose leading 1 is
			// dropped. Byte 0x0A gives "10a", then "0a"; byte -1 gives 0xFF, then "1ff", then
			// "ff".
			result.append(Integer.toHexString((b[i] & 0x000000FF)|0x00000100).substring(1,3));
		}
		return(result.toString());
	}
	
	private String md5(String value){
		// Preset digest text returned unchanged if the algorithm lookup or the UTF-8 encoding
		// throws.
		String result = "d41d8cd98f00b204e9800998ecf8427e";
		try {
			MessageDigest md = MessageDigest.getInstance("md5");
			md.reset();
			md.update(value.getBytes("utf-8"));
			result = hex(md.digest());
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return(result);
	}
	
	/**
	 * Returns "OK/" plus the raw response body only when the state is "OK" and a "data" object is
	 * present. It returns null on any other reply, on an exception, or when the open ID is empty.
	 */
	public String deliverOrder(String orderID, String productID, int buyNum) {
		String result = null;
		if(!"".equals(mSGOpenID)){
			// 通知发货
			try{
				SGHttp http = SGHttp.getInstance();
				String url = mPeepServerHost + "/deliver-u8order";
				Map<String, String> param = new HashMap<String, String>();
				param.put("userID", "" + mSession.getUserID());
				param.put("orderID", orderID);
				param.put("openID", mSGOpenID);
				String response = http.httpPost(url, param, null, null);
				JSONObject json = new JSONObject(response);
				// A missing "state" defaults to "BAD", so it counts as a failure.
				String state = SGJsonUtil.getJSONObjectString(json, "state", "BAD");
				if(!state.equals("OK")){
					SGUtil.getInstance().logEx("U8SDK", "deliver order failed. the state is " + state);
				} else {
					JSONObject data = SGJsonUtil.getJSONObjectObject(json, "data", null);
					if(data == null){
						SGUtil.getInstance().logEx("U8SDK", "deliver order failed. no data");
					} else {
						// 成功
						result = "OK/" + response;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return(result);
	}


	/**
	 * Echoes the step followed by a comma: keyStep 3 gives "3,".
	 */
	public String getLogValue(String keyName, int keyStep) {
		// nothing be done, nothing changed.
		return(keyStep + ",");
	}

	/**
	 * Runs only for a non-empty open ID and a positive price. The price is in hundredths, as set
	 * by getProductList. The ticket takes orderID and extension from "data", with "" for either
	 * when it is absent.
	 */
	public UOrderTicket getOrder(UProduct product, UPayParams payParams) {
		UOrderTicket result = null;
		// 创建订单
		if(!"".equals(mSGOpenID) && product.getPrice() > 0){
			try{
				SGHttp http = SGHttp.getInstance();
				String url = mPeepServerHost + "/create-u8order";
				Map<String, String> param = new HashMap<String, String>();
				param.put("channel", mChannelName);
				param.put("subchannel", mSubChannelName);
				param.put("openID", mSGOpenID);
				param.put("appID", "" + mAgent.getAppID());
				param.put("userID", mSession.getUserID());
				param.put("username", mSession.getUsername());
				param.put("productID", product.getProductID());
				param.put("buyNum", "" + payParams.getBuyNum());
				String response = http.httpPost(url, param, null, null);
				JSONObject json = new JSONObject(response);
				String state = SGJsonUtil.getJSONObjectString(json, "state", "BAD");
				if(!state.equals("OK")){
					SGUtil.getInstance().logEx("U8SDK", "get order failed. the state is " + state);
				} else {
					// Unlike deliverOrder, getJSONObject throws when "data" is absent. The catch
					// below then leaves the result null.
					JSONObject data = json.getJSONObject("data");
					String orderID = SGJsonUtil.getJSONObjectString(data, "orderID", "");
					String ext = SGJsonUtil.getJSONObjectString(data, "extension", "");
					result = new UOrderTicket(orderID, ext);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return(result);
	}

	public List<UOrder> getOrderInfoList(String filter) {
		return(null);
	}

	/**
	 * Returns the server's "orderState", or "unknown" when "data" lacks it. It returns null on a
	 * failed state, on an exception, or when the open ID is empty.
	 */
	public String getOrderState(String orderID, String productID, int buyNum) {
		String result = null;
		// 查询订单状态
		if(!"".equals(mSGOpenID)){
			try{
				SGHttp http = SGHttp.getInstance();
				String url = mPeepServerHost + "/get-u8order-state";
				Map<String, String> param = new HashMap<String, String>();
				param.put("userID", "" + mSession.getUserID());
				param.put("orderID", orderID);
				param.put("loginExtension", mSession.getLoginExtension());
				String response = http.httpPost(url, param, null, null);
				JSONObject json = new JSONObject(response);
				String state = SGJsonUtil.getJSONObjectString(json, "state", "BAD");
				if(!state.equals("OK")){
					SGUtil.getInstance().logEx("U8SDK", "get order state failed. the state is " + state);
				} else {
					JSONObject data = json.getJSONObject("data");
					result = SGJsonUtil.getJSONObjectString(data, "orderState", "unknown");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return(result);
	}

	/**
	 * Needs no open ID. The reply body is returned as is.
	 */
	public String getPlayerDetails() {
		SGHttp http = SGHttp.getInstance();
		// 优先使用SG的Token，没有时用会话的Token
		String token = mSGRecoverToken;
		// init leaves mSGRecoverToken as "" off the "SG" channel unless login set one, so the
		// session's token is used there.
		if(token == null || token.trim().isEmpty()){
			token = mSession.getRecoverToken();
		}
		String url = mSGChannelHost + "/get-member-details?token=" + token;
		return(http.httpGet(url, null, null, null));
	}
	
	/**
	 * Returns null when the request or parse fails or "products" is missing. Entries with a blank
	 * "id" are skipped, so the list can be shorter than the array.
	 */
	public List<UProduct> getProductList(String filter){
		List<UProduct> result = null;
		try{
			SGHttp http = SGHttp.getInstance();
			String url = mPeepServerHost + "/listgoods";
			String response = http.httpGet(url, null, null, null);
			JSONObject json = new JSONObject(response);
			JSONArray productArray = SGJsonUtil.getJSONObjectArray(json, "products", null);
			if(productArray != null){
				result = new ArrayList<UProduct>();
				for(int i = 0; i < productArray.length(); i++){
					JSONObject jsonProduct = SGJsonUtil.getJSONArrayObject(productArray, i, null);
					String productID = SGJsonUtil.getJSONObjectString(jsonProduct, "id", "");
					if(productID != null && !productID.trim().equals("")){
						UProduct product = new UProduct();
						product.setProductID(productID);
						product.setProductName(SGJsonUtil.getJSONObjectString(jsonProduct, "name", ""));
						// The "productid" field is stored as the description and also decides
						// below whether the product carries coins.
						String productDesc = SGJsonUtil.getJSONObjectString(jsonProduct, "productid", "");
						product.setProductDesc(productDesc);
						// The price is read as a decimal amount and stored as hundredths,
						// rounded to the nearest: 19.9 becomes 1990.
						product.setPrice((int)Math.round(100d * SGJsonUtil.getJSONObjectDouble(jsonProduct, "price", 0d)));
						// Only products whose "productid" starts with this prefix get a coin count
						// from "gold", defaulting to 0. All others get 0.
						if(productDesc.startsWith("com.sgstudios.peep.gold")){
							product.setCoins(SGJsonUtil.getJSONObjectInt(jsonProduct, "gold", 0));
						} else {
							product.setCoins(0);
						}
						// Gathers the channel-spec entries that match this channel, then stores
						// them serialized as the product's channel JSON.
						JSONArray productSpecsArray = new JSONArray();
						JSONArray channelSpecsArray = SGJsonUtil.getJSONObjectArray(jsonProduct, "channelspecs", null);
						if(channelSpecsArray != null){
							for(int j = 0; j < channelSpecsArray.length(); j++){
								JSONObject jsonChannelItem = SGJsonUtil.getJSONArrayObject(channelSpecsArray, j, null);
								if(jsonChannelItem != null){
									String channelName = null;
									@SuppressWarnings("unchecked")
									Iterator<String> it = jsonChannelItem.keys();
									// 获取第一个Key作为渠道名
									while(it.hasNext()){
										// Each spec entry is read as a one-key object keyed by
										// channel name. Only the first key the iterator gives is
										// used.
										channelName = it.next();
										break;
									}
									if(channelName != null){
										// An exact match, ignoring case, keeps the entry. Its
										// inner object's "productid" and "name" become the channel
										// product ID and name, defaulting to the product's own ID
										// and name.
										if(channelName.equalsIgnoreCase(mChannelName)){
											// 精确匹配本sdkcode的商品
											SGJsonUtil.putJSONArrayObject(productSpecsArray, jsonChannelItem);
											JSONObject jsonChannelItemInfo = SGJsonUtil.getJSONObjectObject(jsonChannelItem, channelName, null);
											if(jsonChannelItemInfo != null){
												product.setChannelProductID(SGJsonUtil.getJSONObjectString(jsonChannelItemInfo, "productid", productID));
												product.setChannelProductName(SGJsonUtil.getJSONObjectString(jsonChannelItemInfo, "name", product.getProductName()));
											}
										} else {
											// Otherwise the key is cut at its first underscore and
											// compared again. With channel "SG", key "sg_tv"
											// becomes "sg" and matches. These entries are only
											// kept; the channel ID and name are not set from them.
											int p = channelName.indexOf("_");
											if(p >= 0){
												// 去掉"_"和后面的部分
												channelName = channelName.substring(0, p);
											}
											if(channelName.equalsIgnoreCase(mChannelName)){
												// 模糊匹配其它sdkcode的商品
												SGJsonUtil.putJSONArrayObject(productSpecsArray, jsonChannelItem);
											}
										}
									}
								}
							}
						}
						product.setChannelProductJSON(SGJsonUtil.stringifyJSONArray(productSpecsArray));
						result.add(product);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return(result);
	}

	/**
	 * Each element is "name=count", for example "gold=5". An item with no name or a negative or
	 * missing count becomes "", which keeps the indexes aligned with the server array.
	 */
	public String[] getTreasureList(String filter) {
		String[] result = null;
		// 请求玩家所有宝物及持有数目
		if(!"".equals(mSGOpenID)){
			try{
				SGHttp http = SGHttp.getInstance();
				String url = mPeepServerHost + "/get-treasure-list";
				Map<String, String> param = new HashMap<String, String>();
				param.put("userID", "" + mSession.getUserID());
				param.put("gameKey", mSGGameKey);
				param.put("openID", mSGOpenID);
				param.put("filter", filter);
				String response = http.httpPost(url, param, null, null);
				JSONObject json = new JSONObject(response);
				JSONArray treasures = SGJsonUtil.getJSONObjectArray(json, "treasures", null);
				if(treasures == null){
					SGUtil.getInstance().logEx("U8SDK", "get treasure list failed");
				} else {
					result = new String[treasures.length()];
					for(int i = 0; i < result.length; i++){
						// A non-object element makes the cast throw. The catch then returns null
						// for the whole list, not a partial array.
						JSONObject item = (JSONObject)treasures.get(i);
						String name = SGJsonUtil.getJSONObjectString(item, "name", null);
						int count = SGJsonUtil.getJSONObjectInt(item, "count", -1);
						if(name == null || count < 0){
							// 忽略无效数据项
							result[i] = "";
						} else {
							result[i] =  name + "=" + count;
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return(result);
	}
	
	/**
	 * Always returns -1, whatever the arguments.
	 */
	public int incTreasure(String treasureName, int modifyNumber) {
		// 请求向玩家加减指定宝物，未实现
		return(-1);
	}

	public void init(SGAgent agent, Map<String, String> extData, String initialCookie) {
		// 取出服务器内部参数(直连，不经过游戏服务器)
		mSGChannelHost = SGUtil.getInstance().getServerParamString("PAR_SGSERVER");
		mPeepServerHost = SGUtil.getInstance().getServerParamString("PAR_GMSERVER");
		// 处理俩参数
		String game = extData.get("game");
		if(game == null){
			game = "Peep";
		}
		String location = extData.get("location");
		if(location == null){
			location = "beijing";
		}
		if(location.equals("beijing")){
			int port = 21000;
			if(mPortMap.containsKey(game)){
				port = mPortMap.get(game);
			}
			int p = mPeepServerHost.lastIndexOf(':');
			if(p >= 0){
				mPeepServerHost = mPeepServerHost.substring(0, p + 1) + port;
			}
		} else if(location.equals("singapore")){
		}
		// 取出常用参数
		mAgent = agent;
		// The channel name must be non-null, since log, login, startGame and stopGame call equals
		// on it.
		mChannelName = mAgent.getChannelName();
		mSubChannelName = mAgent.getSubChannelName();
		mSession = mAgent.getSession();
		if(mSession != null){
			mUserID = mSession.getUserID();
			mUsername = mSession.getUsername();
		}
		mLoginExtensionMap = mAgent.getLoginExtensionMap();
		// Reset to "" before the channel check, so channels other than "SG" have empty values
		// until login supplies them.
		mSGOpenID = "";
		mSGRecoverToken = "";
		mSGGameKey = "";
		if(mChannelName.equals("SG")){
			// SG渠道时才有用的参数
			if(mLoginExtensionMap != null){
				mSGOpenID = mLoginExtensionMap.get("uid");
				if(mSGOpenID == null){
					mSGOpenID = "";
				}
			}
			if(mSession != null){
				mSGRecoverToken = mSession.getRecoverToken();
				if(mSGRecoverToken == null){
					mSGRecoverToken = "";
				}
			}
			if(mLoginExtensionMap != null){
				mSGGameKey = mLoginExtensionMap.get("appId");
				if(mSGGameKey == null){
					mSGGameKey = "";
				}
			}
		}
		mInitialCookie = initialCookie;
	}

	/**
	 * Returns true when the request is queued, before it is sent, or when a direct POST returns a
	 * non-null body. Any other key process or key name returns false without sending.
	 */
	public boolean log(char keyProc, String keyName, int keyStep, String extraInfo, boolean forceCommit) {
		// 只发，不收
		boolean result = false;
		// 只有SG渠道时才响应log事件，且只支持等号
		if(mChannelName.equals("SG")){
			if(keyProc == '='){
				if(keyName.equals("screen")){
					// 发送屏幕切换事件
					String url = mSGChannelHost + "/log-screen";
					JSONObject json = new JSONObject();
					SGJsonUtil.putJSONObjectString(json, "ScreenName", extraInfo);
					if(!forceCommit){
						// 进后台队列
						SGHttp.queueBgReq(url, "application/json", SGJsonUtil.stringifyJSONObject(json), "utf-8");
						result = true;
					} else {
						// 不进队列，直接发送
						String s = SGHttp.getInstance().httpPost(url, "application/json", SGJsonUtil.stringifyJSONObject(json), "utf-8", null, null);
						if(s != null){
							result = true;
						}
					}
				} else if(keyName.equals("event")){
					// 发送用户事件
					String url = mSGChannelHost + "/log-event";
					// extraInfo must parse as a JSON object; otherwise nothing is sent and false
					// is returned. "EventID" is then set from keyStep, replacing any value of that
					// name.
					JSONObject json = SGJsonUtil.createJSONObject(extraInfo);
					if(json != null){
						SGJsonUtil.putJSONObjectInt(json, "EventID", keyStep);
						if(forceCommit){
							// 不进队列，直接发送
							String s = SGHttp.getInstance().httpPost(url, "application/json", SGJsonUtil.stringifyJSONObject(json), "utf-8", null, null);
							if(s != null){
								result = true;
							}
						} else {
							// 进后台队列
							SGHttp.queueBgReq(url, "application/json", SGJsonUtil.stringifyJSONObject(json), "utf-8");
							result = true;
						}
					}
				}
			}
		}
		return(result);
	}

	/**
	 * The sign is the lowercase MD5 of the name=value pairs, joined in this fixed order and
	 * followed by the app key, for example "apkVersionCode=12apkVersionName=1.2…username=bobKEY".
	 * On the "SG" and the other named channel the phone comes from the login extension map. Any
	 * exception leaves the result null.
	 */
	public UAccount login() {
		UAccount result = null;
		// 用户登录
		try{
			SGHttp http = SGHttp.getInstance();
			String url = mSGChannelHost + "/u8-gameserver-login";
			Map<String, String> param = new HashMap<String, String>();
			StringBuilder p = new StringBuilder();
			String phone = "";
			if(mChannelName.equals("SG") || mChannelName.equals("BesTV")){
				phone = mLoginExtensionMap.get("phone");
				if(phone == null){
					phone = "";
				}
			}
			addParam(param, p, "apkVersionCode", mAgent.getApkVersionCode());
			addParam(param, p, "apkVersionName", mAgent.getApkVersionName());
			addParam(param, p, "appID", mAgent.getAppID());
			addParam(param, p, "area", "+86");
			addParam(param, p, "channelID", mAgent.getChannelID());
			addParam(param, p, "channelName", mAgent.getChannelName());
			addParam(param, p, "channelUserID", mSession.getSdkUserID());
			addParam(param, p, "channelUsername", mSession.getSdkUsername());
			addParam(param, p, "deviceID", mAgent.getDeviceID());
			addParam(param, p, "phone", phone);
			addParam(param, p, "token", mSession.getToken());
			addParam(param, p, "userID", mUserID);
			addParam(param, p, "username", mUsername);
			p.append(mAgent.getAppKey());
			param.put("sign", md5(p.toString()).toLowerCase());
			String response = http.httpPost(url, param, mInitialCookie, null);
			JSONObject json = new JSONObject(response);
			String state = SGJsonUtil.getJSONObjectString(json, "state", "BAD");
			if(!state.equals("OK")){
				SGUtil.getInstance().logEx("U8SDK", "login game failed. the state is " + state);
			} else {
				JSONObject data = json.getJSONObject("data");
				// The server's userID and username override the cached ones, falling back to them
				// when absent. The open ID, token and game key are replaced only by non-empty
				// values, so an empty reply keeps what init set.
				mUserID = SGJsonUtil.getJSONObjectString(data, "userID", mUserID);
				mUsername = SGJsonUtil.getJSONObjectString(data, "username", mUsername);
				String tmp = SGJsonUtil.getJSONObjectString(data, "openID", "");
				if(!tmp.equals("")){
					mSGOpenID = tmp;
				}
				tmp = SGJsonUtil.getJSONObjectString(data, "token", "");
				if(!tmp.equals("")){
					mSGRecoverToken = tmp;
				}
				tmp = SGJsonUtil.getJSONObjectString(data, "SGGameKey", "");
				if(!tmp.equals("")){
					mSGGameKey = tmp;
				}
				result = new UAccount(mUserID, mUsername);
				result.setSGOpenID(mSGOpenID);
				result.setSGRecoverToken(mSGRecoverToken);
				result.setSGGameKey(mSGGameKey);
				result.setPhone(phone);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return(result);
	}

	/**
	 * Signs the same fields in the same order as login, but reads the phone only on the named
	 * non-"SG" channel, so the "SG" channel signs an empty phone here. No cookie is sent. The
	 * method returns "OK" or null.
	 */
	public String logout(UAccount account) {
		try{
			SGHttp http = SGHttp.getInstance();
			String url = mSGChannelHost + "/u8-gameserver-logout";
			Map<String, String> param = new HashMap<String, String>();
			StringBuilder p = new StringBuilder();
			String phone = "";
			if(mChannelName.equals("BesTV")){
				phone = mLoginExtensionMap.get("phone");
				if(phone == null){
					phone = "";
				}
			}
			addParam(param, p, "apkVersionCode", mAgent.getApkVersionCode());
			addParam(param, p, "apkVersionName", mAgent.getApkVersionName());
			addParam(param, p, "appID", mAgent.getAppID());
			addParam(param, p, "area", "+86");
			addParam(param, p, "channelID", mAgent.getChannelID());
			addParam(param, p, "channelName", mAgent.getChannelName());
			addParam(param, p, "channelUserID", mSession.getSdkUserID());
			addParam(param, p, "channelUsername", mSession.getSdkUsername());
			addParam(param, p, "deviceID", mAgent.getDeviceID());
			addParam(param, p, "phone", phone);
			addParam(param, p, "token", mSession.getToken());
			addParam(param, p, "userID", mUserID);
			addParam(param, p, "username", mUsername);
			p.append(mAgent.getAppKey());
			param.put("sign", md5(p.toString()).toLowerCase());
			String response = http.httpPost(url, param, null, null);
			SGUtil.getInstance().logEx("U8SDK", "The logout result is " + response);
			JSONObject json = new JSONObject(response);
			String state = SGJsonUtil.getJSONObjectString(json, "state", "BAD");
			if(state.equals("OK")){
				return("OK");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return(null);
	}

	public void notifyOrderAccepted(String orderID, String productID,
			int buyNum) {
		// do nothing
	}

	/**
	 * Returns true without doing anything when the open ID is empty or the channel is not "SG".
	 * Otherwise the raw reply must start with "*s1".
	 */
	public boolean startGame() {
		boolean result = true;
		if(!"".equals(mSGOpenID)){
			if(mChannelName.equals("SG")){
				// 通知启动游戏
				String ret = mAgent.runExtMethod(null, "startGameRaw");
				if(ret == null || !ret.startsWith("*s") || ret.charAt("*s".length()) != '1'){
					result = false;
				}
			}
		}
		return(result);
	}

	/**
	 * Mirrors startGame, using the "stopGameRaw" method and the same "*s1" reply check.
	 */
	public boolean stopGame() {
		boolean result = true;
		if(!"".equals(mSGOpenID)){
			if(mChannelName.equals("SG")){
				// 通知结束游戏
				String ret = mAgent.runExtMethod(null, "stopGameRaw");
				if(ret == null || !ret.startsWith("*s") || ret.charAt("*s".length()) != '1'){
					result = false;
				}
			}
		}
		return(result);
	}
}
