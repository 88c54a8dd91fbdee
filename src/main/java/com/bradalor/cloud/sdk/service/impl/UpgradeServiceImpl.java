/*
 * Builds signed requests to a fixed set of "upgrade/..." endpoints and turns the text replies into
 * reply beans through UpgradeParser. Each check or report method picks an endpoint path and a
 * verb: the app checks go through getApi, while the device checks and the event reports go through
 * postApi. Both helpers copy the caller's map, add the common protocol fields, run integratParams,
 * sign the result with SignUtil and hand it to the inherited get or post together with a canned
 * error reply. One shared instance is created lazily by getInstance.
 */
package com.bradalor.cloud.sdk.service.impl;

import android.text.TextUtils;

import http.HttpApi;

import com.bradalor.cloud.sdk.bean.global.ReplyInfo;
import com.bradalor.cloud.sdk.bean.upgrade.AppDiffUpgradeReply;
import com.bradalor.cloud.sdk.bean.upgrade.AppUpgradeReply;
import com.bradalor.cloud.sdk.bean.upgrade.CheckAppUpgradeListReply;
import com.bradalor.cloud.sdk.bean.upgrade.CheckSilentSppUpgradeReply;
import com.bradalor.cloud.sdk.bean.upgrade.DevUpgradeReply;
import com.bradalor.cloud.sdk.bean.upgrade.PhoneDevUpgradeReply;
import com.bradalor.cloud.sdk.parser.UpgradeParser;
import com.bradalor.cloud.sdk.service.UpgradeService;

import app.http2.Http2Logger;

