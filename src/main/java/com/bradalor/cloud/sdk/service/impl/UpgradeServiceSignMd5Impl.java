/*
 * Sends requests to the same upgrade endpoint paths as UpgradeServiceImpl but authenticates them
 * with an MD5 digest carried in an X-Sign-For header instead of a signed parameter map. Check and
 * report methods choose a path and a verb, call getApi or postApi, and parse the returned text
 * through UpgradeParser, returning null when parsing throws an IOException. Both helpers build an
 * enlarged copy of the parameters, digest that copy with SignUtil.md5Sign, and pass the caller's
 * params plus the header map to the inherited get or post. A single shared instance is created
 * lazily by getInstance.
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
import com.bradalor.cloud.sdk.service.UpgradeServiceSignMd5;

import app.http2.Http2Logger;

import signature.LocaleUtil;
import signature.SignUtil;

import java.io.IOException;
import java.util.HashMap;

public class UpgradeServiceSignMd5Impl extends UpgradeServiceSignMd5 {

	/**
	 * Has to precede requestErrorXml, which reads it during static initialisation; placed after
	 * it, the XML would contain "null" as its errorDesc.
	 */
	private static String requestDefultErrorDesc="networkError";
	private static final String requestErrorXml = "<?xml version=\"1.0\" encoding=\"utf-8\"?><response><resultCode>1</resultCode>" +
			"<errorCode>000000</errorCode>" +
			"<errorDesc>" + requestDefultErrorDesc + "</errorDesc>"+
			"<error_code>000000</error_code><error_name>networkError</error_name></response>";
		
	/**
	 * Volatile so that the unlocked null check in getInstance never observes a partly constructed
	 * service.
	 */
	private static volatile UpgradeServiceSignMd5 service;

	protected UpgradeServiceSignMd5Impl(HttpApi context) {
		super(context);
	}

	/**
	 * The HttpApi given on the first call is kept for good; later contexts are ignored.
	 */
	public static UpgradeServiceSignMd5 getInstance(HttpApi context) {
		if (service == null) {
			synchronized (UpgradeServiceSignMd5Impl.class) {
				if (service == null) {
					service = new UpgradeServiceSignMd5Impl(context);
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
			// getApi throws no checked exception, so this catch only covers parser failures, which
			// turn into a null result.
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
			// Device checks go out as POST through postApi, while the app checks above use GET.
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
	 * Returns null and sends nothing when domainName is null or empty.
	 */
	public String getApi(String domainName, boolean isOverSsl,
			String urlPatten, HashMap<String, String> params) {
		String result = null;
		String params_original_url;
		HashMap<String, String> sign_headers;
		if (TextUtils.isEmpty(domainName)) {
			Http2Logger.error("UpgradeService", "domainName is null");
			return null;
		}
		// Copying keeps the caller's map untouched, and that original map is still needed below as
		// the request parameters.
		HashMap<String, String> params_new = new HashMap<String, String>();
		if (params != null && !params.isEmpty()) {
			params_new.putAll(params);
		}
		params_new.put("version", "7.4");
		// Integer division yields whole seconds, e.g. 1700000000123 ms gives "1700000000".
		params_new.put("timeStamp", System.currentTimeMillis() / 1000 + "");
		params_new.put("format", String.valueOf(0));
		// languageId is always set to "0" in the digested copy, replacing any value the caller
		// supplied.
		params_new.put("languageId", "0");
		params_new.put("sourceType", "1");
		// Runs before md5Sign, so anything it adds to params_new becomes part of the digest.
		integratParams(params_new);
		
		params_original_url = assembleUrl(domainName, urlPatten, isOverSsl);

		// the signature travels in a header, the original params as the query
		sign_headers = new HashMap<String, String>();
		// The digest has to be taken after every put and after integratParams, because md5Sign
		// sees only the map as it is at this point.
		sign_headers.put("X-Sign-For", SignUtil.md5Sign(params_new));

		// The extra sign_headers argument selects the get overload that also takes a header map.
		result = get(iHttpApi, params_original_url, params,
				new LocaleUtil(), requestErrorXml, requestDefultErrorDesc,sign_headers);
		return result;
	}

	/**
	 * Prepares the header exactly as getApi does, with the same null return on an empty
	 * domainName, but sends the request through post.
	 */
	public String postApi(String domainName, boolean isOverSsl,
			String urlPatten, HashMap<String, String> params) {
		String result = null;
		String params_original_url;
		HashMap<String, String> sign_headers;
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
		params_new.put("languageId", "0");
		params_new.put("sourceType", "1");

		integratParams(params_new);
		params_original_url = assembleUrl(domainName, urlPatten, isOverSsl);
		// Logs the enlarged copy, not the map actually sent.
		Http2Logger.debug("UpgradeService",
				"postparams is " + params_new);

		sign_headers = new HashMap<String, String>();
		sign_headers.put("X-Sign-For", SignUtil.md5Sign(params_new));

		// post receives the caller's params, which may be null, while the header carries the
		// digest of params_new.
		result = post(iHttpApi, params_original_url, params,
				new LocaleUtil(), requestErrorXml, requestDefultErrorDesc,sign_headers);
		return result;
	}

	/**
	 * The three report methods differ only in their endpoint path; each yields the parsed
	 * ReplyInfo, or null when parsing throws.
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
