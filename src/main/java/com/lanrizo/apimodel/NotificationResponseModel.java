/*
 * Maps the notification list reply into a status string plus an array of entries, each carrying an
 * id, type, title, message, promo code and read flag. The LoganSquare-generated mapper fills the
 * fields, and each entry's setters let code change a parsed entry in place without building a new
 * object.
 */
package com.lanrizo.apimodel;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

/**
 * Answer to notificationlist.
 */
@JsonObject
public class NotificationResponseModel {
    @JsonField(name = "status")
    String status;

    /**
     * Null rather than an empty array when the data key is absent.
     */
    @JsonField(name = "data")
    Data[] data;

    public String getStatus() {
        return status;
    }

    public Data[] getData() {
        return data;
    }

    /**
     * One notification, in which every value is a string.
     */
    @JsonObject
    public static class Data {
        /**
         * The field names keep the JSON key spelling, so the getters and setters carry underscores
         * as well.
         */
        @JsonField(name = "notification_id")
        String notification_id;

        @JsonField(name = "notification_type")
        String notification_type;

        @JsonField(name = "notification_title")
        String notification_title;

        @JsonField(name = "notification_message")
        String notification_message;

        /**
         * Null for an entry that comes without a promo_code key.
         */
        @JsonField(name = "promo_code")
        String promo_code;

        /**
         * Kept as the raw string from JSON rather than a boolean, so any comparison has to use the
         * server's exact text.
         */
        @JsonField(name = "read")
        String read;

        public String getNotification_id() {
            return notification_id;
        }

        public void setNotification_id(String notification_id) {
            this.notification_id = notification_id;
        }

        public String getNotification_type() {
            return notification_type;
        }

        public void setNotification_type(String notification_type) {
            this.notification_type = notification_type;
        }

        public String getNotification_title() {
            return notification_title;
        }

        public void setNotification_title(String notification_title) {
            this.notification_title = notification_title;
        }

        public String getNotification_message() {
            return notification_message;
        }

        public void setNotification_message(String notification_message) {
            this.notification_message = notification_message;
        }

        public String getPromo_code() {
            return promo_code;
        }

        public void setPromo_code(String promo_code) {
            this.promo_code = promo_code;
        }

        public String getRead() {
            return read;
        }

        public void setRead(String read) {
            this.read = read;
        }
    }
}
