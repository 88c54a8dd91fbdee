/*
 * Models a subscription listing: a code and message beside a list of SubscriptionsBean entries,
 * each of which may hold its own list of SubPlansBean entries. All three levels are plain mutable
 * holders. Getters return the stored values and references, and setters replace them, with no
 * copying, validation or cross-field checks. Only the two nested classes implement Serializable,
 * and because both are static nested classes they hold no reference to an enclosing
 * SubscriptionBean, which is not Serializable and so is never pulled into their streams. Numbers
 * read 0, booleans false and objects null until set.
 */
package com.aldenex.remote.multi.bean.subscription;

import java.io.Serializable;
import java.util.List;

public class SubscriptionBean {
    /**
     * code and msg are stored exactly as given; this class gives no meaning to any code value and
     * does not relate msg to it.
     */
    private int code;
    private String msg;
    /**
     * Null until setSubscriptions runs; a null list and an empty list are both kept as given, so a
     * caller looping over getSubscriptions must check for null first.
     */
    private List<SubscriptionsBean> subscriptions;

    /**
     * One subscription. This class and SubPlansBean implement Serializable. Java serialization also
     * writes subPlans, so every element of that list must be serializable whenever an instance is
     * serialized.
     */
    public static class SubscriptionsBean implements Serializable {
        /**
         * No serialVersionUID is declared in either nested class, so Java derives one from the
         * class structure; adding, removing or retyping a field changes it, and streams written
         * before the change then fail to read back with InvalidClassException.
         */
        private boolean canReactive;
        private int chargeCycle;
        private String chargeCycleDesc;
        /**
         * Named clientPlanInstanceId here but clientDefinedInstanceId on SubPlansBean, so code
         * copying a value between the two levels must map the names by hand.
         */
        private String clientPlanInstanceId;
        private String cpName;
        private String cpPlanCode;
        private String cpPlanName;
        /**
         * createTime and the other time fields are plain longs whose unit this class does not fix;
         * each reads 0 until set, so a stored 0 cannot be told apart from a value never supplied.
         */
        private long createTime;
        private String cspAccountNo;
        private String cspSupportContact;
        private String cspTransactionId;
        private String currency;
        /**
         * currencyShowPosition and currencySign are kept apart from currency and totalPrice;
         * nothing here combines them into a formatted amount.
         */
        private int currencyShowPosition;
        private String currencySign;
        /**
         * customerId, subscriptionId, planId and the two payPlatform numbers are longs, while the
         * other account, method and transaction identifiers are Strings, so a mix-up between them
         * fails at compile time.
         */
        private long customerId;
        private long entitlementExpireTime;
        private String memo;
        private long nextChargeTime;
        private long payPlatformAccountNo;
        private long payPlatformMasterPlanNo;
        private String paymentMethodNo;
        private long planId;
        private String planPicUrl;
        private int refundMode;
        /**
         * Besides its elements, the list object itself must be a serializable implementation such
         * as ArrayList, because serialization writes the runtime object held here, and the
         * declared type List is not Serializable.
         */
        private List<SubPlansBean> subPlans;
        private long subscribeTime;
        private long subscriptionId;
        private int subscriptionStatus;
        /**
         * totalPrice is a String, so no arithmetic, rounding or currency handling happens on it in
         * this class.
         */
        private String totalPrice;
        private long trialEndTime;
        private String trialIcon;
        private long unsubscribeTime;
        private long updateTime;

