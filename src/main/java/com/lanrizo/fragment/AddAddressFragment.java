/*
 * Shows a form that creates or edits a delivery address, checks it on save, sends it to the
 * server, and then copies the server's returned record into the local "address" table before going
 * back. onCreateView reads the "from" and "id" arguments into fromScreen and addressId. Those two
 * values decide the header title, whether the fields are pre-filled from the local table, and
 * whether saveAddress calls the add endpoint or the update endpoint. Taps on the state field, the
 * locate-me view and, when the form is opened from checkout, the zip field open a sorted state
 * list, a place picker or the clear-cart dialog. The picker's result fills latitude and longitude,
 * which only the add call sends.
 */
package com.lanrizo.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.location.places.internal.PlaceEntity;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.lanrizo.apimodel.AddAddressResponseModel;
import com.lanrizo.app.MainActivity;
import com.lanrizo.app.R;
import com.lanrizo.database.AppDatabase;
import com.lanrizo.network.ApiClient;
import com.lanrizo.ui.UiHelper;
import com.lanrizo.util.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;

public final class AddAddressFragment extends BaseFragment implements View.OnClickListener{

    EditText fullNameField;
    EditText addressLine1Field;
    EditText addressLine2Field;
    EditText cityField;
    EditText stateField;
    EditText zipField;
    TextView locateMeView;
    EditText mobileField;
    EditText altMobileField;
    Button saveButton;
    long timestamp;
    /**
     * Starts at 0.0 and changes only when a place is picked, so a save with no pick sends "0.0"
     * for both coordinates.
     */
    double latitude;
    double longitude;
     /**
      * Starts as an empty string rather than null, so the equalsIgnoreCase checks still work when
      * no arguments were passed.
      */
     String fromScreen = "";
    String addressId = "";
   String defaultLocation = "";
    /**
     * -1 leaves no item checked in the state dialog. Any other value is a position in the sorted
     * state array, not in the resource order.
     */
    int selectedStateIndex = -1;

