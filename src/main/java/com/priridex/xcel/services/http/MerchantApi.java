/*
 * Wraps MerchantApiPaths so callers get ready-to-run Retrofit Calls for accounts, payments, bills,
 * cards, pots, loans and related lookups. init builds two Retrofit instances from one
 * OkHttpClient.Builder configuration, one against a sandbox base URL and one against a live base
 * URL. getCards, getCardImage, getCardPin, activateCard, suspendCard and queryAccount use the live
 * instance, and every other method uses the sandbox one. The Context constructor stores a bearer
 * token from DataManager, which most methods pass as the first interface argument, while login,
 * registration and some lookup methods send none. Nothing runs here; each method returns a Call
 * for the caller to execute.
 */
package com.priridex.xcel.services.http;

import android.content.Context;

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
import com.priridex.xcel.services.http.paths.MerchantApiPaths;
import com.priridex.xcel.services.http.ssl.InternalSSLSocketFactory;
import com.priridex.xcel.services.http.ssl.InternalX509TrustManager;
import com.priridex.xcel.utils.DataManager;

import java.security.Security;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.CipherSuite;
import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import okhttp3.TlsVersion;
import okhttp3.logging.HttpLoggingInterceptor;

import org.conscrypt.Conscrypt;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class MerchantApi {

    /**
     * Authorization value, set only by the Context constructor; after the no-argument constructor
     * it stays null and every token-taking method forwards that null.
     */
    private String token;
    /**
     * Proxy bound to the sandbox base URL; every wrapper that does not use merchantApiPathsLive
     * calls through it.
     */
    private MerchantApiPaths merchantApiPaths;
    /**
     * Same interface bound to the live base URL; only the six card and queryAccount wrappers use
     * it.
     */
    private MerchantApiPaths merchantApiPathsLive;

    /**
     * Suits the token-free calls such as createAccount, login or forgotPassword; token-taking
     * methods here receive null.
     */
    public MerchantApi() {
        init();
    }

    public MerchantApi(Context context) {
        // The token is read once; if DataManager later stores a new one, this instance keeps
        // sending the old value until another MerchantApi is created. A null from getToken becomes
        // the literal text "Bearer null" through string concatenation.
        this.token = "Bearer " + new DataManager(context).getToken();
        init();
    }

    private void init(){
        // Runs on every construction; once a provider of this name is present, insertProviderAt
        // returns -1 and leaves the provider list unchanged.
        Security.insertProviderAt(Conscrypt.newProvider(), 1);
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // In OkHttp a call timeout of zero means no overall limit, so only the per-operation
        // connect, read and write timeouts, left at their defaults, bound a request.
        builder.callTimeout(0, TimeUnit.SECONDS);
        // Sole connection spec, limited to TLS 1.3 and the listed suites; both clients built below
        // inherit it, so a server that cannot negotiate it fails the handshake.
        builder.connectionSpecs(Collections.singletonList(new ConnectionSpec.Builder(ConnectionSpec.RESTRICTED_TLS)
                .tlsVersions(TlsVersion.TLS_1_3)
                .cipherSuites(
                        CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256,
                        CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256,
                        CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256,
                        CipherSuite.TLS_DHE_RSA_WITH_AES_128_GCM_SHA256,
                        CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_256_GCM_SHA384,
                        CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_256_GCM_SHA384,
                        CipherSuite.TLS_ECDHE_RSA_WITH_AES_256_GCM_SHA384,
                        CipherSuite.TLS_ECDHE_RSA_WITH_AES_256_GCM_SHA384,
                        CipherSuite.TLS_DHE_RSA_WITH_AES_128_GCM_SHA256)
                .build()));

        try {
            // On failure the trace is printed and both clients fall back to OkHttp's default
            // socket factory and trust manager.
            builder.sslSocketFactory(new InternalSSLSocketFactory(), new InternalX509TrustManager());
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        Retrofit.Builder retrofitBuilderLive = new Retrofit.Builder();
        Retrofit retrofit = null;
        Retrofit retrofitLive = null;
        // The trailing slash is required by Retrofit so that relative paths in MerchantApiPaths
        // resolve beneath this host.
        retrofitBuilder.baseUrl("https://api-sandbox.fintech.example/");
        // Each builder.build() yields a separate OkHttpClient, and both carry the same timeout,
        // TLS and socket-factory settings.
        retrofit = retrofitBuilder.addConverterFactory(GsonConverterFactory.create())
                .client(builder.build())
                .build();

        // Same converter and client settings as the sandbox instance; only the base URL differs.
        retrofitLive = retrofitBuilderLive.baseUrl("https://api.wallet.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(builder.build())
                .build();
        // Both proxies are created before the constructor returns, so any wrapper can be called
        // immediately after construction.
        this.merchantApiPaths = retrofit.create(MerchantApiPaths.class);
        this.merchantApiPathsLive = retrofitLive.create(MerchantApiPaths.class);
    }

    /**
     * Sends no token, like login, createUkUser and createUkAccount below, since these run before
     * the user holds one.
     */
    public Call<BaseModel<RegisterDevice>> createAccount(Registration registration){
        return this.merchantApiPaths.createAccount(registration);
    }

    public Call<BaseModel<Athenticated>> login(Login login){
        return this.merchantApiPaths.login(login);
    }

    public Call<BaseModel<ModularUser>> createUkUser(CreateModulrUser user){
        return this.merchantApiPaths.createUkUser(user);
    }

    public Call<BaseModel<UkAccount>> createUkAccount(CreateModulrAccount user){
        return this.merchantApiPaths.createUkAccount(user);
    }

    /**
     * Token goes first, then the account id, unchanged; getAccountBalance below follows the same
     * order but returns AccountBalanceResponse.Account.
     */
    public Call<BaseModel<UkAccount>> getUkBalance(String accountId){
        return this.merchantApiPaths.getUkBalance(token, accountId);
    }

    public Call<BaseModel<AccountBalanceResponse.Account>> getAccountBalance(String accountId){
        return this.merchantApiPaths.getAccountBalance(token, accountId);
    }

    /**
     * The five payment wrappers from here down to makeSwitchITPayment each forward the token and
     * one ModulrPayment to a differently named interface method and share the
     * ModularPaymentResponse result type.
     */
    public Call<BaseModel<ModularPaymentResponse>> makeUkPayment(ModulrPayment payment){
        return this.merchantApiPaths.getMakeUkPayment(token, payment);
    }

    public Call<BaseModel<ModularPaymentResponse>> makeToUkPayment(ModulrPayment payment){
        return this.merchantApiPaths.getMakeToUkPayment(token, payment);
    }


    public Call<BaseModel<ModularPaymentResponse>> makeIntPayment(ModulrPayment payment){
        return this.merchantApiPaths.getMakeIntPayment(token, payment);
    }

    public Call<BaseModel<ModularPaymentResponse>> makePayment(ModulrPayment payment){
        return this.merchantApiPaths.getMakePayment(token, payment);
    }

    public Call<BaseModel<ModularPaymentResponse>> makeSwitchITPayment(ModulrPayment payment){
        return this.merchantApiPaths.getSwitchITPayment(token, payment);
    }

    /**
     * validateNumber and verifyNumber send no token; the second forwards the validationCode the
     * user received.
     */
    public Call<BaseModel<String>> validateNumber(String walletNumber, String schemeCode){
        return this.merchantApiPaths.validateNumber(walletNumber, schemeCode);
    }

    public Call<BaseModel<String>> verifyNumber(String walletNumber, String validationCode){
        return this.merchantApiPaths.verifyNumber(walletNumber, validationCode);
    }

    public Call<BaseModel<RegisterDevice>> registerDevice(RegisterDevice registerDevice){
        return this.merchantApiPaths.registerDevice(registerDevice);
    }

    /**
     * The response is ScanVerification itself, not wrapped in BaseModel, so callers read its
     * fields directly.
     */
    public Call<ScanVerification> validateKyc(String kyc){
        return this.merchantApiPaths.validateKyc(kyc);
    }

    public Call<BaseModel<RegisterDevice>> getRegisteredDevice(String walletNo, String schemeCode){
        return this.merchantApiPaths.getRegisteredDevice(token,walletNo, schemeCode);
    }

    public Call<BaseModel<List<Transaction>>> getTransactions(String walletNo, String schemeCode){
        return this.merchantApiPaths.getTransactions(token,walletNo, schemeCode);
    }

    /**
     * findMerchant and findSchools take identical arguments in the same order and differ only in
     * the interface method they call.
     */
    public Call<BaseModel<List<Merchant>>> findMerchant(String query, String countryCode, String type){
        return this.merchantApiPaths.findMerchant(token,query, countryCode,type);
    }

    public Call<BaseModel<List<Merchant>>> findSchools(String query, String countryCode, String type){
        return this.merchantApiPaths.findSchools(token,query, countryCode, type);
    }

    public Call<BaseModel<List<Cable>>> findCable(String countryCode, String type){
        return this.merchantApiPaths.findCable(token,countryCode, type);
    }

    /**
     * The four strings pass unchanged after the token; validateProviderTemp below takes the same
     * arguments and differs only in interface method and the ProviderCustomerTemp result.
     */
    public Call<BaseModel<ProviderCustomer>> validateProvider(String countryCode,
                                                                          String refNo,
                                                                          String currency,
                                                                          String providerId){
        return this.merchantApiPaths.validateProvider(token,countryCode, refNo, currency, providerId);
    }
    public Call<BaseModel<ProviderCustomerTemp>> validateProviderTemp(String countryCode,
                                                                          String refNo,
                                                                          String currency,
                                                                          String providerId){
        return this.merchantApiPaths.validateProviderTemp(token,countryCode, refNo, currency, providerId);
    }
    public Call<BaseModel<List<State>>> getStates(String countryCode, String type){
        return this.merchantApiPaths.getStates(token,countryCode, type);
    }

    public Call<BaseModel<ProductResponse>> getProducts(String merchantId, String type){
        return this.merchantApiPaths.getProducts(token,merchantId, type);
    }

    public Call<BaseModel<List<BillsCategory>>> getBillsCategories(String countryCode){
        return this.merchantApiPaths.getBillsCategories(token,countryCode);
    }

    public Call<BaseModel<Beneficiary>> saveBeneficiary(Beneficiary beneficiary){
        return this.merchantApiPaths.saveBeneficiary(token,beneficiary);
    }

    /**
     * The amount map passes through unmodified after type, src and dest, so its keys are whatever
     * the caller supplies.
     */
    public Call<BaseModel<Rates>> getExchangeRates(String type, String src, String dest, Map<String, String> amount){
        return this.merchantApiPaths.getExchangeRate(token,type, src, dest, amount);
    }

    /**
     * activate and updateCard send no token; schemeCode travels as a separate argument alongside
     * the Activate body.
     */
    public Call<BaseModel> activate(String schemeCode, Activate activate){
        return this.merchantApiPaths.activate(schemeCode, activate);
    }

    public Call<BaseModel> updateCard(String walletNumber,String schemeCode,String type){
        return this.merchantApiPaths.updateCard(walletNumber, schemeCode, type);
    }

    /**
     * The argument order flips on the way through: bankCode comes first here, but
     * verifyAccountNumber receives accountNumber first. The three-argument overload further down
     * takes a currency, sends the token and calls a different interface method.
     */
    public Call<BaseModel<RegisterDevice>> verifyBankAccount(String bankCode, String accountNumber){
        return this.merchantApiPaths.verifyAccountNumber(accountNumber, bankCode);
    }

    public Call<BaseModel<Limit>> getLimits(String countryCode, String level){
        return this.merchantApiPaths.getLimits(token,countryCode, level);
    }

    public Call<BaseModel<List<Bank>>> getAddMoneyBanks(String countryCode){
        return this.merchantApiPaths.getAddMoneyBank(token,countryCode);
    }

    public Call<BaseModel<List<Notification>>> getNotifications(String id, String date){
        return this.merchantApiPaths.getNotifications(token,id, date);
    }

    /**
     * Sends no token, whereas changePassword below sends it.
     */
    public Call<BaseModel<String>> forgotPassword(ForgotPassword forgotPassword){
        return this.merchantApiPaths.forgotPassword(forgotPassword);
    }

    public Call<BaseModel<String>> changePassword(ChangePassword changePassword){
        return this.merchantApiPaths.changePassword(token,changePassword);
    }

    public Call<BaseModel<String>> resetPin(String walletNo,String schemeCode, Map<String, String> body){
        return this.merchantApiPaths.resetPin(token,walletNo, schemeCode, body);
    }

    /**
     * Reuses the ChangePassword body type but calls the separate changePin interface method with
     * the token.
     */
    public Call<BaseModel<String>> changePin(ChangePassword changePassword){
        return this.merchantApiPaths.changePin(token,changePassword);
    }

    /**
     * Sends no token and returns a CoporateLoginResponse rather than Athenticated.
     */
    public Call<BaseModel<CoporateLoginResponse>> corporateLogin(CoporateLogin login){
        return this.merchantApiPaths.corporateLogin(login);
    }

    public Call<BaseModel<List<BulkPayCategory>>> getCorporatePayCategories(String merchantId){
        return this.merchantApiPaths.getCorporatePayCategories(token,merchantId);
    }

    public Call<BaseModel<ProductResponse>> getCategoryItems(String categoryId, String merchantId){
        return this.merchantApiPaths.getCategoryItems(token,categoryId, merchantId);
    }

    public Call<BaseModel> sendPOSPaymentPrompt(PosPaymentPrompt prompt){
        return this.merchantApiPaths.sendPOSPaymentPrompt(token,prompt);
    }

    /**
     * The group flag is forwarded unchanged as the last argument.
     */
    public Call<BaseModel<OtpRequest>> sendOTP(String phoneNumber, String schemeCode, boolean group){
        return this.merchantApiPaths.sendOTP(token,phoneNumber, schemeCode, group);
    }

    public Call<BaseModel<List<Bank>>> getBanks(String countryCode){
        return this.merchantApiPaths.getBanks(token,countryCode);
    }
    /**
     * Goes to the live instance; getCardImage, getCardPin, activateCard and suspendCard below do
     * the same, each with the token.
     */
    public Call<BaseModel<List<Card>>> getCards(String ledgerId){
        return this.merchantApiPathsLive.getCards(token,ledgerId);
    }

    public Call<BaseModel<CardIMage>> getCardImage(String cardId){
        return this.merchantApiPathsLive.getCardImage(token,cardId);
    }

    public Call<BaseModel<CardIMage>> getCardPin(String cardId){
        return this.merchantApiPathsLive.getCardPin(token,cardId);
    }

    /**
     * The map is forwarded after the card id without inspection.
     */
    public Call<BaseModel> activateCard(String cardId, Map<String, String> map){
        return this.merchantApiPathsLive.activateCard(token,cardId,map);
    }

    public Call<BaseModel> suspendCard(String cardId){
        return this.merchantApiPathsLive.suspendCard(token,cardId);
    }

    /**
     * Uses the live instance but sends no token, unlike the card calls above.
     */
    public Call<BaseModel<ResolveBank>> queryAccount(String accountNumber, String orgNo){
        return this.merchantApiPathsLive.queryAccount(accountNumber,orgNo);
    }

    /**
     * linkAccount, getUserBanks and deleteUserBanks use the sandbox instance and send no token;
     * deleteUserBanks takes a single id and calls deleteUserBank.
     */
    public Call<BaseModel> linkAccount(Map<String, String> linkRequest){
        return this.merchantApiPaths.linkAccount(linkRequest);
    }

    public Call<BaseModel<List<Userbank>>> getUserBanks(String walletNo){
        return this.merchantApiPaths.getUserBanks(walletNo);
    }

    public Call<BaseModel> deleteUserBanks(String userBankId){
        return this.merchantApiPaths.deleteUserBank(userBankId);
    }
    /**
     * The token comes first, then walletNumber and schemeCode; requestLoan and repayLoan add a
     * request map in the same position.
     */
    public Call<BaseModel<LoanEligibility>> checkLoanEligibility(String walletNumber, String schemeCode){
        return this.merchantApiPaths.checkLoanEligibility(token, walletNumber, schemeCode);
    }

    public Call<BaseModel<LoanRequest>> requestLoan(String walletNumber, String schemeCode, Map<String, String> request){
        return this.merchantApiPaths.requestLoan(token, walletNumber, schemeCode, request);
    }

    public Call<BaseModel<LoanRequest>> repayLoan(String walletNumber, String schemeCode, Map<String, String> request){
        return this.merchantApiPaths.repayLoan(token, walletNumber, schemeCode, request);
    }

    public Call<BaseModel<List<AirtimeProvider>>> getAirtimeProviders(String countryCode){
        return this.merchantApiPaths.getAirtimeProviders(token,countryCode);
    }

    /**
     * Reuses the Login body and sends no token; validateChangeDeviceOTP and checkBlacklist below
     * also take only a map.
     */
    public Call<BaseModel> getChangeDeviceOTP(String walletNumber, String schemeCode, Login login){
        return this.merchantApiPaths.getChangeDeviceOTP(walletNumber, schemeCode, login);
    }

    public Call<BaseModel> validateChangeDeviceOTP(Map<String, String> request){
        return this.merchantApiPaths.validateChangeDeviceOTP(request);
    }

    public Call<BaseModel> checkBlacklist(Map<String, String> request){
        return this.merchantApiPaths.checkBlacklist(request);
    }

    /**
     * Calls getPendingPos and returns pending items typed as ModulrPayment.
     */
    public Call<BaseModel<List<ModulrPayment>>> getPendingPosPayments(String walletNumber){
        return this.merchantApiPaths.getPendingPos(token,walletNumber);
    }

    /**
     * Overload of the two-argument verifyBankAccount: this one sends the token and currency, keeps
     * bankCode before accountNumber, and returns AccountDetailsResponse.
     */
    public Call<BaseModel<AccountDetailsResponse>> verifyBankAccount(String currency, String bankCode, String accountNumber){
        return this.merchantApiPaths.verifyBankAccount(token, currency, bankCode, accountNumber);
    }

    public Call<BaseModel<Pot>> createPot(CreatePot createPot){
        return this.merchantApiPaths.createPot(token, createPot);
    }

    /**
     * Takes only the wallet number, while getSharedPots and getPendingPots also need a scheme
     * code.
     */
    public Call<BaseModel<List<Pot>>> getPots(String walletNumber){
        return this.merchantApiPaths.getPots(token, walletNumber);
    }

    public Call<BaseModel<List<Pot>>> getSharedPots(String walletNumber, String schemeCode){
        return this.merchantApiPaths.getSharedPots(token, walletNumber, schemeCode);
    }

    public Call<BaseModel<List<Pot>>> getPendingPots(String walletNumber, String schemeCode){
        return this.merchantApiPaths.getPendingPots(token, walletNumber, schemeCode);
    }

    /**
     * schemeCode, potId and user pass in the same order they are received.
     */
    public Call<BaseModel<List<Transaction>>> getPotHistory(String schemeCode, String potId, String user){
        return this.merchantApiPaths.getPotHistory(token, schemeCode, potId, user);
    }

    public Call<BaseModel> sendPotInvite(String potId, Map<String, String> request){
        // The order differs from the wrapper's parameters: request comes before potId in the path
        // method.
        return this.merchantApiPaths.sendPotInvite(token, request, potId);
    }

    public Call<BaseModel> processPotInvite(String potId, String status, Map<String, String> request){
        // Both path values are swapped on the way through. status goes before potId, after token
        // and request.
        return this.merchantApiPaths.processPotInvite(token, request,  status, potId);
    }

    public Call<BaseModel<CardPayment>> getCardPayment(String countryCode){
        return this.merchantApiPaths.getCardPayment(token, countryCode);
    }

    /**
     * Unlike the other card calls, createCard and setCardSubscription use the sandbox instance.
     */
    public Call<BaseModel<Card>> createCard(String accountId, String cardType){
        return this.merchantApiPaths.createCard(token, accountId, cardType);
    }

    public Call<BaseModel> setCardSubscription(CardSubscription subscription){
        return this.merchantApiPaths.setCardSubscription(token, subscription);
    }

    /**
     * ResponseBody gives the raw body without Gson conversion, so the caller reads the bytes
     * itself and must close the body.
     */
    public Call<ResponseBody> generateBankStatement(String type, String accountNumber, AccountStatement statement){
        return this.merchantApiPaths.generateBankStatement(token,type, accountNumber, statement);
    }
}
