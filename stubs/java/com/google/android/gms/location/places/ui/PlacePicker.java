// Stand-in for Play services Places' com.google.android.gms.location.places.ui.PlacePicker (play-services-places is not served).
package com.google.android.gms.location.places.ui;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.maps.model.LatLngBounds;

public class PlacePicker {
    /**
     * Builds the picker's intent; no picker answers it here, so a result comes only from a test.
     */
    public static class IntentBuilder {
        public IntentBuilder setLatLngBounds(LatLngBounds bounds) {
            return this;
        }

        public Intent build(Activity activity)
                throws GooglePlayServicesRepairableException, GooglePlayServicesNotAvailableException {
            return new Intent("com.google.android.gms.location.places.ui.PICK_PLACE");
        }
    }
}
