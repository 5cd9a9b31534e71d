package com.priridex.xcel.ui.bankstatement;

import static com.priridex.xcel.DeviceSteps.await;
import static com.priridex.xcel.DeviceSteps.openFromMainMenu;
import static com.priridex.xcel.DeviceSteps.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.priridex.xcel.R;
import com.priridex.xcel.models.responses.AccountBalanceResponse;
import com.priridex.xcel.models.responses.UserResponse;
import com.priridex.xcel.services.http.MerchantApi;
import com.priridex.xcel.utils.DataManager;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.LocalDate;

import backend.Backend;
import backend.BackendRule;
import backend.ShadowPdfProcessor;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPdfProcessor.class)
public class BankStatementTest {

    @Rule
    public final BackendRule backend = new BackendRule();

    private BankStatementActivity activity;

    /** Runs what the last tap posted (ButterKnife's re-enabling), so the taps of later tests count. */
    @After
    public void settle() {
        idle();
    }

    /** Lets what the main looper holds run, as time passes between two taps. */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The controller Robolectric drives the shown screen with. */
    private ActivityController<BankStatementActivity> controller() {
        return ReflectionHelpers.getField(shadowOf(activity), "controller");
    }

    private boolean pagesShown() {
        return activity.findViewById(R.id.btnDownload) != null
                && ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.pdfView)).getChildAt(0)).getChildCount() > 0;
    }

    private void pick(int field, String tag, LocalDate date) throws InterruptedException {
        activity.findViewById(field).performClick();
        await(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null);
        DatePickerDialog picker = (DatePickerDialog) activity.getSupportFragmentManager().findFragmentByTag(tag);
        picker.onDayOfMonthSelected(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        picker.getDialog().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick();
        await(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) == null);
    }

    @Test
    public void statementForARangeHoldsThatRangesTransactions() throws Exception {
        signIn("2348031234567", "Passw0rd!");
        // what Home stores once it has fetched the balance
        Context context = RuntimeEnvironment.getApplication();
        DataManager dataManager = new DataManager(context);
        UserResponse user = dataManager.getUserCredentials();
        AccountBalanceResponse<AccountBalanceResponse.Account> balance = new AccountBalanceResponse<>();
        balance.setAccount(new MerchantApi(context).getAccountBalance(user.getCardNumber()).execute().body().getData());
        dataManager.storeAccountBalance(balance, user.getMobileNumber());

        activity = openFromMainMenu(R.string.statement_title, BankStatementActivity.class);
        activity.findViewById(R.id.btnRequestStatement).performClick();
        assertEquals("Kindly select a start date", ShadowToast.getTextOfLatestToast());
        idle();
        LocalDate start = LocalDate.now().minusDays(3), end = LocalDate.now().minusDays(1);
        pick(R.id.startDate, "StartDatePicker", start);
        pick(R.id.endDate, "EndDatePicker", end);
        assertEquals(start.getYear() + "-" + start.getMonthValue() + "-" + start.getDayOfMonth(),
                ((TextView) activity.findViewById(R.id.startDate)).getText().toString());
        synchronized (Backend.start()) {   // the answer comes once the screen has been recreated
            activity.findViewById(R.id.btnRequestStatement).performClick();
            activity = controller().recreate().get();
        }
        pick(R.id.startDate, "StartDatePicker", start);
        pick(R.id.endDate, "EndDatePicker", end);
        activity.findViewById(R.id.btnRequestStatement).performClick();
        await(this::pagesShown);
        assertEquals(1, ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.pdfView)).getChildAt(0)).getChildCount());

        activity.findViewById(R.id.btnDownload).performClick();
        assertEquals("File Successfully downloaded", ShadowToast.getTextOfLatestToast());
        String text = new PDFTextStripper().getText(Loader.loadPDF(new File(activity.getCacheDir(), "AccountStatement.pdf")));
        assertTrue(text, text.contains("From " + start + " to " + end));
        assertTrue(text, text.contains("Salary 20000.00") && text.contains("Prepaid meter 3000.00"));
        assertFalse(text, text.contains("Books") || text.contains("Lunch money") || text.contains("Taxi share"));

        idle();
        activity.findViewById(R.id.btnDownload).performClick();
        assertEquals("File Successfully downloaded", ShadowToast.getTextOfLatestToast());

        idle();
        activity = controller().recreate().get();
        await(this::pagesShown);
        activity.findViewById(R.id.btnDownload).performClick();
        text = new PDFTextStripper().getText(Loader.loadPDF(new File(activity.getCacheDir(), "AccountStatement.pdf")));
        assertTrue(text, text.contains("From " + start + " to " + end));

        // the process is ended in the background and the screen restored: no statement to save
        idle();
        Bundle saved = new Bundle();
        controller().pause().stop().saveInstanceState(saved).destroy();
        activity = Robolectric.buildActivity(BankStatementActivity.class).setup(saved).get();
        activity.findViewById(R.id.btnDownload).performClick();
        assertEquals("Error downloading file", ShadowToast.getTextOfLatestToast());
    }
}
