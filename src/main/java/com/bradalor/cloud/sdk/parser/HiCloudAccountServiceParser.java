/*
 * Turns XML reply bodies from an account service into reply beans, one public static method per
 * reply shape. Each method builds its own namespace-aware pull parser over the string and walks
 * events up to END_DOCUMENT. Start tags are matched case-insensitively against known names, and
 * each matched leaf's text is stored on the bean that was created when a "response" tag was seen.
 * A non-zero resultcode creates an ErrorInfo, and later errorcode and errordesc tags fill it in.
 * The methods handle failure differently: most return null, parseAppAuthSSO and parseSignon return
 * a failure bean with reply 1 and code "000001", and parseReply returns whatever it had built.
 */
package com.bradalor.cloud.sdk.parser;

import android.text.TextUtils;

import com.bradalor.cloud.sdk.bean.account.AppCodeReply;
import com.bradalor.cloud.sdk.bean.account.AppCodeSSO;
import com.bradalor.cloud.sdk.bean.account.CustomerInfo;
import com.bradalor.cloud.sdk.bean.account.DevSerialReply;
import com.bradalor.cloud.sdk.bean.account.PicInfo;
import com.bradalor.cloud.sdk.bean.account.PicList;
import com.bradalor.cloud.sdk.bean.account.SignonReplyInfo;
import com.bradalor.cloud.sdk.bean.global.ErrorInfo;
import com.bradalor.cloud.sdk.bean.global.ReplyInfo;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * The class has no fields and each method keeps its parser and partial results in locals, so
 * separate calls, including concurrent ones, share no parse state.
 */
public class HiCloudAccountServiceParser {

