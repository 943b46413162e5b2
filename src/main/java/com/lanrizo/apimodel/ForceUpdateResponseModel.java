/*
 * Holds the force-update response: whatever BaseResponseModel carries, plus a nested data.android
 * block of four int values. The matching LoganSquare mappers fill instances in and write them out
 * through the setters and getters below.
 */
package com.lanrizo.apimodel;

public class ForceUpdateResponseModel extends BaseResponseModel {

    private Data data;

    /**
     * Package-private, so instances are created inside com.lanrizo.apimodel, for example by the
     * mapper.
     */
    ForceUpdateResponseModel() {
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        private Android android;

        /**
         * Also package-private, whereas Android keeps Java's implicit public constructor.
         */
        Data() {
        }

        public Android getAndroid() {
            return android;
        }

        public void setAndroid(Android android) {
            this.android = android;
        }
    }

    public static class Android {
        /**
         * All four ints start at 0 and stay 0 when the JSON lacks the key.
         */
        private int androidVersion;
        private int isForceUpdate;
        private int isUpdate;
        private int isForceLogout;

        public int getAndroidVersion() {
            return androidVersion;
        }

        public void setAndroidVersion(int androidVersion) {
            this.androidVersion = androidVersion;
        }

        public int getIsForceUpdate() {
            return isForceUpdate;
        }

        public void setIsForceUpdate(int isForceUpdate) {
            this.isForceUpdate = isForceUpdate;
        }

        public int getIsUpdate() {
            return isUpdate;
        }

        public void setIsUpdate(int isUpdate) {
            this.isUpdate = isUpdate;
        }

        public int getIsForceLogout() {
            return this.isForceLogout;
        }

        public void setIsForceLogout(int forceLogout) {
            isForceLogout = forceLogout;
        }

    }
}
