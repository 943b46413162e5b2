/*
 * Maps the plan information reply through two nested levels. The outer level is a status string
 * and a data object with the plan list, expiry date and content text. Inside the list there is one
 * entry per plan with an id, name and price. The LoganSquare-generated mapper builds every level.
 * A missing data key leaves data null, so the plan list can be reached only through a non-null
 * data.
 */
package com.lanrizo.apimodel;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.util.ArrayList;

/**
 * Answer to check_plan_information: the membership plans.
 */
@JsonObject
public class PlanDisplayApiResponseModel {
    @JsonField(name = "status")
    String status;

    @JsonField(name = "data")
    Data data;

    public String getStatus() {
        return status;
    }

    public Data getData() {
        return data;
    }

    @JsonObject
    public static class Data {
        /**
         * Null when the plandata key is missing.
         */
        @JsonField(name = "plandata")
        ArrayList<Plandata> plandata;

        /**
         * The expiry date stays an unparsed string.
         */
        @JsonField(name = "plan_expired_date")
        String plan_expired_date;

        @JsonField(name = "plan_content")
        String plan_content;

        public ArrayList<Plandata> getPlandata() {
            return plandata;
        }

        public String getPlan_expired_date() {
            return plan_expired_date;
        }

        public String getPlan_content() {
            return plan_content;
        }

        /**
         * One plan. Its setters allow a parsed entry to be changed in place, and the price stays a
         * string.
         */
        @JsonObject
        public static class Plandata {
            @JsonField(name = "plan_id")
            String plan_id;

            @JsonField(name = "plan_name")
            String plan_name;

            @JsonField(name = "plan_price")
            String plan_price;

            public String getPlan_id() {
                return plan_id;
            }

            public void setPlan_id(String plan_id) {
                this.plan_id = plan_id;
            }

            public String getPlan_name() {
                return plan_name;
            }

            public void setPlan_name(String plan_name) {
                this.plan_name = plan_name;
            }

            public String getPlan_price() {
                return plan_price;
            }

            public void setPlan_price(String plan_price) {
                this.plan_price = plan_price;
            }
        }
    }
}
