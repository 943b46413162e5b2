/*
 * Runs the checkout screen. It takes the cart total, items and vendor bulk discounts from the
 * fragment arguments. It fetches general settings, stores them in prefs and uses them to price
 * card and UPI fees and per-vendor delivery charges, then checks whether a prescription or ID
 * proof upload is needed and shows the delivery addresses, first from the local table and then
 * refreshed from the server. Promo-code and wallet-cash discounts, along with the payment radios,
 * keep rewriting the shared running total in totalValueString. The place-order tap validates the
 * choices, builds a vendor-grouped order JSON and hands it to CashOnDeliveryFragment.
 */
package com.lanrizo.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.InputType;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.appsflyer.AppsFlyerLib;
import com.lanrizo.apimodel.AddressListResponseModel;
import com.lanrizo.apimodel.AddressListResponseModel.Data;
import com.lanrizo.apimodel.ApplyPromoCode;
import com.lanrizo.apimodel.CheckDocumentApiResponseModel;
import com.lanrizo.apimodel.GeneralApiResponseModel;
import com.lanrizo.apimodel.MycartlocalResponseModel;
import com.lanrizo.apimodel.UserWalletResponseModel;
import com.lanrizo.app.R;
import com.lanrizo.database.AppDatabase;
import com.lanrizo.database.model.SizeInfo;
import com.lanrizo.network.ApiClient;
import com.lanrizo.ui.UiHelper;
import com.lanrizo.util.PicassoHolder;
import com.lanrizo.util.PrefsHelper;
import com.lanrizo.util.StringUtils;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One instance handles view clicks, changes in both the discount and payment radio groups, and
 * image-chooser callbacks, so each handler switches on the view or radio id it receives.
 */
public class CheckoutFragment extends com.lanrizo.fragment.BaseFragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, com.kbeanie.imagechooser.api.ImageChooserListener {

	private static final String TAG = CheckoutFragment.class.getSimpleName();
	AddressAdapter addressAdapter;
	ArrayList<Data> addresses = new ArrayList<Data>();
	ArrayList<MycartlocalResponseModel> cartItems;
	/**
	 * Read from AppDatabase.getPincodeCase; 1 picks the first credit-card percentage, 2 to 5 pick
	 * the second, and any other value leaves creditCardCharge at 0.
	 */
	int caseType;

	double orderPrice;
	/**
	 * Percentage fee on totalMemberAmount, added to the total when credit card is chosen; for
	 * example a member amount of 1000 at 2 gives 20.0.
	 */
	float creditCardCharge = 0;
	/**
	 * Percentage of totalMemberAmount subtracted from the total when UPI is chosen; it stays 0
	 * unless the UPI radio is visible when settings arrive.
	 */
	float upiCharge = 0;
	TextView deliveryChargeText;
	RadioButton upiRadio;

	RadioButton debitCardRadio;
	RadioButton creditCardRadio;
	RadioButton cashOnDeliveryRadio;

	double totalValue;
	double totalMemberAmount;
	com.kbeanie.imagechooser.api.ImageChooserManager imagePicker;

	RelativeLayout prescriptionLayout;
	RadioButton payTmRadio;
	RelativeLayout idProofLayout;
	TextView freeDeliveryText;

	/**
	 * Its keys decide which vendors appear in the order JSON's vendor array, and each value is
	 * sent as that vendor's bulk_disc.
	 */
	HashMap<Integer, Double> vendorBulkDiscount;
	ImageView prescriptionImage;
	ImageView idProofImage;
	TextView uploadPrescriptionText;
	TextView uploadIdProofText;
	/**
	 * Set to "pre" or "id" before the chooser dialog opens, so that onImageChosen and
	 * onActivityResult know which document slot the picked image belongs to.
	 */
	String documentType = "";
	/**
	 * After the settings callback this holds the sum of all vendor charges as an integer string
	 * such as "20". The radio and promo handlers read it with Integer.parseInt, so it has to stay
	 * a whole number.
	 */
	String deliveryCharge = "0";
	/**
	 * An empty string means no prescription has been picked; place-order is blocked while the
	 * prescription layout is visible and this is empty.
	 */
	String prescriptionImagePath = "";
	String idProofImagePath = "";
	EditText promoEditText;
	RadioGroup promoRadioGroup;
	RadioGroup paymentRadioGroup;
	RadioButton promoRadio;
	RadioButton pigiCashRadio;
	TextView applyPromoText;
	TextView addNewAddressText;
	RelativeLayout bottomLayout;
	TextView typeOfDiscountText;
	TextView appliedDiscountText;
	TextView totalAmountText;
	TextView totalValueText;
	RecyclerView addressList;
	/**
	 * Comma-joined product ids of the cart, sent to the check_document request.
	 */
	String productIdsCsv = "";
	/**
	 * Product list, with offer fields where they apply, sent with every promo-code check.
	 */
	JSONArray cartJson = null;
	/**
	 * Sent as check_type; the apply button makes no request while this is "0".
	 */
	String promoCheckType = "1";
	/**
	 * Set for each vendor inside the delivery loop, so it ends up holding the outcome of the last
	 * vendor processed; it is forwarded as isdeliverycharge.
	 */
	boolean isDelivery = false;

	/**
	 * "Yes" selects which cart summaries are read from the database, and the value is sent as
	 * is_avail in the promo and order JSON.
	 */
	String isAvail = "";
	/**
	 * 291 for gallery and 294 for camera; kept so the picker can be rebuilt with the same code in
	 * onActivityResult.
	 */
	int pickerRequestCode;
	/**
	 * Path returned by choose(), passed to reinitialize if the picker must be rebuilt after the
	 * chooser returns.
	 */
	String prescriptionPickerPath = "";
	String idProofPickerPath = "";
	private boolean imageUploaded = false;
	/**
	 * An empty string means no address is selected. The adapter tap sets it, and AddressLoadTask
	 * uses it to mark the row again after a reload.
	 */
	String selectedAddressId = "";
	/**
	 * Last accepted code, written back into the promo field by updateTotals whenever the discount
	 * is reapplied.
	 */
	String promoCodeApplied = "";
	double promoDiscount = 0;
	/**
	 * Cap on wallet cash used per order. The shown message also says 100, so both must change
	 * together.
	 */
	double pigiCashLimit = 100;

	/**
	 * Sum of the two wallet fields from get_user_wallet; 0 on failure, which makes the wallet
	 * option report insufficient balance.
	 */
	double walletBalance;
	String pinCode;
	/**
	 * Stays "0.0" until an address is selected; then it carries that address's coordinates into
	 * the order JSON.
	 */
	String latitude = "0.0";
	String longitude = "0.0";

    /**
     * Running total as text. It starts as the total_value argument, gains the delivery charges,
     * loses promo discounts, and is rewritten by the radio handlers; other handlers parse it back
     * to a number.
     */
    String totalValueString = "";
	String bulkDiscount = "";

