/*
 * Turns XML reply strings from an upgrade service into reply beans, one static method per reply
 * type, each running its own XmlPullParser over the whole string. Every public method returns null
 * for null or empty input, creates its bean when the response start tag opens, and fills fields
 * from the text of known child tags, matched case-insensitively; unknown tags are skipped. Methods
 * that build lists keep the current item and list in locals, fill them on start tags and attach
 * them on the matching end tags. Any exception during parsing is printed and caught:
 * parseAppUpgrade, parseDevUpgrade and parsePhoneDevUpgrade then return null, while the other four
 * return whatever they had built by then.
 */
package com.bradalor.cloud.sdk.parser;

import android.text.TextUtils;

import com.bradalor.cloud.sdk.bean.global.ErrorInfo;
import com.bradalor.cloud.sdk.bean.global.ReplyInfo;
import com.bradalor.cloud.sdk.bean.upgrade.AppDiffUpgradeReply;
import com.bradalor.cloud.sdk.bean.upgrade.AppPackageInfo;
import com.bradalor.cloud.sdk.bean.upgrade.AppUpgradeInfo;
import com.bradalor.cloud.sdk.bean.upgrade.AppUpgradeReply;
import com.bradalor.cloud.sdk.bean.upgrade.CheckAppUpgradeListReply;
import com.bradalor.cloud.sdk.bean.upgrade.CheckSilentSppUpgradeReply;
import com.bradalor.cloud.sdk.bean.upgrade.DevUpgradeReply;
import com.bradalor.cloud.sdk.bean.upgrade.FileInfo;
import com.bradalor.cloud.sdk.bean.upgrade.PhoneDevUpgradeReply;
import com.bradalor.cloud.sdk.bean.upgrade.UpgradePolicyInfo;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Stateless holder of static parse methods; every parser, bean and list lives in the locals of one
 * call, so nothing carries over between calls.
 */
public class UpgradeParser
{
    /**
     * Normalises tag text before it is stored: null becomes the empty string and anything else is
     * trimmed, so " 2.1.0 " is stored as "2.1.0". Only string fields pass through here; numeric
     * tags are parsed from the untrimmed text.
     */
    private static String getString(String value)
    {
        return value == null ? "" : value.trim();
    }

