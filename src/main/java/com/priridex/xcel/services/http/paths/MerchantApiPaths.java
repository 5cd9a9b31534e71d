/*
 * Declares the HTTP endpoints for wallet login and registration, payments, bank lookup, pots,
 * loans and cards as a Retrofit interface, whose implementation Retrofit generates. Each call
 * builds a request URL from the annotation template and the @Path, @Query and @QueryMap arguments,
 * then serializes any @Body through the configured converter. Many methods take the Authorization
 * value as an argument, so callers must supply it on every call; none is kept here. Each method
 * returns an unexecuted Call that the caller runs with execute or enqueue, and most responses are
 * decoded into the BaseModel wrapper.
 */
package com.priridex.xcel.services.http.paths;

import com.priridex.xcel.models.Activate;
import com.priridex.xcel.models.AirtimeProvider;
import com.priridex.xcel.models.Bank;
import com.priridex.xcel.models.Beneficiary;
import com.priridex.xcel.models.BillsCategory;
import com.priridex.xcel.models.BulkPayCategory;
import com.priridex.xcel.models.Cable;
import com.priridex.xcel.models.Card;
import com.priridex.xcel.models.CardIMage;
import com.priridex.xcel.models.CardPayment;
import com.priridex.xcel.models.CardSubscription;
import com.priridex.xcel.models.Limit;
import com.priridex.xcel.models.LoanEligibility;
import com.priridex.xcel.models.LoanRequest;
import com.priridex.xcel.models.Notification;
import com.priridex.xcel.models.Pot;
import com.priridex.xcel.models.ProviderCustomer;
import com.priridex.xcel.models.ProviderCustomerTemp;
import com.priridex.xcel.models.Rates;
import com.priridex.xcel.models.ResolveBank;
import com.priridex.xcel.models.Transaction;
import com.priridex.xcel.models.UkAccount;
import com.priridex.xcel.models.Userbank;
import com.priridex.xcel.models.requests.AccountStatement;
import com.priridex.xcel.models.requests.ChangePassword;
import com.priridex.xcel.models.requests.CoporateLogin;
import com.priridex.xcel.models.requests.CreateModulrAccount;
import com.priridex.xcel.models.requests.CreateModulrUser;
import com.priridex.xcel.models.requests.CreatePot;
import com.priridex.xcel.models.requests.ForgotPassword;
import com.priridex.xcel.models.requests.Login;
import com.priridex.xcel.models.requests.ModulrPayment;
import com.priridex.xcel.models.requests.PosPaymentPrompt;
import com.priridex.xcel.models.requests.Registration;
import com.priridex.xcel.models.requests.TransactionList;
import com.priridex.xcel.models.responses.AccountBalanceResponse;
import com.priridex.xcel.models.responses.AccountDetailsResponse;
import com.priridex.xcel.models.responses.Athenticated;
import com.priridex.xcel.models.responses.BaseModel;
import com.priridex.xcel.models.responses.CoporateLoginResponse;
import com.priridex.xcel.models.responses.Merchant;
import com.priridex.xcel.models.responses.ModularPaymentResponse;
import com.priridex.xcel.models.responses.ModularUser;
import com.priridex.xcel.models.responses.OtpRequest;
import com.priridex.xcel.models.responses.ProductResponse;
import com.priridex.xcel.models.responses.RegisterDevice;
import com.priridex.xcel.models.responses.ScanVerification;
import com.priridex.xcel.models.responses.State;

import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Templates that start with a slash resolve against the host root and drop any path on the base
 * URL. Those without one are appended to the base URL's path, so a base URL that carries a path
 * prefix affects the two groups differently.
 */
public interface MerchantApiPaths {

    /**
     * Retrofit URL-encodes path values before substituting them, so a wallet number containing a
     * slash becomes %2F rather than an extra segment.
     */
    @GET("source/details/{wallet_no}/{scheme_code}")
    Call<BaseModel<RegisterDevice>> getRegisteredDevice(@Header("Authorization") String token, @Path("wallet_no") String walletNo,
                                                        @Path("scheme_code") String schemeCode);