	/**
	 * Per-vendor delivery charge, filled in the settings callback and sent inside each vendor
	 * object of the order.
	 */
	HashMap<Integer, Float> vendorDeliveryCharge = new HashMap<>();
	boolean isIdProofRequired = false;
	boolean isPrescriptionRequired = false;
	/**
	 * Copied from the vendorId argument list; as a set, duplicate ids collapse so each vendor is
	 * charged delivery once.
	 */
	HashSet<Integer> vendorIds = new HashSet<>();

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		// The steps run in this order: read the arguments, start the settings request, bind views,
		// check documents and addresses, build cartJson, then request the wallet. The settings
		// request is enqueued before the views are found, which works because Retrofit on Android
		// delivers its callback later on the main thread.
		try {
			rootView = inflater.inflate(R.layout.fragment_checkout, container, false);
			activity.setHeaderState(true, View.GONE, 0, "Checkout", View.GONE, 4, View.GONE);
			activity.setDrawerLocked(true);
			UiHelper.setStatusBarColor(getActivity());

			// An address can be selected only when its zip equals this pin code.
			pinCode = AppDatabase.getPincode(activity);
			caseType = AppDatabase.getPincodeCase(activity);
			try {
				Bundle args = getArguments();
				if (args != null) {
					// A total_value that is not numeric throws here, and the catch below skips
					// every argument after it.
					if (args.containsKey("total_value")) {
						totalValueString = args.getString("total_value");
						totalValue = Double.parseDouble(totalValueString);
					}

					if (args.containsKey("total_member_amount")) {
						totalMemberAmount = args.getDouble("total_member_amount");
					}

					if (args.containsKey("arraylist")) {
						cartItems = args.getParcelableArrayList("arraylist");
					}

					if (args.containsKey("vendorWiseBulkDiscount")) {
						vendorBulkDiscount = (HashMap<Integer, Double>) args.getSerializable("vendorWiseBulkDiscount");
					}
					if (args.containsKey("isdelivery")) {
						isDelivery = args.getBoolean("isdelivery");
					}

					if (args.containsKey("isavail")) {
						isAvail = args.getString("isavail");
					}
					if(args.containsKey("bulk_discount")){
						bulkDiscount = args.getString("bulk_discount");
					}
					if (args.containsKey("vendorId")) {
						vendorIds = new HashSet<>(args.getIntegerArrayList("vendorId"));
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
	            try {
	                final FragmentActivity host = getActivity();
	                // When offline, no settings are fetched, so the fees stay 0 and the delivery
	                // charge text is never filled.
	                if (networkUtils.isConnected()) {
	                    UiHelper.showProgress();
	                    ApiClient.getInstance(activity).createApiService().getGeneralInfo("general_data").enqueue(new retrofit2.Callback<GeneralApiResponseModel>() {

	                        @Override
	                        public void onResponse(retrofit2.Call<GeneralApiResponseModel> call, retrofit2.Response<GeneralApiResponseModel> response) {
	                            if (response.isSuccessful()) {
	                                GeneralApiResponseModel responseBody = response.body();
	                                // Only status "1" applies the settings; these prefs feed
	                                // getDeliveryCharge, the free-delivery label and the wallet
	                                // minimum order check.
	                                if (responseBody.getStatus().equalsIgnoreCase("1")) {
	                                    UiHelper.hideProgress();
	                                    GeneralApiResponseModel.Data data = responseBody.getData();
	                                    PrefsHelper.putString(host, "contact_us", data.getContact_us());
	                                    PrefsHelper.putString(host, "free_delivery_amount", data.getFree_delivery_amount());
	                                    PrefsHelper.putString(host, "sender_price",  data.getSender_price());
										PrefsHelper.putString(host, "receiver_price", data.getReceiver_price());
	                                    PrefsHelper.putString(host, "max_wallet_price", data.getMax_wallet_price());
	                                    PrefsHelper.putString(host, "order_price", data.getOrder_price());
	                                    PrefsHelper.putInt(host, "chargeable_delivery_amount", data.getFree_charge());


	                                    float[] creditCardCharges = {data.getCase1_credit_card_charge(), data.getCase2_credit_card_charge()};
	                                    float case1UpiDeliveryCharge = data.getCase1_upi_delivery_charge();
	                                    // Worked case: caseType 2, totalMemberAmount 1000 and a
	                                    // case-2 percentage of 1.5 give creditCardCharge = 1000 *
	                                    // 1.5 / 100 = 15.0.
	                                    switch (caseType) {
	                                        case 1:
	                                            creditCardCharge = (float) (totalMemberAmount * creditCardCharges[0]) / 100;
	                                            break;
	                                        case 2:
	                                        case 3:
	                                        case 4:
	                                        case 5:
	                                            creditCardCharge = (float) (totalMemberAmount * creditCardCharges[1]) / 100;
	                                            break;
	                                    }
	                                    // The credit card label gains the fee suffix only when a
	                                    // fee applies.
	                                    if (creditCardCharge != 0) {
	                                        setRadioLabel(creditCardRadio, CheckoutFragment.this.getString(R.string.credit_card), CheckoutFragment.this.getString(R.string.convinience_fee), creditCardCharge);
	                                    }


	                                    if (upiRadio.getVisibility() == View.VISIBLE) {
	                                        if (case1UpiDeliveryCharge != 0) {
	                                            // For example 1000 * 2 / 100 gives a UPI deduction
	                                            // of 20.0; the value is applied only when the UPI
	                                            // option is shown.
	                                            double delivery_charge = (double) (totalMemberAmount * case1UpiDeliveryCharge);
	                                            upiCharge = (float) (delivery_charge / 100);
	                                            setRadioLabel(upiRadio, activity.getString(R.string.upi_bank_transfer), activity.getString(R.string.additional_off), upiCharge);
	                                        }
	                                    }
	                                    if (!PrefsHelper.getString(host, "charge1").equals(data.getCharge1())) { // check config change
	                                        PrefsHelper.putString(host, "charge1", data.getCharge1());
	                                    }
	                                    if (!PrefsHelper.getString(host, "charge2").equals(data.getCharge2())) { // check config change
	                                        PrefsHelper.putString(host, "charge2", data.getCharge2());
	                                    }
	                                    // Reset before the vendor loop so a value from the
	                                    // arguments does not carry over.
	                                    isDelivery = false;

	                                    int amount = 0;
	                                    String totalPrice = "";
	                                    String freeDeliveryAmount = PrefsHelper.getString(getActivity(), "free_delivery_amount");
	                                    String freeChargeAmount = PrefsHelper.getString(getActivity(), "chargeable_delivery_amount");
	                                    // Each summary whose left equals the vendor id adds its
	                                    // scale to that vendor's subtotal.
	                                    ArrayList<SizeInfo> arrayList1 = AppDatabase.getCartSummaries(activity, isAvail.equals("Yes"));
	                                    // Worked case: a threshold of 500, vendor A at 300 and
	                                    // vendor B at 600. A is below 500, so getDeliveryCharge
	                                    // runs; say it gives 20, then totalValueString "900"
	                                    // becomes "920.00". B is not below, so it gets 0 and
	                                    // isDelivery ends false. Only A's 20 counts toward amount.
	                                    for (Integer id : vendorIds) {
	                                        int vendorId = id;
	                                        float vendorAmount = 0f;
	                                        for (int i = 0; i < arrayList1.size(); i++) {
	                                            if (vendorId == arrayList1.get(i).left) {
	                                                vendorAmount += arrayList1.get(i).scale;
	                                            }
	                                        }
	                                        deliveryCharge = "0";
	                                        // The inner empty check is what skips an empty
	                                        // threshold; that vendor then keeps a charge of 0.
	                                        if (freeDeliveryAmount != null || !freeDeliveryAmount.equalsIgnoreCase("")) {
	                                            if (!freeDeliveryAmount.equalsIgnoreCase("")) {
	                                                Double freeDelivery = Double.parseDouble(freeDeliveryAmount);
	                                                if (freeDelivery > Double.parseDouble(String.valueOf(vendorAmount))) {
	                                                    deliveryCharge = getDeliveryCharge(String.valueOf(vendorAmount), freeDeliveryAmount, freeChargeAmount);
	                                                    // Each charged vendor adds its charge to the running
	                                                    // total string, so charges add up across vendors.
	                                                    totalPrice = formatAmount(Double.parseDouble(totalValueString) + Double.parseDouble(deliveryCharge));
	                                                    totalValueString = totalPrice;
	                                                    isDelivery = true;
	                                                } else {
	                                                    deliveryCharge = "0";
	                                                    isDelivery = false;
	                                                }
	                                            }
	                                        }
	                                        vendorDeliveryCharge.put(vendorId, Float.parseFloat(deliveryCharge));
	                                        // amount is an int, so the compound += narrows each
	                                        // sum and drops any fraction; 20.5 adds only 20.
	                                        amount += Double.parseDouble(deliveryCharge);
	                                    }
	                                    if (amount > 0) {
	                                        deliveryChargeText.setText("+ " + String.valueOf(amount));
	                                    } else {
	                                        deliveryChargeText.setText("0");
	                                    }
	                                    // Replaces the last vendor's charge with the integer
	                                    // total, which later handlers parse with Integer.parseInt.
	                                    deliveryCharge = String.valueOf(amount);
	                                    if (isDelivery && amount != 0) {
	                                        totalAmountText.setText("\u20B9 " + totalPrice);
	                                    } else {
	                                        totalAmountText.setText("\u20B9 " + totalValueString);
	                                    }
	                                }
	                            } else {
	                                UiHelper.showResponseError(response.errorBody());
	                            }
	                        }

	                        @Override
	                        public void onFailure(retrofit2.Call<GeneralApiResponseModel> call, Throwable t) {
	                            UiHelper.hideProgress();
	                            // A cancelled call shows no error, but the progress indicator is
	                            // hidden either way.
	                            if (!call.isCanceled()) {
	                                UiHelper.showThrowableError(t);
	                            }
	                        }
	                    });
	                }
	            } catch (Exception e) {
	                e.printStackTrace();
	            }
				totalAmountText = (TextView) rootView.findViewById(R.id.tv_total_ammount);
				totalValueText = (TextView) rootView.findViewById(R.id.total_value);
				deliveryChargeText = (TextView) rootView.findViewById(R.id.delivery_charge);
				totalValueText.setText("\u20B9 " + totalValueString);
				promoRadioGroup = (RadioGroup) rootView.findViewById(R.id.promoRadioGroup);
				typeOfDiscountText = (TextView) rootView.findViewById(R.id.typeOfDiscount);
				appliedDiscountText = (TextView) rootView.findViewById(R.id.appliedDiscount);

				paymentRadioGroup = (RadioGroup) rootView.findViewById(R.id.paymentMethodRadioGroup);

				addressList = (RecyclerView) rootView.findViewById(R.id.rv_delivery_addresses);
				LinearLayoutManager llm = new LinearLayoutManager(activity);
				// 0 is the horizontal orientation, so the addresses scroll sideways.
				llm.setOrientation(0);
				addressList.setLayoutManager(llm);
				addressList.setItemAnimator(new DefaultItemAnimator());

				promoEditText = (EditText) rootView.findViewById(R.id.edit_promo);
				freeDeliveryText = (TextView) rootView.findViewById(R.id.tv_free_delivery);

				freeDeliveryText.setTypeface(null, Typeface.BOLD);
				// Shows the threshold stored by an earlier response, because the request enqueued
				// above answers later.
				freeDeliveryText.setText("Free Delivery On Orders Above : \u20B9 " + PrefsHelper.getString(getActivity(), "free_delivery_amount"));
				bottomLayout = (RelativeLayout) rootView.findViewById(R.id.rl_bottom);
				applyPromoText = (TextView) rootView.findViewById(R.id.tv_apply);

				prescriptionLayout = (RelativeLayout) rootView.findViewById(R.id.fl_upload_presciption);
				prescriptionImage = (ImageView) rootView.findViewById(R.id.iv_presciption);
				uploadPrescriptionText = (TextView) rootView.findViewById(R.id.tv_upload_presciption);

				idProofLayout = (RelativeLayout) rootView.findViewById(R.id.fl_upload_id_proof);
				idProofImage = (ImageView) rootView.findViewById(R.id.iv_id_proof);
				uploadIdProofText = (TextView) rootView.findViewById(R.id.tv_upload_id_prooof);
				addNewAddressText = (TextView) rootView.findViewById(R.id.tv_add_new_address);
				cashOnDeliveryRadio = (RadioButton) rootView.findViewById(R.id.cashOnDeliveryRadioButton);
				upiRadio = (RadioButton) rootView.findViewById(R.id.upiRadioButton);
				debitCardRadio = (RadioButton) rootView.findViewById(R.id.debitCardRadioButton);
				creditCardRadio = (RadioButton) rootView.findViewById(R.id.creditCardRadioButton);
				payTmRadio = (RadioButton) rootView.findViewById(R.id.payTmWalletRadioButton);

				promoRadio = (RadioButton) rootView.findViewById(R.id.rb_promocode);
				pigiCashRadio = (RadioButton) rootView.findViewById(R.id.rb_pigicash);

				bottomLayout.setOnClickListener(this);
				addNewAddressText.setOnClickListener(this);
				applyPromoText.setOnClickListener(this);
				prescriptionLayout.setOnClickListener(this);
				idProofLayout.setOnClickListener(this);
				uploadPrescriptionText.setOnClickListener(this);
				// Both radio groups report to the same onCheckedChanged, which tells them apart by
				// the checked id.
				promoRadioGroup.setOnCheckedChangeListener(this);
				paymentRadioGroup.setOnCheckedChangeListener(this);

				// Depends on cartItems from the arguments; without them the loop inside throws and
				// is caught there.
				loadCheckoutData();

				// Offer fields are added only when is_offer equals "true", ignoring case.
				cartJson = new JSONArray();
				for (int i = 0; i < cartItems.size(); i++) {
					JSONObject messageObject = new JSONObject();
					messageObject.put("product_id", cartItems.get(i).getProduct_id());
					messageObject.put("stock_detail_id", cartItems.get(i).getStock_detail_id());
					messageObject.put("quantity", cartItems.get(i).getCount());
					if (cartItems.get(i).getIs_offer() != null && cartItems.get(i).getIs_offer().equalsIgnoreCase("true")) {
						messageObject.put("is_offer", cartItems.get(i).getIs_offer());
						messageObject.put("offer_id", cartItems.get(i).getProduct_offer_id());
					}
					cartJson.put(messageObject);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Sent without the connectivity check; a failure sets the balance to 0.
			ApiClient.getInstance(activity).createApiService().getWallet("get_user_wallet").enqueue(new retrofit2.Callback<UserWalletResponseModel>() {

				@Override
				public void onResponse(retrofit2.Call<UserWalletResponseModel> call, retrofit2.Response<UserWalletResponseModel> response) {
					if (response.isSuccessful()) {
						UserWalletResponseModel responseBody = response.body();
						// For example wallet "50" and rs_wallet "30" give 80.0, shown as "PigiCash
						// (₹ 80)".
						walletBalance = Double.parseDouble(responseBody.getData().getWallet()) + Double.parseDouble(responseBody.getData().getRs_wallet());
						setPigiCashText(walletBalance);
					} else {
						UiHelper.showResponseError(response.errorBody());
					}
				}

				@Override
				public void onFailure(retrofit2.Call<UserWalletResponseModel> call, Throwable t) {
					if (!call.isCanceled()) {
						Toast.makeText(activity, "Unable to get pigi wallet", Toast.LENGTH_SHORT).show();
					}
					walletBalance = 0;
				}
			});

		} catch (Exception e) {
			try {
				e.printStackTrace();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		return rootView;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		try {
			UiHelper.setStatusBarColor(getActivity());
			if (!hidden) {
				activity.setDrawerLocked(true);
				activity.setHeaderState(true, View.GONE, 0, "Checkout", View.GONE, 4, View.GONE);
				new AddressLoadTask(true).execute();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Chooses a tier by subtotal. From 1 up to freeChargeAmount it uses pref charge1; from 251 up
	 * to one below freeAmount it uses charge2; anything else, or a parse failure, gives "0". With
	 * freeChargeAmount 250 and freeAmount 500, 100 gives charge1, 300 gives charge2, and 0 gives
	 * "0".
	 */
	private String getDeliveryCharge(String totalPrice, String freeAmount, String freeChargeAmount) {
		String deliveryCharge = "0";
		try {
			if (Double.parseDouble(totalPrice) >= 1 && Double.parseDouble(totalPrice) <= Double.parseDouble(freeChargeAmount)) {
				deliveryCharge = PrefsHelper.getString(getActivity(), "charge1");
			} else if (Double.parseDouble(totalPrice) >= 251 && Double.parseDouble(totalPrice) <= Double.parseDouble(freeAmount) - 1) {
				deliveryCharge = PrefsHelper.getString(getActivity(), "charge2");
			} else {
				deliveryCharge = "0";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return deliveryCharge;
	}


	/**
	 * Two fixed decimals, for example 920 becomes "920.00"; on a formatting error it returns an
	 * empty string.
	 */
	private static String formatAmount( final double v) {
		String format = "";
		try {
			DecimalFormat df = new DecimalFormat("0.00");
			format = df.format(v);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return format;
	}

	/**
	 * Joins the cart ids, for example 12 and 15 become "12,15". It asks the server which documents
	 * those products need and then fills the address list. An empty address table goes straight to
	 * the server; otherwise the cached rows are shown first and then refreshed.
	 */
	private void loadCheckoutData() {
		try {
			String product_id = "";
			for (int i = 0; i < cartItems.size(); i++) {
				product_id = product_id + cartItems.get(i).getProduct_id() + ",";
			}

			if (!product_id.equalsIgnoreCase("")) {
				productIdsCsv = StringUtils.removeLastChar(product_id);
			}
			try {
				if (networkUtils.isConnected()) {
					UiHelper.showProgress();
					ApiClient.getInstance(activity).createApiService().checkDocument("check_document", productIdsCsv).enqueue(new retrofit2.Callback<CheckDocumentApiResponseModel>() {

						@Override
						public void onResponse(retrofit2.Call<CheckDocumentApiResponseModel> call, retrofit2.Response<CheckDocumentApiResponseModel> response) {
							try {
								UiHelper.hideProgress();
								if (response.isSuccessful()) {
									CheckDocumentApiResponseModel responseBody = response.body();
									if (responseBody.getStatus().equalsIgnoreCase("1")) {
										CheckDocumentApiResponseModel.Data data = responseBody.getData();
										isIdProofRequired = data.getIs_id_proof_doc();
										isPrescriptionRequired = data.getIs_prescription_doc();
										// When neither document is needed, both upload layouts are
										// hidden and the method returns early.
										if (!isPrescriptionRequired && !isIdProofRequired) {
											prescriptionLayout.setVisibility(View.GONE);
											idProofLayout.setVisibility(View.GONE);
											return;
										} else if (isIdProofRequired) {
											idProofLayout.setVisibility(View.VISIBLE);
										} else {
											idProofLayout.setVisibility(View.GONE);
										}

										if (isPrescriptionRequired) {
											prescriptionLayout.setVisibility(View.VISIBLE);
										} else {
											prescriptionLayout.setVisibility(View.GONE);
										}
									}
								} else {
									UiHelper.showResponseError(response.errorBody());
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(retrofit2.Call<CheckDocumentApiResponseModel> call, Throwable t) {
							UiHelper.hideProgress();
							if (!call.isCanceled()) {
								UiHelper.showThrowableError(t);
							}
						}
					});

				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			AppDatabase.getInstance(getActivity());
			// With no cached rows, loadAddresses fetches and then starts AddressLoadTask(false)
			// itself; with cached rows, AddressLoadTask(true) shows them and then triggers the
			// fetch.
			if (AppDatabase.countRows((Context) getActivity(), "address", null) == 0) {
				loadAddresses();
			} else {
				new AddressLoadTask(true).execute();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * One shared timestamp throttles both place-order and add-address to one accepted tap per 1000
	 * ms.
	 */
	long lastClickTime = 0;

	@Override
	public void onClick(View v) {
		String promoJson;
		try {
			switch (v.getId()) {

                case R.id.rl_bottom:
                    try {
                        UiHelper.hideKeyboard();
                        // Two taps 400 ms apart: the second returns here without building or
                        // sending anything.
                        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                            return;
                        }
                        lastClickTime = SystemClock.elapsedRealtime();
                        JSONObject parentObject = new JSONObject();
                        parentObject.put("tag", "order");
                        parentObject.put("is_avail", isAvail);
                        parentObject.put("delivery_address_id", selectedAddressId);
                        parentObject.put("case", caseType);
                        parentObject.put("pin_code", pinCode);
                        parentObject.put("bulk_discount", bulkDiscount);
                        parentObject.put("latitude", latitude);
                        parentObject.put("longitude", longitude);
                        parentObject.put("delivery_charge", deliveryCharge);
                        // The promo code is sent only while the promo radio is checked, but
                        // promo_code_price always sends the last accepted discount.
                        if (promoRadio.isChecked()) {
                            parentObject.put("promo_code", promoEditText.getText().toString());
                        } else {
                            parentObject.put("promo_code", "");
                        }
                        parentObject.put("promo_code_price", promoDiscount);
                        if (pigiCashRadio.isChecked()) {
                            // Drops the first character of the discount label, which is the minus
                            // sign of a "- 100.00" style label.
                            parentObject.put("pigi_cash", appliedDiscountText.getText().toString().substring(1));
                        } else {
                            parentObject.put("pigi_cash", "");
                        }
                        // The total label reads "₹ 920.00", so substring(2) leaves "920.00".
                        parentObject.put("total_amount", totalAmountText.getText().toString().substring(2));
                        parentObject.put("credit_card_charge", creditCardCharge);
                        parentObject.put("upi_delivery_charge", upiCharge);

                        // Payment codes are 0 cash, 1 credit card, 3 wallet, 6 debit card and 7
                        // UPI. With none checked, the key is left out and the check below stops
                        // the order.
                        if (cashOnDeliveryRadio.isChecked()) {
                            parentObject.put("payment_type", "0");
                        } else if (creditCardRadio.isChecked()) {
                            parentObject.put("payment_type", "1");
                        } else if (payTmRadio.isChecked()) {
                            parentObject.put("payment_type", "3");
                        } else if (debitCardRadio.isChecked()) {
                            parentObject.put("payment_type", "6");
                        } else if (upiRadio.isChecked()) {
                            parentObject.put("payment_type", "7");
                        }

                        // One object is built for each vendor key, holding the cart items whose
                        // vendor id string equals that key. A vendor missing from
                        // vendorDeliveryCharge gets no delivery_charge key, because org.json's put
                        // drops null values.
                        Integer[] keys = new Integer[vendorBulkDiscount.size()];
                        vendorBulkDiscount.keySet().toArray(keys);
                        JSONArray array = new JSONArray();
                        for (int i = 0; i < vendorBulkDiscount.size(); i++) {
                            JSONObject vendorObj = new JSONObject();
                            vendorObj.put("vendor_id", keys[i]);
                            vendorObj.put("bulk_disc", vendorBulkDiscount.get(keys[i]));
                            vendorObj.put("delivery_charge",   vendorDeliveryCharge.get(keys[i]));
                            JSONArray jsonArray = new JSONArray();
                            for (int j = 0; j < cartItems.size(); j++) {
                                if (cartItems.get(j).getVendorid().equals(keys[i].toString())) {
                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject.put("product_id", cartItems.get(j).getProduct_id());
                                    jsonObject.put("stock_detail_id", cartItems.get(j).getStock_detail_id());
                                    jsonObject.put("quantity", cartItems.get(j).getCount());
                                    if (cartItems.get(j).getIs_offer() != null && cartItems.get(j).getIs_offer().equalsIgnoreCase("true")) {
                                        jsonObject.put("is_offer", cartItems.get(j).getIs_offer());
                                        jsonObject.put("offer_id", cartItems.get(j).getProduct_offer_id());
                                    }
                                    jsonArray.put(jsonObject);
                                }
                            }
                            vendorObj.put("product", jsonArray);
                            array.put(vendorObj);
                        }
                        Log.d(TAG, "onClick: " + array.toString());
                        parentObject.put("vendor", array);
                        // The checks run in order: payment, address, prescription, ID proof. Only
                        // the first failing message is shown, and a document is needed only when
                        // its layout is visible.
                        if (!upiRadio.isChecked() && !cashOnDeliveryRadio.isChecked() && !creditCardRadio.isChecked() && !payTmRadio.isChecked() && !debitCardRadio.isChecked()) {
                            UiHelper.showCrouton("Please select payment method.");
                        } else if (selectedAddressId.equalsIgnoreCase("")) {
                            UiHelper.showCrouton("Please select shipping address.");
                        } else if (prescriptionLayout.getVisibility() == View.VISIBLE && prescriptionImagePath.equalsIgnoreCase("")) {
                            UiHelper.showCrouton("Please " + uploadPrescriptionText.getText().toString() + ".");
                        } else if (idProofLayout.getVisibility() == View.VISIBLE && idProofImagePath.equalsIgnoreCase("")) {
                            UiHelper.showCrouton("Please " + uploadIdProofText.getText().toString() + ".");
                        } else {
                            // The checkout analytics event is logged only after all checks pass,
                            // using the same total text that goes into the bundle.
                            Map<String, Object> eventValues = new HashMap<>();
                            eventValues.put("af_price", totalAmountText.getText().toString().substring(2));
                            eventValues.put("af_currency", "INR");
                            AppsFlyerLib.getInstance().logEvent(activity, "af_initiated_checkout", eventValues);

                            Bundle bundle = new Bundle();
                            bundle.putString("totalprice", totalAmountText.getText().toString().substring(2));
                            if (upiRadio.isChecked()) {
                                bundle.putString("paymenttype", getString(R.string.upi_bank_transfer));
                            } else if (cashOnDeliveryRadio.isChecked()) {
                                bundle.putString("paymenttype", "Cash On Delivery");
                            } else if (debitCardRadio.isChecked()) {
                                bundle.putString("paymenttype", debitCardRadio.getText().toString());
                            } else if (creditCardRadio.isChecked()) {
                                bundle.putString("paymenttype", getString(R.string.credit_card));
                            } else if (payTmRadio.isChecked()) {
                                bundle.putString("paymenttype", payTmRadio.getText().toString());
                            }
                            // The order JSON, document flags and image paths are all handed on,
                            // and the next screen receives them as they stand here.
                            bundle.putString("json", parentObject.toString());
                            bundle.putBoolean("is_idproof", isIdProofRequired);
                            bundle.putBoolean("is_presction", isPrescriptionRequired);
                            bundle.putString("imagepath_presciption", prescriptionImagePath);
                            bundle.putString("imagepath_idproof", idProofImagePath);
                            bundle.putBoolean("isdeliverycharge", isDelivery);
                            navigator.navigateTo(bundle, new CashOnDeliveryFragment(), 3);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

				case R.id.tv_add_new_address:
					try {
						if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
							return;
						}
						lastClickTime = SystemClock.elapsedRealtime();
						Bundle bn = new Bundle();
						bn.putString("from", this.getClass().getSimpleName());
						navigator.navigateTo(bn, new AddAddressFragment(), 3);

					} catch (Exception e) {
						e.printStackTrace();
					}
					break;

				// Does nothing unless the promo radio is checked. An empty code shows a message,
				// and a check type of "0" sends nothing.
				case R.id.tv_apply:
					try {
						UiHelper.hideKeyboard();
						if (promoRadio.isChecked()) {
							if (!StringUtils.isNotEmpty(promoEditText.getText().toString())) {
								UiHelper.showCrouton("Please enter promo code.");
							} else if (!promoCheckType.equalsIgnoreCase("0")) {
								JSONObject jsonObject1 = new JSONObject();
								jsonObject1.put("tag", "check_promo_code");
								jsonObject1.put("promo_code", promoEditText.getText().toString().trim());
								jsonObject1.put("check_type", promoCheckType);
								jsonObject1.put("is_avail", isAvail);
								jsonObject1.put("case", caseType);
								jsonObject1.put("product", cartJson);
								promoJson = jsonObject1.toString();

								if (networkUtils.isConnected()) {
									UiHelper.showProgress();

									RequestBody body1 = RequestBody.create(MediaType.parse("application/json"), promoJson.getBytes());
									ApiClient.getInstance(activity).createApiService().applyPromoCode(body1).enqueue(new retrofit2.Callback<ApplyPromoCode>() {

										@Override
										public void onResponse(retrofit2.Call<ApplyPromoCode> call, retrofit2.Response<ApplyPromoCode> response) {
											UiHelper.hideProgress();
											if (response.isSuccessful()) {
												ApplyPromoCode responseBody = response.body();
												if (responseBody.getStatus().equalsIgnoreCase("1")) {
													Toast.makeText(getActivity(), "" + responseBody.getMessage(), Toast.LENGTH_SHORT).show();
													ApplyPromoCode.Data data = responseBody.getData();
													// For example a total of "920.00" and a discount of
													// "50" give totalValueString "870.00" and a label of
													// "- 50.0".
													if (data.getDiscount() != null) {
														double discount = Double.parseDouble(data.getDiscount());
														double totalPrice = Double.parseDouble(totalValueString) - discount;

														appliedDiscountText.setText("- " + String.valueOf(discount));
														totalValueString = formatPrice(totalPrice);

														// The code and discount are kept so that
														// updateTotals can restore them after later radio
														// changes.
														if (promoRadio.isChecked()) {
															promoCodeApplied = promoEditText.getText().toString();
															promoDiscount = discount;
														}

														if (isDelivery && Integer.parseInt(deliveryCharge) != 0) {
															totalAmountText.setText("\u20B9 " + totalValueString);
														} else {
															totalAmountText.setText("\u20B9 " + totalValueString);
														}
														// Disabled so a second code cannot be applied on top
														// of the first; selecting the promo radio enables
														// them again, and updateTotals disables them once
														// more while a discount is stored.
														promoEditText.setEnabled(false);
														applyPromoText.setEnabled(false);
													}
												} else {
													// A rejected code clears the field, and the server
													// message is shown.
													promoEditText.setText("");
													UiHelper.showCrouton(responseBody.getMessage());
												}
											} else {
												UiHelper.showResponseError(response.errorBody());
											}
										}

										@Override
										public void onFailure(retrofit2.Call<ApplyPromoCode> call, Throwable t) {
											promoEditText.setText("");
											UiHelper.hideProgress();
											if (!call.isCanceled()) {
												UiHelper.showThrowableError(t);
											}
										}
									});

								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;

				case R.id.tv_upload_presciption:
					try {
						// The text forwards to the layout so that both open the same chooser.
						prescriptionLayout.performClick();
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;

				case R.id.fl_upload_presciption:
					try {
						// Set before the dialog so the chosen image is stored as the prescription.
						documentType = "pre";
						final CharSequence[] items = {"Take Photo", "Choose from Gallery", "Cancel"};
						AlertDialog.Builder builder = new AlertDialog.Builder(activity);
						builder.setItems(items, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int item) {
								if (items[item].equals("Take Photo")) {
									try {
										// The camera uses 294, and the path from choose() is kept
										// for reinitialize if the picker has to be rebuilt.
										pickerRequestCode = 294;
										imagePicker = new com.kbeanie.imagechooser.api.ImageChooserManager(CheckoutFragment.this, 294);
										imagePicker.setImageChooserListener(CheckoutFragment.this);
										try {
											prescriptionPickerPath = imagePicker.choose();

										} catch (IllegalArgumentException e) {
											e.printStackTrace();
										} catch (Exception e) {
											e.printStackTrace();
										}
									} catch (Exception e) {
										e.printStackTrace();
									}

								} else if (items[item].equals("Choose from Gallery")) {
									try {
										// The gallery uses 291, matching the code checked in
										// onActivityResult.
										pickerRequestCode = 291;
										imagePicker = new com.kbeanie.imagechooser.api.ImageChooserManager(CheckoutFragment.this, 291);
										imagePicker.setImageChooserListener(CheckoutFragment.this);
										try {
											prescriptionPickerPath = imagePicker.choose();
										} catch (IllegalArgumentException e) {
											e.printStackTrace();
										} catch (Exception e) {
											e.printStackTrace();
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								} else if (items[item].equals("Cancel")) {
									dialog.dismiss();
								}
							}
						});
						builder.show();
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;

				case R.id.tv_upload_id_prooof:
					try {
						idProofLayout.performClick();
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;

				case R.id.fl_upload_id_proof:
					try {
						// Set before the dialog so the chosen image is stored as the ID proof.
						documentType = "id";
						final CharSequence[] items = {"Take Photo", "Choose from Gallery", "Cancel"};
						AlertDialog.Builder builder = new AlertDialog.Builder(activity);
						builder.setItems(items, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int item) {
								if (items[item].equals("Take Photo")) {
									try {
										pickerRequestCode = 294;
										imagePicker = new com.kbeanie.imagechooser.api.ImageChooserManager(CheckoutFragment.this, 294);
										imagePicker.setImageChooserListener(CheckoutFragment.this);
										try {
											idProofPickerPath = imagePicker.choose();

										} catch (IllegalArgumentException e) {
											e.printStackTrace();
										} catch (Exception e) {
											e.printStackTrace();
										}
									} catch (Exception e) {
										e.printStackTrace();
									}

								} else if (items[item].equals("Choose from Gallery")) {
									try {
										pickerRequestCode = 291;
										imagePicker = new com.kbeanie.imagechooser.api.ImageChooserManager(CheckoutFragment.this, 291);
										imagePicker.setImageChooserListener(CheckoutFragment.this);
										try {
											idProofPickerPath = imagePicker.choose();
										} catch (IllegalArgumentException e) {
											e.printStackTrace();
										} catch (Exception e) {
											e.printStackTrace();
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								} else if (items[item].equals("Cancel")) {
									dialog.dismiss();
								}
							}
						});
						builder.show();
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same two-decimal formatting as formatAmount, but public; it is used for the promo-adjusted
	 * total.
	 */
	public static String formatPrice(final double v) {
		String format = "";
		try {
			DecimalFormat df = new DecimalFormat("0.00");
			format = df.format(v);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return format;
	}

	/**
	 * Holds the row views for one address so onBindViewHolder can fill them.
	 */
	public final class AddressViewHolder extends RecyclerView.ViewHolder {

		RelativeLayout parentLayout;
		CheckBox selectCheckBox;
		TextView addressText;
		TextView nameText;
		TextView cityText;
		TextView stateText;

		public AddressViewHolder(View v) {
			super(v);
			try {
				parentLayout = (RelativeLayout) v.findViewById(R.id.parent);
				selectCheckBox = (CheckBox) v.findViewById(R.id.cb_delivery_address);
				addressText = (TextView) v.findViewById(R.id.tv_delivery_address);
				nameText = (TextView) v.findViewById(R.id.name);
				cityText = (TextView) v.findViewById(R.id.city);
				stateText = (TextView) v.findViewById(R.id.state);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Draws the addresses held in the list and keeps at most one marked selected through each
	 * address's isselect flag; selectedPosition of -1 means none.
	 */
	final class AddressAdapter extends RecyclerView.Adapter<AddressViewHolder> {

		private Context context;
		ArrayList<Data> addresses;
		int selectedPosition = -1;

		AddressAdapter(final Context context, final ArrayList<Data> addresses) {
			try {
				this.context = context;
				this.addresses = addresses;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public int getItemCount() {
			return addresses.size();
		}

		@Override
		public void onBindViewHolder(final AddressViewHolder viewHolder, final int i) {
			try {
				final AddressViewHolder viewHolder1 = viewHolder;
				viewHolder.nameText.setText(addresses.get(i).getName());
				viewHolder.addressText.setText(addresses.get(i).getAddress1() + " " + addresses.get(i).getAddress2());
				viewHolder.cityText.setText(addresses.get(i).getCity());
				viewHolder.stateText.setText(addresses.get(i).getState() + " " + addresses.get(i).getZip());
				// The checkbox only mirrors the isselect flag, so selection survives rebinding and
				// notifyDataSetChanged.
				viewHolder.selectCheckBox.setChecked(addresses.get(i).isselect());

				viewHolder.parentLayout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Only an address whose zip equals the current pin code can be toggled.
						// Tapping a checked one clears the selection; tapping another marks it
						// alone and copies its id and coordinates for the order. A tap on any
						// other zip opens the clear-cart dialog instead.
						if (addresses.get(i).getZip().equals(pinCode)) { // check if address pin code with selected pin code
							if (viewHolder1.selectCheckBox.isChecked()) {
								selectedPosition = -1;
								selectedAddressId = "";
								addresses.get(i).setIsselect(false);
							} else {
								selectedPosition = i;
								for (int j = 0; j < addresses.size(); j++) {
									if (j == i) {
										addresses.get(i).setIsselect(true);
										selectedAddressId = addresses.get(i).getId();
										latitude = addresses.get(i).getLatitude();
										longitude = addresses.get(i).getLongitude();
									} else {
										addresses.get(j).setIsselect(false);
									}
								}
							}
							notifyDataSetChanged();

						} else {
							try {
								Bundle bu = new Bundle();
								bu.putString("from", "drawer");
								activity.showClearCartDialog(bu);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				});

			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		@Override
		public AddressViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int viewtype) {

			View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_delivery_address, viewGroup, false);

			return new AddressViewHolder(itemView);
		}

	}

	/**
	 * Reads addresses from the local table off the main thread and shows them with the saved
	 * selection marked. With reload true it then fetches from the server, whose callback starts a
	 * task with false, so the chain stops after one refresh.
	 */
	final class AddressLoadTask extends AsyncTask<Void, Void, Void> {

		boolean reloadAddresses = false;

		public AddressLoadTask(boolean reload) {
			reloadAddresses = reload;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			try {
				// Clears the list that the current adapter shares and redraws it, so no stale rows
				// show while the background read runs.
				addresses.clear();
				if (addressAdapter != null) {
					addressAdapter.notifyDataSetChanged();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			return loadAddressesFromStorage();
		}

		private Void loadAddressesFromStorage() {

			try {

				// Replaces the field with a new list; the old adapter keeps the cleared one until
				// onPostExecute attaches a new adapter.
				addresses = AppDatabase.getAddresses(getActivity());
				Log.d(TAG, "doInBackground: " + addresses.size());
			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {
				for (int i = 0; i < addresses.size(); i++) {
					addresses.get(i).setIsselect(false);
				}
				// Marks only the row whose id matches selectedAddressId, so a selection made
				// before the reload stays checked.
				for (int i = 0; i < addresses.size(); i++) {
					if (addresses.get(i).getId().equalsIgnoreCase(selectedAddressId)) {
						addresses.get(i).setIsselect(true);
					} else {
						addresses.get(i).setIsselect(false);
					}
				}
				addressAdapter = new AddressAdapter(getActivity(), addresses);
				addressList.setAdapter(addressAdapter);
				addressAdapter.notifyDataSetChanged();
				if (reloadAddresses) {
					loadAddresses(); // fetch the addresses again
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * When online, replaces the address table with the server list, or clears it when the status
	 * is not "1", and then redraws from the table. When offline it does nothing.
	 */
	private void loadAddresses() {
		try {
			if (networkUtils.isConnected()) {

				ApiClient.getInstance(activity).createApiService().getAddressList("customeraddresslist").enqueue(new retrofit2.Callback<AddressListResponseModel>() {

					@Override
					public void onResponse(retrofit2.Call<AddressListResponseModel> call, retrofit2.Response<AddressListResponseModel> response) {
						try {
							// Hides any progress left open by the other requests started on this
							// screen.
							UiHelper.hideProgress();
							if (response.isSuccessful()) {
								AddressListResponseModel responseBody = response.body();
								if (responseBody.getStatus().equalsIgnoreCase("1")) {
									AppDatabase.getInstance(getActivity()).deleteAllRows("address");
									Data[] data = responseBody.getData();
									ArrayList<Hashtable<String, String>> addresses = new ArrayList<Hashtable<String, String>>();
									for (int i = 0; i < data.length; i++) {
										Hashtable<String, String> table = new Hashtable<String, String>();
										table.put("id", data[i].getId());
										table.put("address1", data[i].getAddress1());
										table.put("address2", data[i].getAddress2());
										table.put("city", data[i].getCity());
										table.put("state", data[i].getState());
										table.put("zip", data[i].getZip());
										table.put("name", data[i].getName());
										table.put("latitude", data[i].getLatitude());
										table.put("longitude", data[i].getLongitude());

										addresses.add(table);
									}

									if (addresses.size() > 0) {
										AppDatabase.insertRows(getActivity(), addresses, "address");
									}
								} else {
									AppDatabase.deleteFromTable("address");
								}

								// only load addresses from the local storage
								new AddressLoadTask(false).execute();
							} else {
								UiHelper.showResponseError(response.errorBody());
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(retrofit2.Call<AddressListResponseModel> call, Throwable t) {
						UiHelper.hideProgress();
						if (!call.isCanceled()) {
							UiHelper.showThrowableError(t);
						}
					}
				});

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onImageChosen(final com.kbeanie.imagechooser.api.ChosenImage image) {
		try {
			activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					imageUploaded = true;
					if (documentType.equalsIgnoreCase("pre")) {
						prescriptionImagePath = image.getFilePathOriginal();
						if (image != null) {
							File file = new File(image.getFilePathOriginal());
							PicassoHolder.getPicasso().load(file).into(prescriptionImage, new com.squareup.picasso.Callback() {

								@Override
								public void onSuccess() {

								}

								@Override
								public void onError(Exception e) {
									e.printStackTrace();
								}
							});
						}

					} else if (documentType.equalsIgnoreCase("id")) {
						idProofImagePath = image.getFilePathOriginal();
						if (image != null) {
							File file = new File(image.getFilePathOriginal());

							PicassoHolder.getPicasso().load(file).into(idProofImage, new com.squareup.picasso.Callback() {

								@Override
								public void onSuccess() {

								}

								@Override
								public void onError(Exception e) {
									e.printStackTrace();
								}
							});
						}
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 291: gallery pick, 294: camera capture
		if (resultCode == -1 && (requestCode == 291 || requestCode == 294)) {
			try {
				if (imagePicker == null) {
					try {
						imagePicker = new com.kbeanie.imagechooser.api.ImageChooserManager(this, pickerRequestCode);
						imagePicker.setImageChooserListener(this);
						imagePicker.reinitialize(documentType.equalsIgnoreCase("id") ? idProofPickerPath : prescriptionPickerPath);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				imagePicker.submit(requestCode, data);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * %.0f rounds to whole rupees, for example 80.6 shows "PigiCash (₹ 81)".
	 */
	private void setPigiCashText(double amount) {
		String pigiCashText = "PigiCash (\u20B9 " + String.format("%.0f", amount) + ")";
		pigiCashRadio.setText(pigiCashText);
	}

	/**
	 * otherText is used as a format string for amount. Everything after the label is drawn at 80%
	 * size in the given font, so only the fee suffix looks smaller.
	 */
	private static void setRadioLabel(RadioButton text, final String label, final String otherText, final float amount) {
		final CharSequence labelWithSmallerAmount = label + " " + String.format(otherText, amount);
		SpannableString spannableString = new SpannableString(labelWithSmallerAmount);
		spannableString.setSpan(new RelativeSizeSpan((float) 0.8), label.length(), labelWithSmallerAmount.length(), 0);
		Typeface myTypeface = io.github.inflationx.calligraphy3.TypefaceUtils.load(activity.getAssets(), "fonts/ProximaNova_Regular.ttf");
		spannableString.setSpan(new io.github.inflationx.calligraphy3.CalligraphyTypefaceSpan(myTypeface), label.length(), labelWithSmallerAmount.length(), 0);
		text.setText(spannableString);
	}

	/**
	 * Writes "0" when there is no discount; onCheckedChanged treats that exact text as meaning
	 * nothing to undo.
	 */
	private void showAppliedDiscount(Double discount) {
		if (discount > 0) {
			appliedDiscountText.setText("- " + String.format("%.2f", discount));
		} else {
			appliedDiscountText.setText("0");
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup radioGroup, int check) {
		promoEditText.setText("");
		double finalTotal = 0.0;
		if (!appliedDiscountText.getText().toString().equals("0")) {
			// A label of "- 50.0" loses its minus sign; parseDouble ignores the leading space and
			// gives 50.0.
			double discount = Double.parseDouble(appliedDiscountText.getText().toString().substring(1));
			String totalPrice = formatAmount(Double.parseDouble(totalValueString) + discount);
			totalValueString = totalPrice;
			appliedDiscountText.setText("0");
		}
		float totalAmount = Float.parseFloat(getArguments().getString("total_value"));
		totalAmount = totalAmount + Integer.parseInt(deliveryCharge);
		switch (check) {

			case R.id.rb_pigicash:
				typeOfDiscountText.setText("PigiCash");
				promoEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
				promoEditText.setEnabled(false);
				applyPromoText.setEnabled(false);
				// Wallet cash needs a base total of at least order_price. For example with
				// order_price 300, a total of 920 qualifies and 250 does not.
				orderPrice = Double.parseDouble(PrefsHelper.getString(activity, "order_price"));
				double total = totalAmount;
				if (total >= orderPrice) {
					if (walletBalance > 0) {
						// The current payment choice adjusts the total before wallet cash is
						// taken: UPI subtracts its deduction and credit card adds its fee.
						switch (paymentRadioGroup.getCheckedRadioButtonId()) {
							case R.id.upiRadioButton:
								finalTotal = totalAmount - upiCharge;
								applyPigiCash(finalTotal, walletBalance, true);
								break;
							case R.id.creditCardRadioButton:
								finalTotal = totalAmount + creditCardCharge;
								applyPigiCash(finalTotal, walletBalance, true);
								break;
							default:
								applyPigiCash(total, walletBalance, true);
						}
					} else {
						UiHelper.showCrouton("You do not have sufficient balance.");
					}
				} else {
					UiHelper.showCrouton("Please add products worth \u20B9 " + orderPrice + " or more");
					// Checking the promo radio fires this listener again for rb_promocode, which
					// restores the wallet label and any stored promo discount.
					pigiCashRadio.setChecked(false);
					promoRadio.setChecked(true);
				}
				// Keeps the shown total, without the rupee sign, as the running total after the
				// wallet is applied.
				totalValueString=  totalAmountText.getText().toString().substring(1);
				break;

			case R.id.rb_promocode:
				promoEditText.setEnabled(true);
				applyPromoText.setEnabled(true);
				typeOfDiscountText.setText("PromoCode");
				setPigiCashText(walletBalance);
				promoEditText.setInputType(InputType.TYPE_CLASS_TEXT);
				// The stored promo discount is reapplied to a total adjusted for UPI or credit
				// card, just as in the wallet branch.
				switch (paymentRadioGroup.getCheckedRadioButtonId()) {
					case R.id.upiRadioButton:
						finalTotal = totalAmount - upiCharge;
						updateTotals(promoDiscount, finalTotal);
						break;
					case R.id.creditCardRadioButton:
						finalTotal = totalAmount + creditCardCharge;
						updateTotals(promoDiscount, finalTotal);
						break;
					default:
						updateTotals(promoDiscount, totalAmount);
				}
				break;

			// These payments use the base total unchanged, then reapply whichever discount mode is
			// checked; showMessage false keeps the limit message from repeating.
			case R.id.cashOnDeliveryRadioButton:
			case R.id.payTmWalletRadioButton:
			case R.id.debitCardRadioButton:
				setTotalAmount(totalAmount);
				if (pigiCashRadio.isChecked()) {
					applyPigiCash(totalAmount, walletBalance, false);
				}
				if (promoRadio.isChecked()) {
					updateTotals(promoDiscount, totalAmount);
				}
				break;
			// For example a base of 920 and a fee of 20 show "₹ 940.00" before any discount.
			case R.id.creditCardRadioButton:
				totalAmount = totalAmount + creditCardCharge;
				setTotalAmount(totalAmount);
				if (pigiCashRadio.isChecked()) {
					applyPigiCash(totalAmount, walletBalance, false);
				} else if (promoRadio.isChecked()) {
					updateTotals(promoDiscount, totalAmount);
				}
				break;
			case R.id.upiRadioButton:
				totalAmount = totalAmount - upiCharge;
				setTotalAmount(totalAmount);
				if (pigiCashRadio.isChecked()) {
					applyPigiCash(totalAmount, walletBalance, false);
				} else if (promoRadio.isChecked()) {
					updateTotals(promoDiscount, totalAmount);
				}
				break;
		}
	}

	/**
	 * For example a discount of 50 and a total of 940 show "- 50.0" and "₹ 890.00". A discount of
	 * 0 shows the total unchanged and leaves the fields as they are.
	 */
	private void updateTotals(double discount, double total) {
		promoEditText.setText(promoCodeApplied);
		if (discount != 0) {
			appliedDiscountText.setText("- " + String.valueOf(discount));
			promoEditText.setEnabled(false);
			applyPromoText.setEnabled(false);
			totalAmountText.setText("\u20B9 " + String.format("%.2f", total - discount));
		} else {
			appliedDiscountText.setText("0");
			totalAmountText.setText("\u20B9 " + String.format("%.2f", total));
		}

		totalValueString = totalAmountText.getText().toString().substring(1);
	}

	/**
	 * Takes the smaller of balance, total and the 100 limit. Total 940 with balance 80 takes 80
	 * and shows 860.00 with a wallet of 0. Total 940 with balance 500 takes 100 and leaves 400.
	 * Total 60 with balance 500 takes 60, shows ₹ 0 and leaves 440.
	 */
	private void applyPigiCash(double total, double balance, boolean showMessage) {
		if (total > balance) {
			if (total > pigiCashLimit && balance > pigiCashLimit) {
				setPigiCashText(balance - pigiCashLimit);
				totalAmountText.setText("\u20B9 " + String.format("%.2f", total - pigiCashLimit));
				showAppliedDiscount(pigiCashLimit);
				showPigiCashLimitMessage(showMessage);

			} else {
				showAppliedDiscount(balance);
				totalAmountText.setText("\u20B9 " + String.format("%.2f", total - balance));
				setPigiCashText(0);
			}
		} else if (total < balance) {
			if (balance > pigiCashLimit && total > pigiCashLimit) {
				showAppliedDiscount(pigiCashLimit);
				totalAmountText.setText("\u20B9 " + String.format("%.2f", total - pigiCashLimit));
				setPigiCashText(balance - pigiCashLimit);
				this.showPigiCashLimitMessage(showMessage);
			} else {
				totalAmountText.setText("\u20B9 0");
				showAppliedDiscount(total);
				setPigiCashText(balance - total);
			}
		} else if (total == balance) {
			if (balance > pigiCashLimit && total > pigiCashLimit) {
				totalAmountText.setText("\u20B9 " + String.format("%.2f", total - pigiCashLimit));
				showAppliedDiscount(pigiCashLimit);
				setPigiCashText(balance - pigiCashLimit);
				this.showPigiCashLimitMessage(showMessage);

			} else if (total <= pigiCashLimit && balance <= pigiCashLimit) {
				totalAmountText.setText("\u20B9 0");
				showAppliedDiscount(total);
				setPigiCashText(0);
			}
		}
	}

	/**
	 * The message appears only when the wallet radio itself was selected, not when a payment
	 * change reapplies wallet cash.
	 */
	private static void showPigiCashLimitMessage(boolean isPigiCashChecked) {
		if (isPigiCashChecked) {
			UiHelper.showCrouton("You can use a maximum of 100 PigiCash per order.");
		}
	}

	/**
	 * Updates both the shown total and totalValue; the discount branches reapply their amounts on
	 * top afterwards.
	 */
	private void setTotalAmount( final float total) {
		totalAmountText.setText("\u20B9 " + String.format("%.2f", total));
		totalValue = total;
	}

	@Override
	public  void  onError(String icon) {

	}
}
