/*
 * Shows the details of one transaction passed in through the launching intent and fills the bound
 * text views from it. loadTransaction decides whether the transaction was received or sent by
 * comparing its source account with the user's mobile number and own account number, then picks
 * the amount, names, initials badge and account line to match. The share button hides the back
 * button, share button and button row, captures the content layout as a bitmap and draws a faint
 * logo over it. It then writes the image to the cache directory and offers it through a share
 * chooser using a FileProvider URI; before Android 10 it first needs write storage permission, and
 * the permission callback restarts the capture. The done button opens the payment screen preset to
 * a section chosen by transaction type.
 */
package com.priridex.xcel.ui.transactions;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.priridex.xcel.R;
import com.priridex.xcel.models.Bank;
import com.priridex.xcel.models.Country;
import com.priridex.xcel.models.Transaction;
import com.priridex.xcel.models.responses.UserResponse;
import com.priridex.xcel.ui.payments.PaymentActivity;
import com.priridex.xcel.ui.payments.fragments.bills.CablePayments;
import com.priridex.xcel.ui.payments.fragments.bills.ElectricityPayments;
import com.priridex.xcel.ui.payments.fragments.bills.WaterPayments;
import com.priridex.xcel.utils.ApplicationManager;
import com.priridex.xcel.utils.ConversionManager;
import com.priridex.xcel.utils.DataManager;
import com.priridex.xcel.utils.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Screen for one transaction; every view field is filled by ButterKnife.bind in onCreate, so no
 * field may be touched before that call.
 */
public class TransactionDetails extends AppCompatActivity {

    @BindView(R.id.reference_text)
    AppCompatTextView reference_text;

    @BindView(R.id.date_time_text)
    AppCompatTextView date_time_text;

    @BindView(R.id.header_details)
    AppCompatTextView header_details;

    @BindView(R.id.beneficiary_text)
    AppCompatTextView beneficiary_text;

    @BindView(R.id.amount_text)
    AppCompatTextView amount_text;

    @BindView(R.id.description_text)
    AppCompatTextView description_text;

    @BindView(R.id.description_header)
    AppCompatTextView description_header;

    @BindView(R.id.beneficiary_account_text)
    AppCompatTextView beneficiary_account_text;

    @BindView(R.id.initials)
    AppCompatTextView initials;

    @BindView(R.id.beneficiary_account_header)
    AppCompatTextView beneficiary_account_header;

    /**
     * Root layout whose drawing cache becomes the shared image.
     */
    @BindView(R.id.transaction_details)
    ConstraintLayout content;

    @BindView(R.id.custom_action_bar_back)
    AppCompatImageButton custom_action_bar_back;

    @BindView(R.id.share_button)
    FrameLayout share_button;

    /**
     * Row holding the done button; hidden for online giving and while a capture is taken.
     */
    @BindView(R.id.button_wrap)
    LinearLayout button_wrap;

    @BindView(R.id.doneButton)
    AppCompatButton doneButton;

    /**
     * Intent extra key under which callers must put the Parcelable transaction item.
     */
    public static String TRANSACTION_TAG = "transaction_tag";