        /**
         * One plan within a subscription. Its fields overlap the parent's but are stored
         * separately, so setting one never changes the other. It implements Serializable.
         */
        public static class SubPlansBean implements Serializable {
            /**
             * The parent keeps its own canReactive, chargeCycle, currency, planId, status and time
             * fields; setting one of these on a plan never changes the parent's value, and the
             * reverse holds too.
             */
            private boolean canReactive;
            private int chargeCycle;
            private String chargeCycleDesc;
            /**
             * Same role-shaped name as the parent's clientPlanInstanceId, but a separate field
             * with a different name.
             */
            private String clientDefinedInstanceId;
            private String currency;
            private int currencyShowPosition;
            private String currencySign;
            private long entitlementExpireTime;
            private long nextChargeTime;
            /**
             * planBenefit, planPosterUrl, planSubTitle, planTitle and price exist only at the plan
             * level, so a caller wanting a plan's title must go through getSubPlans.
             */
            private String planBenefit;
            private long planId;
            private String planPicUrl;
            private String planPosterUrl;
            private String planSubTitle;
            private String planTitle;
            /**
             * price is a String, unlike the double amounts in SubscriptionReceiptsBean, so
             * comparing a plan price with a receipt amount needs an explicit parse.
             */
            private String price;
            private long subscribeTime;
            private int subscriptionStatus;
            private long trialEndTime;
            private String trialIcon;
            private long unsubscribeTime;

            /**
             * Each getter returns its field directly: primitives by value, Strings as the same
             * reference that was stored.
             */
            public int getChargeCycle() {
                return this.chargeCycle;
            }

            public String getChargeCycleDesc() {
                return this.chargeCycleDesc;
            }

            public String getClientDefinedInstanceId() {
                return this.clientDefinedInstanceId;
            }

            public String getCurrency() {
                return this.currency;
            }

            public int getCurrencyShowPosition() {
                return this.currencyShowPosition;
            }

            public String getCurrencySign() {
                return this.currencySign;
            }

            public long getEntitlementExpireTime() {
                return this.entitlementExpireTime;
            }

            public long getNextChargeTime() {
                return this.nextChargeTime;
            }

            public String getPlanBenefit() {
                return this.planBenefit;
            }

            public long getPlanId() {
                return this.planId;
            }

            public String getPlanPicUrl() {
                return this.planPicUrl;
            }

            public String getPlanPosterUrl() {
                return this.planPosterUrl;
            }

            public String getPlanSubTitle() {
                return this.planSubTitle;
            }

            public String getPlanTitle() {
                return this.planTitle;
            }

            public String getPrice() {
                return this.price;
            }

            public long getSubscribeTime() {
                return this.subscribeTime;
            }

            public int getSubscriptionStatus() {
                return this.subscriptionStatus;
            }

            public long getTrialEndTime() {
                return this.trialEndTime;
            }

            public String getTrialIcon() {
                return this.trialIcon;
            }

            public long getUnsubscribeTime() {
                return this.unsubscribeTime;
            }

            /**
             * The boolean property is exposed as isCanReactive with setCanReactive, the JavaBeans
             * form for boolean getters.
             */
            public boolean isCanReactive() {
                return this.canReactive;
            }

            /**
             * Setters take effect at once and never touch the parent SubscriptionsBean, even for
             * fields both levels share.
             */
            public void setCanReactive(boolean canReactive) {
                this.canReactive = canReactive;
            }

            public void setChargeCycle(int chargeCycle) {
                this.chargeCycle = chargeCycle;
            }

            public void setChargeCycleDesc(String chargeCycleDesc) {
                this.chargeCycleDesc = chargeCycleDesc;
            }

            public void setClientDefinedInstanceId(String clientDefinedInstanceId) {
                this.clientDefinedInstanceId = clientDefinedInstanceId;
            }

            public void setCurrency(String currency) {
                this.currency = currency;
            }

            public void setCurrencyShowPosition(int currencyShowPosition) {
                this.currencyShowPosition = currencyShowPosition;
            }

            public void setCurrencySign(String currencySign) {
                this.currencySign = currencySign;
            }

            public void setEntitlementExpireTime(long entitlementExpireTime) {
                this.entitlementExpireTime = entitlementExpireTime;
            }

            public void setNextChargeTime(long nextChargeTime) {
                this.nextChargeTime = nextChargeTime;
            }

            public void setPlanBenefit(String planBenefit) {
                this.planBenefit = planBenefit;
            }

            public void setPlanId(long planId) {
                this.planId = planId;
            }

            public void setPlanPicUrl(String planPicUrl) {
                this.planPicUrl = planPicUrl;
            }

