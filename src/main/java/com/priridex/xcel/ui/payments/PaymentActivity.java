package com.priridex.xcel.ui.payments;

import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.priridex.xcel.R;
import com.priridex.xcel.models.requests.ModulrPayment;
import com.priridex.xcel.models.responses.BaseModel;
import com.priridex.xcel.services.http.MerchantApi;
import com.priridex.xcel.services.http.utils.ErrorUtils;
import com.priridex.xcel.shared.dialogs.AppSuccessErrorDialog;
import com.priridex.xcel.ui.payments.fragments.CustomerConfirmationPage;
import com.priridex.xcel.ui.payments.fragments.bills.AirtimeTopup;
import com.priridex.xcel.ui.payments.fragments.bills.BillPayments;
import com.priridex.xcel.ui.payments.fragments.bills.CablePayments;
import com.priridex.xcel.ui.payments.fragments.bills.ElectricityPayments;
import com.priridex.xcel.ui.payments.fragments.bills.WaterPayments;
import com.priridex.xcel.ui.payments.fragments.general.GeneralPayment;
import com.priridex.xcel.ui.payments.fragments.giving.GivingSearch;
import com.priridex.xcel.ui.payments.fragments.minstrels.Minstrels;
import com.priridex.xcel.ui.payments.fragments.schools.SchoolPayment;
import com.priridex.xcel.ui.payments.fragments.transfer.TransferFragment;
import com.priridex.xcel.ui.payments.interfaces.OnPaymentFragmentChange;
import com.priridex.xcel.utils.DataManager;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Host of the payment screens. The TAG extra names the payment to start with; each screen then
 * replaces the one before it in payments_fragment_container, on the back stack, so Back on the
 * first screen closes the activity. Giving first asks what to give to; POS first fetches the POS
 * payment waiting for the wallet and asks the payer to confirm it.
 */
public class PaymentActivity extends AppCompatActivity implements OnPaymentFragmentChange {

    public static final String TAG = "payment_tag";
    public static final String TRANSFER_TAG = "transfer";
    public static final String GIVING_TAG = "giving";
    public static final String AIRTIME = "airtime";
    public static final String WATER_TAG = "water";
    public static final String CABLE_TAG = "cable";
    public static final String ELECTRICITY_TAG = "electricity";
    public static final String GENERAL_TAG = "general";
    public static final String POS_TAG = "pos";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        if (getSupportActionBar() != null) getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if (savedInstanceState != null) return;
        String tag = getIntent().getStringExtra(TAG);
        if (GIVING_TAG.equals(tag)) {
            chooseGiving();
            return;
        }
        if (POS_TAG.equals(tag)) {
            showPosPayment();
            return;
        }
        Fragment first = firstFragment(tag);
        if (first == null) {
            finish();
            return;
        }
        show(first);
    }

    private Fragment firstFragment(String tag) {
        if (tag == null) return null;
        switch (tag) {
            case TRANSFER_TAG:
                return TransferFragment.newInstance(this);
            case AIRTIME:
                return AirtimeTopup.newInstance(this);
            case WATER_TAG:
                return WaterPayments.newInstance(this);
            case CABLE_TAG:
                return CablePayments.newInstance(this);
            case ELECTRICITY_TAG:
                return ElectricityPayments.newInstance(this);
            case GENERAL_TAG:
                return GeneralPayment.newInstance(this);
            default:
                return null;
        }
    }

    /** Church, charity, school fees, minstrels, bills or a general payment; cancelling closes the screen. */
    private void chooseGiving() {
        String[] items = {getString(R.string.payments_church_giving), getString(R.string.payments_charity),
                getString(R.string.school_payment), getString(R.string.minstrels), getString(R.string.bill_payment),
                getString(R.string.general)};
        new AlertDialog.Builder(this)
                .setTitle(R.string.giving)
                .setItems(items, (dialog, which) -> {
                    switch (which) {
                        case 0:
                            show(GivingSearch.newInstance(GivingSearch.TYPE_CHURCH_GIVING, this));
                            break;
                        case 1:
                            show(GivingSearch.newInstance(GivingSearch.TYPE_CHARITY_GIVING, this));
                            break;
                        case 2:
                            show(SchoolPayment.newInstance(this));
                            break;
                        case 3:
                            show(Minstrels.newInstance(this));
                            break;
                        case 4:
                            show(BillPayments.newInstance(this));
                            break;
                        default:
                            show(GeneralPayment.newInstance(this));
                    }
                })
                .setOnCancelListener(dialog -> finish())
                .show();
    }

    /** Stores the first POS payment waiting for the wallet and shows it for confirmation; else an error, then closes. */
    private void showPosPayment() {
        DataManager dataManager = new DataManager(this);
        new MerchantApi(this).getPendingPosPayments(dataManager.getUserCredentials().getMobileNumber()).enqueue(new Callback<BaseModel<List<ModulrPayment>>>() {
            @Override
            public void onResponse(Call<BaseModel<List<ModulrPayment>>> call, Response<BaseModel<List<ModulrPayment>>> response) {
                if (!response.isSuccessful()) {
                    closeWithError(ErrorUtils.parseError(response).getErrors());
                } else if (response.body().getData().isEmpty()) {
                    closeWithError(getString(R.string.pos_no_pending_payment));
                } else {
                    dataManager.storePosPayment(response.body().getData().get(0));
                    show(CustomerConfirmationPage.newInstance(PaymentActivity.this));
                }
            }

            @Override
            public void onFailure(Call<BaseModel<List<ModulrPayment>>> call, Throwable t) {
                closeWithError(getString(R.string.request_error));
            }
        });
    }

    private void closeWithError(String message) {
        AppSuccessErrorDialog dialog = new AppSuccessErrorDialog(this, "error", message);
        dialog.setOnCallbackResult(this::finish);
        dialog.showDialog();
    }

    private void show(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().add(R.id.payments_fragment_container, fragment).commit();
    }

    @Override
    public void onTitleChange(String title) {
        setTitle(title);
    }

    @Override
    public boolean onSupportNavigateUp() {
        getOnBackPressedDispatcher().onBackPressed();
        return true;
    }
}