    /**
     * The first segment is itself a placeholder, so the caller's type picks the prefix. For
     * example, type "x" and country "NG" give x/NG/states/ under the base path. Placeholders bind
     * by name, not by parameter order.
     */
    @GET("{type}/{country_code}/states/")
    Call<BaseModel<List<State>>> getStates(@Header("Authorization") String token, @Path("country_code") String countryCode,
                                           @Path("type") String type);

    /**
     * Takes no Authorization header, and the response is decoded straight into ScanVerification
     * rather than into the BaseModel wrapper used by the other methods.
     */
    @GET("kyc/status/{reference}")
    Call<ScanVerification> validateKyc(@Path("reference") String reference);

    /**
     * This lookup sends no Authorization header, unlike the currency-based account check below,
     * which shares the same route prefix.
     */
    @GET("/source/details/account/{account_no}/{sort_code}")
    Call<BaseModel<RegisterDevice>> verifyAccountNumber(@Path("account_no") String accountNumber,
                                                        @Path("sort_code") String sortCode);
    /**
     * Segments follow the template order currency, bank code, account number. If the token is
     * null, Retrofit leaves the Authorization header out instead of sending an empty one.
     */
    @GET("/source/details/account/{currency}/{bank_code}/{account_no}")
    Call<BaseModel<AccountDetailsResponse>> verifyBankAccount(@Header("Authorization") String token, @Path("currency") String currency, @Path("bank_code") String bankCode, @Path("account_no") String accountNumber);

    /**
     * Same two values as getStates, but here the country code comes before the type under a fixed
     * payment prefix.
     */
    @GET("payment/{country_code}/{type}")
    Call<BaseModel<List<Cable>>> findCable(@Header("Authorization") String token,
                                           @Path("country_code") String countryCode,
                                           @Path("type") String type);

    /**
     * The parameters are declared as query, country, type, but the URL is built as
     * type/country/query because Retrofit matches placeholders by name. The whole route is
     * caller-chosen apart from the base path.
     */
    @GET("{type}/{country_code}/{query}")
    Call<BaseModel<List<Merchant>>> findMerchant(@Header("Authorization") String token,
                                          @Path("query") String query,
                                          @Path("country_code") String countryCode,
                                          @Path("type") String type);

    /**
     * Same response type as findMerchant, but under a fixed prefix with the country before the
     * type.
     */
    @GET("schoolpayments/{country_code}/{type}/{query}")
    Call<BaseModel<List<Merchant>>> findSchools(@Header("Authorization") String token,
                                                                 @Path("query") String query,
                                                                 @Path("country_code") String countryCode,
                                                                 @Path("type") String type);

    /**
     * The first segment is ref_no, even though it is the second path parameter here. Binding is by
     * name.
     */
    @GET("switchit/payment/validate/{ref_no}/{country_code}/{currency}/{provider_id}")
    Call<BaseModel<ProviderCustomer>> validateProvider(@Header("Authorization") String token,
                                                              @Path("country_code") String countryCode,
                                                              @Path("ref_no") String refNo,
                                                              @Path("currency") String currency,
                                                              @Path("provider_id") String providerId);

    /**
     * Sends exactly the same request as validateProvider; only the decoding type differs. The
     * caller chooses between the two response shapes by which method it calls.
     */
    @GET("switchit/payment/validate/{ref_no}/{country_code}/{currency}/{provider_id}")
    Call<BaseModel<ProviderCustomerTemp>> validateProviderTemp(@Header("Authorization") String token,
                                                              @Path("country_code") String countryCode,
                                                              @Path("ref_no") String refNo,
                                                              @Path("currency") String currency,
                                                              @Path("provider_id") String providerId);

    @GET("/airtime/{country_code}")
    Call<BaseModel<List<AirtimeProvider>>> getAirtimeProviders(@Header("Authorization") String token, @Path("country_code") String countryCode);


    @GET("utilities/{country_code}")
    Call<BaseModel<List<BillsCategory>>> getBillsCategories(@Header("Authorization") String token, @Path("country_code") String countryCode);