    /**
     * Reads a reply that carries a result code, optional error details and an app code. Null or
     * empty input returns null at once, because TextUtils.isEmpty treats null as empty. Any
     * exception in the loop also returns null. For example, a response whose resultcode parses to
     * 0 and which has an appcode element returns a bean with no error and that code.
     */
    public static AppCodeReply parseAppAuth(String xmlResultString) throws IOException {
        if (TextUtils.isEmpty(xmlResultString)) {
            return null;
        }
        AppCodeReply reply = null;
        ErrorInfo errorInfo = null;
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            // With namespace awareness on, getName returns the local name, so a prefixed tag such
            // as ns:resultcode still matches the plain names below.
            factory.setNamespaceAware(true);
            XmlPullParser parser = factory.newPullParser();
            parser.setInput(new StringReader(xmlResultString));
            // The parser begins on START_DOCUMENT, and each pass of the loop handles one event and
            // then moves on with next() at the bottom.
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        String startTag = parser.getName();
                        // Every later branch writes to reply, so a response tag must come first;
                        // otherwise reply is null and the first write throws into the catch. A
                        // second response tag replaces the bean and drops the fields read so far.
                        if (startTag.equalsIgnoreCase("response")) {
                            reply = new AppCodeReply();
                        } else if (startTag.equalsIgnoreCase("resultcode")) {
                            // nextText returns the element's text and leaves the parser on that
                            // element's end tag, so next() at the bottom of the loop moves past
                            // it.
                            String reslutCode = parser.nextText();
                            // An empty resultcode leaves the bean's reply code as it was and
                            // creates no ErrorInfo.
                            if (!TextUtils.isEmpty(reslutCode)) {
                                reply.setReply(ParserCommons.getInt(reslutCode));
                                // ErrorInfo is created only here, so an errorcode or errordesc
                                // that arrives while the code is zero or absent meets a null
                                // errorInfo, and the whole call returns null.
                                if (reply.getReply() != 0) {
                                    errorInfo = new ErrorInfo();
                                    // The bean and the local hold the same ErrorInfo, so the
                                    // setters in the errorcode and errordesc branches fill in the
                                    // reply's error in place.
                                    reply.setError(errorInfo);
                                }
                            }
                        } else if (startTag.equalsIgnoreCase("errorcode")) {
                            errorInfo.setErrorCode(
                                    ParserCommons.getString(parser.nextText()));
                        } else if (startTag.equalsIgnoreCase("errordesc")) {
                            errorInfo.setErrorName(
                                    ParserCommons.getString(parser.nextText()));
                        } else if (startTag.equalsIgnoreCase("appcode")) {
                            // The app code is stored whatever the result code was, so a failed
                            // reply can still carry one.
                            reply.setCode(ParserCommons.getString(parser.nextText()));
                        }
                        break;
                    // End tags need no handling here, because nextText has already consumed the
                    // end tag of each leaf that was read.
                    case XmlPullParser.END_TAG:
                        break;
                    default:
                        break;
                }
                eventType = parser.next();
            }
            return reply;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Parses a sign-on style reply that can hold an app code, a token, ids and token lifetimes.
     * Empty input and exceptions both return a failure bean instead of null. The result is still
     * null when the document parses but contains no response tag.
     */
    public static AppCodeSSO parseAppAuthSSO(String xmlResultString) throws IOException {
        if (TextUtils.isEmpty(xmlResultString)) {
            // The empty-input reply uses reply 1, code "000001" and a fixed message, so a caller
            // can test getReply() without checking for null.
            AppCodeSSO reply = new AppCodeSSO();
            ErrorInfo errorInfo = new ErrorInfo();
            errorInfo.setErrorCode("000001");
            errorInfo.setErrorName("xmlString is null");
            reply.setReply(1);
            reply.setError(errorInfo);
            return reply;
        }
        AppCodeSSO reply = null;
        ErrorInfo errorInfo = null;
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser parser = factory.newPullParser();
            parser.setInput(new StringReader(xmlResultString));
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        String startTag = parser.getName();
                        if (startTag.equalsIgnoreCase("response")) {
                            // Each response tag starts a fresh bean, so the fields read below
                            // belong to the last response element.
                            reply = new AppCodeSSO();
                        } else if (startTag.equalsIgnoreCase("resultcode")) {
                            // This branch reads the text straight into getInt, so an empty
                            // resultcode element is handed to ParserCommons rather than skipped as
                            // in the other methods.
                            reply.setReply(ParserCommons.getInt(parser.nextText()));
                            // Any non-zero resultcode gets an error object here, so a later
                            // errorcode or errordesc is stored. Without one, they throw and end in
                            // the failure reply below.
                            if (reply.getReply() != 0) {
                                errorInfo = new ErrorInfo();
                                reply.setError(errorInfo);
                            }
                        } else if (startTag.equalsIgnoreCase("errorcode")) {
                            errorInfo.setErrorCode(
                                    ParserCommons.getString(parser.nextText()));
                        } else if (startTag.equalsIgnoreCase("errordesc")) {
                            errorInfo.setErrorName(
                                    ParserCommons.getString(parser.nextText()));
                        } else if (startTag.equalsIgnoreCase("appcode")) {
                            reply.setCode(ParserCommons.getString(parser.nextText()));
                        } else if (startTag.equalsIgnoreCase("token")) {
                            // A token element overwrites the reply code with 2, whatever
                            // resultcode gave. For example, resultcode 0 followed by token yields
                            // getReply() == 2. If token comes before resultcode, the resultcode
                            // value replaces the 2, so the order of these elements decides the
                            // final code.
                            reply.setReply(2);
                            // The token text is stored as nextText returned it, while the other
                            // strings in this method pass through ParserCommons.getString.
                            reply.setToken(parser.nextText());
                        } else if (startTag.equalsIgnoreCase("subscriberId")) {
                            // The ids and expiry times are read as int, and only tokenCreateTime
                            // below is read as long.
                            reply.setSubscriberId(ParserCommons.getInt(parser.nextText()));
                        } else if (startTag.equalsIgnoreCase("customerId")) {
                            reply.setCustomerId(ParserCommons.getInt(parser.nextText()));
                        } else if (startTag.equalsIgnoreCase("loginname")) {
                            reply.setLoginName(parser.nextText());
                        } else if (startTag.equalsIgnoreCase("tokenCreateTime")) {
                            reply.setTokenCreateTime(ParserCommons.getLong(parser.nextText()));
                        } else if (startTag.equalsIgnoreCase("tokenExpiredTime")) {
                            // tokenExpiredTime is stored through setTokenExpireTime; the element
                            // name and the setter name differ.
                            reply.setTokenExpireTime(ParserCommons.getInt(parser.nextText()));
                        } else if (startTag.equalsIgnoreCase("refreshToken")) {
                            reply.setRefreshToken(parser.nextText());
                        } else if (startTag.equalsIgnoreCase("refreshTokenExpiredTime")) {
                            reply.setRefreshTokenExpiredTime(
                                    ParserCommons.getInt(parser.nextText()));
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                    default:
                        break;
                }
                eventType = parser.next();
            }
            return reply;
        } catch (Exception e) {
            e.printStackTrace();
            // Builds a new bean instead of returning the partly filled one, so fields set before
            // the exception never reach the caller.
            AppCodeSSO failedReply = new AppCodeSSO();
            ErrorInfo failedError = new ErrorInfo();
            failedError.setErrorCode("000001");
            // The error name holds the whole input string instead of a message, which lets the
            // caller see the body that failed to parse.
            failedError.setErrorName(xmlResultString);
            failedReply.setReply(1);
            failedReply.setError(failedError);
            return failedReply;
        }
    }

    /**
     * Reads a reply carrying a result code, optional error details and a devSerial value. Empty
     * input or any exception returns null.
     */
    public static DevSerialReply parseDevSerial(String xmlResultString) throws IOException {
        if (TextUtils.isEmpty(xmlResultString)) {
            return null;
        }
        DevSerialReply reply = null;
        ErrorInfo errorInfo = null;
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser parser = factory.newPullParser();
            parser.setInput(new StringReader(xmlResultString));
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        String startTag = parser.getName();
                        if (startTag.equalsIgnoreCase("response")) {
                            reply = new DevSerialReply();
                        } else if (startTag.equalsIgnoreCase("resultcode")) {
                            // The empty check means an element such as <resultcode/> leaves no
                            // reply code and no ErrorInfo, so a later error tag makes the method
                            // return null.
                            String resultCode = parser.nextText();
                            if (!TextUtils.isEmpty(resultCode)) {
                                reply.setReply(ParserCommons.getInt(resultCode));
                                if (reply.getReply() != 0) {
                                    errorInfo = new ErrorInfo();
                                    // Error tags are expected after a non-zero resultcode, because
                                    // the errorcode and errordesc branches write through this
                                    // object without a null check.
                                    reply.setError(errorInfo);
                                }
                            }
                        } else if (startTag.equalsIgnoreCase("errorcode")) {
                            errorInfo.setErrorCode(
                                    ParserCommons.getString(parser.nextText()));
                        } else if (startTag.equalsIgnoreCase("errordesc")) {
                            errorInfo.setErrorName(
                                    ParserCommons.getString(parser.nextText()));
                        } else if (startTag.equalsIgnoreCase("devSerial")) {
                            // The serial is read independently of the result code and goes through
                            // ParserCommons.getString.
                            reply.setDevSerial(ParserCommons.getString(parser.nextText()));
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                    default:
                        break;
                }
                eventType = parser.next();
            }
        } catch (Exception e) {
            // Returning from inside the catch skips the return after the loop.
            e.printStackTrace();
            return null;
        }
        // An exception returns null from the catch, so a partly filled reply never comes back.
        return reply;
    }

    /**
     * Parses a customer profile with many optional fields into CustomerInfo. Numeric fields are
     * converted only when their text is non-empty, so an empty element such as <sex/> leaves the
     * bean's existing value. String fields go through getString with no emptiness check. Empty
     * input or any exception returns null.
     */
    public static CustomerInfo parseGetCustomerInfo(String xmlResultString) throws IOException {
        if (TextUtils.isEmpty(xmlResultString)) {
            return null;
        }
        CustomerInfo reply = null;
        ErrorInfo errorInfo = null;
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser parser = factory.newPullParser();
            parser.setInput(new StringReader(xmlResultString));
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        String startTag = parser.getName();
                        if (startTag.equalsIgnoreCase("response")) {
                            // The profile fields sit beside resultcode under the response element,
                            // and all of them are written to this one bean.
                            reply = new CustomerInfo();
                        } else if (startTag.equalsIgnoreCase("resultcode")) {
                            String resultCode = parser.nextText();
                            if (!TextUtils.isEmpty(resultCode)) {
                                // Here too, an ErrorInfo exists only for a non-empty, non-zero
                                // result code, and the errorcode and errordesc branches rely on
                                // it.
                                reply.setReply(ParserCommons.getInt(resultCode));
                                if (reply.getReply() != 0) {
                                    errorInfo = new ErrorInfo();
                                    reply.setError(errorInfo);
                                }
                            }
                        } else if (startTag.equalsIgnoreCase("errorcode")) {
                            errorInfo.setErrorCode(
                                    ParserCommons.getString(parser.nextText()));
                        } else if (startTag.equalsIgnoreCase("errordesc")) {
                            errorInfo.setErrorName(
                                    ParserCommons.getString(parser.nextText()));
                        } else if (startTag.equalsIgnoreCase("subscriberId")) {
                            // This read, check, convert pattern repeats for every int or long
                            // field below, so a missing number never reaches ParserCommons.
                            String subscriberId = parser.nextText();
                            if (!TextUtils.isEmpty(subscriberId)) {
                                reply.setSubscriberId(ParserCommons.getInt(subscriberId));
                            }
                        } else if (startTag.equalsIgnoreCase("serviceNumber")) {
                            reply.setServiceNumber(
                                    ParserCommons.getString(parser.nextText()));
                        } else if (startTag.equalsIgnoreCase("mac")) {
                            reply.setMac(ParserCommons.getString(parser.nextText()));
                        } else if (startTag.equalsIgnoreCase("deviceCode")) {
                            reply.setDeviceCode(
                                    ParserCommons.getString(parser.nextText()));
                        } else if (startTag.equalsIgnoreCase("status")) {
                            String status = parser.nextText();
                            if (!TextUtils.isEmpty(status)) {
                                reply.setStatus(ParserCommons.getInt(status));
                            }
                        } else if (startTag.equalsIgnoreCase("createdTime")) {
                            // createdTime, activatedTime, birthday and createdDate are read as
                            // long, while the status, type and flag fields are read as int.
                            String createdTime = parser.nextText();
                            if (!TextUtils.isEmpty(createdTime)) {
                                reply.setCreatedTime(ParserCommons.getLong(createdTime));
                            }
                        } else if (startTag.equalsIgnoreCase("activatedTime")) {
                            String activatedTime = parser.nextText();
                            if (!TextUtils.isEmpty(activatedTime)) {
                                reply.setActivatedTime(ParserCommons.getLong(activatedTime));
                            }
                        } else if (startTag.equalsIgnoreCase("customerId")) {
                            String customerId = parser.nextText();
                            if (!TextUtils.isEmpty(customerId)) {
                                reply.setCustomerId(ParserCommons.getInt(customerId));
                            }
                        } else if (startTag.equalsIgnoreCase("loginname")) {
                            reply.setLoginName(ParserCommons.getString(parser.nextText()));
                        } else if (startTag.equalsIgnoreCase("devicename")) {
                            reply.setDeviceName(
                                    ParserCommons.getString(parser.nextText()));
                        } else if (startTag.equalsIgnoreCase("name")) {
                            // Names are compared in full, so "name" matches only the name element
                            // and never loginname or devicename, which have their own branches
                            // above.
                            reply.setName(ParserCommons.getString(parser.nextText()));
                        } else if (startTag.equalsIgnoreCase("sex")) {
                            String sex = parser.nextText();
                            if (!TextUtils.isEmpty(sex)) {
                                reply.setSex(ParserCommons.getInt(sex));
                            }
                        } else if (startTag.equalsIgnoreCase("email")) {
                            reply.setEmail(ParserCommons.getString(parser.nextText()));
                        } else if (startTag.equalsIgnoreCase("address")) {
                            reply.setAddress(ParserCommons.getString(parser.nextText()));
                        } else if (startTag.equalsIgnoreCase("zipcode")) {
                            reply.setZipCode(ParserCommons.getString(parser.nextText()));
                        } else if (startTag.equalsIgnoreCase("idtype")) {
                            String idType = parser.nextText();
                            if (!TextUtils.isEmpty(idType)) {
                                reply.setIdType(ParserCommons.getInt(idType));
                            }
                        } else if (startTag.equalsIgnoreCase("idNumber")) {
                            reply.setIdNumber(ParserCommons.getString(parser.nextText()));
                        } else if (startTag.equalsIgnoreCase("phone")) {
                            reply.setPhone(ParserCommons.getString(parser.nextText()));
                        } else if (startTag.equalsIgnoreCase("mobilephone")) {
                            reply.setMobilePhone(
                                    ParserCommons.getString(parser.nextText()));
                        } else if (startTag.equalsIgnoreCase("birthday")) {
                            String birthday = parser.nextText();
                            if (!TextUtils.isEmpty(birthday)) {
                                reply.setBirthday(ParserCommons.getLong(birthday));
                            }
                        } else if (startTag.equalsIgnoreCase("nickname")) {
                            reply.setNickName(ParserCommons.getString(parser.nextText()));
                        } else if (startTag.equalsIgnoreCase("customerpicurl")) {
                            reply.setCustomerPicUrl(
                                    ParserCommons.getString(parser.nextText()));
                        } else if (startTag.equalsIgnoreCase("customerpicid")) {
                            reply.setCustomerPicId(
                                    ParserCommons.getString(parser.nextText()));
                        } else if (startTag.equalsIgnoreCase("isUseSubPin")) {
                            // isUseSubPin, emailChecked and mobilePhoneChecked are kept as ints,
                            // not converted to booleans.
                            String isUseSubPin = parser.nextText();
                            if (!TextUtils.isEmpty(isUseSubPin)) {
                                reply.setIsUseSubPin(ParserCommons.getInt(isUseSubPin));
                            }
                        } else if (startTag.equalsIgnoreCase("clientIp")) {
                            reply.setClientIp(ParserCommons.getString(parser.nextText()));
                        } else if (startTag.equalsIgnoreCase("createdDate")) {
                            String createdDate = parser.nextText();
                            if (!TextUtils.isEmpty(createdDate)) {
                                reply.setCreatedDate(ParserCommons.getLong(createdDate));
                            }
                        } else if (startTag.equalsIgnoreCase("customerType")) {
                            String customerType = parser.nextText();
                            if (!TextUtils.isEmpty(customerType)) {
                                reply.setCustomerType(ParserCommons.getInt(customerType));
                            }
                        } else if (startTag.equalsIgnoreCase("customerStatus")) {
                            String customerStatus = parser.nextText();
                            if (!TextUtils.isEmpty(customerStatus)) {
                                reply.setCustomerStatus(ParserCommons.getInt(customerStatus));
                            }
                        } else if (startTag.equalsIgnoreCase("score")) {
                            String score = parser.nextText();
                            if (!TextUtils.isEmpty(score)) {
                                reply.setScore(ParserCommons.getInt(score));
                            }
                        } else if (startTag.equalsIgnoreCase("emailChecked")) {
                            String emailChecked = parser.nextText();
                            if (!TextUtils.isEmpty(emailChecked)) {
                                reply.setEmailChecked(ParserCommons.getInt(emailChecked));
                            }
                        } else if (startTag.equalsIgnoreCase("mobilePhoneChecked")) {
                            String mobilePhoneChecked = parser.nextText();
                            if (!TextUtils.isEmpty(mobilePhoneChecked)) {
                                reply.setMobilePhoneChecked(ParserCommons.getInt(mobilePhoneChecked));
                            }
                        } else if (startTag.equalsIgnoreCase("registType")) {
                            String registType = parser.nextText();
                            if (!TextUtils.isEmpty(registType)) {
                                reply.setRegistType(ParserCommons.getInt(registType));
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                    default:
                        break;
                }
                eventType = parser.next();
            }
            // The bean comes back even if resultcode never appeared, so callers must not assume
            // the reply code was set.
            return reply;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reads a list of pictures, each with a URL and an id, into a PicList. Unlike the other
     * methods, this one acts on end tags to close entries and the list. Empty input or any
     * exception returns null.
     */
    public static PicList parseGetCustomerPicList(String xmlResultString) throws IOException {
        if (TextUtils.isEmpty(xmlResultString)) {
            return null;
        }
        PicList reply = null;
        // piclist and picinfo point at the list and entry currently being filled, while reply
        // outlives them.
        List<PicInfo> piclist = null;
        PicInfo picinfo = null;
        ErrorInfo errorInfo = null;
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser parser = factory.newPullParser();
            parser.setInput(new StringReader(xmlResultString));
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        String startTag = parser.getName();
                        if (startTag.equalsIgnoreCase("response")) {
                            reply = new PicList();
                        } else if (startTag.equalsIgnoreCase("resultcode")) {
                            String resultCode = parser.nextText();
                            if (!TextUtils.isEmpty(resultCode)) {
                                reply.setReply(ParserCommons.getInt(resultCode));
                                if (reply.getReply() != 0) {
                                    errorInfo = new ErrorInfo();
                                    reply.setError(errorInfo);
                                }
                            }
                        } else if (startTag.equalsIgnoreCase("errorcode")) {
                            errorInfo.setErrorCode(
                                    ParserCommons.getString(parser.nextText()));
                        } else if (startTag.equalsIgnoreCase("errordesc")) {
                            errorInfo.setErrorName(
                                    ParserCommons.getString(parser.nextText()));
                        } else if (startTag.equalsIgnoreCase("piclist")) {
                            // Each piclist start begins a new list. An earlier list has already
                            // been attached by its end tag, so a later piclist replaces it on the
                            // bean.
                            piclist = new ArrayList<PicInfo>();
                        } else if (startTag.equalsIgnoreCase("picinfo")) {
                            // Each picinfo start makes a distinct object, so entries added earlier
                            // are not changed by the new one.
                            picinfo = new PicInfo();
                        } else if (startTag.equalsIgnoreCase("picurl")) {
                            // The picurl and picid setters write to the current entry, so these
                            // elements must sit inside a picinfo; one seen before any picinfo hits
                            // null and the call returns null.
                            picinfo.setPicUrl(ParserCommons.getString(parser.nextText()));
                        } else if (startTag.equalsIgnoreCase("picid")) {
                            picinfo.setPicId(ParserCommons.getString(parser.nextText()));
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        // Only container end tags reach this branch, because nextText has already
                        // consumed the end tags of picurl, picid and the other leaves.
                        String endTag = parser.getName();
                        if (endTag.equalsIgnoreCase("picinfo")) {
                            // The entry is added only when it closes, so it already holds both
                            // fields. For example,
                            // <piclist><picinfo><picurl>u</picurl><picid>1</picid></picinfo></piclist>
                            // yields a list of one PicInfo with URL "u" and id "1".
                            piclist.add(picinfo);
                        } else if (endTag.equalsIgnoreCase("piclist")) {
                            // The list is attached only at its closing tag, so a response with no
                            // piclist element returns a bean whose list was never set.
                            reply.setPicInfoList(piclist);
                        }
                        break;
                    default:
                        break;
                }
                eventType = parser.next();
            }
            return reply;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reads only a result code and error details, and tolerates missing tags: the bean and its
     * ErrorInfo are created on demand, so no response tag is required. The object returned is a
     * DevSerialReply, which the assignments show is a ReplyInfo. On an exception it returns
     * whatever was built before the failure instead of null.
     */
    public static ReplyInfo parseReply(String xmlResultString) throws IOException {
        if (TextUtils.isEmpty(xmlResultString)) {
            return null;
        }
        ReplyInfo reply = null;
        ErrorInfo errorInfo = null;
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser parser = factory.newPullParser();
            parser.setInput(new StringReader(xmlResultString));
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        String startTag = parser.getName();
                        if (startTag.equalsIgnoreCase("response")) {
                            reply = new DevSerialReply();
                        } else if (startTag.equalsIgnoreCase("resultcode")) {
                            String resultCode = parser.nextText();
                            if (!TextUtils.isEmpty(resultCode)) {
                                // Creating the bean here means a body that has only a resultcode
                                // still produces a reply.
                                if (reply == null) {
                                    reply = new DevSerialReply();
                                }
                                reply.setReply(ParserCommons.getInt(resultCode));
                                if (reply.getReply() != 0) {
                                    // A non-zero code always starts a fresh ErrorInfo. Any
                                    // errorcode or errordesc read before this resultcode belonged
                                    // to the replaced object and is not kept.
                                    errorInfo = new ErrorInfo();
                                    reply.setError(errorInfo);
                                }
                            }
                        } else if (startTag.equalsIgnoreCase("errorcode")) {
                            // Error tags also work when resultcode is zero, missing or comes
                            // later. For example, resultcode 0 followed by errorcode E returns a
                            // reply with code 0 and an error whose code is E.
                            if (errorInfo == null) {
                                errorInfo = new ErrorInfo();
                                if (reply == null) {
                                    reply = new DevSerialReply();
                                }
                                reply.setError(errorInfo);
                            }
                            errorInfo.setErrorCode(
                                    ParserCommons.getString(parser.nextText()));
                        } else if (startTag.equalsIgnoreCase("errordesc")) {
                            if (errorInfo == null) {
                                errorInfo = new ErrorInfo();
                                if (reply == null) {
                                    reply = new DevSerialReply();
                                }
                                reply.setError(errorInfo);
                            }
                            errorInfo.setErrorName(
                                    ParserCommons.getString(parser.nextText()));
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                    default:
                        break;
                }
                eventType = parser.next();
            }
        } catch (Exception e) {
            // The catch neither returns nor rethrows, so control falls through to the shared
            // return and hands back the partial bean, or null if nothing was built.
            e.printStackTrace();
        }
        return reply;
    }

    /**
     * Reads a plain ReplyInfo with a result code and error details. Unlike parseReply, it needs a
     * response tag first and error tags after a non-zero code, and it returns null on empty input
     * or on any exception.
     */
    public static ReplyInfo parseReplyInfo(String xmlResultString) throws IOException {
        if (TextUtils.isEmpty(xmlResultString)) {
            return null;
        }
        ReplyInfo reply = null;
        ErrorInfo errorInfo = null;
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser parser = factory.newPullParser();
            parser.setInput(new StringReader(xmlResultString));
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        String startTag = parser.getName();
                        if (startTag.equalsIgnoreCase("response")) {
                            // Here the bean is a plain ReplyInfo, while parseReply builds a
                            // DevSerialReply for the same tags.
                            reply = new ReplyInfo();
                        } else if (startTag.equalsIgnoreCase("resultcode")) {
                            String resultCode = parser.nextText();
                            if (!TextUtils.isEmpty(resultCode)) {
                                reply.setReply(ParserCommons.getInt(resultCode));
                                // Error tags that follow a zero or empty code find errorInfo null,
                                // and the method returns null from the catch.
                                if (reply.getReply() != 0) {
                                    errorInfo = new ErrorInfo();
                                    reply.setError(errorInfo);
                                }
                            }
                        } else if (startTag.equalsIgnoreCase("errorcode")) {
                            errorInfo.setErrorCode(
                                    ParserCommons.getString(parser.nextText()));
                        } else if (startTag.equalsIgnoreCase("errordesc")) {
                            errorInfo.setErrorName(
                                    ParserCommons.getString(parser.nextText()));
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                    default:
                        break;
                }
                eventType = parser.next();
            }
            // Without a response tag the loop finishes with reply still null, and that null is
            // returned.
            return reply;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Parses a sign-on reply with login name, ids, token, refresh token and their lifetimes. It
     * handles failure as parseAppAuthSSO does: empty input and exceptions give a bean with reply 1
     * and code "000001". It does not override the result code when a token arrives.
     */
    public static SignonReplyInfo parseSignon(String xmlResultString) throws IOException {
        if (TextUtils.isEmpty(xmlResultString)) {
            // This failure bean mirrors the one in parseAppAuthSSO, with the same code and
            // message.
            SignonReplyInfo reply = new SignonReplyInfo();
            ErrorInfo errorInfo = new ErrorInfo();
            errorInfo.setErrorCode("000001");
            errorInfo.setErrorName("xmlString is null");
            reply.setReply(1);
            reply.setError(errorInfo);
            return reply;
        }
        SignonReplyInfo reply = null;
        ErrorInfo errorInfo = null;
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser parser = factory.newPullParser();
            parser.setInput(new StringReader(xmlResultString));
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        String startTag = parser.getName();
                        if (startTag.equalsIgnoreCase("response")) {
                            reply = new SignonReplyInfo();
                        } else if (startTag.equalsIgnoreCase("resultcode")) {
                            String resultCode = parser.nextText();
                            if (!TextUtils.isEmpty(resultCode)) {
                                // A non-empty resultcode sets the code, and a non-zero one also
                                // attaches the ErrorInfo that the next two branches fill in.
                                reply.setReply(ParserCommons.getInt(resultCode));
                                if (reply.getReply() != 0) {
                                    errorInfo = new ErrorInfo();
                                    reply.setError(errorInfo);
                                }
                            }
                        } else if (startTag.equalsIgnoreCase("errorcode")) {
                            errorInfo.setErrorCode(
                                    ParserCommons.getString(parser.nextText()));
                        } else if (startTag.equalsIgnoreCase("errordesc")) {
                            errorInfo.setErrorName(
                                    ParserCommons.getString(parser.nextText()));
                        } else if (startTag.equalsIgnoreCase("loginName")) {
                            // The element names in this method differ in case from those in
                            // parseAppAuthSSO, such as loginName against loginname, but
                            // equalsIgnoreCase makes them match the same tags.
                            reply.setLoginName(ParserCommons.getString(parser.nextText()));
                        } else if (startTag.equalsIgnoreCase("subscriberid")) {
                            reply.setSubscriberId(ParserCommons.getInt(parser.nextText()));
                        } else if (startTag.equalsIgnoreCase("customerId")) {
                            reply.setCustomerId(ParserCommons.getInt(parser.nextText()));
                        } else if (startTag.equalsIgnoreCase("token")) {
                            // Unlike parseAppAuthSSO, the token goes through getString, and the
                            // reply code stays as resultcode set it.
                            reply.setToken(ParserCommons.getString(parser.nextText()));
                        } else if (startTag.equalsIgnoreCase("tokencreatetime")) {
                            // The creation time is read as long, and the two expiry values below
                            // as int.
                            reply.setTokenCreateTime(ParserCommons.getLong(parser.nextText()));
                        } else if (startTag.equalsIgnoreCase("tokenexpiredtime")) {
                            reply.setTokenExpireTime(ParserCommons.getInt(parser.nextText()));
                        } else if (startTag.equalsIgnoreCase("refreshToken")) {
                            reply.setRefreshToken(ParserCommons.getString(parser.nextText()));
                        } else if (startTag.equalsIgnoreCase("refreshTokenExpiredTime")) {
                            reply.setRefreshTokenExpiredTime(ParserCommons.getInt(parser.nextText()));
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                    default:
                        break;
                }
                eventType = parser.next();
            }
            // Well-formed XML with no response tag returns null here, even though empty input
            // returns a failure bean.
            return reply;
        } catch (Exception e) {
            e.printStackTrace();
            // The failure bean is built fresh, so fields set before the exception are dropped.
            SignonReplyInfo failedReply = new SignonReplyInfo();
            ErrorInfo failedError = new ErrorInfo();
            failedError.setErrorCode("000001");
            // As in parseAppAuthSSO, the raw input string becomes the error name, so the body that
            // failed to parse reaches the caller.
            failedError.setErrorName(xmlResultString);
            failedReply.setReply(1);
            failedReply.setError(failedError);
            return failedReply;
        }
    }
}
