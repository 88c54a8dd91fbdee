/*
 * Sends account requests to a domain the caller supplies and turns the replies into account beans
 * or raw strings; the requests cover sign-on, token refresh, password and mobile auth codes,
 * customer data, device serials and third-party binding. Most calls seed a fresh parameter map
 * with setAccountSystemParameters, then copy the caller's map over it, so caller values replace
 * the seeded defaults. Some calls then add derived fields such as AES-encrypted secrets, a sign-on
 * signature or a serviceType from getSubscriberType. Every map is signed by SignUtil.sign under
 * the "sign" key and sent through the inherited get or post, with the URL built by assembleUrl.
 * XML-format calls parse the reply with HiCloudAccountServiceParser and return null on
 * IOException, while JSON-format calls return the reply string as is.
 */
package com.bradalor.cloud.sdk.service.impl;

import android.text.TextUtils;

import http.HttpApi;

import com.bradalor.cloud.sdk.bean.account.AppCodeReply;
import com.bradalor.cloud.sdk.bean.account.AppCodeSSO;
import com.bradalor.cloud.sdk.bean.account.CustomerInfo;
import com.bradalor.cloud.sdk.bean.account.DevSerialReply;
import com.bradalor.cloud.sdk.bean.account.PicList;
import com.bradalor.cloud.sdk.bean.account.SignonReplyInfo;
import com.bradalor.cloud.sdk.bean.global.ReplyInfo;
import com.bradalor.cloud.sdk.parser.HiCloudAccountServiceParser;
import com.bradalor.cloud.sdk.service.HiCloudAccountService;
import com.bradalor.cloud.sdk.utils.AESUtil;
import com.bradalor.cloud.sdk.utils.DeviceConfig;
import com.bradalor.cloud.sdk.utils.SDKUtil;

import signature.SignUtil;
import signature.JsonSignatureVerifier;
import signature.LocaleUtil;

import app.http2.Http2Logger;

import java.io.IOException;
import java.util.HashMap;
import java.util.UUID;

/**
 * Only one instance is created for the whole process, through getInstance; every request method
 * reads the inherited iHttpApi set up by the constructor.
 */
public class HiCloudAccountServiceImpl extends HiCloudAccountService {

	/**
	 * 服务端接口版本号
	 */
	private static final String API_VERSION = "7.4";

	/**
	 * AES128加密的key
	 */
	private static String AES_KEY = "YOUR_AES_KEY_16B";
	/**
	 * AES128加密的iv
	 */
	private static String AES_IV = "YOUR_AES_IV_16BY";
	/**
	 * Marked volatile so that the unsynchronized first null check in getInstance sees a fully
	 * constructed instance once another thread has published it.
	 */
	private static volatile HiCloudAccountService service;

	/**
	 * Protected, so callers outside the package and its subclasses go through getInstance rather
	 * than building extra instances.
	 */
	protected HiCloudAccountServiceImpl(HttpApi config) {
		super(config);
	}

	/**
	 * Double-checked locking: the lock is taken only while no instance exists. The config passed
	 * to the first successful call is the one kept, and config arguments on later calls are
	 * ignored.
	 */
	public static HiCloudAccountService getInstance(HttpApi config) {
		if (service == null) {
			synchronized (HiCloudAccountServiceImpl.class) {
				if (service == null) {
					service = new HiCloudAccountServiceImpl(config);
				}
			}
		}
		return service;
	}

	/**
	 * 生成签名，rc4(md5(password), md5(loginName+timeStamp))
	 * 
	 * @param loginName
	 *            账号
	 * @param timeStamp
	 *            时间戳
	 * @param password
	 *            密码
	 * @return 签名，任一参数为空时返回空串
	 */
	private static String getSignOnSignature(String loginName, String timeStamp, String password) {
		// If any input is empty, the result is "", and callers still put that "" into the request
		// as the signature.
		if (TextUtils.isEmpty(loginName) || TextUtils.isEmpty(timeStamp) || TextUtils.isEmpty(password)) {
			return "";
		} else {
			// md5Encode(password) is the first argument to rc4_crypt and md5Encode(loginName +
			// timeStamp) is the second. For example, loginName "user1" with timeStamp "100" hashes
			// the string "user1100".
			return SDKUtil
					.byte2string(SDKUtil.rc4_crypt(SDKUtil.md5Encode(password), SDKUtil.md5Encode(loginName + timeStamp)));
		}
	}

