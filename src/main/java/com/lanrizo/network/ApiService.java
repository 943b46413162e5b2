/*
 * Declares the Retrofit endpoints used by ApiClient's services, nearly all on the one relative
 * path api/v9/ resolved against ApiClient.baseUrl and told apart by the tag value they send. Most
 * calls send that tag and their arguments as URL query parameters. Form-encoded calls send them as
 * form fields, multipart calls mix query parameters with file or data parts, and a few post a body
 * the caller builds. Three form calls go to separate script paths for checksums and transaction
 * status. Each method only returns an unexecuted Call, and the caller chooses execute or enqueue.
 */
package com.lanrizo.network;

import com.lanrizo.apimodel.AddAddressResponseModel;
import com.lanrizo.apimodel.AddProductRatingResponse;
import com.lanrizo.apimodel.AddressListResponseModel;
import com.lanrizo.apimodel.ApplyPromoCode;
import com.lanrizo.apimodel.ApplyfilterResponseModel;
import com.lanrizo.apimodel.BadgeCountResponseModel;
import com.lanrizo.apimodel.BannerResponseModel;
import com.lanrizo.apimodel.BaseResponseModel;
import com.lanrizo.apimodel.CategoryResponseModel;
import com.lanrizo.apimodel.CertificationResponseModel;
import com.lanrizo.apimodel.CheckDocumentApiResponseModel;
import com.lanrizo.apimodel.CheckMEmbershipApiResponse;
import com.lanrizo.apimodel.CheckProductAPiResponseModel;
import com.lanrizo.apimodel.CheckStockResponseModel;
import com.lanrizo.apimodel.CmsResponseModel;
import com.lanrizo.apimodel.DeleteAddressResponseModel;
import com.lanrizo.apimodel.FaqResponseModel;
import com.lanrizo.apimodel.FilterResponseModel;
import com.lanrizo.apimodel.GeneralApiResponseModel;
import com.lanrizo.apimodel.MySavingsResponseModel;
import com.lanrizo.apimodel.NewSegmentResponseModel;
import com.lanrizo.apimodel.NoDataResponseModel;
import com.lanrizo.apimodel.NotificationResponseModel;
import com.lanrizo.apimodel.OfferListResponseModel;
import com.lanrizo.apimodel.OrderDeleteResponseModel;
import com.lanrizo.apimodel.OrderGenerateResponseModel;
import com.lanrizo.apimodel.OrdercancelResponseModel;
import com.lanrizo.apimodel.OrderlistResponseModel;
import com.lanrizo.apimodel.OtpResponseModel;
import com.lanrizo.apimodel.PayTmChecksumResponseModel;
import com.lanrizo.apimodel.PaytmTransactionStatusResponseModel;
import com.lanrizo.apimodel.PincodeCaseResponse;
import com.lanrizo.apimodel.PlacedOrderResponseModel;
import com.lanrizo.apimodel.PlanDisplayApiResponseModel;
import com.lanrizo.apimodel.PlanTransactionApiResponse;
import com.lanrizo.apimodel.ProductDetailsResponse;
import com.lanrizo.apimodel.ProductRatingModel;
import com.lanrizo.apimodel.ProductResponse;
import com.lanrizo.apimodel.RegisterResponseModel;
import com.lanrizo.apimodel.ResendOtp;
import com.lanrizo.apimodel.SearchApiAutoCompleteResponseModel;
import com.lanrizo.apimodel.SearchApiResponseMOdel;
import com.lanrizo.apimodel.TokenRegistrationResponseModel;
import com.lanrizo.apimodel.Uploaddocument;
import com.lanrizo.apimodel.UserWalletResponseModel;
import com.lanrizo.apimodel.VendorAddRatingResponseModel;
import com.lanrizo.apimodel.VendorRatinglistResponseMOdel;
import com.lanrizo.apimodel.VendorResponseModel;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface ApiService {
    /**
     * Marked deprecated, so callers get compiler warnings, though Retrofit still serves it like
     * the others; null query arguments such as a missing sort are left out of the URL.
     */
    @Deprecated
    @GET("api/v9/")
    Call<VendorResponseModel> getVendorList(@Query("tag") String tag, @Query("category_id") String categoryId, @Query("timestamp") String timeStamp, @Query("sort") String sort
    );

    /**
     * offset and limit are ints, so they are always sent; for example offset 20 and limit 10 add
     * offset=20&limit=10 to the query.
     */
    @GET("api/v9/")
    Call<OrderlistResponseModel> getOrderList(@Query("tag") String tag, @Query("offset") int offset, @Query("limit") int limit
    );
    /**
     * Same path and response type as getProductsPage, getProductsByTypeCase and getProductsByType;
     * they differ only in which query keys are present.
     */
    @GET("api/v9/")
    Call<ProductResponse> getProductsByCase(@Query("tag") String tag, @Query("case") int caseNo
    );

    @GET("api/v9/")
    Call<ProductResponse> getProductsPage(@Query("tag") String tag, @Query("case") int caseNo, @Query("offset") int offset, @Query("limit") int limit
    );

    @GET("api/v9/")
    Call<ProductResponse> getProductsByTypeCase(@Query("tag") String tag, @Query("type") String type, @Query("case") int caseNo
    );
    /**
     * Returns CategoryResponseModel rather than ProductResponse, even though it shares the case
     * key with the product lookups.
     */
    @GET("api/v9/")
    Call<CategoryResponseModel> getCategoryProducts(@Query("tag") String tag, @Query("category_id") String categoryId,
                                                    @Query("sort_type") String sortType, @Query("case") int caseNo);

    @GET("api/v9/")
    Call<ProductResponse> getProductsByType(@Query("tag") String tag, @Query("type") String type, @Query("case") int caseNo, @Query("offset") int offset, @Query("limit") int limit);

    /**
     * orderId is a long and is written as its decimal text in the query.
     */
    @GET("api/v9/")
    Call<PlacedOrderResponseModel> getPlacedOrder(@Query("tag") String tag, @Query("order_id") long orderId, @Query("offset") int offset
    );

    /**
     * The code travels in the URL under the upper-case key OTP, alongside the mobile number.
     */
    @GET("api/v9/")
    Call<OtpResponseModel> verifyOtp(@Query("tag") String tag, @Query("OTP") String otp, @Query("mobileno") String mobileno
    );

    @GET("api/v9/")
    Call<VendorRatinglistResponseMOdel> getVendorRatings(@Query("tag") String tag, @Query("vendor_id") String vendorid
    );

    @GET("api/v9/")
    Call<SearchApiResponseMOdel> searchProductsByCase(@Query("tag") String tag, @Query("keyword") String keyword, @Query("case") int caseNo
    );

    /**
     * Retrofit omits a null categoryId or vendorId, so this one method serves searches scoped to a
     * category, a vendor, both or neither; caseNo is always sent.
     */
    @GET("api/v9/")
    Call<SearchApiResponseMOdel> searchProducts(@Query("tag") String tag,
                                                @Query("keyword") String keyword,
                                                @Query("category_id") String
                                                        categoryId,
                                                @Query("vendor_id") String
                                                        vendorId,
                                                @Query("case") int caseNo
    );

    @GET("api/v9/")
    Call<SearchApiAutoCompleteResponseModel> getSearchAutoComplete(@Query("tag") String tag,
                                                                   @Query("keyword") String keyword
    );

    @GET("api/v9/")
    Call<FaqResponseModel> getFaq(@Query("tag") String tag
    );

    /**
     * Each String filter is optional, because a null argument drops its key and so unset filters
     * never reach the server, while caseNo, a primitive int, is always present. The keys mix names
     * such as brand_name, weight_id and sort_type with color_id and size_id, and each must match
     * the server exactly.
     */
    @GET("api/v9/")
    Call<ApplyfilterResponseModel> filterProducts(@Query("tag") String tag,
                                              @Query("category_id") String categoryId,
                                              @Query("product_id") String productId,
                                              @Query("brand_name") String brand_name,
                                              @Query("color_id") String colorId,
                                              @Query("size_id") String sizeId,
                                              @Query("store_id") String storeId,
                                              @Query("price_min") String priceMin,
                                              @Query("price_max") String priceMax,
                                              @Query("weight_id") String weight_id,
                                              @Query("sort_type") String sort_type,
                                              @Query("price_sort") String price_sort,
                                              @Query("case") int caseNo
    );

    @GET("api/v9/")
    Call<ProductDetailsResponse> getProductDetails(@Query("tag") String tag, @Query("product_id") String productid, @Query("case") int caseno
    );

    /**
     * Uses POST but carries no body; both values travel in the query string.
     */
    @POST("api/v9/")
    Call<FilterResponseModel> getFilters(@Query("tag") String tag, @Query("product_id") String productid
    );

    /**
     * Uses GET to submit a rating, so the name, rating and comment are all sent as URL query text,
     * encoded by Retrofit.
     */
    @GET("api/v9/")
    Call<VendorAddRatingResponseModel> addVendorRating(@Query("tag") String tag, @Query("vendor_id") String vendorId,
                                                       @Query("name") String vendorName,
                                                       @Query("rating") String rating,
                                                       @Query("comment") String comment
    );

    /**
     * Unlike addVendorRating this uses POST, yet it still sends every value in the query with no
     * body.
     */
    @POST("api/v9/")
    Call<AddProductRatingResponse> addProductRating(@Query("tag") String tag, @Query("product_id") String product_id,
                                                    @Query("name") String customerName,
                                                    @Query("rating") String rating,
                                                    @Query("comment") String comment
    );
    @Multipart
    @POST("api/v9/")
    Call<BaseResponseModel> uploadProductRatingImage(@Query("tag") String tag,
                                                     @Query("product_rating_id") String rating_id,
                                                     @Part MultipartBody.Part image
    );


    /**
     * Form-encoded, so the tag and all fields go in the request body rather than the URL; the
     * add_customer_token check in ApiClient's UnauthorizedInterceptor inspects only the URL and
     * never sees them.
     */
    @FormUrlEncoded
    @POST("api/v9/")
    Call<RegisterResponseModel> register(@Field("tag") String tag, @Field("email") String email,
                                         @Field("mobileno") String mobileno, @Field("address") String address,
                                         @Field("lat") String Latitude, @Field("lng") String Longitude,
                                         @Field("referral_code") String referralCode,
                                         @Field("pin_code") String zcode
    );

    /**
     * The map's entries become extra form fields after the tag; Retrofit rejects a null map or
     * null values, so the call fails while the request is being built.
     */
    @FormUrlEncoded
    @POST("api/v9/")
    Call<NoDataResponseModel> submitForm(@Field("tag") String tag, @FieldMap HashMap<String,String> fieldApi);


    /**
     * Sends the whole address as query parameters on a GET; any null field is omitted from the URL
     * rather than sent empty.
     */
    @GET("api/v9/")
    Call<AddAddressResponseModel> updateAddress(@Query("tag") String tag,
                                                @Query("address_id") String address_id,
                                                @Query("fullname") String fullname,
                                                @Query("address1") String address1,
                                                @Query("address2") String address2,
                                                @Query("city") String city,
                                                @Query("state") String state,
                                                @Query("zip") String zip,
                                                @Query("current_address") String current_address,
                                                @Query("mobile_number") String mobile_number,
                                                @Query("alternative_mobile_number") String alternative_mobile_number
    );

    /**
     * Like updateAddress without address_id, plus latitude and longitude keys, which are spelled
     * out in full here while register uses lat and lng.
     */
    @GET("api/v9/")
    Call<AddAddressResponseModel> addAddress(@Query("tag") String tag,
                                             @Query("fullname") String fullname,
                                             @Query("address1") String address1,
                                             @Query("address2") String address2,
                                             @Query("city") String city,
                                             @Query("state") String state,
                                             @Query("zip") String zip,
                                             @Query("current_address") String current_address,
                                             @Query("mobile_number") String mobile_number,
                                             @Query("alternative_mobile_number") String alternative_mobile_number,
                                             @Query("latitude") String latitude,
                                             @Query("longitude") String longitude
    );


    /**
     * The file goes as a part named image whose content type comes from the RequestBody, while the
     * order id and document type stay in the query.
     */
    @Multipart
    @POST("api/v9/")
    Call<Uploaddocument> uploadDocument(@Query("tag") String tag, @Query("order_id") String orderid, @Query("doc_type") String doctype, @Part(
            "image"
    ) RequestBody image
    );

    /**
     * order_data is a named part, so the media type of its RequestBody is kept as that part's
     * Content-Type.
     */
    @Multipart
    @POST("api/v9/")
    Call<OrderGenerateResponseModel> generateOrder(@Query("tag") String tag,
                                                   @Part("order_data") RequestBody orderData
    );

    /**
     * Adds an unnamed file part before order_data, and the parts are written into the request in
     * parameter order.
     */
    @Multipart
    @POST("api/v9/")
    Call<OrderGenerateResponseModel> generateOrderWithData(@Query("tag") String tag,
                                                           @Part                                         MultipartBody.Part image,
                                                           @Part("order_data") RequestBody orderData
    );

    /**
     * The id is sent under the key oder_detail_id, spelled that way, while deleteOrder sends
     * order_detail_id; each key must match what the server reads.
     */
    @GET("api/v9/")
    Call<OrdercancelResponseModel> cancelOrder(@Query("tag") String tag,
                                               @Query("oder_detail_id") String order_detail_id
    );

    @GET("api/v9/")
    Call<OrderDeleteResponseModel> deleteOrder(@Query("tag") String tag,
                                               @Query("order_detail_id") String order_detail_id
    );


    @GET("api/v9/")
    Call<AddressListResponseModel> getAddressList(@Query("tag") String tag);

    @GET("api/v9/")
    Call<NotificationResponseModel> getNotifications(@Query("tag") String tag
    );

    @GET("api/v9/")
    Call<OfferListResponseModel> getOffers(@Query("tag") String tag
    );


    @GET("api/v9/")
    Call<GeneralApiResponseModel> getGeneralInfo(@Query("tag") String tag
    );

    /**
     * Mixes a query tag with form fields, so the tag stays in the URL; a tag of add_customer_token
     * is visible to the URL check in ApiClient's UnauthorizedInterceptor and exempts this call
     * from its 401 handling there.
     */
    @FormUrlEncoded
    @POST("api/v9/")
    Call<TokenRegistrationResponseModel> registerToken(@Query("tag") String tag,
                                                       @FieldMap Map<String, String> fields
    );



    /* …………………………PayTm Apis…………………………… */
    @FormUrlEncoded
    @POST("generateChecksum.php")
    Call<PayTmChecksumResponseModel> getPaytmChecksum(@FieldMap HashMap<String, String> fields);

    /**
     * Posts to a separate script path rather than api/v9/, with no tag; all data comes from the
     * field map, which must not hold null values.
     */
    @FormUrlEncoded
    @POST("genMemberChecksum.php")
    Call<PayTmChecksumResponseModel> getMembershipChecksum(@FieldMap HashMap<String, String> fields);


    /**
     * Same shape as the checksum calls: form fields only, posted to its own path resolved against
     * baseUrl.
     */
    @FormUrlEncoded
    @POST("paytm_transaction_v7.php")
    Call<PaytmTransactionStatusResponseModel> getPaytmTransactionStatus(@FieldMap HashMap<String,
                    String> fields);


    /**
     * Takes a raw RequestBody and no tag, so the bytes and Content-Type the caller builds are sent
     * as they are, with no converter involved.
     */
    @POST("api/v9/")
    Call<CheckStockResponseModel> checkStock(@Body RequestBody body
    );


    /**
     * Same raw-body form as checkStock; the response still goes through the LoganSquare converter
     * set up in ApiClient.
     */
    @POST("api/v9/")
    Call<ApplyPromoCode> applyPromoCode(@Body RequestBody body
    );

    @GET("api/v9/")
    Call<CmsResponseModel> getCms(@Query("tag") String tag
    );

    /**
     * Differs from getCategoryProducts by sending sort instead of sort_type and case, yet it
     * parses into the same model.
     */
    @GET("api/v9/")
    Call<CategoryResponseModel> getCategorySorted(@Query("tag") String tag, @Query("category_id") String categoryId, @Query("sort") String sort
    );

    @GET("api/v9/")
    Call<DeleteAddressResponseModel> deleteAddress(@Query("tag") String tag,
                                                   @Query("address_id") String address_id
    );

    @POST("api/v9/")
    Call<CheckProductAPiResponseModel> checkProduct(@Body RequestBody body
    );

    @GET("api/v9/")
    Call<ResendOtp> resendOtp(@Query("tag") String tag, @Query("mobileno") String mobileno
    );

    /**
     * timeStamp is passed through as the text it is given; no date formatting happens here.
     */
    @GET("api/v9/")
    Call<NewSegmentResponseModel> getNewSegment(@Query("tag") String tag, @Query("timestamp") String timeStamp);

    @GET("api/v9/")
    Call<ProductRatingModel> getProductRating(@Query("tag") String tag
            ,@Query("product_id") String product_id
    );

    /**
     * pin_code here is the same key that register uses for its form field.
     */
    @GET("api/v9/")
    Call<PincodeCaseResponse> checkPincode(@Query("tag") String tag
            ,@Query("pin_code") String pincode
    );


    /**
     * Sends no user identifier of its own; the only per-user value on the request is the token
     * header that ApiClient's interceptors add.
     */
    @GET("api/v9/")
    Call<UserWalletResponseModel> getWallet(@Query("tag") String tag
    );
    @GET("api/v9/")
    Call<CertificationResponseModel> getCertifications(@Query("tag") String tag
    );


    /**
     * A POST with only the tag in the query and an empty body.
     */
    @POST("api/v9/")
    Call<MySavingsResponseModel> getSavings(@Query("tag") String tag
    );

    @GET("api/v9/")
    Call<PlanDisplayApiResponseModel> getPlans(@Query("tag") String tag
    );

    @GET("api/v9/")
    Call<CheckMEmbershipApiResponse> checkMembership(@Query("tag") String tag);

    @GET("api/v9/")
    Call<PlanTransactionApiResponse> getPlanTransaction(@Query("tag") String tag, @Query("plan_id") String planid
    );

    @GET("api/v9/")
    Call<CheckDocumentApiResponseModel> checkDocument(@Query("tag") String tag,
                                                      @Query("product_id") String product_id
    );

    @GET("api/v9/")
    Call<BadgeCountResponseModel> getBadgeCount(@Query("tag") String tag
    );

    /**
     * Like getFaq, getCms and getOffers, its URL is fixed apart from the tag value.
     */
    @GET("api/v9/")
    Call<BannerResponseModel> getBanners(@Query("tag") String tag
    );



}