    /**
     * The route begins with a slash, so it ignores any path on the base URL, unlike
     * getBillsCategories just above.
     */
    @GET("/corporatepay/categories/{merchant_id}")
    Call<BaseModel<List<BulkPayCategory>>> getCorporatePayCategories(@Header("Authorization") String token, @Path("merchant_id") String merchantId);

    @GET("/banks/{country_code}")
    Call<BaseModel<List<Bank>>> getBanks(@Header("Authorization") String token, @Path("country_code") String countryCode);

    /**
     * Returns the same Bank model as getBanks, but from a different route.
     */
    @GET("/addmoney/accounts/{country_code}")
    Call<BaseModel<List<Bank>>> getAddMoneyBank(@Header("Authorization") String token, @Path("country_code") String countryCode);

    /**
     * The map is serialized by the converter as the whole body. The raw BaseModel return leaves
     * its payload untyped, so callers read only the wrapper fields.
     */
    @POST("/link/wallet/bank")
    Call<BaseModel> linkAccount(@Body Map<String, String> account);

    @DELETE("/link/wallet/bank/{id}")
    Call<BaseModel> deleteUserBank(@Path("id") String id);

    /**
     * Lists the linked banks that linkAccount creates and deleteUserBank removes, keyed by wallet
     * number without an Authorization header.
     */
    @GET("/link/wallet/{wallet_no}/banks")
    Call<BaseModel<List<Userbank>>> getUserBanks(@Path("wallet_no") String walletNo);

    @GET("/accountquery/nigeria/enquiry/{account}/{org_no}")
    Call<BaseModel<ResolveBank>> queryAccount(@Path("account") String account, @Path("org_no") String orgNo);

    /**
     * Takes no Authorization header, so it can run before the caller holds one. It is relative to
     * the base path, whereas corporateLogin uses a root path.
     */
    @POST("source/wallet/login")
    Call<BaseModel<Athenticated>> login(@Body Login login);

    @POST("/login")
    Call<BaseModel<CoporateLoginResponse>> corporateLogin(@Body CoporateLogin login);

    @POST("source/wallet/register")
    Call<BaseModel<RegisterDevice>> createAccount(@Body Registration registration);

    /**
     * The same RegisterDevice type is both the request body and the decoded payload.
     */
    @POST("source")
    Call<BaseModel<RegisterDevice>> registerDevice(@Body RegisterDevice registration);

    /**
     * The payload is decoded into the nested Account type of AccountBalanceResponse, not the outer
     * class.
     */
    @GET("source/wallet/balance/{account_id}")
    Call<BaseModel<AccountBalanceResponse.Account>> getAccountBalance(@Header("Authorization") String token, @Path("account_id") String accountId);

    /**
     * Sends a single TransactionItem. The batch form is logTransactions, which posts a
     * TransactionList to transaction/many.
     */
    @POST("transaction")
    Call<BaseModel<Transaction>> logTransaction(@Header("Authorization") String token, @Body Transaction.TransactionItem transaction);

    /**
     * changePin and changePassword send the same ChangePassword body and differ only in the final
     * path segment.
     */
    @PUT("source/wallet/pin")
    Call<BaseModel<String>> changePin(@Header("Authorization") String token, @Body ChangePassword changePassword);

    @PUT("source/wallet/password")
    Call<BaseModel<String>> changePassword(@Header("Authorization") String token, @Body ChangePassword changePassword);

    /**
     * Combines path values with a Login body. The OTP it triggers is then submitted through
     * validateChangeDeviceOTP as a free-form map.
     */
    @POST("/link/wallets/otp/generate/{wallet_no}/{scheme_code}")
    Call<BaseModel> getChangeDeviceOTP(@Path("wallet_no") String walletNumber, @Path("scheme_code") String schemeCode, @Body Login login);

    @POST("/link/wallets/otp/confirm")
    Call<BaseModel> validateChangeDeviceOTP(@Body Map<String, String> request);