	/**
	 * Passed to post and get together with requestDefultErrorDesc by every call whose reply is
	 * parsed as XML with a LocaleUtil.
	 */
	private static final String requestErrorXml = "<?xml version=\"1.0\" encoding=\"utf-8\"?><response><resultCode>1</resultCode><errorCode>000000</errorCode><errorDesc>networkError</errorDesc><error_code>000000</error_code><error_name>networkError</error_name></response>";
	private static final String requestDefultErrorDesc = "networkError";
	
	/**
	 * The JSON counterpart of requestErrorXml, used only by the calls that pass
	 * JsonSignatureVerifier and return the raw reply string.
	 */
	private static String requestErrorJson = "{\"resultCode\":1,\"errorCode\":\"000000\",\"errorDesc\":\"networkError\"}";
	private static String requestDefaultErrorDesc = "networkError";
	
	/**
	 * Returns null without sending anything when domainName is empty. Otherwise it sends a signed
	 * GET and returns the JSON reply string unparsed.
	 */
	@Override
	public String getThirdBindInfo(String domainName, boolean isHttps, HashMap<String, String> map) {
		if (TextUtils.isEmpty(domainName)) {
			Http2Logger.error("HiCloudAccountService", "domainName is null");
			return null;
		}
		HashMap<String, String> params = new HashMap<String, String>();
		setAccountSystemParameters(params);
		if (map != null && !map.isEmpty()) {
			params.putAll(map);
		}
		// integratParams runs before the next two lines, so "format" ends as "1" and "sourceType"
		// is absent from the request whatever integratParams or the seed put there.
		integratParams(params);
		params.put("format", String.valueOf(1));
		params.remove("sourceType");
		return get(iHttpApi, assembleUrl(domainName, "cam/share/get_third_bind_info", isHttps),
				SignUtil.sign(params, SignUtil.getKey(), "sign"), JsonSignatureVerifier.createDefault(), requestErrorJson,
				requestDefaultErrorDesc);
	}