    public AddAddressFragment() {
        this.timestamp = 0L;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try{
            getActivity().getWindow().setSoftInputMode(16);
            rootView = inflater.inflate(R.layout.fragment_add_address, container, false);
            // The drawer stays locked while this form is showing, and onHiddenChanged locks it
            // again each time visibility changes.
            activity.setDrawerLocked(true);

            // Reading the arguments has its own try block, so a failure here keeps the empty
            // defaults and the rest of the view is still built.
            try {
                Bundle bundle = getArguments();
                if (bundle != null) {
                    if (bundle.containsKey("from")) {
                        fromScreen = bundle.getString("from");
                    }
                    if (bundle.containsKey("id")) {
                        addressId = bundle.getString("id");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                fullNameField = rootView.findViewById(R.id.et_full_name);
                addressLine1Field = rootView.findViewById(R.id.et_address_line_1);
                addressLine2Field = rootView.findViewById(R.id.et_address_line_2);
                cityField = rootView.findViewById(R.id.et_city);
                stateField = rootView.findViewById(R.id.et_state);
                zipField = rootView.findViewById(R.id.et_zip);
                locateMeView = rootView.findViewById(R.id.et_locate_me);
                mobileField = rootView.findViewById(R.id.et_mobile_number);
                altMobileField = rootView.findViewById(R.id.et_alt_mobile_number);
                saveButton = rootView.findViewById(R.id.btn_save);
                saveButton.setOnClickListener(this);
                locateMeView.setOnClickListener(this);
                defaultLocation = AppDatabase.getUserToken(getActivity());
                // In edit mode the stored row whose id equals addressId fills the form. If nothing
                // matches, the form stays blank.
                if (fromScreen.equalsIgnoreCase("edit")) {
                    ArrayList<String> arrayList = new ArrayList<>();
                    arrayList.add("id = '" + addressId + "'");
                    ArrayList<HashMap<String, String>> select = AppDatabase.queryRows(getActivity(), "address", arrayList);
                    if (select.size() != 0) {
                        // If several rows match, each one overwrites the fields in turn, so the
                        // last row's values are the ones shown.
                        for (int j = 0; j < select.size(); j++) {
                            fullNameField.setText(select.get(j).get("name"));
                            addressLine1Field.setText(select.get(j).get("address1"));
                            addressLine2Field.setText(select.get(j).get("address2"));
                            cityField.setText(select.get(j).get("city"));
                            stateField.setText(select.get(j).get("state"));
                            zipField.setText(select.get(j).get("zip"));
                            locateMeView.setText(select.get(j).get("userPickedAddress"));
                            mobileField.setText(select.get(j).get("mobileNumber"));
                            altMobileField.setText(select.get(j).get("alternativeMobileNumber"));
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            String pincode = AppDatabase.getPincode(activity);
            // The mode decides the header. "edit" shows the Edit Address title, and any other
            // origin except checkout shows Add Address. The checkout branch leaves the header
            // unchanged and locks the zip code to the stored pincode instead.
            if (fromScreen.equalsIgnoreCase("edit")) {
                activity.setHeaderState(true, View.GONE, View.VISIBLE, "Edit Address", View.GONE, View.INVISIBLE, View.GONE);
            } else
            if (fromScreen.equalsIgnoreCase((CheckoutFragment.class.getSimpleName()))) {
                zipField.setText(pincode);
                // With focus disabled but the field still enabled, the zip cannot be typed into,
                // yet a tap still reaches onClick, which offers the clear-cart dialog.
                zipField.setFocusable(false);
                zipField.setEnabled(true);
                zipField.setOnClickListener(this);
            } else {
                activity.setHeaderState(true, View.GONE, View.VISIBLE, "Add Address", View.GONE, View.INVISIBLE, View.GONE);
            }

            UiHelper.showMaxCartItemsMessage(this.getActivity());
        }catch (Exception e){
            e.printStackTrace();
        }
        return rootView;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState){
        super.onViewCreated(view, savedInstanceState);
        // onCreateView runs before this method and has already bound stateField, so the listener
        // can be attached here.
        stateField.setOnClickListener(this);
    }

    @Override
    public final void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        UiHelper.showMaxCartItemsMessage(this.getActivity());
        try {
            activity.setDrawerLocked(true);
            // Runs on every hide and show. "edit" gives Edit Address, and every other origin,
            // checkout included, gives Add Address.
            activity.setHeaderState(true, View.GONE, View.VISIBLE, fromScreen.equalsIgnoreCase("edit") ? "Edit Address" : "Add Address", View.GONE, View.INVISIBLE, View.GONE);
            return;
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }

    @Override
    public final void onClick(View v) {
        try{
            // The checks run in order and stop at the first failure, so only one message appears.
            // For example, an empty city with an empty zip reports only the city.
            if (v == (saveButton)){
                try{
                    if (!StringUtils.hasText(fullNameField.getText().toString())) {
                        UiHelper.showCrouton("Please enter full name");
                    }
                    else
                    if (!StringUtils.hasText(addressLine1Field.getText().toString())) {
                        UiHelper.showCrouton("Please enter address");
                    }
                    else
                    if (!StringUtils.hasText(addressLine2Field.getText().toString())) {
                        UiHelper.showCrouton("Please enter address");
                    }
                    else
                    if (!StringUtils.hasText(cityField.getText().toString())) {
                        UiHelper.showCrouton("Please enter city name");
                    }
                    else
                    if (!StringUtils.hasText(stateField.getText().toString())) {
                        UiHelper.showCrouton("Please enter state");
                    }
                    else
                    if (!StringUtils.hasText(zipField.getText().toString())) {
                        UiHelper.showCrouton("Please enter Pin Code");
                    }
                    else
                    if(zipField.getText().toString().length() < 6) {
                        UiHelper.showCrouton("Please enter valid Pin Code");
                    }
                    else
                    if (!StringUtils.hasText(mobileField.getText().toString())) {
                        UiHelper.showCrouton("Please enter mobile number");
                    }
                    else
                    if (mobileField.getText().toString().trim().length() != 10) {
                        UiHelper.showCrouton("Mobile number must contain 10 digits.");
                    }
                    else
                    if (!(altMobileField.getText().toString().trim().length() <= 0 || altMobileField.getText().toString().trim().length() == 10)) {
                        UiHelper.showCrouton("Alternate Mobile number must contain 10 digits.");
                    }
                    else
                    if (fromScreen.equalsIgnoreCase("edit")) {
                        saveAddress(addressId, fullNameField.getText().toString(), addressLine1Field.getText().toString(), addressLine2Field.getText().toString(), cityField.getText().toString(), stateField.getText().toString(), zipField.getText().toString(), String.valueOf(locateMeView.getText()), String.valueOf(mobileField.getText()), String.valueOf(altMobileField.getText()), String.valueOf(latitude), String.valueOf(longitude));
                    }
                    else {
                        saveAddress("", fullNameField.getText().toString(), addressLine1Field.getText().toString(), addressLine2Field.getText().toString(), cityField.getText().toString(), stateField.getText().toString(), zipField.getText().toString(), String.valueOf(locateMeView.getText()), String.valueOf(mobileField.getText()), String.valueOf(altMobileField.getText()), String.valueOf(latitude), String.valueOf(longitude));
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            // Opens the place picker under request code 1000, and onActivityResult handles that
            // code.
            if (v == (locateMeView)) {
                try {
                    com.google.android.gms.location.places.ui.PlacePicker.IntentBuilder intentBuilder = new com.google.android.gms.location.places.ui.PlacePicker.IntentBuilder();
                    // Without GPS the place picker is limited to these bounds
                    if (!((LocationManager) activity.getSystemService("location")).isProviderEnabled("gps")) {
                        intentBuilder.setLatLngBounds(new LatLngBounds(new LatLng(23.63936d, 68.14712d), new LatLng(28.20453d, 97.34466d)));
                    }
                    startActivityForResult(intentBuilder.build(activity), 1000);
                } catch (com.google.android.gms.common.GooglePlayServicesNotAvailableException | com.google.android.gms.common.GooglePlayServicesRepairableException e) {
                    e.printStackTrace();
                    androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity);
                    builder.setMessage("Google Play Services is missing. Please install Google Play Services in order to access this feature.");
                    builder.setPositiveButton("Okay", new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface dialogInterface, int which) {
                            dialogInterface.dismiss();
                        }
                    });
                    builder.show();
                }
            }

            // This is a case-sensitive match, unlike the other mode checks, and the zip field has
            // a click listener only in checkout mode.
            if (v == (zipField) && fromScreen.equals((CheckoutFragment.class.getSimpleName()))) {
                activity.showClearCartDialog(null);
            }

            if (v == (stateField)){
                final String[] stringArray = activity.getResources().getStringArray(R.array.state_list);
                // Sorting a fixed resource gives the same order every time, so selectedStateIndex
                // still points at the same state when the dialog reopens.
                Arrays.sort(stringArray);
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity);
                builder.setTitle("Select state");
                int checkedItem = selectedStateIndex;
                DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialogInterface, int which) {
                        // Choosing an item fills the field, remembers its position and closes the
                        // dialog, so no confirm button is needed.
                        stateField.setText(stringArray[which]);
                        selectedStateIndex = which;
                        dialogInterface.dismiss();
                    }
                };
                // Single-choice list of states with the previous pick checked
                builder.setSingleChoiceItems(stringArray, checkedItem, onClickListener);
                builder.create().show();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * When connected, sends the address asynchronously and shows a progress indicator that each
     * callback hides first. Otherwise it shows a no-connection message. An empty id chooses
     * addAddress with coordinates. Any other id chooses updateAddress, which sends the addressId
     * field rather than the id argument and sends no coordinates.
     */
    private void saveAddress(String id, String name, String address1, String address2, String city, String state, String zip, String pickedAddress, String mobile, String altMobile, String lat, String lng) {
        try {
            if (networkUtils.isConnected()) {
                if (id.equalsIgnoreCase("")) {
                    UiHelper.showProgress();
                    ApiClient.getInstance(activity).createApiService().addAddress("add_update_customer_address", name, address1, address2, city, state, zip, pickedAddress, mobile, altMobile, lat, lng).enqueue(new retrofit2.Callback<AddAddressResponseModel>() {
                        @Override
                        public final void onFailure(retrofit2.Call<AddAddressResponseModel> apiCall, Throwable throwable) {
                            UiHelper.hideProgress();
                            // A call that was cancelled ends without showing an error.
                            if (!apiCall.isCanceled()) {
                                UiHelper.showThrowableError(throwable);
                            }
                        }

                        @Override
                        public final void onResponse(retrofit2.Call<AddAddressResponseModel> call, retrofit2.Response<AddAddressResponseModel> apiResponse) {
                            UiHelper.hideProgress();
                            if (apiResponse.isSuccessful()) {
                                AddAddressResponseModel addAddressResponseModel = apiResponse.body();
                                // A status of "1", compared ignoring case, means the save
                                // succeeded. Any other status shows the server's message and keeps
                                // the form open. A non-2xx reply goes to showResponseError.
                                if (addAddressResponseModel.getStatus().equalsIgnoreCase("1")) {
                                    Toast.makeText(AddAddressFragment.activity, addAddressResponseModel.getMessage().toString(), Toast.LENGTH_SHORT).show();
                                    AddAddressResponseModel.Data data = addAddressResponseModel.getData();
                                    ArrayList<Hashtable<String, String>> arrayList = new ArrayList<>();
                                    // The local row is built from the server's returned data, not
                                    // from the form, so the stored id and fields match the
                                    // server's record.
                                    Hashtable<String, String> hashtable = new Hashtable<>();
                                    hashtable.put("id", data.getId());
                                    hashtable.put("address1", data.getAddress1());
                                    hashtable.put("address2", data.getAddress2());
                                    hashtable.put("city", data.getCity());
                                    hashtable.put("state", data.getState());
                                    hashtable.put("zip", data.getZip());
                                    hashtable.put("name", data.getName());
                                    hashtable.put("userPickedAddress", data.getCurrentAddress());
                                    hashtable.put("mobileNumber", data.getMobileNumber());
                                    hashtable.put("alternativeMobileNumber", data.getAlternativeMobileNumber());
                                    hashtable.put("latitude", data.getLatitude());
                                    hashtable.put("longitude", data.getLongitude());
                                    HashMap<String, String> hashMap = new HashMap<>();
                                    // The id is wrapped in quotes for the database match. For
                                    // example, id 42 becomes '42'.
                                    hashMap.put("id", "'" + data.getId() + "'");
                                    AppDatabase.getInstance(AddAddressFragment.this.getActivity());
                                    // This acts as an upsert: if no row has this id, the row is
                                    // queued for insertion, otherwise the existing row is updated
                                    // in place.
                                    if (AppDatabase.countRows(AddAddressFragment.this.getActivity(), "address", hashMap) == 0) {
                                        arrayList.add(hashtable);
                                    } else {
                                        AppDatabase.updateRow(AddAddressFragment.this.getActivity(), "address", hashtable, hashMap);
                                    }
                                    if (arrayList.size() > 0) {
                                        AppDatabase.insertRows(AddAddressFragment.this.getActivity(), arrayList, "address");
                                    }
                                    // Goes back to the previous screen only after the local table
                                    // has been written.
                                    activity.onBackPressed();
                                    return;
                                }
                                UiHelper.showCrouton(addAddressResponseModel.getMessage().toString());
                                return;
                            }
                            UiHelper.showResponseError(apiResponse.errorBody());
                        }
                    });
                    return;
                }
                UiHelper.showProgress();
                // The update request carries the fragment's addressId and no latitude or
                // longitude.
                ApiClient.getInstance(activity).createApiService().updateAddress("add_update_customer_address", addressId, name, address1, address2, city, state, zip, pickedAddress, mobile, altMobile).enqueue(new retrofit2.Callback<AddAddressResponseModel>() {
                    @Override
                    public final void onFailure(retrofit2.Call<AddAddressResponseModel> apiCall, Throwable throwable) {
                        UiHelper.hideProgress();
                        if (!apiCall.isCanceled()) {
                            UiHelper.showThrowableError(throwable);
                        }
                    }

                    @Override
                    public final void onResponse(retrofit2.Call<AddAddressResponseModel> call, retrofit2.Response<AddAddressResponseModel> apiResponse) {
                        UiHelper.hideProgress();
                        if (apiResponse.isSuccessful()) {
                            AddAddressResponseModel addAddressResponseModel = apiResponse.body();
                            // Handles the reply the same way as the add path: the server's record
                            // is inserted or updated locally, then the screen goes back.
                            if (addAddressResponseModel.getStatus().equalsIgnoreCase("1")) {
                                Toast.makeText(AddAddressFragment.this.getActivity(), addAddressResponseModel.getMessage().toString(), Toast.LENGTH_SHORT).show();
                                AddAddressResponseModel.Data data = addAddressResponseModel.getData();
                                ArrayList<Hashtable<String, String>> arrayList = new ArrayList<>();
                                Hashtable<String, String> hashtable = new Hashtable<>();
                                hashtable.put("id", data.getId());
                                hashtable.put("address1", data.getAddress1());
                                hashtable.put("address2", data.getAddress2());
                                hashtable.put("city", data.getCity());
                                hashtable.put("state", data.getState());
                                hashtable.put("zip", data.getZip());
                                hashtable.put("name", data.getName());
                                hashtable.put("userPickedAddress", data.getCurrentAddress());
                                hashtable.put("mobileNumber", data.getMobileNumber());
                                hashtable.put("alternativeMobileNumber", data.getAlternativeMobileNumber());
                                hashtable.put("latitude", data.getLatitude());
                                hashtable.put("longitude", data.getLongitude());
                                HashMap<String, String> hashMap = new HashMap<>();
                                hashMap.put("id", "'" + data.getId() + "'");
                                AppDatabase.getInstance(AddAddressFragment.this.getActivity());
                                if (AppDatabase.countRows(AddAddressFragment.this.getActivity(), "address", hashMap) == 0) {
                                    arrayList.add(hashtable);
                                } else {
                                    AppDatabase.updateRow(AddAddressFragment.this.getActivity(), "address", hashtable, hashMap);
                                }
                                if (arrayList.size() > 0) {
                                    AppDatabase.insertRows(AddAddressFragment.this.getActivity(), arrayList, "address");
                                }
                                activity.onBackPressed();
                                return;
                            }
                            UiHelper.showCrouton(addAddressResponseModel.getMessage().toString());
                            return;
                        }
                        UiHelper.showResponseError(apiResponse.errorBody());
                    }
                });
                return;
            }
            UiHelper.showCrouton("No Internet Connection.");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Acts only on request 1000 returning result code -1. Other results go to the superclass
        // call at the end.
        if (requestCode == 1000 && resultCode == -1) {
            MainActivity mainActivity = activity;
            com.google.android.gms.common.internal.Preconditions.checkNotNull(intent, "intent must not be null");
            com.google.android.gms.common.internal.Preconditions.checkNotNull(mainActivity, "context must not be null");
            Parcelable.Creator<PlaceEntity> creator = PlaceEntity.CREATOR;
            // The picked place comes back as marshalled parcel bytes
            byte[] placeBytes = intent.getByteArrayExtra("selected_place");
            com.google.android.gms.common.internal.safeparcel.SafeParcelable place;
            if (placeBytes == null) {
                place = null;
            } else {
                com.google.android.gms.common.internal.Preconditions.checkNotNull(creator);
                Parcel parcel = Parcel.obtain();
                parcel.unmarshall(placeBytes, 0, placeBytes.length);
                // unmarshall leaves the read position at the end of the data, so it is reset to 0
                // before the place is built from the parcel. The parcel is then recycled.
                parcel.setDataPosition(0);
                place = creator.createFromParcel(parcel);
                parcel.recycle();
            }
            com.google.android.gms.location.places.Place place2 = (com.google.android.gms.location.places.Place) place;
            // The picked coordinates are kept for the next save, and the picked address text is
            // shown and later sent as the picked address.
            longitude = place2.getLatLng().longitude;
            latitude = place2.getLatLng().latitude;
            locateMeView.setText(place2.getAddress());
            return;
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }
}