    @POST("source/wallet/forgot/password")
    Call<BaseModel<String>> forgotPassword(@Body ForgotPassword forgotPassword);

    /**
     * The boolean query is appended as group=true or group=false, so the parameter is always
     * present on this GET.
     */
    @GET("/source/otp/{phone_number}/{scheme_code}")
    Call<BaseModel<OtpRequest>> sendOTP(@Header("Authorization") String token, @Path("phone_number") String phoneNumber,
                                        @Path("scheme_code") String schemeCode, @Query("group") boolean group);

    @POST("resetpin/{wallet_no}/{scheme_code}")
    Call<BaseModel<String>> resetPin(@Header("Authorization") String token, @Path("wallet_no") String walletNo,
                                     @Path("scheme_code") String schemeCode,
                                     @Body Map<String, String> request);

    /**
     * Sends the two fields as an application/x-www-form-urlencoded body. A null field value is
     * omitted rather than sent empty.
     */
    @FormUrlEncoded
    @POST("validate/phone")
    Call<BaseModel<String>> verifyNumber(@Field("wallet_no") String walletNumber, @Field("validation_code") String validationCode);

    @POST("validate/wallet/{wallet}/{scheme}")
    Call<BaseModel<String>> validateNumber(@Path("wallet") String walletNumber, @Path("scheme") String schemeCode);

    @POST("transaction/many")
    Call<BaseModel<String>> logTransactions(@Header("Authorization") String token, @Body TransactionList transactionList);

    @PUT("source/card_management/{wallet}/{scheme_code}/{type}")
    Call<BaseModel> updateCard(@Path("wallet") String walletNumber, @Path("scheme_code") String schemeCode, @Path("type") String type);

    @GET("transactions/{wallet_no}/{scheme_code}")
    Call<BaseModel<List<Transaction>>> getTransactions(@Header("Authorization") String token, @Path("wallet_no") String walletNo, @Path("scheme_code") String schemeCode);

    /**
     * The scheme code goes in the path while the Activate object forms the JSON body.
     */
    @PUT("source/activate/{scheme_code}")
    Call<BaseModel> activate(@Path("scheme_code") String scheme_code, @Body Activate activate);

    /**
     * Each map entry becomes one query parameter. A null key or value makes Retrofit throw
     * IllegalArgumentException when the request is built.
     */
    @GET("/administrator/blacklist/findBy")
    Call<BaseModel> checkBlacklist(@QueryMap Map<String, String> query);

    /**
     * Both ids are path segments under the root, in category-then-merchant order. The result is
     * the same ProductResponse type that getProducts returns.
     */
    @GET("/corporatepay/{category_id}/{merchant_id}")
    Call<BaseModel<ProductResponse>> getCategoryItems(@Header("Authorization") String token, @Path("category_id") String categoryId,
                                                      @Path("merchant_id") String merchantId);

    @GET("{type}/products/{merchant_id}")
    Call<BaseModel<ProductResponse>> getProducts(@Header("Authorization") String token, @Path("merchant_id") String merchantId,
                                                      @Path("type") String type);


    /**
     * The date is passed as a path segment, so its characters are URL-encoded. A value such as
     * 2020/01/01 would become one segment, not three.
     */
    @GET("/merchant/{id}/messages/{date}")
    Call<BaseModel<List<Notification>>> getNotifications(@Header("Authorization") String token, @Path("id") String id,
                                                         @Path("date") String date);


    /**
     * The response is raw ResponseBody with no converter applied, so the caller gets the document
     * bytes and must close the body after reading it.
     */
    @POST("/document/{type}/account_statement/{accountNumber}")
    Call<ResponseBody> generateBankStatement(@Header("Authorization") String token,
                                             @Path("type") String type, @Path("accountNumber") String accountNumber,
                                             @Body AccountStatement accountStatement);

    /**
     * The eligibility check shares the wallet and scheme path with requestLoan and repayLoan,
     * which add a free-form map body.
     */
    @GET("/loan/lrp/enquiry/{wallet_no}/{scheme_code}")
    Call<BaseModel<LoanEligibility>> checkLoanEligibility(@Header("Authorization") String token,
                                                         @Path("wallet_no") String walletNumber, @Path("scheme_code") String scheme_code);