	/**
	 * The caller's appSecret is replaced by its AES encryption before signing, so the signature
	 * covers the encrypted value. The reply is parsed as an AppCodeReply, and an IOException from
	 * the parser yields null.
	 */
	@Override
	public AppCodeReply appAuth(String domainName, boolean isHttps,
			HashMap<String, String> map) {
		HashMap<String, String> params = new HashMap<String, String>();
		setAccountSystemParameters(params);
		if (map != null && !map.isEmpty()) {
			params.putAll(map);
		}
		String appSecret = params.get("appSecret");
		AESUtil aes = new AESUtil();
	
		params.put("appSecret", aes.Encrypt(appSecret, AES_KEY, AES_IV));
		// Spaces in the model become hyphens after trimming, so a model of " Box X1 " is sent as
		// "Box-X1"; an empty model is sent as "".
		params.put("modelnumber",TextUtils.isEmpty(DeviceConfig.getModel()) ? "" : DeviceConfig.getModel().trim().replace(' ','-'));

		String serialnoMd5 = params.get("serialno");
		params.put("serialno", serialnoMd5);
		
		String macMd5 = params.get("mac");
		params.put("mac", macMd5);
		String bcode = params.get("bcode");
		params.put("bcode", bcode);
		
		// appAuthSSO posts to this same endpoint with the same parameters; the two calls differ
		// only in the parser applied to the reply.
		String msg = post(iHttpApi, assembleUrl(domainName, "aaa/app_signon", isHttps),
				SignUtil.sign(params, SignUtil.getKey(), "sign"), new LocaleUtil(),
				requestErrorXml, requestDefultErrorDesc);
		try {
			return HiCloudAccountServiceParser.parseAppAuth(msg);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Builds exactly the request that appAuth builds, but reads the reply as an AppCodeSSO.
	 */
	@Override
	public AppCodeSSO appAuthSSO(String domainName, boolean isHttps,
			HashMap<String, String> map) {
		HashMap<String, String> params = new HashMap<String, String>();
		setAccountSystemParameters(params);
		if (map != null && !map.isEmpty()) {
			params.putAll(map);
		}
		String appSecret = params.get("appSecret");
		AESUtil aes = new AESUtil();
		params.put("appSecret", aes.Encrypt(appSecret, AES_KEY, AES_IV));
		params.put("modelnumber",TextUtils.isEmpty(DeviceConfig.getModel()) ? "" : DeviceConfig.getModel().trim().replace(' ','-'));

		String serialnoMd5 = params.get("serialno");

		
		params.put("serialno", serialnoMd5);
		String macMd5 = params.get("mac");
		
		
		params.put("mac", macMd5);
		String bcode = params.get("bcode");
		params.put("bcode", bcode);
		
		String msg = post(iHttpApi, assembleUrl(domainName, "aaa/app_signon", isHttps),
				SignUtil.sign(params, SignUtil.getKey(), "sign"), new LocaleUtil(),
				requestErrorXml, requestDefultErrorDesc);
		try {
			return HiCloudAccountServiceParser.parseAppAuthSSO(msg);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * The explicit fields are put first, and setAccountSystemParameters adds only keys that differ
	 * from them, so all three caller values are sent unchanged.
	 */
	@Override
	public ReplyInfo checkMobileAuthCode(String domainName, boolean isHttps, String accessToken, String mobile, String authCode) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("mobilephone", mobile);
		map.put("authCode", authCode);
		map.put("accessToken", accessToken);
		setAccountSystemParameters(map);
		String msg = post(iHttpApi, assembleUrl(domainName, "cam/user/check_mobile_auth_code", isHttps),
				SignUtil.sign(map, SignUtil.getKey(), "sign"), new LocaleUtil(),
				requestErrorXml, requestDefultErrorDesc);		try {
			return HiCloudAccountServiceParser.parseReplyInfo(msg);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * The password goes out AES-encrypted inside a signed GET, not a POST; the parsed ReplyInfo
	 * carries the server's verdict.
	 */
	@Override
	public ReplyInfo checkPassword(String domainName, boolean isHttps, String accessToken, String password) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("accessToken", accessToken);
		map.put("password", new AESUtil().Encrypt(password, AES_KEY, AES_IV));
		setAccountSystemParameters(map);
		String msg = get(iHttpApi, assembleUrl(domainName, "cam/user/check_password", isHttps),
				SignUtil.sign(map, SignUtil.getKey(), "sign"), new LocaleUtil(),
				requestErrorXml, requestDefultErrorDesc);
		try {
			return HiCloudAccountServiceParser.parseReplyInfo(msg);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * serviceType comes from the deviceId in the caller's map, not from the merged params. It is
	 * written after integratParams, so it is the value that gets signed and sent.
	 */
	@Override
	public ReplyInfo createSignflagByToken(String domainName, boolean isHttps,
			HashMap<String, String> map) {
		if (TextUtils.isEmpty(domainName)) {
			Http2Logger.error("HiCloudAccountService", "domainName is null");
			return null;
		}
		HashMap<String, String> params = new HashMap<String, String>();
		setAccountSystemParameters(params);
		if (map != null && !map.isEmpty()) {
			params.putAll(map);
		}
		integratParams(params);
		String serviceType = getSubscriberType(map != null ? map.get("deviceId") : null);
		
		params.put("serviceType", serviceType);
		String msg = post(iHttpApi, assembleUrl(domainName, "aaa/create_signflag_by_token", isHttps),
				SignUtil.sign(params, SignUtil.getKey(), "sign"), new LocaleUtil(),
				requestErrorXml, requestDefultErrorDesc);
		try {
			return HiCloudAccountServiceParser.parseReply(msg);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Delegates to postApi, so the request carries the caller's fields plus whatever
	 * integratParams adds, format "1", and no setAccountSystemParameters defaults.
	 */
	@Override
	public String delThirdBindInfo(String domainName, boolean isHttps, HashMap<String, String> map) {
		return postApi(domainName, isHttps, "custserv/share/del_third_bind_info", map);
	}

	/**
	 * A plain merge of system defaults and caller fields, posted without any encryption, even if
	 * the caller's map holds secrets.
	 */
	@Override
	public ReplyInfo findPassword(String domainName, boolean isHttps, HashMap<String, String> map) {
		HashMap<String, String> params = new HashMap<String, String>();
		setAccountSystemParameters(params);
		if (map != null && !map.isEmpty()) {
			params.putAll(map);
		}
		String msg = post(iHttpApi, assembleUrl(domainName, "cam/user/retrieve_pin", isHttps),
				SignUtil.sign(params, SignUtil.getKey(), "sign"), new LocaleUtil(),
				requestErrorXml, requestDefultErrorDesc);
		try {
			return HiCloudAccountServiceParser.parseReplyInfo(msg);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * sourceType is removed after integratParams, and queryType falls back to "1" only when
	 * neither the caller nor integratParams supplied one.
	 */
	@Override
	public CustomerInfo getCustomerInfo(String domainName, boolean isHttps, HashMap<String, String> map) {
		if (TextUtils.isEmpty(domainName)) {
			Http2Logger.error("HiCloudAccountService", "domainName is null");
			return null;
		}
		HashMap<String, String> params = new HashMap<String, String>();
		setAccountSystemParameters(params);
		if (map != null && !map.isEmpty()) {
			params.putAll(map);
		}
		integratParams(params);
		params.remove("sourceType");
		if (!params.containsKey("queryType")) {
			// 未指定查询类型时默认为1
			params.put("queryType", "1");
		}
		String msg = get(iHttpApi, assembleUrl(domainName, "cam/user/get_customer_info", isHttps),
				SignUtil.sign(params, SignUtil.getKey(), "sign"), new LocaleUtil(),
				requestErrorXml, requestDefultErrorDesc);
		try {
			return HiCloudAccountServiceParser.parseGetCustomerInfo(msg);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Sends the access token as a signed GET and parses the reply into a PicList; null is returned
	 * if parsing throws.
	 */
	@Override
	public PicList getCustomerPicList(String domainName, boolean isHttps, String accessToken) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("accessToken", accessToken);
		setAccountSystemParameters(params);
		String msg = get(iHttpApi, assembleUrl(domainName, "cam/user/get_customer_pics", isHttps),
				SignUtil.sign(params, SignUtil.getKey(), "sign"), new LocaleUtil(),
				requestErrorXml, requestDefultErrorDesc);
		try {
			return HiCloudAccountServiceParser.parseGetCustomerPicList(msg);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * The request is built as in getCustomerInfo, without the queryType default, and posted rather
	 * than sent as GET.
	 */
	@Override
	public DevSerialReply getDevSerial(String domainName, boolean isHttps,
			HashMap<String, String> map) {
		if (TextUtils.isEmpty(domainName)) {
			Http2Logger.error("HiCloudAccountService", "domainName is null");
			return null;
		}
		HashMap<String, String> params = new HashMap<String, String>();
		setAccountSystemParameters(params);
		if (map != null && !map.isEmpty()) {
			params.putAll(map);
		}
		integratParams(params);
		params.remove("sourceType");
		String msg = post(iHttpApi, assembleUrl(domainName, "aaa/get_dev_serial", isHttps),
				SignUtil.sign(params, SignUtil.getKey(), "sign"), new LocaleUtil(),
				requestErrorXml, requestDefultErrorDesc);
		try {
			return HiCloudAccountServiceParser.parseDevSerial(msg);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Delegates to postAccountApi, so the reply is the JSON string exactly as returned by post.
	 */
	@Override
	public String getSignInfoByCode(String domainName, boolean isHttps, HashMap<String, String> map) {
		return postAccountApi(domainName, isHttps, "aaa/get_signinfo_by_code", map);
	}
	
	/**
	 * Caller fields such as a token override the seeded defaults; the reply is reduced to a
	 * ReplyInfo.
	 */
	@Override
	public ReplyInfo logout(String domainName, boolean isHttps, HashMap<String, String> map) {
		HashMap<String, String> params = new HashMap<String, String>();
		setAccountSystemParameters(params);
		if (map != null && !map.isEmpty()) {
			params.putAll(map);
		}
		String msg = post(iHttpApi, assembleUrl(domainName, "aaa/logout", isHttps),
				SignUtil.sign(params, SignUtil.getKey(), "sign"), new LocaleUtil(),
				requestErrorXml, requestDefultErrorDesc);
		try {
			return HiCloudAccountServiceParser.parseReplyInfo(msg);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * A null map returns null before any request is made. An empty map still sends a request
	 * carrying only the defaults, with an encrypted password built from a missing value.
	 */
	@Override
	public SignonReplyInfo mobileAuthCodeRegist(String domainName, boolean isHttps,
			HashMap<String, String> map) {
		if (map == null) {
			return null;
		}
		
		HashMap<String, String> params = new HashMap<String, String>();
		setAccountSystemParameters(params);
		if (!map.isEmpty()) {
			params.putAll(map);
		}
		
		String password = params.get("password");
		params.put("password", new AESUtil().Encrypt(password, AES_KEY, AES_IV));
		String msg = post(iHttpApi, assembleUrl(domainName, "cam/user/mobile_auth_code_regist", isHttps),
				SignUtil.sign(params, SignUtil.getKey(), "sign"), new LocaleUtil(),
				requestErrorXml, requestDefultErrorDesc);
		try {
			return HiCloudAccountServiceParser.parseSignon(msg);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * "type" is forced to "1" after the merge, so a caller-supplied type is never sent.
	 */
	@Override
	public ReplyInfo modifyPassword(String domainName, boolean isHttps, HashMap<String, String> map) {
		
		HashMap<String, String> params = new HashMap<String, String>();
		setAccountSystemParameters(params);
		if(map != null && !map.isEmpty()){
			params.putAll(map);
		}
		params.put("type", "1");

		// This writes the system defaults into the caller's own map. params was already copied
		// above, so this step does not change the request that is sent.
		if (map != null) {
			setAccountSystemParameters(map);
		}
		String msg = post(iHttpApi, assembleUrl(domainName, "cam/user/change_pwd", isHttps),
				SignUtil.sign(params, SignUtil.getKey(), "sign"), new LocaleUtil(),
				requestErrorXml, requestDefultErrorDesc);
		try {
			return HiCloudAccountServiceParser.parseReplyInfo(msg);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Builds its own defaults instead of calling setAccountSystemParameters: there is no
	 * languageId, format is "1" so the reply is JSON, and integratParams is not applied. It
	 * returns null only for an empty domainName.
	 */
	public String postAccountApi(String domainName, boolean isHttps, String apiName,HashMap<String, String> map){
		if (TextUtils.isEmpty(domainName)) {
			Http2Logger.error("HiCloudAccountService", "domainName is null");
			return null;
		}
		HashMap<String, String> params = new HashMap<String, String>();

		if (map != null && !map.isEmpty()) {
			params.putAll(map);
		}
		params.put("version", API_VERSION);
		// The timestamp is in whole seconds; for example, 12345 ms truncates to "12".
		params.put("timeStamp", System.currentTimeMillis() / 1000L + "");
		params.put("sourceType", "1");
		params.put("randStr", UUID.randomUUID().toString());
		// 返回json格式
		params.put("format", String.valueOf(1));
		
		String msg = post(iHttpApi, assembleUrl(domainName, apiName, isHttps),
				SignUtil.sign(params, SignUtil.getKey(), "sign"), JsonSignatureVerifier.createDefault(),
				requestErrorJson, requestDefaultErrorDesc);
		return msg;
	}
	
	/**
	 * No version, timestamp or randStr defaults are added here, only what integratParams supplies,
	 * then format "1". This makes postApi differ from postAccountApi.
	 */
	public String postApi(String domainName, boolean isHttps, String apiName, HashMap<String, String> param) {

		if (TextUtils.isEmpty(domainName)) {
			Http2Logger.error("HiCloudAccountService", "domainName is null");
			return null;
		}
		HashMap<String, String> map = new HashMap<String, String>();
		if (param != null && !param.isEmpty()) {
			map.putAll(param);
		}
		integratParams(map);
		map.put("format", String.valueOf(1));
		String msg = post(iHttpApi, assembleUrl(domainName, apiName, isHttps),
				SignUtil.sign(map, SignUtil.getKey(), "sign"), JsonSignatureVerifier.createDefault(), requestErrorJson,
				requestDefaultErrorDesc);
		return msg;
	}
	
	
	/**
	 * The deviceId argument is sent under the key "serialno", not "deviceId".
	 */
	@Override
	public SignonReplyInfo refreshToken(String domainName, boolean isHttps, String accessToken, String deviceId) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("accessToken", accessToken);
		params.put("serialno", deviceId);
		setAccountSystemParameters(params);
		String msg = post(iHttpApi, assembleUrl(domainName, "aaa/refresh_token", isHttps),
				SignUtil.sign(params, SignUtil.getKey(), "sign"), new LocaleUtil(),
				requestErrorXml, requestDefultErrorDesc);
		try {
			return HiCloudAccountServiceParser.parseSignon(msg);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * appSecret is read from the caller's map before the merge and encrypted after integratParams,
	 * so the signed request carries the encrypted form. The map must not be null.
	 */
	@Override
	public SignonReplyInfo refreshToken2(String domainName, boolean isHttps, HashMap<String, String> map) {
		if (TextUtils.isEmpty(domainName)) {
			Http2Logger.error("HiCloudAccountService", "domainName is null");
			return null;
		}
		HashMap<String, String> params = new HashMap<String, String>();
		String appSecret = map.get("appSecret");
		setAccountSystemParameters(params);
		if (!map.isEmpty()) {
			params.putAll(map);
		}
		integratParams(params);
		params.put("appSecret", new AESUtil().Encrypt(appSecret, AES_KEY, AES_IV));
		String msg = post(iHttpApi, assembleUrl(domainName, "aaa/sign_in_refreshtoken", isHttps),
				SignUtil.sign(params, SignUtil.getKey(), "sign"), new LocaleUtil(),
				requestErrorXml, requestDefultErrorDesc);
		try {
			return HiCloudAccountServiceParser.parseSignon(msg);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}

	}

	/**
	 * Like sendMobileAuthCode's sibling checkMobileAuthCode it carries token and mobile, but it
	 * goes out as a GET to a different path.
	 */
	@Override
	public ReplyInfo sendMobileAuthCode(String domainName, boolean isHttps,
			String accessToken, String mobile) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("mobilephone", mobile);
		params.put("accessToken", accessToken);
		setAccountSystemParameters(params);
		String msg = get(iHttpApi, assembleUrl(domainName, "cam/mobile/send_mobile_tm_auth_code", isHttps),
				SignUtil.sign(params, SignUtil.getKey(), "sign"), new LocaleUtil(),
				requestErrorXml, requestDefultErrorDesc);
		try {
			return HiCloudAccountServiceParser.parseReplyInfo(msg);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Unconditionally overwrites these six keys in the given map and returns that same map.
	 * Calling it before putAll therefore lets caller values win, and calling it after makes the
	 * defaults win. format "0" selects the XML replies that the parser methods expect.
	 */
	protected HashMap<String, String> setAccountSystemParameters(HashMap<String, String> map) {
		map.put("version", API_VERSION);
		map.put("timeStamp", System.currentTimeMillis() / 1000L + "");
		map.put("format", String.valueOf(0));
		map.put("languageId", "0");
		map.put("sourceType", "1");
		map.put("randStr", UUID.randomUUID().toString());
		return map;
	}
	/**
	 * deviceId, loginName, password and appSecret are read from the caller's map before merging. A
	 * null map throws, and only an empty domainName is checked.
	 */
	@Override
	public SignonReplyInfo signIn(String domainName, boolean isHttps, HashMap<String, String> map) {
		if (TextUtils.isEmpty(domainName)) {
			Http2Logger.error("HiCloudAccountService", "domainName is null");
			return null;
		}
		String deviceId = map.get("deviceId");
		String loginName = map.get("loginName");
		String password = map.get("password");
		String appSecret = map.get("appSecret");
		HashMap<String, String> params = new HashMap<String, String>();
		setAccountSystemParameters(params);
		if (!map.isEmpty()) {
			params.putAll(map);
		}
		// The timestamp comes from the merged params, so a caller-supplied timeStamp replaces the
		// generated one both in the signature and in the request.
		params.put("signature", getSignOnSignature(loginName, params.get("timeStamp"), password));
		// The plain password is used only to compute the signature and is dropped before signing
		// and sending.
		params.remove("password");
		String serviceType = getSubscriberType(deviceId);
		params.put("serviceType", serviceType);
		params.put("appSecret", new AESUtil().Encrypt(appSecret, AES_KEY, AES_IV));
		// integratParams runs last here, after the signature, serviceType and encrypted appSecret
		// are in place and before the map is signed.
		integratParams(params);
		
		String msg = post(iHttpApi, assembleUrl(domainName, "aaa/sign_in", isHttps),
				SignUtil.sign(params, SignUtil.getKey(), "sign"), new LocaleUtil(),
				requestErrorXml, requestDefultErrorDesc);
		
		try {
			return HiCloudAccountServiceParser.parseSignon(msg);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Reads the characters at indexes 3 to 5 and compares them case-insensitively: 006 gives 6,
	 * 007 or 00b gives 7, 008 gives 8, 003 gives 9, 010 gives 10, and f00 gives 11. For example,
	 * "ABC00BXYZ" yields "7". A null id, any other code, or an id of six characters or fewer such
	 * as "ABC006" yields "99".
	 */
	private String getSubscriberType(String deviceId) {
		// 根据设备id的第4至6位判断终端类型，无法判断时默认为99
		String serviceType = "99";
		if (null != deviceId && deviceId.length() > 6) {
			String type = deviceId.substring(3, 6);
			if ("006".equalsIgnoreCase(type)) {
				serviceType = "6";
			} else if ("007".equalsIgnoreCase(type) || "00b".equalsIgnoreCase(type)) {
				serviceType = "7";
			} else if ("008".equalsIgnoreCase(type)) {
				serviceType = "8";
			} else if ("003".equalsIgnoreCase(type)) {
				serviceType = "9";
			} else if("010".equalsIgnoreCase(type)) {
				serviceType = "10";
			} else if("f00".equalsIgnoreCase(type)) {
				serviceType = "11";
			}
		}
		return serviceType;
	}

	/**
	 * Follows the same signature and serviceType steps as signIn, but reads its values from the
	 * merged params. A null map is accepted, no appSecret or integratParams step is applied, and
	 * signonType is fixed at "0".
	 */
	@Override
	public SignonReplyInfo signon(String domainName, boolean isHttps, HashMap<String, String> map) {
		// 登录接口
		HashMap<String, String> params = new HashMap<String, String>();
		setAccountSystemParameters(params);
		if (map != null && !map.isEmpty()) {
			params.putAll(map);
		}
		String deviceId = params.get("deviceId");
		String loginName = params.get("loginName");
		String password = params.get("password");

		params.put("signature", getSignOnSignature(loginName, params.get("timeStamp"), password));

		params.remove("password");
		params.put("serviceType", getSubscriberType(deviceId));
		// 登录类型：0-手机号码
		params.put("signonType", "0");

		String msg = post(iHttpApi, assembleUrl(domainName, "aaa/signon", isHttps),
				SignUtil.sign(params, SignUtil.getKey(), "sign"), new LocaleUtil(),
				requestErrorXml, requestDefultErrorDesc);
		try {
			return HiCloudAccountServiceParser.parseSignon(msg);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}

	}

	/**
	 * appSecret stays "" when the map is null or empty, and the encryption of that "" is still
	 * sent. The JSON reply string is returned without parsing.
	 */
	@Override
	public String thirdTokenLoginV2(String domainName, boolean isHttps,
			HashMap<String, String> map) {
		if (TextUtils.isEmpty(domainName)) {
			Http2Logger.error("HiCloudAccountService", "domainName is null");
			return null;
		}
		HashMap<String, String> params = new HashMap<String, String>();
		setAccountSystemParameters(params);
		String appSecret="";
		if(map!=null&&!map.isEmpty()){
			appSecret = map.get("appSecret");
			params.putAll(map);
		}
		
		integratParams(params);
		params.put("appSecret", new AESUtil().Encrypt(appSecret, AES_KEY, AES_IV));
		params.put("format", String.valueOf(1));
		params.remove("sourceType");
		
		return get(iHttpApi, assembleUrl(domainName, "cam/share/third_token_login_v2", isHttps),
				SignUtil.sign(params, SignUtil.getKey(), "sign"), JsonSignatureVerifier.createDefault(), requestErrorJson,
				requestDefaultErrorDesc);
	}

	/**
	 * Caller fields are posted as given after the system defaults, and the reply is reduced to a
	 * ReplyInfo, or null if parsing throws.
	 */
	@Override
	public ReplyInfo updateCustomerInfo(String domainName, boolean isHttps,
			HashMap<String, String> map) {
		HashMap<String, String> params = new HashMap<String, String>();
		setAccountSystemParameters(params);
		if (map != null && !map.isEmpty()) {
			params.putAll(map);
		}
		String msg = post(iHttpApi, assembleUrl(domainName, "cam/user/update_customer", isHttps),
				SignUtil.sign(params, SignUtil.getKey(), "sign"), new LocaleUtil(),
				requestErrorXml, requestDefultErrorDesc);
		try {
			return HiCloudAccountServiceParser.parseReplyInfo(msg);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}


	
	
}
