package com.priridex.xcel.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.priridex.xcel.models.Beneficiary;
import com.priridex.xcel.models.Limit;
import com.priridex.xcel.models.Transaction;
import com.priridex.xcel.models.requests.Payment;
import com.priridex.xcel.models.responses.AccountBalanceResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DataManagerTest {

    private static final String WALLET_A = "2348000000001";
    private static final String WALLET_B = "2348000000002";

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void perWalletDataIsKeptApartAndSurvivesANewInstance() {
        DataManager first = new DataManager(context);
        Limit limit = new Limit();
        limit.setTotal_daily_limit("500");
        first.saveUserLimits(limit, WALLET_A);
        AccountBalanceResponse<AccountBalanceResponse.Account> balance = new AccountBalanceResponse<>();
        AccountBalanceResponse.Account account = balance.AccountBuilder();
        account.setCurrentBalance("120.50");
        balance.setAccount(account);
        first.storeAccountBalance(balance, WALLET_A);
        first.storeTransactions(Arrays.asList(new Transaction(), new Transaction()), WALLET_A);
        first.storeToken("token-a");

        DataManager second = new DataManager(context);
        assertEquals("500", second.getUserLimit(WALLET_A).getTotal_daily_limit());
        assertNull(second.getUserLimit(WALLET_B).getTotal_daily_limit());
        assertEquals("120.50", second.getAccountBalance(WALLET_A).getAccount().getCurrentBalance());
        assertNull(second.getAccountBalance(WALLET_B));
        assertEquals(2, second.getTransactions(WALLET_A).size());
        assertTrue(second.getTransactions(WALLET_B).isEmpty());
        assertEquals("token-a", second.getToken());
    }

    @Test
    public void savedBeneficiaryComesBackUnderItsTypeOnlyWithThePayee() {
        Payment payment = new Payment();
        payment.setDes_scheme("23401");
        payment.setCountry("NG");
        payment.setDest_wallet_no("2348000000009");
        payment.setBeneficiaryFirstname("Ada");
        payment.setMerchant_id("M-7");
        new DataManager(context).addBeneficiary(payment, "Charity");

        DataManager dataManager = new DataManager(context);
        List<Beneficiary> found = dataManager.getBeneficiaries("Cable", "Charity");
        assertEquals(1, found.size());
        Beneficiary beneficiary = found.get(0);
        assertEquals("Charity", beneficiary.getTrans_type());
        assertEquals("23401", beneficiary.getScheme());
        assertEquals("NG", beneficiary.getCountry_code());
        assertEquals("2348000000009", beneficiary.getMobile_no());
        assertEquals("Ada", beneficiary.getFirst_name());
        assertEquals("M-7", beneficiary.getMerchant_code());
        assertTrue(dataManager.getBeneficiaries("Cable").isEmpty());
    }

    @Test
    public void countriesAreFoundByCodeCurrencyAndTheCountryCodeTheServerReturns() {
        DataManager dataManager = new DataManager(context);
        assertTrue(dataManager.getCountryList().size() > 0);
        assertEquals("GB", dataManager.getCountryByCode("gb").getAlpha2Code());
        assertEquals("NG", dataManager.getCountryByCurrency("NGN").getAlpha2Code());
        assertEquals("GB", dataManager.getCountryByCallingCode(ApplicationManager.getSchemeCode("+44", "")).getAlpha2Code());
        assertNull(dataManager.getCountryByCode("ZZ"));
    }
}