    @POST("/loan/lrp/request/{wallet_no}/{scheme_code}")
    Call<BaseModel<LoanRequest>> requestLoan(@Header("Authorization") String token,
                                             @Path("wallet_no") String walletNumber, @Path("scheme_code") String scheme_code,
                                             @Body Map<String, String> request);

    /**
     * Same route shape and body type as requestLoan, and decoded into the same LoanRequest model.
     */
    @POST("/loan/lrp/repayment/{wallet_no}/{scheme_code}")
    Call<BaseModel<LoanRequest>> repayLoan(@Header("Authorization") String token,
                                             @Path("wallet_no") String walletNumber, @Path("scheme_code") String scheme_code,
                                             @Body Map<String, String> request);

    @POST("/beneficiaries")
    Call<BaseModel<Beneficiary>> saveBeneficiary(@Header("Authorization") String token, @Body Beneficiary beneficiary);

    @GET("/pots/fetch/{wallet_no}")
    Call<BaseModel<List<Pot>>> getPots(@Header("Authorization") String token, @Path("wallet_no") String walletNumber);

    /**
     * Shared pots need both wallet and scheme code, whereas getPots keys only on the wallet
     * number.
     */
    @GET("/pots/shared/{wallet_no}/{scheme_code}")
    Call<BaseModel<List<Pot>>> getSharedPots(@Header("Authorization") String token,@Path("wallet_no") String walletNumber,
                                             @Path("scheme_code") String schemeCode);

    @POST("/pots/invites/{pot_id}")
    Call<BaseModel> sendPotInvite(@Header("Authorization") String token, @Body Map<String, String> request,
                                  @Path("pot_id") String potId);

    @GET("/pots/invites/{wallet_no}/{scheme_code}")
    Call<BaseModel<List<Pot>>> getPendingPots(@Header("Authorization") String token, @Path("wallet_no") String walletNumber,
                                              @Path("scheme_code") String schemeCode);

    /**
     * The status path segment selects the action taken on the invite, and the map body carries any
     * extra fields.
     */
    @POST("/pots/invites/{status}/{pot_id}")
    Call<BaseModel> processPotInvite(@Header("Authorization") String token, @Body Map<String, String> request, @Path("status") String status,
                                     @Path("pot_id") String potId);

    @POST("/pots/account")
    Call<BaseModel<Pot>> createPot(@Header("Authorization") String token, @Body CreatePot createPot);

    /**
     * The URL order is user/scheme/pot_id, but the declared order is scheme, pot, user. Callers
     * must pass arguments by parameter position, not by URL order.
     */
    @GET("/pots/history/{user}/{scheme}/{pot_id}")
    Call<BaseModel<List<Transaction>>> getPotHistory(@Header("Authorization") String token, @Path("scheme") String schemeCode,
                                                     @Path("pot_id") String potId, @Path("user") String user);

    @POST("/pos/payment")
    Call<BaseModel> sendPOSPaymentPrompt(@Header("Authorization") String token, @Body PosPaymentPrompt posPaymentPrompt);

    /**
     * Neither account-creation call sends an Authorization header; each carries only its request
     * object.
     */
    @POST("/psp/customer")
    Call<BaseModel<ModularUser>> createUkUser(@Body CreateModulrUser createModulrUser);
    @POST("/psp/account")
    Call<BaseModel<UkAccount>> createUkAccount(@Body CreateModulrAccount createModulrAccount);
    /**
     * This route has no leading slash, so it resolves under the base path, while the other psp
     * routes resolve from the host root.
     */
    @GET("psp/account/balance/{account_id}")
    Call<BaseModel<UkAccount>> getUkBalance(@Header("Authorization") String token, @Path("account_id") String accountId);

