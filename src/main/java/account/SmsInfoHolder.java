/*
 * Holds, for the whole process, a list of SMS entries and the selected entry. The prefix, flag URL
 * and state code getters return an empty string when nothing is selected. getSmsCount returns 0
 * for a null or empty list.
 */
package account;

import app.util.CollectionUtil;

import com.aldenex.remote.multi.bean.account.U6SmsBean;

import java.util.List;

public class SmsInfoHolder {
    public static SmsInfoHolder instance;

    public List<U6SmsBean.SmsListBean> smsList;

    public U6SmsBean.SmsListBean selectedSms;

    public static synchronized SmsInfoHolder getInstance() {
        if (instance == null) {
            instance = new SmsInfoHolder();
        }
        return instance;
    }

    /**
     * Returns the stored reference itself, which is null until setSmsList is called.
     */
    public List<U6SmsBean.SmsListBean> getSmsList() {

        return smsList;
    }

    public int getSmsCount() {
        if (CollectionUtil.isEmptyList(smsList)) {
            return 0;
        }
        return smsList.size();
    }

    public String getPrefix() {
        return selectedSms != null ? selectedSms.getPrefix() : "";
    }

    public String getAreaFlagUrl() {
        return selectedSms != null ? selectedSms.getAreaFlagUrl() : "";
    }

    public String getStateCode() {
        return selectedSms != null ? selectedSms.getStateCode() : "";
    }

    public void setSelectedSms(U6SmsBean.SmsListBean selectedSmsProp) {
        this.selectedSms = selectedSmsProp;
    }

    public void setSmsList(List<U6SmsBean.SmsListBean> smsList) {
        this.smsList = smsList;
    }
}
