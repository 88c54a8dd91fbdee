/*
 * Models a configuration payload of named sections, each wrapping one or more strings, and is
 * Serializable for Java serialization. Most section getters return a fresh empty section when the
 * field is null, so chains such as getUi().getHome() need no null check. That fresh object is not
 * stored. Most setters ignore null or empty input, so a later partial update cannot erase values
 * already set. getEcom, getUl, getDomainArea and getReleaseDate return the raw field instead.
 * setAuth, setEcom, setUl and the Auth and Ul setters assign without a guard.
 */
package com.ixsavo.baselibrary.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DomainPayload implements Serializable {
    /**
     * A fixed serialVersionUID keeps earlier serialized payloads readable after compatible class
     * changes. Changing it makes those payloads fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 3474838003835919332L;

    private Auth auth;
    private Bas bas;
    private String DomainArea;
    private Ecom ecom;
    private String md5;
    private String ReleaseDate;
    private Jrnl jrnl;
    private Msg msg;
    private Strm strm;
    private Mmb mmb;
    private Phone phone;
    private Tv tv;
    private Ui ui;
    private Ul ul;
    private Voice voice;

    public Auth getAuth() {
        // A new Auth is built on every call while the field is null and is never cached. For
        // example, getAuth().setOauth(x) on a payload without auth still leaves
        // getAuth().getOauth() null.
        return auth == null ? new Auth() : auth;
    }

    public Bas getBas() {
        return bas == null ? new Bas() : bas;
    }

    public String getDomainArea() {
        return DomainArea;
    }

    public Ecom getEcom() {
        // Unlike most section getters, this returns null when no ecom section is set.
        return ecom;
    }

    public Jrnl getJrnl() {
        return jrnl == null ? new Jrnl() : jrnl;
    }

    public String getMd5() {
        // null and "" are treated alike, so callers get "" rather than null.
        return TextUtils.isEmpty(md5) ? "" : md5;
    }

    public Mmb getMmb() {
        return mmb == null ? new Mmb() : mmb;
    }

    public Msg getMsg() {
        return msg == null ? new Msg() : msg;
    }

    public Phone getPhone() {
        return phone == null ? new Phone() : phone;
    }

    public String getReleaseDate() {
        return ReleaseDate;
    }

    public Strm getStrm() {
        return strm == null ? new Strm() : strm;
    }

    public Tv getTv() {
        return tv == null ? new Tv() : tv;
    }

    public Ui getUi() {
        return ui == null ? new Ui() : ui;
    }

    public Ul getUl() {
        // Returns null when no ul section is set; there is no empty fallback.
        return ul;
    }

    public Voice getVoice() {
        return voice == null? new Voice() : voice;
    }

    public void setAuth(Auth auth) {
        // Not guarded, so passing null clears auth and getAuth falls back to a fresh empty Auth.
        this.auth = auth;
    }

    public void setBas(Bas bas) {
        // A null argument is ignored and the current section is kept, so this setter cannot clear
        // it. The same pattern holds for jrnl, mmb, msg, phone, strm, tv, ui and voice.
        if (bas == null) return;
        this.bas = bas;
    }

    public void setDomainArea(String domainArea) {
        // TextUtils.isEmpty is true for both null and "", so either one leaves the stored area
        // unchanged. setMd5 and setReleaseDate follow the same rule.
        if (TextUtils.isEmpty(domainArea)) return;
        DomainArea = domainArea;
    }

    public void setEcom(Ecom ecom) {
        // Not guarded: null clears the section, and getEcom then returns null.
        this.ecom = ecom;
    }

    public void setJrnl(Jrnl jrnl) {
        if (jrnl == null) return;
        this.jrnl = jrnl;
    }

    public void setMd5(String md5) {
        if (TextUtils.isEmpty(md5)) return;
        this.md5 = md5;
    }

    public void setMmb(Mmb mmb) {
        if (mmb == null) return;
        this.mmb = mmb;
    }

    public void setMsg(Msg msg) {
        if (msg == null) return;
        this.msg = msg;
    }

    public void setPhone(Phone phone) {
        if (phone == null) return;
        this.phone = phone;
    }

    public void setReleaseDate(String releaseDate) {
        if (TextUtils.isEmpty(releaseDate)) return;
        ReleaseDate = releaseDate;
    }

    public void setStrm(Strm strm) {
        if (strm == null) return;
        this.strm = strm;
    }

    public void setTv(Tv tv) {
        if (tv == null) return;
        this.tv = tv;
    }

    public void setUi(Ui ui) {
        if (ui == null) return;
        this.ui = ui;
    }

    public void setUl(Ul ul) {
        // Not guarded, like setEcom; null clears ul.
        this.ul = ul;
    }

    public void setVoice(Voice voice) {
        if (voice == null) return;
        this.voice = voice;
    }

    /**
     * A section wrapping a single string; its setter keeps the old value when given null or "".
     */
    public static class Voice implements Serializable {
        private static final long serialVersionUID = 7791987017441080193L;
        private String voice;

        public String getVoice() {
            return voice;
        }

        public void setVoice(String voice) {
            if (TextUtils.isEmpty(voice)) return;
            this.voice = voice;
        }
    }

    /**
     * Holds one file string. Unlike most sections, its setter assigns without a guard, so null or
     * "" replaces the stored value.
     */
    public static class Ul implements Serializable {
        private static final long serialVersionUID = 7341431008362825399L;
        private String file;

        public String getFile() {
            return file;
        }

        public void setFile(String file) {
            this.file = file;
        }
    }

    /**
     * Eight independent strings. Each setter skips null or empty input, so an incomplete update
     * changes only the keys it actually supplies.
     */
    public static class Ui implements Serializable {
        private static final long serialVersionUID = 7341431008362825344L;

        private String category;
        private String detail;
        private String home;
        private String layout;
        private String member;
        private String recommend;
        private String search;
        private String topic;

        public String getCategory() {
            return category;
        }

        public String getDetail() {
            return detail;
        }

        public String getHome() {
            return home;
        }

        public String getLayout() {
            return layout;
        }

        public String getMember() {
            return member;
        }

        public String getRecommend() {
            return recommend;
        }

        public String getSearch() {
            return search;
        }

        public String getTopic() {
            return topic;
        }

        public void setCategory(String category) {
            if (TextUtils.isEmpty(category)) return;
            this.category = category;
        }

        public void setDetail(String detail) {
            if (TextUtils.isEmpty(detail)) return;
            this.detail = detail;
        }

        public void setHome(String home) {
            if (TextUtils.isEmpty(home)) return;
            this.home = home;
        }

        public void setLayout(String layout) {
            if (TextUtils.isEmpty(layout)) return;
            this.layout = layout;
        }

        public void setMember(String member) {
            if (TextUtils.isEmpty(member)) return;
            this.member = member;
        }

        public void setRecommend(String recommend) {
            if (TextUtils.isEmpty(recommend)) return;
            this.recommend = recommend;
        }

        public void setSearch(String search) {
            if (TextUtils.isEmpty(search)) return;
            this.search = search;
        }

        public void setTopic(String topic) {
            if (TextUtils.isEmpty(topic)) return;
            this.topic = topic;
        }
    }

    /**
     * Two strings, app and ota, each guarded against null or empty input.
     */
    public static class Tv implements Serializable {
        private static final long serialVersionUID = -1354203894799097147L;

        private String app;
        private String ota;

        public String getApp() {
            return app;
        }

        public String getOta() {
            return ota;
        }

        public void setApp(String app) {
            if (TextUtils.isEmpty(app)) return;
            this.app = app;
        }

        public void setOta(String ota) {
            if (TextUtils.isEmpty(ota)) return;
            this.ota = ota;
        }
    }

    /**
     * A single device string with the usual empty-input guard.
     */
    public static class Ecom implements Serializable {
        private static final long serialVersionUID = -1354203894799097147L;
        private String device;

        public String getDevice() {
            return device;
        }

        public void setDevice(String device) {
            if (TextUtils.isEmpty(device)) return;
            this.device = device;
        }
    }

    /**
     * Four strings; params is set and guarded the same way as carousel, live and vod.
     */
    public static class Strm implements Serializable {
        private static final long serialVersionUID = -6443882778353635876L;
        private String carousel;
        private String live;
        private String vod;
        private String params;

        public String getCarousel() {
            return carousel;
        }

        public String getLive() {
            return live;
        }

        public String getParams() {
            return params;
        }

        public String getVod() {
            return vod;
        }

        public void setCarousel(String carousel) {
            if (TextUtils.isEmpty(carousel)) return;
            this.carousel = carousel;
        }

        public void setLive(String live) {
            if (TextUtils.isEmpty(live)) return;
            this.live = live;
        }

        public void setParams(String params) {
            if (TextUtils.isEmpty(params)) return;
            this.params = params;
        }

        public void setVod(String vod) {
            if (TextUtils.isEmpty(vod)) return;
            this.vod = vod;
        }
    }

    public static class Auth implements Serializable {
        @SerializedName("clife-base")
        private String clifeBase;
        @SerializedName("oauth")
        private String oauth;
        @SerializedName("vidaa-base")
        private String vidaaBase;

        public String getClifeBase() {
            return clifeBase;
        }

        public String getOauth() {
            return oauth;
        }

        public String getVidaaBase() {
            return vidaaBase;
        }

        public void setClifeBase(String clifeBase) {
            this.clifeBase = clifeBase;
        }

        public void setOauth(String oauth) {
            this.oauth = oauth;
        }

        public void setVidaaBase(String vidaaBase) {
            this.vidaaBase = vidaaBase;
        }
    }

    /**
     * Wraps one survey string, guarded against null or empty input.
     */
    public static class Phone implements Serializable {
        private static final long serialVersionUID = -8505922700241368953L;
        private String survey;

        public String getSurvey() {
            return survey;
        }

        public void setSurvey(String survey) {
            if (TextUtils.isEmpty(survey)) return;
            this.survey = survey;
        }
    }

    /**
     * Three strings, each kept unless replaced by a non-empty value.
     */
    public static class Msg implements Serializable {
        private static final long serialVersionUID = -6170927266098842595L;

        private String msg;
        private String params;
        private String prmandroid;

        public String getMsg() {
            return msg;
        }

        public String getParams() {
            return params;
        }

        public String getPrmandroid() {
            return prmandroid;
        }

        public void setMsg(String msg) {
            if (TextUtils.isEmpty(msg)) return;
            this.msg = msg;
        }

        public void setParams(String params) {
            if (TextUtils.isEmpty(params)) return;
            this.params = params;
        }

        public void setPrmandroid(String prmandroid) {
            if (TextUtils.isEmpty(prmandroid)) return;
            this.prmandroid = prmandroid;
        }
    }

    /**
     * Wraps one archive string with the same guard.
     */
    public static class Mmb implements Serializable {
        private static final long serialVersionUID = -8628172085769984124L;

        private String archive;

        public String getArchive() {
            return archive;
        }

        public void setArchive(String archive) {
            if (TextUtils.isEmpty(archive)) return;
            this.archive = archive;
        }
    }

    /**
     * Two strings, policy and ter, each guarded against null or empty input.
     */
    public static class Jrnl implements Serializable {
        private static final long serialVersionUID = -7707439198986051473L;

        private String policy;
        private String ter;

        public String getPolicy() {
            return policy;
        }

        public String getTer() {
            return ter;
        }

        public void setPolicy(String policy) {
            if (TextUtils.isEmpty(policy)) return;
            this.policy = policy;
        }

        public void setTer(String ter) {
            if (TextUtils.isEmpty(ter)) return;
            this.ter = ter;
        }
    }

    /**
     * Wraps a single string also named bas, reached as getBas().getBas().
     */
    public static class Bas implements Serializable {
        private static final long serialVersionUID = -1447123201207303719L;
        private String bas;

        public String getBas() {
            return bas;
        }

        public void setBas(String bas) {
            if (TextUtils.isEmpty(bas)) return;
            this.bas = bas;
        }
    }
}