    /**
     * Parses a differential app upgrade reply into AppDiffUpgradeReply. Returns null for empty
     * input, and also when no response tag was seen. If parsing throws, the partly filled reply is
     * still returned rather than null, so a non-null result may be incomplete.
     */
    public static AppDiffUpgradeReply parseAppDiffUpgradeReply(String resule) throws IOException
    {
        // TextUtils.isEmpty is true only for null or zero length, so a string of spaces still goes
        // on to the parser.
        boolean blank = TextUtils.isEmpty(resule);
        if (blank)
        {
            return null;
        }
        AppDiffUpgradeReply diffReply = null;
        ErrorInfo errorInfo = null;
        try
        {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            // With namespace processing on, getName returns the local name without any prefix, so
            // a tag written with a namespace prefix still matches the plain names tested below.
            factory.setNamespaceAware(true);
            XmlPullParser xmlPullParser = factory.newPullParser();
            xmlPullParser.setInput(new StringReader(resule));
            // Parsing starts at START_DOCUMENT, which the switch ignores; the loop then advances
            // with next() until END_DOCUMENT.
            int eventType = xmlPullParser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT)
            {
                switch (eventType)
                {
                    // Only start tags carry data here; end tags and text events fall to default
                    // because each value is pulled directly with nextText.
                    case XmlPullParser.START_TAG:
                        String tagName = xmlPullParser.getName();
                        // The reply object exists only after a response start tag; every branch
                        // below writes to it, so a field tag before response ends the parse
                        // through the catch with diffReply still null. A second response tag
                        // starts a fresh object and drops earlier fields.
                        if (tagName.equalsIgnoreCase("response"))
                        {
                            diffReply = new AppDiffUpgradeReply();
                        }
                        else if (tagName.equalsIgnoreCase("errorCode"))
                        {
                            // Any errorCode sets the reply to 1, whatever resultCode said before;
                            // a later resultCode overwrites it again. The last of these tags in
                            // document order decides the value: errorCode followed by resultCode 0
                            // ends with reply 0 and the error still attached.
                            diffReply.setReply(1); // fail
                            // errorInfo is made once and shared by errorCode and errordesc, so
                            // both values land in the same ErrorInfo whichever tag comes first.
                            if (errorInfo == null)
                            {
                                errorInfo = new ErrorInfo();
                                diffReply.setError(errorInfo);
                            }
                            // nextText returns the element's text and leaves the parser on that
                            // element's end tag; an element holding child elements makes it throw,
                            // which ends the parse.
                            errorInfo.setErrorCode(getString(xmlPullParser.nextText()));
                        }
                        else if (tagName.equalsIgnoreCase("resultCode"))
                        {
                            String replyStr = xmlPullParser.nextText();
                            // The guard only skips missing or zero-length text: an empty element
                            // leaves the reply unchanged, while text with spaces such as " 0 "
                            // reaches parseInt, throws NumberFormatException and ends the parse
                            // through the catch.
                            if (!TextUtils.isEmpty(replyStr))
                            {
                                diffReply.setReply(Integer.parseInt(replyStr));
                            }
                        }
                        else if (tagName.equalsIgnoreCase("errordesc"))
                        {
                            diffReply.setReply(1); // fail
                            if (errorInfo == null)
                            {
                                errorInfo = new ErrorInfo();
                                diffReply.setError(errorInfo);
                            }
                            errorInfo.setErrorName(getString(xmlPullParser.nextText()));
                        }
                        else if (tagName.equalsIgnoreCase("appId"))
                        {
                            String appIdStr = xmlPullParser.nextText();
                            if (!TextUtils.isEmpty(appIdStr))
                            {
                                // appId is read as a long; non-numeric text or a value beyond the
                                // long range ends parsing through the catch.
                                diffReply.setAppId(Long.parseLong(appIdStr));
                            }
                        }
                        else if (tagName.equalsIgnoreCase("latestVersionName"))
                        {
                            // equalsIgnoreCase compares whole names, so latestVersionName never
                            // matches the latestVersion branch and the order of these two branches
                            // does not matter.
                            diffReply.setLatestVersionName(getString(xmlPullParser.nextText()));
                        }
                        else if (tagName.equalsIgnoreCase("latestVersion"))
                        {
                            diffReply.setLatestVersion(getString(xmlPullParser.nextText()));
                        }
                        else if (tagName.equalsIgnoreCase("updateFlag"))
                        {
                            String updateFlagStr = xmlPullParser.nextText();
                            if (!TextUtils.isEmpty(updateFlagStr))
                            {
                                // updateFlag is stored only when the element has text; otherwise
                                // the bean keeps whatever value it started with.
                                diffReply.setUpdateFlag(Integer.parseInt(updateFlagStr));
                            }
                        }
                        else if (tagName.equalsIgnoreCase("versionDesc"))
                        {
                            diffReply.setVersionDesc(getString(xmlPullParser.nextText()));
                        }
                        else if (tagName.equalsIgnoreCase("areaId"))
                        {
                            diffReply.setAreaId(getString(xmlPullParser.nextText()));
                        }
                        else if (tagName.equalsIgnoreCase("areaName"))
                        {
                            diffReply.setAreaName(getString(xmlPullParser.nextText()));
                        }
                        else if (tagName.equalsIgnoreCase("downloadUrl"))
                        {
                            diffReply.setDownloadUrl(getString(xmlPullParser.nextText()));
                        }
                        else if (tagName.equalsIgnoreCase("checkSum"))
                        {
                            diffReply.setCheckSum(getString(xmlPullParser.nextText()));
                        }
                        else if (tagName.equalsIgnoreCase("fileSize"))
                        {
                            String fileSizeStr = xmlPullParser.nextText();
                            if (!TextUtils.isEmpty(fileSizeStr))
                            {
                                // fileSize is parsed as a long, so sizes above the int range are
                                // kept.
                                diffReply.setFileSize(Long.parseLong(fileSizeStr));
                            }
                        }
                        else if (tagName.equalsIgnoreCase("logLevel"))
                        {
                            String logLevelStr = xmlPullParser.nextText();
                            if (!TextUtils.isEmpty(logLevelStr))
                            {
                                diffReply.setLogLevel(Integer.parseInt(logLevelStr));
                            }
                        }
                        else if (tagName.equalsIgnoreCase("ruleId"))
                        {
                            String ruleIdStr = xmlPullParser.nextText();
                            if (!TextUtils.isEmpty(ruleIdStr))
                            {
                                diffReply.setRuleId(Long.parseLong(ruleIdStr));
                            }
                        }
                        else if (tagName.equalsIgnoreCase("switches"))
                        {
                            String switchesStr = xmlPullParser.nextText();
                            if (!TextUtils.isEmpty(switchesStr))
                            {
                                // switches is parsed as a long, like ruleId above.
                                diffReply.setSwitches(Long.parseLong(switchesStr));
                            }
                        }
                        else
                        {
                            // do nothing
                        }
                        break;

                    default:
                        break;
                }
                // next() also steps over the end tag left current by nextText, so each value
                // element is consumed exactly once per pass.
                eventType = xmlPullParser.next();
            }
        }
        catch (Exception e)
        {
            // The failure is only printed; diffReply is kept, so callers can receive a reply
            // holding the fields read before the failing tag.
            e.printStackTrace();
        }
        return diffReply;
    }

    /**
     * Parses a full app upgrade reply with the same tags as the differential parser plus
     * remindPolicyInfo, cleanUpType and updateServiceExtInfo. Unlike that parser, any exception
     * makes the result null, so a returned reply was read through to the end of the document.
     */
    public static AppUpgradeReply parseAppUpgrade(String res) throws IOException
    {
        boolean empty = TextUtils.isEmpty(res);
        if (empty)
        {
            return null;
        }
        AppUpgradeReply upgradeReply = null;
        ErrorInfo errorInfo = null;
        try
        {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser xmlPullParser = factory.newPullParser();
            xmlPullParser.setInput(new StringReader(res));
            int eventType = xmlPullParser.getEventType();
            // tagName is declared outside the loop and, in the last three branches, reused to hold
            // element text after the name has already been compared.
            String tagName;
            while (eventType != XmlPullParser.END_DOCUMENT)
            {
                switch (eventType)
                {
                    case XmlPullParser.START_TAG:
                        tagName = xmlPullParser.getName();
                        // As in the differential parser, field tags before response reach a null
                        // reply, throw, and here make the method return null.
                        if (tagName.equalsIgnoreCase("response"))
                        {
                            upgradeReply = new AppUpgradeReply();
                        }
                        else if (tagName.equalsIgnoreCase("errorCode"))
                        {
                            // Sets the failure value 1 on any errorCode; a later resultCode can
                            // still overwrite it.
                            upgradeReply.setReply(1); // fail
                            if (errorInfo == null)
                            {
                                errorInfo = new ErrorInfo();
                                upgradeReply.setError(errorInfo);
                            }
                            errorInfo.setErrorCode(getString(xmlPullParser.nextText()));
                        }
                        else if (tagName.equalsIgnoreCase("resultCode"))
                        {
                            String replyStr = xmlPullParser.nextText();
                            if (!TextUtils.isEmpty(replyStr))
                            {
                                // A non-zero resultCode alone does not create an ErrorInfo here;
                                // one exists only if errorCode or errordesc appears.
                                upgradeReply.setReply(Integer.parseInt(replyStr));
                            }
                        }
                        else if (tagName.equalsIgnoreCase("errordesc"))
                        {
                            upgradeReply.setReply(1); // fail
                            if (errorInfo == null)
                            {
                                errorInfo = new ErrorInfo();
                                upgradeReply.setError(errorInfo);
                            }
                            errorInfo.setErrorName(getString(xmlPullParser.nextText()));
                        }
                        else if (tagName.equalsIgnoreCase("appId"))
                        {
                            String appIdStr = xmlPullParser.nextText();
                            if (!TextUtils.isEmpty(appIdStr))
                            {
                                upgradeReply.setAppId(Long.parseLong(appIdStr));
                            }
                        }
                        else if (tagName.equalsIgnoreCase("latestVersionName"))
                        {
                            upgradeReply.setLatestVersionName(getString(xmlPullParser.nextText()));
                        }
                        else if (tagName.equalsIgnoreCase("latestVersion"))
                        {
                            upgradeReply.setLatestVersion(getString(xmlPullParser.nextText()));
                        }
                        else if (tagName.equalsIgnoreCase("updateFlag"))
                        {
                            String updateFlagStr = xmlPullParser.nextText();
                            if (!TextUtils.isEmpty(updateFlagStr))
                            {
                                upgradeReply.setUpdateFlag(Integer.parseInt(updateFlagStr));
                            }
                        }
                        else if (tagName.equalsIgnoreCase("versionDesc"))
                        {
                            upgradeReply.setVersionDesc(getString(xmlPullParser.nextText()));
                        }
                        else if (tagName.equalsIgnoreCase("areaId"))
                        {
                            upgradeReply.setAreaId(getString(xmlPullParser.nextText()));
                        }
                        else if (tagName.equalsIgnoreCase("areaName"))
                        {
                            upgradeReply.setAreaName(getString(xmlPullParser.nextText()));
                        }
                        else if (tagName.equalsIgnoreCase("downloadUrl"))
                        {
                            upgradeReply.setDownloadUrl(getString(xmlPullParser.nextText()));
                        }
                        else if (tagName.equalsIgnoreCase("checkSum"))
                        {
                            upgradeReply.setCheckSum(getString(xmlPullParser.nextText()));
                        }
                        else if (tagName.equalsIgnoreCase("fileSize"))
                        {
                            String fileSizeStr = xmlPullParser.nextText();
                            if (!TextUtils.isEmpty(fileSizeStr))
                            {
                                upgradeReply.setFileSize(Long.parseLong(fileSizeStr));
                            }
                        }
                        else if (tagName.equalsIgnoreCase("logLevel"))
                        {
                            String logLevelStr = xmlPullParser.nextText();
                            if (!TextUtils.isEmpty(logLevelStr))
                            {
                                upgradeReply.setLogLevel(Integer.parseInt(logLevelStr));
                            }
                        }
                        else if (tagName.equalsIgnoreCase("ruleId"))
                        {
                            String ruleIdStr = xmlPullParser.nextText();
                            if (!TextUtils.isEmpty(ruleIdStr))
                            {
                                upgradeReply.setRuleId(Long.parseLong(ruleIdStr));
                            }
                        }
                        else if (tagName.equalsIgnoreCase("switches"))
                        {
                            String switchesStr = xmlPullParser.nextText();
                            if (!TextUtils.isEmpty(switchesStr))
                            {
                                upgradeReply.setSwitches(Long.parseLong(switchesStr));
                            }
                        }
                        else if (tagName.equalsIgnoreCase("remindPolicyInfo"))
                        {
                            // tagName now holds the element's text; the name is not needed again
                            // in this pass because the next start tag reads it anew with getName.
                            tagName = xmlPullParser.nextText();
                            if (!TextUtils.isEmpty(tagName))
                            {
                                // remindPolicyInfo is stored as raw, untrimmed text and only when
                                // non-empty, so an empty element leaves any earlier value in
                                // place.
                                upgradeReply.setRemindPolicyInfo(tagName);
                            }
                        }
                        else if (tagName.equalsIgnoreCase("cleanUpType"))
                        {
                            tagName = xmlPullParser.nextText();
                            if (!TextUtils.isEmpty(tagName))
                            {
                                // cleanUpType must be plain digits; surrounding spaces make
                                // parseInt throw and the method return null.
                                upgradeReply.setCleanUpType(Integer.parseInt(tagName));
                            }
                        }
                        else if (tagName.equalsIgnoreCase("updateServiceExtInfo"))
                        {
                            tagName = xmlPullParser.nextText();
                            if (!TextUtils.isEmpty(tagName))
                            {
                                // updateServiceExtInfo is stored raw, without trimming, and only
                                // when non-empty.
                                upgradeReply.setUpdateServiceExtInfo(tagName);
                            }
                        }
                        else
                        {
                            // do nothing
                        }
                        break;

                    default:
                        break;
                }
                eventType = xmlPullParser.next();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // Dropping the partial reply means callers see either a reply read to the end or null,
            // never a half-filled one.
            upgradeReply = null;
        }
        return upgradeReply;
    }

    /**
     * Parses a device upgrade reply that carries a list of files. Top-level fields go on
     * DevUpgradeReply, each fileInfo element builds a FileInfo appended when its end tag closes,
     * and the list is attached when fileList closes. Any exception yields null.
     */
    public static DevUpgradeReply parseDevUpgrade(String res) throws IOException
    {
        boolean empty = TextUtils.isEmpty(res);
        if (empty)
        {
            return null;
        }
        XmlPullParserFactory factory = null;
        XmlPullParser xmlPullParser = null;
        DevUpgradeReply devReply = null;
        // fileInfo, list and fileNum carry state across loop passes: the file entry being filled,
        // the list it joins, and the count given by the fileNum tag.
        FileInfo fileInfo = null;
        ErrorInfo errorInfo = null;
        List<FileInfo> list = null;
        // fileNum stays 0 unless a fileNum tag comes before fileList, and it only sizes the list's
        // starting capacity.
        int fileNum = 0;
        try
        {
            factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            xmlPullParser = factory.newPullParser();
            xmlPullParser.setInput(new StringReader(res));
            int eventType = xmlPullParser.getEventType();
            String tagName;
            while (eventType != XmlPullParser.END_DOCUMENT)
            {
                switch (eventType)
                {
                    case XmlPullParser.START_TAG:
                        tagName = xmlPullParser.getName();
                        if (tagName.equalsIgnoreCase("response"))
                        {
                            devReply = new DevUpgradeReply();
                        }
                        else if (tagName.equalsIgnoreCase("resultCode"))
                        {
                            String replyStr = xmlPullParser.nextText();
                            if (!TextUtils.isEmpty(replyStr))
                            {
                                devReply.setReply(Integer.parseInt(replyStr));
                            }
                            // Here the error holder follows resultCode: any non-zero reply creates
                            // a fresh ErrorInfo, and with resultCode 0 none is made. An empty
                            // resultCode skips parsing and checks the reply's existing value
                            // instead.
                            if (devReply.getReply() != 0)
                            {
                                // A second non-zero resultCode replaces the ErrorInfo, dropping
                                // any error code or description read into the earlier one.
                                errorInfo = new ErrorInfo();
                                devReply.setError(errorInfo);
                            }
                        }
                        else if (tagName.equalsIgnoreCase("errorCode"))
                        {
                            // errorCode and errordesc need a non-zero resultCode earlier in the
                            // document; otherwise errorInfo is null, the call throws and the
                            // method returns null.
                            errorInfo.setErrorCode(getString(xmlPullParser.nextText()));
                        }
                        else if (tagName.equalsIgnoreCase("errordesc"))
                        {
                            errorInfo.setErrorName(getString(xmlPullParser.nextText()));
                        }
                        else if (tagName.equalsIgnoreCase("latestVersion"))
                        {
                            devReply.setLatestVersion(getString(xmlPullParser.nextText()));
                        }
                        else if (tagName.equalsIgnoreCase("updateFlag"))
                        {
                            String flagStr = xmlPullParser.nextText();
                            if (!TextUtils.isEmpty(flagStr))
                            {
                                devReply.setUpdateFlag(Integer.parseInt(flagStr));
                            }
                        }
                        else if (tagName.equalsIgnoreCase("updateType"))
                        {
                            String typeStr = xmlPullParser.nextText();
                            if (!TextUtils.isEmpty(typeStr))
                            {
                                devReply.setUpdateType(Integer.parseInt(typeStr));
                            }
                        }
                        else if (tagName.equalsIgnoreCase("ruleId"))
                        {
                            String ruleIdStr = xmlPullParser.nextText();
                            if (!TextUtils.isEmpty(ruleIdStr))
                            {
                                // ruleId is parsed as an int here, not a long as in the app
                                // parsers, so a value above 2147483647 ends the parse and the
                                // method returns null.
                                devReply.setRuleId(Integer.parseInt(ruleIdStr));
                            }
                        }
                        else if (tagName.equalsIgnoreCase("versionDesc"))
                        {
                            devReply.setVersionDesc(getString(xmlPullParser.nextText()));
                        }
                        else if (tagName.equalsIgnoreCase("areaId"))
                        {
                            // areaId, areaName, releaseTime and the three eula fields are stored
                            // as raw nextText output, keeping surrounding whitespace, unlike the
                            // fields passed through getString.
                            devReply.setAreaId(xmlPullParser.nextText());
                        }
                        else if (tagName.equalsIgnoreCase("areaName"))
                        {
                            devReply.setAreaName(xmlPullParser.nextText());
                        }
                        else if (tagName.equalsIgnoreCase("releaseTime"))
                        {
                            devReply.setReleaseTime(xmlPullParser.nextText());
                        }
                        else if (tagName.equalsIgnoreCase("eulaUrl"))
                        {
                            devReply.setEulaUrl(xmlPullParser.nextText());
                        }
                        else if (tagName.equalsIgnoreCase("eulaChkSum"))
                        {
                            devReply.setEulaChkSum(xmlPullParser.nextText());
                        }
                        else if (tagName.equalsIgnoreCase("eulaSHA256Sum"))
                        {
                            devReply.setEulaSHA256Sum(xmlPullParser.nextText());
                        }
                        else if (tagName.equalsIgnoreCase("packageType"))
                        {
                            String packageType = xmlPullParser.nextText();
                            if (!TextUtils.isEmpty(packageType))
                            {
                                devReply.setPackageType(Integer.parseInt(packageType));
                            }
                        }
                        else if (tagName.equalsIgnoreCase("fileNum"))
                        {
                            String fileNumStr = xmlPullParser.nextText();
                            if (!TextUtils.isEmpty(fileNumStr))
                            {
                                // Only the count is remembered here; it takes effect when fileList
                                // opens.
                                fileNum = Integer.parseInt(fileNumStr);
                            }
                        }
                        else if (tagName.equalsIgnoreCase("fileList"))
                        {
                            // fileNum sets only the starting capacity: with fileNum 3 and five
                            // fileInfo elements the list still ends with five entries. A negative
                            // fileNum makes the ArrayList constructor throw
                            // IllegalArgumentException, so the method returns null.
                            list = new ArrayList<FileInfo>(fileNum);
                        }
                        else if (tagName.equalsIgnoreCase("fileInfo"))
                        {
                            // Each fileInfo start makes a new FileInfo, so list entries are
                            // distinct objects; the tags below fill whichever one is current.
                            fileInfo = new FileInfo();
                        }
                        else if (tagName.equalsIgnoreCase("fileName"))
                        {
                            // fileName is stored raw, keeping whitespace, while fileVersion,
                            // downloadUrl, checkSum and sha256Sum are trimmed.
                            fileInfo.setFileName(xmlPullParser.nextText());
                        }
                        else if (tagName.equalsIgnoreCase("fileVersion"))
                        {
                            fileInfo.setFileVersion(getString(xmlPullParser.nextText()));
                        }
                        else if (tagName.equalsIgnoreCase("fileType"))
                        {
                            String fileType = xmlPullParser.nextText();
                            if (!TextUtils.isEmpty(fileType))
                            {
                                fileInfo.setFileType(Integer.parseInt(fileType));
                            }
                        }
                        else if (tagName.equalsIgnoreCase("downloadUrl"))
                        {
                            // downloadUrl, checkSum, fileSize and sha256Sum belong to the current
                            // file, not the reply, so they must sit inside a fileInfo element;
                            // before any fileInfo they reach a null fileInfo and the method
                            // returns null.
                            fileInfo.setDownloadUrl(getString(xmlPullParser.nextText()));
                        }
                        else if (tagName.equalsIgnoreCase("checkSum"))
                        {
                            fileInfo.setCheckSum(getString(xmlPullParser.nextText()));
                        }
                        else if (tagName.equalsIgnoreCase("fileSize"))
                        {
                            String fileSizeStr = xmlPullParser.nextText();
                            if (!TextUtils.isEmpty(fileSizeStr))
                            {
                                fileInfo.setFileSize(Long.parseLong(fileSizeStr));
                            }
                        }
                        else if (tagName.equalsIgnoreCase("sha256Sum"))
                        {
                            fileInfo.setSha256Sum(getString(xmlPullParser.nextText()));
                        }
                        else
                        {
                            // nothing to do
                        }
                        break;

                    // End tags matter only for the two containers; value elements never arrive
                    // here because nextText already moved onto their end tags and next() stepped
                    // past them.
                    case XmlPullParser.END_TAG:
                        tagName = xmlPullParser.getName();
                        if (tagName.equalsIgnoreCase("fileInfo"))
                        {
                            // The entry joins the list on close, so a fileInfo outside any
                            // fileList meets a null list and the parse fails.
                            list.add(fileInfo);
                        }
                        else if (tagName.equalsIgnoreCase("fileList"))
                        {
                            // The list is attached when fileList closes, so a second fileList
                            // element replaces the first one on the reply.
                            devReply.setFileList(list);
                        }
                        break;

                    default:
                        break;
                }
                eventType = xmlPullParser.next();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // Discards the partial reply so a failed parse always reports null.
            devReply = null;
        }
        return devReply;
    }

    /**
     * Parses a reply holding a list of upgrade policies, each with its own file list. Start tags
     * create the reply, policy list, policy, file list and file; value tags fill the innermost
     * object their name belongs to; end tags attach each finished object to its parent. Any
     * exception yields null.
     */
    public static PhoneDevUpgradeReply parsePhoneDevUpgrade(String res) throws IOException
    {
        boolean empty = TextUtils.isEmpty(res);
        if (empty)
        {
            return null;
        }
        XmlPullParserFactory factory = null;
        XmlPullParser xmlPullParser = null;
        PhoneDevUpgradeReply phoneDevUpgradeReply = null;
        ErrorInfo errorInfo = null;
        // upgradePolicyInfo and fileInfo are the objects being filled and the two lists collect
        // finished ones; value tags write to whichever object is current, so they must appear
        // inside its element.
        UpgradePolicyInfo upgradePolicyInfo = null;
        List<UpgradePolicyInfo> upgradePolicyList = null;
        FileInfo fileInfo = null;
        List<FileInfo> fileInfoList = null;
        try
        {
            factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            xmlPullParser = factory.newPullParser();
            xmlPullParser.setInput(new StringReader(res));
            int eventType = xmlPullParser.getEventType();
            String tagName;
            while (eventType != XmlPullParser.END_DOCUMENT)
            {
                switch (eventType)
                {
                    case XmlPullParser.START_TAG:
                        tagName = xmlPullParser.getName();
                        if (tagName.equalsIgnoreCase("response"))
                        {
                            phoneDevUpgradeReply = new PhoneDevUpgradeReply();
                        }
                        else if (tagName.equalsIgnoreCase("resultCode"))
                        {
                            String replyStr = xmlPullParser.nextText();
                            if (!TextUtils.isEmpty(replyStr))
                            {
                                phoneDevUpgradeReply.setReply(Integer.parseInt(replyStr));
                            }
                            // As in parseDevUpgrade, a non-zero resultCode creates the ErrorInfo
                            // that errorCode and errordesc later fill; with reply 0 those tags
                            // throw and the method returns null.
                            if (phoneDevUpgradeReply.getReply() != 0)
                            {
                                errorInfo = new ErrorInfo();
                                phoneDevUpgradeReply.setError(errorInfo);
                            }
                        }
                        else if (tagName.equalsIgnoreCase("errorCode"))
                        {
                            errorInfo.setErrorCode(getString(xmlPullParser.nextText()));
                        }
                        else if (tagName.equalsIgnoreCase("errordesc"))
                        {
                            errorInfo.setErrorName(getString(xmlPullParser.nextText()));
                        }
                        else
                        {
                            // Remaining tags are split by owner: upgradeGenre and updateFlag go on
                            // the reply, latestVersion through packageType on the current policy,
                            // and checkSum through fileType on the current file.
                            if (tagName.equalsIgnoreCase("upgradeGenre"))
                            {
                                String upgradeGenre = xmlPullParser.nextText();
                                if (!TextUtils.isEmpty(upgradeGenre))
                                {
                                    phoneDevUpgradeReply.setUpgradeGenre(Integer.parseInt(upgradeGenre));
                                }
                            }
                            else if (tagName.equalsIgnoreCase("updateFlag"))
                            {
                                String updateFlag = xmlPullParser.nextText();
                                if (!TextUtils.isEmpty(updateFlag))
                                {
                                    phoneDevUpgradeReply.setUpdateFlag(Integer.parseInt(updateFlag));
                                }
                            }
                            else if (tagName.equalsIgnoreCase("upgradePolicyList"))
                            {
                                // A new policy list starts with each upgradePolicyList element; it
                                // reaches the reply only when that element closes.
                                upgradePolicyList = new ArrayList<>();
                            }
                            else if (tagName.equalsIgnoreCase("upgradePolicyInfo"))
                            {
                                // Each policy start makes a new UpgradePolicyInfo, so every policy
                                // in the list is a separate object.
                                upgradePolicyInfo = new UpgradePolicyInfo();
                            }
                            else if (tagName.equalsIgnoreCase("latestVersion"))
                            {
                                upgradePolicyInfo.setLatestVersion(getString(xmlPullParser.nextText()));
                            }
                            else if (tagName.equalsIgnoreCase("upgradePolicyDesc"))
                            {
                                // upgradePolicyDesc, releaseTime and the two auto-upgrade bounds
                                // are stored raw, so any whitespace in them is kept.
                                upgradePolicyInfo.setUpgradePolicyDesc(xmlPullParser.nextText());
                            }
                            else if (tagName.equalsIgnoreCase("updateType"))
                            {
                                String updateType = xmlPullParser.nextText();
                                if (!TextUtils.isEmpty(updateType))
                                {
                                    upgradePolicyInfo.setUpdateType(Integer.parseInt(updateType));
                                }
                            }
                            else if (tagName.equalsIgnoreCase("displayVersion"))
                            {
                                String displayVersion = xmlPullParser.nextText();
                                if (!TextUtils.isEmpty(displayVersion))
                                {
                                    // displayVersion is stored raw and only when non-empty, so an
                                    // empty element leaves the policy's earlier value.
                                    upgradePolicyInfo.setDisplayVersion(displayVersion);
                                }
                            }
                            else if (tagName.equalsIgnoreCase("checkFrequence"))
                            {
                                String checkFrequence = xmlPullParser.nextText();
                                if (!TextUtils.isEmpty(checkFrequence))
                                {
                                    // checkFrequence and newCheckFrequence are separate int
                                    // fields; each is set only when its own tag has text.
                                    upgradePolicyInfo.setCheckFrequence(Integer.parseInt(checkFrequence));
                                }
                            }
                            else if (tagName.equalsIgnoreCase("newCheckFrequence"))
                            {
                                String newCheckFrequence = xmlPullParser.nextText();
                                if (!TextUtils.isEmpty(newCheckFrequence))
                                {
                                    upgradePolicyInfo.setNewCheckFrequence(Integer.parseInt(newCheckFrequence));
                                }
                            }
                            else if (tagName.equalsIgnoreCase("versionDesc"))
                            {
                                upgradePolicyInfo.setVersionDesc(getString(xmlPullParser.nextText()));
                            }
                            else if (tagName.equalsIgnoreCase("releaseTime"))
                            {
                                upgradePolicyInfo.setReleaseTime(xmlPullParser.nextText());
                            }
                            else if (tagName.equalsIgnoreCase("autoUpgradeStart"))
                            {
                                upgradePolicyInfo.setAutoUpgradeStart(xmlPullParser.nextText());
                            }
                            else if (tagName.equalsIgnoreCase("autoUpgradeEnd"))
                            {
                                upgradePolicyInfo.setAutoUpgradeEnd(xmlPullParser.nextText());
                            }
                            else if (tagName.equalsIgnoreCase("wifiDownload"))
                            {
                                String wifiDownload = xmlPullParser.nextText();
                                if (!TextUtils.isEmpty(wifiDownload))
                                {
                                    upgradePolicyInfo.setWifiDownload(Integer.parseInt(wifiDownload));
                                }
                            }
                            else if (tagName.equalsIgnoreCase("maxDownloadTimes"))
                            {
                                String maxDownloadTimes = xmlPullParser.nextText();
                                if (!TextUtils.isEmpty(maxDownloadTimes))
                                {
                                    upgradePolicyInfo.setMaxDownloadTimes(Integer.parseInt(maxDownloadTimes));
                                }
                            }
                            else if (tagName.equalsIgnoreCase("screenCloseTime"))
                            {
                                String screenCloseTime = xmlPullParser.nextText();
                                if (!TextUtils.isEmpty(screenCloseTime))
                                {
                                    upgradePolicyInfo.setScreenCloseTime(Integer.parseInt(screenCloseTime));
                                }
                            }
                            else if (tagName.equalsIgnoreCase("packageType"))
                            {
                                String packageType = xmlPullParser.nextText();
                                if (!TextUtils.isEmpty(packageType))
                                {
                                    upgradePolicyInfo.setPackageType(Integer.parseInt(packageType));
                                }
                            }
                            else if (tagName.equalsIgnoreCase("fileList"))
                            {
                                // fileInfoList restarts at every fileList, so each policy gets its
                                // own list rather than sharing files with the policy before it.
                                fileInfoList = new ArrayList<>();
                            }
                            else if (tagName.equalsIgnoreCase("fileInfo"))
                            {
                                // A new FileInfo for each fileInfo element; the following file
                                // tags fill it until it closes.
                                fileInfo = new FileInfo();
                            }
                            else if (tagName.equalsIgnoreCase("checkSum"))
                            {
                                fileInfo.setCheckSum(getString(xmlPullParser.nextText()));
                            }
                            else if (tagName.equalsIgnoreCase("downloadUrl"))
                            {
                                fileInfo.setDownloadUrl(getString(xmlPullParser.nextText()));
                            }
                            else if (tagName.equalsIgnoreCase("sha256Sum"))
                            {
                                fileInfo.setSha256Sum(getString(xmlPullParser.nextText()));
                            }
                            else if (tagName.equalsIgnoreCase("fileName"))
                            {
                                fileInfo.setFileName(xmlPullParser.nextText());
                            }
                            else if (tagName.equalsIgnoreCase("fileSize"))
                            {
                                String fileSize = xmlPullParser.nextText();
                                if (!TextUtils.isEmpty(fileSize))
                                {
                                    fileInfo.setFileSize(Long.parseLong(fileSize));
                                }
                            }
                            else if (tagName.equalsIgnoreCase("fakeSize"))
                            {
                                String fakeSize = xmlPullParser.nextText();
                                if (!TextUtils.isEmpty(fakeSize))
                                {
                                    // fakeSize is parsed as a long and kept apart from fileSize on
                                    // the same FileInfo.
                                    fileInfo.setFakeSize(Long.parseLong(fakeSize));
                                }
                            }
                            else if (tagName.equalsIgnoreCase("fileType"))
                            {
                                String fileType = xmlPullParser.nextText();
                                if (!TextUtils.isEmpty(fileType))
                                {
                                    fileInfo.setFileType(Integer.parseInt(fileType));
                                }
                            }
                            else
                            {
                                // do nothing
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        tagName = xmlPullParser.getName();
                        // Closing order builds the tree bottom-up: one policy with two files
                        // closes fileInfo, fileInfo, fileList, upgradePolicyInfo,
                        // upgradePolicyList, ending with a reply holding one policy that holds two
                        // files.
                        if (tagName.equalsIgnoreCase("fileInfo"))
                        {
                            fileInfoList.add(fileInfo);
                        }
                        else if (tagName.equalsIgnoreCase("fileList"))
                        {
                            // The file list goes to the current policy, so fileList must close
                            // inside an upgradePolicyInfo element; otherwise upgradePolicyInfo is
                            // null and the method returns null.
                            upgradePolicyInfo.setFileList(fileInfoList);
                        }
                        else if (tagName.equalsIgnoreCase("upgradePolicyInfo"))
                        {
                            // Appended on close, after its fileList has already been attached.
                            upgradePolicyList.add(upgradePolicyInfo);
                        }
                        else if (tagName.equalsIgnoreCase("upgradePolicyList"))
                        {
                            phoneDevUpgradeReply.setUpgradePolicyList(upgradePolicyList);
                        }
                        else
                        {
                            // do nothing
                        }
                        break;

                    default:
                        break;
                }
                eventType = xmlPullParser.next();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // Discards the partial reply so a failed parse always reports null.
            phoneDevUpgradeReply = null;
        }
        return phoneDevUpgradeReply;
    }

    /**
     * Parses a plain result reply made of resultCode, the error fields and desc. An exception is
     * printed and the partly built ReplyInfo is returned.
     */
    public static ReplyInfo parseReplyInfo(String res) throws IOException
    {
        boolean empty = TextUtils.isEmpty(res);
        if (empty)
        {
            return null;
        }
        ReplyInfo replyInfo = null;
        ErrorInfo errorInfo = null;
        try
        {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser xmlPullParser = factory.newPullParser();
            xmlPullParser.setInput(new StringReader(res));
            int eventType = xmlPullParser.getEventType();
            String tagName;
            while (eventType != XmlPullParser.END_DOCUMENT)
            {
                switch (eventType)
                {
                    case XmlPullParser.START_TAG:
                        tagName = xmlPullParser.getName();
                        if (tagName.equalsIgnoreCase("response"))
                        {
                            replyInfo = new ReplyInfo();
                        }
                        else if (tagName.equalsIgnoreCase("resultCode"))
                        {
                            String result = xmlPullParser.nextText();
                            // Unlike the device parsers, the reply check runs only when resultCode
                            // has text, so an empty resultCode never creates an ErrorInfo.
                            if (!TextUtils.isEmpty(result))
                            {
                                replyInfo.setReply(Integer.parseInt(result));
                                // For example resultCode 1 sets reply 1 and attaches a new
                                // ErrorInfo, while resultCode 0 attaches none.
                                if (replyInfo.getReply() != 0)
                                {
                                    errorInfo = new ErrorInfo();
                                    replyInfo.setError(errorInfo);
                                }
                            }
                        }
                        else if (tagName.equalsIgnoreCase("errorCode"))
                        {
                            // With reply 0 or no resultCode yet, errorInfo is null and this call
                            // throws; the catch then returns the reply without the error text.
                            errorInfo.setErrorCode(getString(xmlPullParser.nextText()));
                        }
                        else if (tagName.equalsIgnoreCase("errordesc"))
                        {
                            errorInfo.setErrorName(getString(xmlPullParser.nextText()));
                        }
                        else if (tagName.equalsIgnoreCase("desc"))
                        {
                            // desc is trimmed through getString before it is stored as the reply
                            // description.
                            replyInfo.setReplyDesc(getString(xmlPullParser.nextText()));
                        }
                        // The switch has no default; events other than start tags simply fall out
                        // of it.
                        break;
                }
                eventType = xmlPullParser.next();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return replyInfo;
    }

    /**
     * Parses the reply listing apps to check for upgrades: check frequency and storage threshold
     * go on the reply, and each appUpgradeInfo element gives an AppUpgradeInfo with appId and
     * package name. An exception is printed and the partly built reply is returned.
     */
    public static CheckAppUpgradeListReply parserCheckAppUpgradeListReply(String value) throws IOException
    {
        boolean empty = TextUtils.isEmpty(value);
        if (empty)
        {
            return null;
        }
        CheckAppUpgradeListReply reply = null;
        ErrorInfo errorInfo = null;
        AppUpgradeInfo appUpgradeInfo = null;
        List<AppUpgradeInfo> list = null;
        try
        {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser xmlPullParser = factory.newPullParser();
            xmlPullParser.setInput(new StringReader(value));
            int eventType = xmlPullParser.getEventType();
            String tagName;
            while (eventType != XmlPullParser.END_DOCUMENT)
            {
                switch (eventType)
                {
                    case XmlPullParser.START_TAG:
                        tagName = xmlPullParser.getName();
                        if (tagName.equalsIgnoreCase("response"))
                        {
                            reply = new CheckAppUpgradeListReply();
                        }
                        else if (tagName.equalsIgnoreCase("resultCode"))
                        {
                            String result = xmlPullParser.nextText();
                            if (!TextUtils.isEmpty(result))
                            {
                                reply.setReply(Integer.parseInt(result));
                                // A non-zero resultCode creates the ErrorInfo that errorCode and
                                // errordesc fill; without it those tags throw into the catch.
                                if (reply.getReply() != 0)
                                {
                                    errorInfo = new ErrorInfo();
                                    reply.setError(errorInfo);
                                }
                            }
                        }
                        else if (tagName.equalsIgnoreCase("errorCode"))
                        {
                            errorInfo.setErrorCode(getString(xmlPullParser.nextText()));
                        }
                        else if (tagName.equalsIgnoreCase("errordesc"))
                        {
                            errorInfo.setErrorName(getString(xmlPullParser.nextText()));
                        }
                        else if (tagName.equalsIgnoreCase("checkFrequency"))
                        {
                            // No empty check here: an empty or spaced checkFrequency throws
                            // NumberFormatException, and the caller gets the reply as built so
                            // far, without the app list if that came later.
                            reply.setCheckFrequency(Integer.parseInt(xmlPullParser.nextText()));
                        }
                        else if (tagName.equalsIgnoreCase("storageThreshold"))
                        {
                            // storageThreshold follows the same rule and must be plain digits.
                            reply.setStorageThreshold(Integer.parseInt(xmlPullParser.nextText()));
                        }
                        else if (tagName.equalsIgnoreCase("appUpgradeList"))
                        {
                            // A fresh list for each appUpgradeList element; it is attached to the
                            // reply only on close.
                            list = new ArrayList<AppUpgradeInfo>();
                        }
                        else if (tagName.equalsIgnoreCase("appUpgradeInfo"))
                        {
                            // Each entry gets a new AppUpgradeInfo, which appId and packageName
                            // then fill.
                            appUpgradeInfo = new AppUpgradeInfo();
                        }
                        else if (tagName.equalsIgnoreCase("appId"))
                        {
                            // appId is parsed with no empty check, so an empty element ends the
                            // parse.
                            appUpgradeInfo.setAppId(Long.parseLong(xmlPullParser.nextText()));
                        }
                        else if (tagName.equalsIgnoreCase("packageName"))
                        {
                            // packageName is stored raw, keeping any whitespace.
                            appUpgradeInfo.setPackageName(xmlPullParser.nextText());
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        tagName = xmlPullParser.getName();
                        // The constant-first form of equalsIgnoreCase returns false for a null
                        // name instead of throwing.
                        if ("appUpgradeInfo".equalsIgnoreCase(tagName))
                        {
                            // Each closed appUpgradeInfo is appended; the list reaches the reply
                            // only when appUpgradeList closes.
                            list.add(appUpgradeInfo);
                        }
                        else if ("appUpgradeList".equalsIgnoreCase(tagName))
                        {
                            reply.setAppUpgradeList(list);
                        }
                        break;
                }
                eventType = xmlPullParser.next();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return reply;
    }

    /**
     * Parses the reply listing app packages for silent upgrade, giving each appPackageInfo element
     * an AppPackageInfo with flag, id, package name and version data. An exception is printed and
     * the partly built reply is returned.
     */
    public static CheckSilentSppUpgradeReply parserCheckSilentSppUpgradeReply(String value) throws IOException
    {
        boolean empty = TextUtils.isEmpty(value);
        if (empty)
        {
            return null;
        }
        CheckSilentSppUpgradeReply reply = null;
        ErrorInfo errorInfo = null;
        AppPackageInfo appPackageInfo = null;
        List<AppPackageInfo> list = null;
        try
        {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser xmlPullParser = factory.newPullParser();
            xmlPullParser.setInput(new StringReader(value));
            int eventType = xmlPullParser.getEventType();
            String tagName;
            while (eventType != XmlPullParser.END_DOCUMENT)
            {
                switch (eventType)
                {
                    case XmlPullParser.START_TAG:
                        tagName = xmlPullParser.getName();
                        if (tagName.equalsIgnoreCase("response"))
                        {
                            reply = new CheckSilentSppUpgradeReply();
                        }
                        else if (tagName.equalsIgnoreCase("resultCode"))
                        {
                            String result = xmlPullParser.nextText();
                            if (!TextUtils.isEmpty(result))
                            {
                                reply.setReply(Integer.parseInt(result));
                                // Same rule as the other list parsers: only a non-zero resultCode
                                // creates the ErrorInfo filled by later error tags.
                                if (reply.getReply() != 0)
                                {
                                    errorInfo = new ErrorInfo();
                                    reply.setError(errorInfo);
                                }
                            }
                        }
                        else if (tagName.equalsIgnoreCase("errorCode"))
                        {
                            errorInfo.setErrorCode(getString(xmlPullParser.nextText()));
                        }
                        else if (tagName.equalsIgnoreCase("errordesc"))
                        {
                            errorInfo.setErrorName(getString(xmlPullParser.nextText()));
                        }
                        else if (tagName.equalsIgnoreCase("appPackageList"))
                        {
                            // A fresh package list for each appPackageList element, attached to
                            // the reply when it closes.
                            list = new ArrayList<AppPackageInfo>();
                        }
                        else if (tagName.equalsIgnoreCase("appPackageInfo"))
                        {
                            // Each package gets a new AppPackageInfo, which the value tags below
                            // fill until it closes.
                            appPackageInfo = new AppPackageInfo();
                        }
                        else if (tagName.equalsIgnoreCase("updateFlag"))
                        {
                            // updateFlag belongs to the current package here, not the reply, and
                            // is parsed without an empty check, so an empty element ends the
                            // parse.
                            appPackageInfo.setUpdateFlag(Integer.parseInt(xmlPullParser.nextText()));
                        }
                        else if (tagName.equalsIgnoreCase("appId"))
                        {
                            // appId is parsed as a long with no empty check; empty or spaced text
                            // ends the parse.
                            appPackageInfo.setAppId(Long.parseLong(xmlPullParser.nextText()));
                        }
                        else if (tagName.equalsIgnoreCase("packageName"))
                        {
                            appPackageInfo.setPackageName(xmlPullParser.nextText());
                        }
                        else if (tagName.equalsIgnoreCase("versionName"))
                        {
                            appPackageInfo.setVersionName(xmlPullParser.nextText());
                        }
                        else if (tagName.equalsIgnoreCase("version"))
                        {
                            // version, versionName and versionDesc are compared as whole names, so
                            // the order of these branches does not change which one matches.
                            appPackageInfo.setVersion(xmlPullParser.nextText());
                        }
                        else if (tagName.equalsIgnoreCase("versionDesc"))
                        {
                            // versionDesc is stored raw here, unlike the trimmed versionDesc of
                            // the other parsers.
                            appPackageInfo.setVersionDesc(xmlPullParser.nextText());
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        tagName = xmlPullParser.getName();
                        if ("appPackageInfo".equalsIgnoreCase(tagName))
                        {
                            // Each closed appPackageInfo joins the list; one outside an
                            // appPackageList meets a null list and ends the parse.
                            list.add(appPackageInfo);
                        }
                        else if ("appPackageList".equalsIgnoreCase(tagName))
                        {
                            // Attaching on close means a second appPackageList replaces the first
                            // on the reply.
                            reply.setAppPackageList(list);
                        }
                        break;
                }
                eventType = xmlPullParser.next();
            }
        }
        catch (Exception e)
        {
            // The failure is only printed; reply is kept and returned with whatever was read
            // before the failing tag.
            e.printStackTrace();
        }
        return reply;
    }

}
