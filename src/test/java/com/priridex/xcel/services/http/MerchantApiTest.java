package com.priridex.xcel.services.http;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.priridex.xcel.models.Transaction;
import com.priridex.xcel.models.requests.Login;
import com.priridex.xcel.models.responses.Athenticated;
import com.priridex.xcel.models.responses.BaseModel;
import com.priridex.xcel.services.http.utils.ErrorUtils;
import com.priridex.xcel.utils.DataManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.util.List;

import backend.BackendRule;
import retrofit2.Response;

/** MerchantApi over its own TLS 1.3 set-up, against the backend replacement (stubs/backend). */
@RunWith(RobolectricTestRunner.class)
public class MerchantApiTest {

    @Rule
    public final BackendRule backend = new BackendRule();

    private static Login login(String password) {
        Login login = new Login();
        login.setWallet_no("2348031234567");
        login.setScheme_code("23401");
        login.setDevice_id("device-1");
        login.setPassword(password);
        return login;
    }

    @Test
    public void loginTokenCarriesTheBalanceAndHistoryCalls() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Response<BaseModel<Athenticated>> signIn = new MerchantApi().login(login("Passw0rd!")).execute();
        Athenticated athenticated = signIn.body().getData();
        String card = athenticated.getData().getCard_num();

        // before the token is stored, MerchantApi(Context) sends "Bearer null"
        assertEquals(401, new MerchantApi(context).getAccountBalance(card).execute().code());

        new DataManager(context).storeToken(athenticated.getToken());
        MerchantApi api = new MerchantApi(context);
        assertEquals("45250.00", api.getAccountBalance(card).execute().body().getData().getCurrentBalance());
        List<Transaction> days = api.getTransactions("2348031234567", "23401").execute().body().getData();
        assertEquals(LocalDate.now() + "T00:00:00.000Z", days.get(0).get_id());
        assertEquals("Taxi share", days.get(0).getTransactions().get(0).getDescription());
        assertEquals(4, days.size());
    }

    @Test
    public void wrongPasswordGivesTheServersErrorText() throws Exception {
        Response<BaseModel<Athenticated>> signIn = new MerchantApi().login(login("wrong")).execute();
        assertEquals(401, signIn.code());
        assertEquals("Incorrect wallet number or password", ErrorUtils.parseError(signIn).getErrors());
    }
}