            public void setPlanPosterUrl(String planPosterUrl) {
                this.planPosterUrl = planPosterUrl;
            }

            public void setPlanSubTitle(String planSubTitle) {
                this.planSubTitle = planSubTitle;
            }

            public void setPlanTitle(String planTitle) {
                this.planTitle = planTitle;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public void setSubscribeTime(long subscribeTime) {
                this.subscribeTime = subscribeTime;
            }

            public void setSubscriptionStatus(int subscriptionStatus) {
                this.subscriptionStatus = subscriptionStatus;
            }

            public void setTrialEndTime(long trialEndTime) {
                this.trialEndTime = trialEndTime;
            }

            public void setTrialIcon(String trialIcon) {
                this.trialIcon = trialIcon;
            }

            public void setUnsubscribeTime(long unsubscribeTime) {
                this.unsubscribeTime = unsubscribeTime;
            }
        }

        /**
         * The parent's getters mirror its fields one to one; none computes a value from other
         * fields or from subPlans.
         */
        public int getChargeCycle() {
            return this.chargeCycle;
        }

        public String getChargeCycleDesc() {
            return this.chargeCycleDesc;
        }

        public String getClientPlanInstanceId() {
            return this.clientPlanInstanceId;
        }

        public String getCpName() {
            return this.cpName;
        }

        public String getCpPlanCode() {
            return this.cpPlanCode;
        }

        public String getCpPlanName() {
            return this.cpPlanName;
        }

        public long getCreateTime() {
            return this.createTime;
        }

        public String getCspAccountNo() {
            return this.cspAccountNo;
        }

        public String getCspSupportContact() {
            return this.cspSupportContact;
        }

        public String getCspTransactionId() {
            return this.cspTransactionId;
        }

        public String getCurrency() {
            return this.currency;
        }

        public int getCurrencyShowPosition() {
            return this.currencyShowPosition;
        }

        public String getCurrencySign() {
            return this.currencySign;
        }

        public long getCustomerId() {
            return this.customerId;
        }

        public long getEntitlementExpireTime() {
            return this.entitlementExpireTime;
        }

        public String getMemo() {
            return this.memo;
        }

        /**
         * Returns the parent's own nextChargeTime, which is not derived from any plan's
         * nextChargeTime.
         */
        public long getNextChargeTime() {
            return this.nextChargeTime;
        }

        public long getPayPlatformAccountNo() {
            return this.payPlatformAccountNo;
        }

        public long getPayPlatformMasterPlanNo() {
            return this.payPlatformMasterPlanNo;
        }

        public String getPaymentMethodNo() {
            return this.paymentMethodNo;
        }

        public long getPlanId() {
            return this.planId;
        }

        public String getPlanPicUrl() {
            return this.planPicUrl;
        }

        public int getRefundMode() {
            return this.refundMode;
        }

        /**
         * Returns the stored list itself, so adding or removing entries through it changes this
         * subscription; it is null until setSubPlans runs.
         */
        public List<SubPlansBean> getSubPlans() {
            return this.subPlans;
        }

        public long getSubscribeTime() {
            return this.subscribeTime;
        }

        public long getSubscriptionId() {
            return this.subscriptionId;
        }

        public int getSubscriptionStatus() {
            return this.subscriptionStatus;
        }

        public String getTotalPrice() {
            return this.totalPrice;
        }

        public long getTrialEndTime() {
            return this.trialEndTime;
        }

        public String getTrialIcon() {
            return this.trialIcon;
        }

        public long getUnsubscribeTime() {
            return this.unsubscribeTime;
        }

        public long getUpdateTime() {
            return this.updateTime;
        }

        /**
         * Reads only the parent flag; a plan's canReactive may hold a different value.
         */
        public boolean isCanReactive() {
            return this.canReactive;
        }

        /**
         * Setters store values unchecked, so negative numbers, empty strings and null are all
         * accepted.
         */
        public void setCanReactive(boolean canReactive) {
            this.canReactive = canReactive;
        }

        public void setChargeCycle(int chargeCycle) {
            this.chargeCycle = chargeCycle;
        }

