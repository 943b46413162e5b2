/*
 * Holds a wallet response made of an integer app_review and an optional nested Data object whose
 * fields are all strings. The separate mappers create instances with the no-argument constructors
 * and fill them through the setters. They read values back through the getters, so these accessors
 * and constructors must keep matching the mappers. The class holds no logic beyond storing values.
 */
package com.lanrizo.apimodel;

public class UserWalletResponseModel {

    /**
     * Stays 0 when the JSON omits the key or holds a value that cannot be read as a number, so 0
     * cannot be told apart from a missing value.
     */
    private int app_review;

    /**
     * Null until set. The mapper also sets it to null when the data value is JSON null or not an
     * object.
     */
    private Data data;

    public int getApp_review() {
        return app_review;
    }

    public void setApp_review(int app_review) {
        this.app_review = app_review;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Must stay static with an accessible no-argument constructor, because its mapper builds it
     * with new UserWalletResponseModel.Data() without any enclosing instance.
     */
    public static class Data {
        /**
         * Every field defaults to null and is set only when its key appears. Numbers and booleans
         * in the JSON arrive here as text, so callers convert any numeric or boolean content
         * themselves.
         */
        private String display_message;
        private String referral_code;
        private String wallet;
        private String rs_wallet;
        private String main_wallet;
        private String popup_status;
        private String is_member;
        private String transaction_message;
        private String pigi_bank_title;
        private String pigi_bank_description;
        private String pigi_bank_note;
        private String pigi_title;
        private String pigi_description;
        private String pigi_note;

        /**
         * Getters return null for a key that was absent, JSON null or a nested structure, and the
         * serializer then drops that field.
         */
        public String getDisplay_message() {
            return display_message;
        }

        /**
         * Setters store the reference as given, including null, which the mapper passes when a key
         * holds JSON null.
         */
        public void setDisplay_message(String display_message) {
            this.display_message = display_message;
        }

        public String getReferral_code() {
            return referral_code;
        }

        public void setReferral_code(String referral_code) {
            this.referral_code = referral_code;
        }

        public String getWallet() {
            return wallet;
        }

        public void setWallet(String wallet) {
            this.wallet = wallet;
        }

        public String getRs_wallet() {
            return rs_wallet;
        }

        public void setRs_wallet(String rs_wallet) {
            this.rs_wallet = rs_wallet;
        }

        public String getMain_wallet() {
            return main_wallet;
        }

        public void setMain_wallet(String main_wallet) {
            this.main_wallet = main_wallet;
        }

        public String getPopup_status() {
            return popup_status;
        }

        public void setPopup_status(String popup_status) {
            this.popup_status = popup_status;
        }

        public String getIs_member() {
            return is_member;
        }

        public void setIs_member(String is_member) {
            this.is_member = is_member;
        }

        public String getTransaction_message() {
            return transaction_message;
        }

        public void setTransaction_message(String transaction_message) {
            this.transaction_message = transaction_message;
        }

        public String getPigi_bank_title() {
            return pigi_bank_title;
        }

        public void setPigi_bank_title(String pigi_bank_title) {
            this.pigi_bank_title = pigi_bank_title;
        }

        public String getPigi_bank_description() {
            return pigi_bank_description;
        }

        public void setPigi_bank_description(String pigi_bank_description) {
            this.pigi_bank_description = pigi_bank_description;
        }

        public String getPigi_bank_note() {
            return pigi_bank_note;
        }

        public void setPigi_bank_note(String pigi_bank_note) {
            this.pigi_bank_note = pigi_bank_note;
        }

        public String getPigi_title() {
            return pigi_title;
        }

        public void setPigi_title(String pigi_title) {
            this.pigi_title = pigi_title;
        }

        public String getPigi_description() {
            return pigi_description;
        }

        public void setPigi_description(String pigi_description) {
            this.pigi_description = pigi_description;
        }

        public String getPigi_note() {
            return pigi_note;
        }

        public void setPigi_note(String pigi_note) {
            this.pigi_note = pigi_note;
        }
    }
}