    /**
     * These five payment methods share the ModulrPayment body and the ModularPaymentResponse
     * payload; the route alone decides which payment path is used.
     */
    @POST("/psp/payment/local-notUK ")
    Call<BaseModel<ModularPaymentResponse>> getMakePayment(@Header("Authorization") String token, @Body ModulrPayment modulrPayment);
    @POST("/psp/payment/local")
    Call<BaseModel<ModularPaymentResponse>> getSwitchITPayment(@Header("Authorization") String token, @Body ModulrPayment modulrPayment);
    @POST("/psp/payment")
    Call<BaseModel<ModularPaymentResponse>> getMakeUkPayment(@Header("Authorization") String token, @Body ModulrPayment modulrPayment);
    @POST("/psp/payment/international-toUK")
    Call<BaseModel<ModularPaymentResponse>> getMakeToUkPayment(@Header("Authorization") String token, @Body ModulrPayment modulrPayment);
    @POST("/psp/payment/international-notUK ")
    Call<BaseModel<ModularPaymentResponse>> getMakeIntPayment(@Header("Authorization") String token, @Body ModulrPayment modulrPayment);
    /**
     * Each entry in the amount map becomes a query parameter. For example, a map holding
     * amount=100 yields ?amount=100 after the type, source and destination segments.
     */
    @GET("/api/exchange-rates/transferfees/{type}/{src}/{dest}")
    Call<BaseModel<Rates>> getExchangeRate(@Header("Authorization") String token, @Path("type") String type,
                                           @Path("src") String src, @Path("dest") String dest, @QueryMap Map<String, String> amount);
    @GET("/limits/{country_code}/{level}")
    Call<BaseModel<Limit>> getLimits(@Header("Authorization") String token, @Path("country_code") String countryCode, @Path("level") String level);
    /**
     * Pending POS items are decoded into ModulrPayment, the same class sent as the body of the psp
     * payment calls.
     */
    @GET("/pos/user/pending/{wallet_no}")
    Call<BaseModel<List<ModulrPayment>>> getPendingPos(@Header("Authorization") String token, @Path("wallet_no") String walletNumber);


    /**
     * The PIN and image calls both decode into CardIMage and differ only in the last path segment.
     */
    @GET("/psp/card/{card_id}/pin")
    Call<BaseModel<CardIMage>> getCardPin(@Header("Authorization") String token, @Path("card_id") String cardId);
    @GET("/psp/card/{card_id}/image")
    Call<BaseModel<CardIMage>> getCardImage(@Header("Authorization") String token, @Path("card_id") String cardId);
    @POST("/psp/card/{card_id}/activate")
    Call<BaseModel> activateCard(@Header("Authorization") String token, @Path("card_id") String cardId,@Body Map<String, String> request);
    @POST("/psp/card/{card_id}/suspend")
    Call<BaseModel> suspendCard(@Header("Authorization") String token, @Path("card_id") String cardId);
    /**
     * The annotation holds a full URL, so this request goes to that host instead of the configured
     * base URL. It is a GET even though it creates a card.
     */
    @GET(" https://api.walletplatform.example/psp/card/create/{account_id}/{type}")
    Call<BaseModel<Card>> createCard(@Header("Authorization") String token, @Path("account_id") String accountId, @Path("type") String cardType);
    /**
     * Lists cards by ledger id, a different key from the account id used to create them.
     */
    @GET("/psp/ledger/{ledger_id}/cards")
    Call<BaseModel<List<Card>>> getCards(@Header("Authorization") String token, @Path("ledger_id") String ledgerId);


    /**
     * Also addressed by a full URL, so it bypasses the base URL like createCard does.
     */
    @GET(" https://api.walletplatform.example/admin/account/card_payment/{country_code}")
    Call<BaseModel<CardPayment>> getCardPayment(@Header("Authorization") String token, @Path("country_code") String country_code);

    /**
     * Posts the CardSubscription object to a fixed absolute URL. The raw BaseModel reply carries
     * no typed payload.
     */
    @POST(" https://api.walletplatform.example/service-jobs/subscription")
    Call<BaseModel> setCardSubscription(@Header("Authorization") String token, @Body CardSubscription cardSubscription);

}
