package ixrerex.nv.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixrerex.core.data.document.ScanSide;
import com.ixrerex.core.enums.IxrerexDataCenter;
import com.ixrerex.nv.NetverifyActivity;
import com.ixrerex.nv.NetverifySDK;
import com.ixrerex.nv.R;
import com.ixrerex.nv.api.calls.NVBackend;
import com.ixrerex.nv.data.document.NVDocumentType;
import com.ixrerex.nv.models.CredentialsModel;
import com.ixrerex.nv.models.InitiateModel;
import com.ixrerex.nv.models.MerchantSettingsModel;
import com.ixrerex.nv.models.NVScanPartModel;
import com.ixrerex.nv.models.ReportingModel;
import com.ixrerex.nv.models.SelectionModel;
import com.ixrerex.nv.models.ServerSettingsModel;
import com.ixrerex.nv.view.fragment.CountryListFragment;
import com.ixrerex.persistence.DataAccess;
import com.priridex.xcel.models.responses.ScanVerification;
import com.priridex.xcel.services.http.MerchantApi;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import backend.BackendRule;
import backend.Identity;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okio.Buffer;

/**
 * The scan flow's steps behind the licence check: the activity restored as if the settings and
 * initiate calls had passed, with what they store.
 */
@RunWith(RobolectricTestRunner.class)
public class NetverifyFlowTest {

    @Rule
    public final BackendRule backend = new BackendRule();

    private final Context context = RuntimeEnvironment.getApplication();
    private CredentialsModel credentials;
    private String scanReference;

    private NetverifyActivity behindTheLicenceCheck() throws Exception {
        ServerSettingsModel settings = new ServerSettingsModel(new JSONObject(Identity.settings().toString()));
        credentials = new CredentialsModel("token", "secret", IxrerexDataCenter.EU);
        scanReference = backend.state().newScan("2347000000001").reference;
        DataAccess.update(context, CredentialsModel.class, credentials);
        DataAccess.update(context, ServerSettingsModel.class, settings);
        DataAccess.update(context, MerchantSettingsModel.class, new MerchantSettingsModel("GB",
                Arrays.asList(NVDocumentType.PASSPORT, NVDocumentType.DRIVER_LICENSE, NVDocumentType.VISA), "2347000000001"));
        // the face taken as a photo: the face SDK's capture cannot complete here (FaceStepTest)
        DataAccess.update(context, SelectionModel.class, new SelectionModel(settings.isVerificationRequired(), "FACE_MANUAL"));
        DataAccess.update(context, ReportingModel.class, new ReportingModel());
        DataAccess.update(context, InitiateModel.class, new InitiateModel(scanReference));
        NVBackend.reset();
        return Robolectric.buildActivity(NetverifyActivity.class).create(new Bundle()).start().resume().get();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void countryChoiceOffersTheDocumentsThatSuitAVerificationAndStoresTheChoice() throws Exception {
        NetverifyActivity activity = behindTheLicenceCheck();
        activity.startFragment(new CountryListFragment(), false, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();

        Spinner countries = activity.findViewById(R.id.nv_country);
        assertEquals(2, countries.getCount());
        assertEquals("Nigeria", countries.getItemAtPosition(0));
        assertEquals("United Kingdom", countries.getSelectedItem());   // the app's preselection
        LinearLayout documents = activity.findViewById(R.id.nv_documents);
        assertEquals(2, documents.getChildCount());                     // the visa serves no verification
        assertEquals("Passport", ((Button) documents.getChildAt(0)).getText().toString());
        assertEquals("Driver's licence", ((Button) documents.getChildAt(1)).getText().toString());

        documents.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        SelectionModel selection = DataAccess.load(context, SelectionModel.class);
        assertEquals("GB", selection.getSelectedCountry().getIsoCode());
        assertEquals(NVDocumentType.DRIVER_LICENSE, selection.getSelectedDocument().type);
        NVScanPartModel front = selection.getUploadModel().getActivePart();
        assertEquals(ScanSide.FRONT, front.getSideToScan());
        assertEquals(3, selection.getUploadModel().getParts().size());  // front, back, face
        assertEquals("Fit the front of your document into the frame",
                ((TextView) activity.findViewById(R.id.nv_scan_hint)).getText().toString());
    }

    @Test
    public void scannedPartsUploadedAndFinalisedGiveAScanReferenceThatValidateKycReports() throws Exception {
        NetverifyActivity activity = behindTheLicenceCheck();
        SelectionModel selection = DataAccess.load(context, SelectionModel.class);
        selection.setSelectedCountry(DataAccess.load(context, ServerSettingsModel.class).getCountryModel()
                .getCountriesFor(true, false, null, null).get(1));
        selection.setSelectedDocument(selection.getSelectedCountry().getDocuments().get(0));   // passport: front, face
        DataAccess.update(context, SelectionModel.class, selection);

        activity.startNextStep();
        for (int part = 0; part < 2; part++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));   // a camera frame
            activity.findViewById(R.id.nv_shutter).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }

        // the uploads go out with the placeholder credentials and are refused: the overlay offers to end the scan
        waitFor(() -> activity.findViewById(R.id.upload_retry) != null && activity.findViewById(R.id.upload_retry).getVisibility() == View.VISIBLE);
        assertEquals("Upload failed", ((TextView) activity.findViewById(R.id.upload_title)).getText().toString());
        assertEquals("Cancel", ((Button) activity.findViewById(R.id.upload_retry)).getText().toString());

        // behind the check: the same calls' requests, handed to the identity service
        HttpUrl base = HttpUrl.get(IxrerexDataCenter.EU.getBaseUrl());
        for (NVScanPartModel part : DataAccess.load(context, SelectionModel.class).getUploadModel().getParts()) {
            Request request = new AddPartCall(context, credentials, part, part.getScannedImage().getImageData(credentials.getSessionKey()),
                    true, null).request(base).build();
            Identity.addPart(backend.state(), scanReference, part.getSideToScan().name(), body(request));
        }
        Identity.finalizeScan(backend.state(), scanReference);
        ScanVerification kyc = new MerchantApi().validateKyc(scanReference).execute().body();
        assertEquals("ERROR", kyc.getStatus());                          // no text was recognised on the stand-in camera
        assertEquals("The document could not be read", kyc.getReason());
        assertEquals(404, new MerchantApi().validateKyc("scan-unknown").execute().code());

        activity.findViewById(R.id.upload_retry).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertEquals("230401", shadowOf(activity).getResultIntent().getStringExtra(NetverifySDK.EXTRA_ERROR_CODE));
        assertEquals(scanReference, shadowOf(activity).getResultIntent().getStringExtra(NetverifySDK.EXTRA_SCAN_REFERENCE));
    }

    private static JsonObject body(Request request) throws Exception {
        Buffer buffer = new Buffer();
        request.body().writeTo(buffer);
        return JsonParser.parseString(buffer.readUtf8()).getAsJsonObject();
    }
}