        public void setChargeCycleDesc(String chargeCycleDesc) {
            this.chargeCycleDesc = chargeCycleDesc;
        }

        public void setClientPlanInstanceId(String clientPlanInstanceId) {
            this.clientPlanInstanceId = clientPlanInstanceId;
        }

        public void setCpName(String cpName) {
            this.cpName = cpName;
        }

        public void setCpPlanCode(String cpPlanCode) {
            this.cpPlanCode = cpPlanCode;
        }

        public void setCpPlanName(String cpPlanName) {
            this.cpPlanName = cpPlanName;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public void setCspAccountNo(String cspAccountNo) {
            this.cspAccountNo = cspAccountNo;
        }

        public void setCspSupportContact(String cspSupportContact) {
            this.cspSupportContact = cspSupportContact;
        }

        public void setCspTransactionId(String cspTransactionId) {
            this.cspTransactionId = cspTransactionId;
        }

        public void setCurrency(String currency) {
            this.currency = currency;
        }

        public void setCurrencyShowPosition(int currencyShowPosition) {
            this.currencyShowPosition = currencyShowPosition;
        }

        public void setCurrencySign(String currencySign) {
            this.currencySign = currencySign;
        }

        public void setCustomerId(long customerId) {
            this.customerId = customerId;
        }

        public void setEntitlementExpireTime(long entitlementExpireTime) {
            this.entitlementExpireTime = entitlementExpireTime;
        }

        public void setMemo(String memo) {
            this.memo = memo;
        }

        public void setNextChargeTime(long nextChargeTime) {
            this.nextChargeTime = nextChargeTime;
        }

        public void setPayPlatformAccountNo(long payPlatformAccountNo) {
            this.payPlatformAccountNo = payPlatformAccountNo;
        }

        public void setPayPlatformMasterPlanNo(long payPlatformMasterPlanNo) {
            this.payPlatformMasterPlanNo = payPlatformMasterPlanNo;
        }

        public void setPaymentMethodNo(String paymentMethodNo) {
            this.paymentMethodNo = paymentMethodNo;
        }

        public void setPlanId(long planId) {
            this.planId = planId;
        }

        public void setPlanPicUrl(String planPicUrl) {
            this.planPicUrl = planPicUrl;
        }

        public void setRefundMode(int refundMode) {
            this.refundMode = refundMode;
        }

        /**
         * Keeps the caller's list rather than a copy, so later changes the caller makes to that
         * list show up here and are written if this object is serialized.
         */
        public void setSubPlans(List<SubPlansBean> subPlans) {
            this.subPlans = subPlans;
        }

        public void setSubscribeTime(long subscribeTime) {
            this.subscribeTime = subscribeTime;
        }

        public void setSubscriptionId(long subscriptionId) {
            this.subscriptionId = subscriptionId;
        }

        public void setSubscriptionStatus(int subscriptionStatus) {
            this.subscriptionStatus = subscriptionStatus;
        }

        public void setTotalPrice(String totalPrice) {
            this.totalPrice = totalPrice;
        }

        public void setTrialEndTime(long trialEndTime) {
            this.trialEndTime = trialEndTime;
        }

        public void setTrialIcon(String trialIcon) {
            this.trialIcon = trialIcon;
        }

        public void setUnsubscribeTime(long unsubscribeTime) {
            this.unsubscribeTime = unsubscribeTime;
        }

        public void setUpdateTime(long updateTime) {
            this.updateTime = updateTime;
        }
    }

    /**
     * Returns the code stored by setCode, or 0 if it never ran.
     */
    public int getCode() {
        return this.code;
    }

    public String getMsg() {
        return this.msg;
    }

    /**
     * Returns the stored list reference, so changes made through it are visible to every holder of
     * this SubscriptionBean.
     */
    public List<SubscriptionsBean> getSubscriptions() {
        return this.subscriptions;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Stores the given list without copying it; passing null resets the field to its initial
     * state.
     */
    public void setSubscriptions(List<SubscriptionsBean> subscriptions) {
        this.subscriptions = subscriptions;
    }
}