    /**
     * Set once in onCreate; later methods dereference it without a null check, relying on onCreate
     * returning before loadTransaction when it is missing.
     */
    private Transaction.TransactionItem transactionItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_transaction_details);

        // Must follow setContentView, because binding looks views up in the inflated layout; until
        // then every bound field is null.
        ButterKnife.bind(this);

        transactionItem = getIntent().getParcelableExtra(TRANSACTION_TAG);

        // With no item there is nothing to show, so the screen is closed and the return keeps
        // loadTransaction from dereferencing null.
        if(transactionItem == null){
            Toast.makeText(TransactionDetails.this, "Transaction not selected", Toast.LENGTH_LONG).show();

            onBackPressed();

            return;
        }

        DataManager dataManager = new DataManager(this);
        UserResponse userResponse = dataManager.getUserCredentials();

        // The repeat button is disabled for fees, point-of-sale payments, and transactions whose
        // destination equals the user's mobile number or account number; the null or empty check
        // before each comparison keeps a missing destination from throwing.
        if(transactionItem.getTrans_type().equalsIgnoreCase("Fee")
            || transactionItem.getTrans_type().equalsIgnoreCase("XCelPOS")
            || (StringUtils.isNotNullOrEmpty(transactionItem.getDes_account()) && transactionItem.getDes_account().equalsIgnoreCase(userResponse.getMobileNumber()))
            || (StringUtils.isNotNullOrEmpty(transactionItem.getDes_account()) && transactionItem.getDes_account().equalsIgnoreCase(userResponse.getAccount_no())))
        {
            doneButton.setEnabled(false);
        }

        loadTransaction();

    }

    /**
     * Fills every detail view from transactionItem; a null source account closes the screen
     * partway, after the reference, date and description are already set.
     */
    private void loadTransaction(){
        DataManager dataManager = new DataManager(this);
        ConversionManager conversionManager = new ConversionManager(this);
        UserResponse userCredentials = dataManager.getUserCredentials();

        if(transactionItem.getTrans_type().equalsIgnoreCase("online giving")){
            button_wrap.setVisibility(View.GONE);
        }

        String own_account = "";

        // When the modular flag is on for the user's country, the own account number comes from
        // getUkAccount(); otherwise it is the subscriber from the balance record keyed by mobile
        // number.
        if (ApplicationManager.isModularEnabled(userCredentials.getCountry())) {
            own_account = "" + dataManager.getUkAccount().getAccount().getAccountNumber();
        } else {
            own_account = dataManager.getAccountBalance(userCredentials.getMobileNumber()).getAccount().getSubscriber();

        }

        // Supplies the currency symbol used when the amount is formatted.
        Country country = dataManager.getCountryByCode(userCredentials.getCountry());

        // Long locale date style; transaction dates kept in any other form fail to parse and drop
        // into the catch below.
        DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.LONG, Locale.getDefault());

        String date = "";

        try{
            Date parsedDate = dateFormat.parse(transactionItem.getDate());

            if(parsedDate != null){
                // Date.toString prints a fixed default format, not the locale's long style.
                date = parsedDate.toString();
            }
        }
        catch (Exception ex){
            // Fallback splits on 'T': "xTyZ" gives parts "x" and "yZ", shown as "x y"; "xT" or a
            // value with no 'T' gives one part shown as is; two or more 'T's give "Date
            // unavailable".
            String[] parts = transactionItem.getDate().split("T");

            if(parts.length == 2)
                date = parts[0] + " " + parts[1].replace("Z", "");
            else if (parts.length == 1)
                date = parts[0];
            else
                date = "Date unavailable";

            Log.e("Date error", "" + ex.getMessage());
        }

        // A missing reference, or the literal text "null", is shown as an empty string.
        reference_text.setText(StringUtils.isNotNullOrEmpty(transactionItem.getReference_no()) && !transactionItem.getReference_no().equals("null") ? transactionItem.getReference_no(): "");
        date_time_text.setText(date);


        // Description and its header keep the layout's default visibility unless a non-empty
        // description exists.
        if(StringUtils.isNotNullOrEmpty(transactionItem.getDescription())){
            description_text.setText(transactionItem.getDescription());
            description_text.setVisibility(View.VISIBLE);
            description_header.setVisibility(View.VISIBLE);
        }


        // Without a source account the direction test below cannot run, so the screen is closed.
        if(transactionItem.getSrc_account() == null){
            Toast.makeText(TransactionDetails.this, "Unable to view transaction", Toast.LENGTH_LONG).show();

            onBackPressed();

            return;
        }
        // Incoming transaction: the source is neither the user's number nor their own account
        if (!transactionItem.getSrc_account().equals(userCredentials.getMobileNumber()) && !transactionItem.getSrc_account().equals(own_account)) {

            // A received transaction shows the amount paid on the destination side; the sent
            // branch below shows the source-side amount.
            SpannableString spannableString = conversionManager.spanCurrency(country.getCurrencySymbol(), String.valueOf(transactionItem.getDes_amount_paid()));

            amount_text.setText(spannableString, TextView.BufferType.SPANNABLE);

            beneficiary_text.setText(getString(R.string.beneficiary_sample, transactionItem.getSrc_first_name() + " " + transactionItem.getSrc_last_name()));

            // One letter from each name part; a missing part is skipped, so a first name alone
            // gives one letter and no names give an empty string.
            String initialsText = (StringUtils.isNotNullOrEmpty(transactionItem.getSrc_first_name())? transactionItem.getSrc_first_name().charAt(0) + "" : "") + (StringUtils.isNotNullOrEmpty(transactionItem.getSrc_last_name())? transactionItem.getSrc_last_name().charAt(0) + "" : "");

            GradientDrawable drawable = new GradientDrawable();
            // The oval's fill colour is derived from the initials text; the grey stroke is 4
            // pixels wide.
            drawable.setColor(Color.parseColor(ApplicationManager.convertStringToColor(initialsText))); // drawable background color
            drawable.setShape(GradientDrawable.OVAL);
            drawable.setStroke(4, Color.parseColor("#E4E4E4")); // border stroke width & color

            initials.setText(initialsText);
            initials.setBackgroundDrawable(drawable);

            String beneficiaryAccountText;

            // Bank transfers show the sort or route code and account joined by " | " with an empty
            // second argument; other types show the source account and channel id.
            if (transactionItem.getTrans_type().toLowerCase().equals("bank")) {
                // A missing or empty sort or route number is shown as the word "Bank" in place of a
                // formatted code.
                beneficiaryAccountText = getString(R.string.beneficiary_account_sample, (StringUtils.isNullOrEmpty(transactionItem.getSrc_sort_route_no()) ? "Bank" : ApplicationManager.formatSortCode(transactionItem.getSrc_sort_route_no())) + " | " + transactionItem.getSrc_account(), "");
            } else {
                beneficiaryAccountText = getString(R.string.beneficiary_account_sample, transactionItem.getSrc_account(), transactionItem.getChannel_id());
            }

            beneficiary_account_text.setText(beneficiaryAccountText);

            // Headers switch to received wording; the sent branch sets only the top header,
            // leaving the account header at its layout text except for top-ups.
            header_details.setText(getString(R.string.recieved_from));
            beneficiary_account_header.setText(getString(R.string.source_account));
        } else {
            SpannableString spannableString = conversionManager.spanCurrency(country.getCurrencySymbol(), String.valueOf(transactionItem.getSrc_amount_paid()));

            amount_text.setText(spannableString, TextView.BufferType.SPANNABLE);

            beneficiary_text.setText(getString(R.string.beneficiary_sample, transactionItem.getDes_first_name() + " " + transactionItem.getDes_last_name()));

            String initialsText = (StringUtils.isNotNullOrEmpty(transactionItem.getDes_first_name())? transactionItem.getDes_first_name().charAt(0) + "" : "") + (StringUtils.isNotNullOrEmpty(transactionItem.getDes_last_name())? transactionItem.getDes_last_name().charAt(0) + "" : "");

            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(Color.parseColor(ApplicationManager.convertStringToColor(initialsText))); // drawable background color
            drawable.setShape(GradientDrawable.OVAL);
            drawable.setStroke(4, Color.parseColor("#E4E4E4")); // border stroke width & color

            initials.setText(initialsText);
            initials.setBackgroundDrawable(drawable);

            String beneficiaryAccountText;

            // For bank and online giving, a sort or route number shows as "code - account" plus
            // channel when the destination country has the modular flag, else the account alone;
            // with no sort number, a scheme code prefixes the bank name when the local lookup
            // finds one; with neither, account and channel are shown.
            if (transactionItem.getTrans_type().toLowerCase().equals("bank") || transactionItem.getTrans_type().toLowerCase().equals("online giving")) {
                   if (transactionItem.getDes_sort_route_no() != null && !transactionItem.getDes_sort_route_no().isEmpty()) {
                       beneficiaryAccountText = ApplicationManager.isModularEnabled(transactionItem.getDes_country_code()) ?
                               getString(R.string.beneficiary_account_sample, ApplicationManager.formatSortCode(transactionItem.getDes_sort_route_no()) + " - " + transactionItem.getDes_account(), transactionItem.getChannel_id()) :
                               getString(R.string.beneficiary_account_sample, transactionItem.getDes_account(), "");
                   } else if (transactionItem.getDes_scheme_code() != null && !transactionItem.getDes_scheme_code().isEmpty()) {
                       // May return null, in which case the account is shown with no bank prefix.
                       Bank bank = dataManager.getBankByCode(transactionItem.getDes_country_code(), transactionItem.getDes_scheme_code());

                       String bankPrefix = "";

                       if (bank != null) {
                           bankPrefix = bank.getBank_name() + " | ";
                       }

                       beneficiaryAccountText =  getString(R.string.beneficiary_account_sample, bankPrefix + transactionItem.getDes_account(), "");

                   } else {
                       beneficiaryAccountText =  getString(R.string.beneficiary_account_sample, transactionItem.getDes_account(), transactionItem.getChannel_id());
                   }
            }
            else if(transactionItem.getTrans_type().toLowerCase().equals("Topup".toLowerCase())){
                // The joined first and last name is trimmed and compared case-insensitively with
                // one fixed provider name, and a match replaces the beneficiary line with a
                // display label resource.
                if ((transactionItem.getDes_first_name() + transactionItem.getDes_last_name()).trim().toLowerCase().equalsIgnoreCase("etisalat")){
                     beneficiary_text.setText(getString(R.string._9mobile));
                }
                beneficiary_account_header.setText(getString(R.string.account_details));

                // Top-ups show their reference number with the top-up label instead of an account.
                beneficiaryAccountText = getString(R.string.beneficiary_account_sample, transactionItem.getRef_no(), getString(R.string.topup));

            }
            else if(transactionItem.getTrans_type().toLowerCase().equals(CablePayments.CABLE.toLowerCase()) ||
                    transactionItem.getTrans_type().toLowerCase().equals(WaterPayments.WATER.toLowerCase()) ||
                    transactionItem.getTrans_type().toLowerCase().equals(ElectricityPayments.ELECTRICITY.toLowerCase()) || transactionItem.getTrans_type().equalsIgnoreCase("XCELPOS")
            ) {
                // Bill and point-of-sale payments show "channel - reference", so channel "C" and
                // reference "R" give "C - R".
                beneficiaryAccountText = String.format("%s - %s", transactionItem.getChannel_id(), transactionItem.getRef_no());

            }
            else {
                beneficiaryAccountText = getString(R.string.beneficiary_account_sample, transactionItem.getDes_account(), transactionItem.getChannel_id());
            }

            beneficiary_account_text.setText(beneficiaryAccountText);

            // Only the top header changes for sent transactions.
            header_details.setText(getString(R.string.you_sent));
        }
    }

    /**
     * Hides the chrome, captures the content layout, restores the chrome, then saves and shares
     * the image; it runs from the click and again from the permission callback.
     */
    @OnClick(R.id.share_button)
    void takeScreenshot(){
        // Before Android 10, without the storage permission the capture is postponed;
        // onRequestPermissionsResult calls this again once access is granted.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && !hasPermissions()) {
            requestPermission();

            return;
        }

        Date now = new Date();
        android.text.format.DateFormat.format("yyyy-MM-dd_hh:mm:ss", now);

        try {

            // INVISIBLE rather than GONE, so the layout keeps its positions and the capture
            // matches the screen apart from the hidden controls.
            custom_action_bar_back.setVisibility(View.INVISIBLE);
            share_button.setVisibility(View.INVISIBLE);
            button_wrap.setVisibility(View.INVISIBLE);

            // create bitmap screen capture
            content.setDrawingCacheEnabled(true);
            Bitmap bitmap = Bitmap.createBitmap(content.getDrawingCache());

            // mark draws the capture onto a fresh bitmap, so the result no longer relies on the
            // drawing cache disabled below.
            bitmap = mark(bitmap, new Point(0,0));

            custom_action_bar_back.setVisibility(View.VISIBLE);
            share_button.setVisibility(View.VISIBLE);

           // The button row is restored only where loadTransaction did not hide it, so online
           // giving keeps it hidden.
           if(!transactionItem.getTrans_type().equalsIgnoreCase("online giving")){
               button_wrap.setVisibility(View.VISIBLE);

           }

            content.setDrawingCacheEnabled(false);

            try {

                // The file is always images/image.png in the cache directory, so each share
                // overwrites the last one; shareFile rebuilds this same path, and the two must
                // stay in step.
                File mainDir = new File(this.getCacheDir(), "images");
                mainDir.mkdirs();

                String sendPath = mainDir + "/image" + ".png";

                FileOutputStream out = new FileOutputStream(sendPath);

                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);

                out.close();

                // Called only after the stream is closed, so the shared file is complete.
                shareFile();
            } catch (Exception e) {
                Log.e("Image error", "" + e.getMessage());
            }

        } catch (Throwable e) {
            // Several error may come out with file handling or OOM
            e.printStackTrace();
        }
    }

    /**
     * Returns false at the first permission not granted and true only when all in the list are
     * granted; the list holds write storage alone.
     */
    private boolean hasPermissions(){
        int res = 0;

        String[] permissions = new String[] {
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };

        for (String perms : permissions) {
            res = ContextCompat.checkSelfPermission(this, perms);
            if (!(res == PackageManager.PERMISSION_GRANTED)) {
                return false;
            }
        }
        return true;
    }

    private void requestPermission() {
        // Request code 1 must match the case handled in onRequestPermissionsResult.
        ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results for any other request code are ignored.
        switch (requestCode) {
            case 1: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Re-entering takeScreenshot checks the version and permission again before
                    // capturing.
                    takeScreenshot();
                } else {
                    Toast.makeText(this, "Permission denied to read your External storage", Toast.LENGTH_SHORT).show();
                }
                return;
            }
        }
    }

    /**
     * Builds a content URI for the saved image; the authority must match a FileProvider declared
     * for the app whose paths cover the cache images folder, or getUriForFile throws.
     */
    private void shareFile() {
        File imagePath = new File(this.getCacheDir(), "images");

        File newFile = new File(imagePath,"image" + ".png");

        String authority = "com.xcel.fileprovider";
        Uri contentUri = FileProvider.getUriForFile(this, authority, newFile);

        if(contentUri != null) {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            // The read grant lets the chosen app open the URI without any storage permission of
            // its own.
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.setDataAndType(contentUri, this.getContentResolver().getType(contentUri));
            shareIntent
                    .putExtra(Intent.EXTRA_STREAM, contentUri);
            startActivity(Intent.createChooser(shareIntent, "Choose an app"));
        }
    }

    @OnClick(R.id.custom_action_bar_back)
    void back() {
        onBackPressed();
    }

    /**
     * Returns a new bitmap the size and config of src, with src drawn first and the logo on top at
     * location with alpha 30 of 255, about 12 percent opaque; any part of the logo beyond the
     * bounds is clipped, and the logo is decoded on each call.
     */
    public Bitmap mark(Bitmap src, Point location) {
        int w = src.getWidth();
        int h = src.getHeight();
        Bitmap result = Bitmap.createBitmap(w, h, src.getConfig());

        Bitmap logo = BitmapFactory.decodeResource(getResources(), R.drawable.excel_logo);

        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(src, 0, 0, null);
        Paint paint = new Paint();
        paint.setAlpha(30);
        canvas.drawBitmap(logo, location.x, location.y, paint);

        return result;
    }

    /**
     * Opens the payment screen at the section matching the transaction type, compared
     * case-insensitively: Wallet to transfer, Charity to giving, Topup to airtime, and Water,
     * Cable, Electricity and General to their own sections; any other type, bank included, just
     * leaves the screen.
     */
    @OnClick(R.id.doneButton)
    void sendAgain(){
        Intent intent = new Intent(this, PaymentActivity.class);

        if(transactionItem.getTrans_type().toLowerCase().equalsIgnoreCase("Wallet")){
            intent.putExtra(PaymentActivity.TAG, PaymentActivity.TRANSFER_TAG);
            startActivity(intent);
        } else if(transactionItem.getTrans_type().toLowerCase().equalsIgnoreCase("Charity") || transactionItem.getTrans_type().toLowerCase().equalsIgnoreCase("Charity")){
            intent.putExtra(PaymentActivity.TAG, PaymentActivity.GIVING_TAG);
            startActivity(intent);
        }
        else if(transactionItem.getTrans_type().toLowerCase().equalsIgnoreCase("Topup")){
            intent.putExtra(PaymentActivity.TAG, PaymentActivity.AIRTIME);
            startActivity(intent);
        }
        else if(transactionItem.getTrans_type().toLowerCase().equalsIgnoreCase("Water")){
            intent.putExtra(PaymentActivity.TAG, PaymentActivity.WATER_TAG);
            startActivity(intent);
        }
        else if(transactionItem.getTrans_type().toLowerCase().equalsIgnoreCase("Cable")){
            intent.putExtra(PaymentActivity.TAG, PaymentActivity.CABLE_TAG);
            startActivity(intent);
        }
        else if(transactionItem.getTrans_type().toLowerCase().equalsIgnoreCase("Electricity")){
            intent.putExtra(PaymentActivity.TAG, PaymentActivity.ELECTRICITY_TAG);
            startActivity(intent);
        }
        else if(transactionItem.getTrans_type().toLowerCase().equalsIgnoreCase("General")){
            intent.putExtra(PaymentActivity.TAG, PaymentActivity.GENERAL_TAG);
            startActivity(intent);
        }
        else{
            onBackPressed();
        }
    }
}