import signature.LocaleUtil;
import signature.SignUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class UpgradeServiceImpl extends UpgradeService {

	/**
	 * Must stay declared above requestErrorXml: static fields are initialised in textual order,
	 * and because this field is not a compile-time constant, moving it below would splice "null"
	 * into the errorDesc element.
	 */
	private static String requestDefultErrorDesc="networkError";
	/**
	 * Canned reply handed to get and post along with the default description; its resultCode is 1
	 * and both error codes are 000000, so a parser reading it gets a failure reply rather than
	 * nothing.
	 */
	private static final String requestErrorXml = "<?xml version=\"1.0\" encoding=\"utf-8\"?><response><resultCode>1</resultCode>" +
			"<errorCode>000000</errorCode>" +
			"<errorDesc>" + requestDefultErrorDesc + "</errorDesc>"+
			"<error_code>000000</error_code><error_name>networkError</error_name></response>";
		
	/**
	 * Volatile so that a thread seeing a non-null value in the unlocked check of getInstance also
	 * sees a fully constructed object.
	 */
	private static volatile UpgradeService service;
	protected UpgradeServiceImpl(HttpApi context) {
		super(context);
	}
	
	/**
	 * Double-checked lazy creation: only the first caller's HttpApi is used, and later calls get
	 * the same instance whatever context they pass.
	 */
	public static UpgradeService getInstance(HttpApi context) {

		if (service == null) {
			synchronized (UpgradeServiceImpl.class) {
				if (service == null) {
					service = new UpgradeServiceImpl(context);
				}
			}
		}

		return service;
	}

	@Override
	public AppDiffUpgradeReply checkAppDiffVersion(String domainName,
			boolean isOverSsl, HashMap<String, String> params) {
		AppDiffUpgradeReply appUpgrade = null;
		try {
			// Any IOException caught here can only come from the parser, since getApi declares
			// none; the trace is printed and the method returns null.
			String api = getApi(domainName, isOverSsl, "upgrade/check_app_diff_version", params);
			appUpgrade = UpgradeParser.parseAppDiffUpgradeReply(api);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return appUpgrade;
	}

	@Override
	public CheckAppUpgradeListReply checkAppUpgradeList(String domainName,
			boolean isOverSsl, HashMap<String, String> params) {
		CheckAppUpgradeListReply appUpgradeVersion = null;
		try {
			String api = getApi(domainName, isOverSsl, "upgrade/check_app_upgrade_list", params);
			
			appUpgradeVersion = UpgradeParser.parserCheckAppUpgradeListReply(api);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return appUpgradeVersion;
	}

	@Override
	public AppUpgradeReply checkAppVersion(String domainName,
			boolean isOverSsl, HashMap<String, String> params) {
		AppUpgradeReply appUpgrade = null;
		try {
			String api = getApi(domainName, isOverSsl, "upgrade/check_app_version", params);
			appUpgrade = UpgradeParser.parseAppUpgrade(api);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return appUpgrade;
	}

	@Override
	public CheckSilentSppUpgradeReply checkSilentSppUpgrade(String domainName,
			boolean isOverSsl, HashMap<String, String> params) {
		CheckSilentSppUpgradeReply checkSilentAppUpgradeReply = null;
		try {
			String api = getApi(domainName, isOverSsl, "upgrade/check_silent_app_upgrade", params);
			checkSilentAppUpgradeReply = UpgradeParser.parserCheckSilentSppUpgradeReply(api);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return checkSilentAppUpgradeReply;
	}

	@Override
	public DevUpgradeReply checkVersion(String domainName, boolean isOverSsl,
			HashMap<String, String> params) {
		DevUpgradeReply devUpgradeReply = null;
		try {
			// Device version checks use postApi, unlike the app checks above, so the signed map is
			// sent through post.
			String api = postApi(domainName, isOverSsl, "upgrade/check_version", params);
			devUpgradeReply = UpgradeParser.parseDevUpgrade(api);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return devUpgradeReply;
	}

	@Override
	public PhoneDevUpgradeReply detectVersion(String domainName,
			boolean isOverSsl, HashMap<String, String> params) {
		PhoneDevUpgradeReply phoneDevUpgradeReply = null;
		try {
			String api = postApi(domainName, isOverSsl, "upgrade/detect_version", params);
			phoneDevUpgradeReply = UpgradeParser.parsePhoneDevUpgrade(api);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return phoneDevUpgradeReply;
	}

	/**
	 * Returns null without sending anything when domainName is null or empty; otherwise returns
	 * whatever the inherited get yields for the signed parameters.
	 */
	public String getApi(String domainName, boolean isOverSsl,
			String urlPatten, HashMap<String, String> params) {
		String result = null;
		String params_original_url;
		LinkedHashMap<String, String> params_with_sign;

		if (TextUtils.isEmpty(domainName)) {
			Http2Logger.error("UpgradeService", "domainName is null");
			return null;
		}
		// Works on a copy, so the caller's map is never modified, and a null or empty params still
		// yields a map holding the common fields.
		HashMap<String, String> params_new = new HashMap<String, String>();
		if (params != null && !params.isEmpty()) {
			params_new.putAll(params);
		}
		// These puts overwrite any caller value under the same key, whereas languageId below is
		// filled in only when it is missing or empty.
		params_new.put("version", "7.4");
		// Seconds, not milliseconds: 1700000000123 ms becomes "1700000000" after the integer
		// division and string concatenation.
		params_new.put("timeStamp", System.currentTimeMillis() / 1000 + "");
		params_new.put("format", String.valueOf(0));
		if (TextUtils.isEmpty(params_new.get("languageId"))) {
			params_new.put("languageId", "0");
		}
		params_new.put("sourceType", "1");
		// Called before signing, so any entries it adds to params_new are covered by the
		// signature.
		integratParams(params_new);
		
		params_original_url = assembleUrl(domainName, urlPatten, isOverSsl);

		// The signed LinkedHashMap, not params_new, is what get sends; signing has to come after
		// every put, or the late fields would fall outside the signature.
		params_with_sign = SignUtil.signParams(params_new, SignUtil.getSignKey(),
				"sign");
		result = get(iHttpApi, params_original_url, params_with_sign,
				new LocaleUtil(), requestErrorXml, requestDefultErrorDesc);
		return result;
	}

	/**
	 * Same preparation as getApi, including the null return on an empty domainName, but the signed
	 * map goes through the inherited post.
	 */
	public String postApi(String domainName, boolean isOverSsl,
			String urlPatten, HashMap<String, String> params) {
		String result = null;
		String params_original_url;
		LinkedHashMap<String, String> params_with_sign;
		if (TextUtils.isEmpty(domainName)) {
			Http2Logger.error("UpgradeService", "domainName is null");
			return null;
		}
		HashMap<String, String> params_new = new HashMap<String, String>();
		if (params != null && !params.isEmpty()) {
			params_new.putAll(params);
		}

		params_new.put("version", "7.4");
		params_new.put("timeStamp", System.currentTimeMillis() / 1000 + "");
		params_new.put("format", String.valueOf(0));
		if (TextUtils.isEmpty(params_new.get("languageId"))) {
			params_new.put("languageId", "0");
		}
		params_new.put("sourceType", "1");

		integratParams(params_new);
		params_original_url = assembleUrl(domainName, urlPatten, isOverSsl);
		// Logs the unsigned map as it stands after integratParams.
		Http2Logger.debug("UpgradeService",
				"postparams is " + params_new);
		params_with_sign = SignUtil.signParams(params_new, SignUtil.getSignKey(),
				"sign");

		result = post(iHttpApi, params_original_url, params_with_sign,
				new LocaleUtil(), requestErrorXml, requestDefultErrorDesc);
		return result;
	}

	/**
	 * The three report methods share this pattern and differ only in the endpoint path; each
	 * returns the parsed ReplyInfo, or null when parsing throws.
	 */
	@Override
	public ReplyInfo reportPhoneUpgradeEvent(String domainName,
			boolean isOverSsl, HashMap<String, String> params) {
		ReplyInfo replyInfo = null;
		try {
			String api = postApi(domainName, isOverSsl, "upgrade/report_phone_upgrade_event", params);
			replyInfo = UpgradeParser.parseReplyInfo(api);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return replyInfo;
	}

	@Override
	public ReplyInfo reportSilentAppUpgradeEvent(String domainName,
			boolean isOverSsl, HashMap<String, String> params) {
		ReplyInfo replyInfo = null;
		try {
			String api = postApi(domainName, isOverSsl, "upgrade/report_silent_app_upgrade_event", params);
			replyInfo = UpgradeParser.parseReplyInfo(api);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return replyInfo;
	}

	@Override
	public ReplyInfo reportUpgradeEvent(String domainName, boolean isOverSsl,
			HashMap<String, String> params) {
		ReplyInfo replyInfo = null;
		try {
			String api = postApi(domainName, isOverSsl, "upgrade/report_upgrade_event", params);
			replyInfo = UpgradeParser.parseReplyInfo(api);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return replyInfo;
	}

}
