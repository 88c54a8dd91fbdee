/*
 * Models a receipt response: a code and message beside one ReceiptBean, which in turn holds a list
 * of AddonsBean lines. Each level is a mutable holder whose getters return stored values and
 * references and whose setters replace them, with no validation. No amount, date or quantity is
 * computed from another, so a receipt's totals are not derived from its addons. Unlike the nested
 * classes in SubscriptionBean, none of these classes implements Serializable. Numbers read 0 and
 * objects null until set.
 */
package com.aldenex.remote.multi.bean.subscription;

import java.util.List;

public class SubscriptionReceiptsBean {
    private int code;
    private String msg;
    /**
     * Null until setReceipt runs, so callers of getReceipt must check for null before reading
     * receipt fields.
     */
    private ReceiptBean receipt;

    public static class ReceiptBean {
        /**
         * Null until setAddons runs; the list is stored and returned by reference, never copied.
         */
        private List<AddonsBean> addons;
        private String callbackData;
        private String cspCustomerId;
        private String currency;
        /**
         * expirationTime and purchaseTime are longs with no unit fixed here, and each reads 0
         * until set.
         */
        private long expirationTime;
        /**
         * orig_amount, tax_amount and total_amount are stored independently; as doubles they are
         * binary approximations, so adding 0.1 and 0.2 yields 0.30000000000000004, and a sum of
         * parts may differ slightly from a stored total.
         */
        private double orig_amount;
        private String originalTransactionId;
        private String productCode;
        private String productName;
        private long purchaseTime;
        /**
         * quantity reads 0 until set and is not multiplied into any amount here.
         */
        private int quantity;
        private double tax_amount;
        private double total_amount;
        /**
         * transactionId and originalTransactionId are separate Strings; nothing here links one to
         * the other.
         */
        private String transactionId;
        private long vidaaCustomerId;

        /**
         * One addon line on a receipt, carrying its own currency, amounts, quantity and dates
         * apart from the receipt's fields.
         */
        public static class AddonsBean {
            private String addonCode;
            private String currency;
            /**
             * The addon's time fields are named expirationDate and purchaseDate, unlike
             * expirationTime and purchaseTime on ReceiptBean, though both pairs are longs.
             */
            private long expirationDate;
            private double orig_amount;
            private long purchaseDate;
            private int quantity;
            private double tax_amount;
            private double total_amount;

            public String getAddonCode() {
                return this.addonCode;
            }

            public String getCurrency() {
                return this.currency;
            }

            public long getExpirationDate() {
                return this.expirationDate;
            }

            /**
             * Accessors keep the field's underscore, so JavaBeans introspection reports the
             * property as orig_amount while setter parameters use camel case.
             */
            public double getOrig_amount() {
                return this.orig_amount;
            }

            public long getPurchaseDate() {
                return this.purchaseDate;
            }

            public int getQuantity() {
                return this.quantity;
            }

            public double getTax_amount() {
                return this.tax_amount;
            }

            public double getTotal_amount() {
                return this.total_amount;
            }

            /**
             * Setters store values unchecked; negative amounts or quantities and null strings are
             * accepted.
             */
            public void setAddonCode(String addonCode) {
                this.addonCode = addonCode;
            }

            public void setCurrency(String currency) {
                this.currency = currency;
            }

            public void setExpirationDate(long expirationDate) {
                this.expirationDate = expirationDate;
            }

            public void setOrig_amount(double origAmount) {
                this.orig_amount = origAmount;
            }

            public void setPurchaseDate(long purchaseDate) {
                this.purchaseDate = purchaseDate;
            }

            public void setQuantity(int quantity) {
                this.quantity = quantity;
            }

            public void setTax_amount(double taxAmount) {
                this.tax_amount = taxAmount;
            }

            public void setTotal_amount(double totalAmount) {
                this.total_amount = totalAmount;
            }
        }

        /**
         * Returns the stored list itself, so changes made through it alter this receipt.
         */
        public List<AddonsBean> getAddons() {
            return this.addons;
        }

        public String getCallbackData() {
            return this.callbackData;
        }

        public String getCspCustomerId() {
            return this.cspCustomerId;
        }

        public String getCurrency() {
            return this.currency;
        }

        public long getExpirationTime() {
            return this.expirationTime;
        }

        public double getOrig_amount() {
            return this.orig_amount;
        }

        public String getOriginalTransactionId() {
            return this.originalTransactionId;
        }

        public String getProductCode() {
            return this.productCode;
        }

        public String getProductName() {
            return this.productName;
        }

        public long getPurchaseTime() {
            return this.purchaseTime;
        }

        public int getQuantity() {
            return this.quantity;
        }

        public double getTax_amount() {
            return this.tax_amount;
        }

        public double getTotal_amount() {
            return this.total_amount;
        }

        public String getTransactionId() {
            return this.transactionId;
        }

        public long getVidaaCustomerId() {
            return this.vidaaCustomerId;
        }

        /**
         * Keeps the caller's list rather than a copy; later changes to that list show up here.
         */
        public void setAddons(List<AddonsBean> addons) {
            this.addons = addons;
        }

        public void setCallbackData(String callbackData) {
            this.callbackData = callbackData;
        }

        public void setCspCustomerId(String cspCustomerId) {
            this.cspCustomerId = cspCustomerId;
        }

        public void setCurrency(String currency) {
            this.currency = currency;
        }

        public void setExpirationTime(long expirationTime) {
            this.expirationTime = expirationTime;
        }

        public void setOrig_amount(double origAmount) {
            this.orig_amount = origAmount;
        }

        public void setOriginalTransactionId(String originalTransactionId) {
            this.originalTransactionId = originalTransactionId;
        }

        public void setProductCode(String productCode) {
            this.productCode = productCode;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public void setPurchaseTime(long purchaseTime) {
            this.purchaseTime = purchaseTime;
        }

        public void setQuantity(int quantity) {
            this.quantity = quantity;
        }

        public void setTax_amount(double taxAmount) {
            this.tax_amount = taxAmount;
        }

        public void setTotal_amount(double totalAmount) {
            this.total_amount = totalAmount;
        }

        public void setTransactionId(String transactionId) {
            this.transactionId = transactionId;
        }

        public void setVidaaCustomerId(long vidaaCustomerId) {
            this.vidaaCustomerId = vidaaCustomerId;
        }
    }

    public int getCode() {
        return this.code;
    }

    public String getMsg() {
        return this.msg;
    }

    public ReceiptBean getReceipt() {
        return this.receipt;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Replaces the whole receipt reference; passing null returns the field to its initial state.
     */
    public void setReceipt(ReceiptBean receiptBean) {
        this.receipt = receiptBean;
    }
}
