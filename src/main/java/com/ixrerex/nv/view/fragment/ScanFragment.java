package com.ixrerex.nv.view.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ixrerex.commons.camera.CameraUtils;
import com.ixrerex.commons.camera.ImageData;
import com.ixrerex.commons.camera.Size;
import com.ixrerex.commons.enums.ScreenAngle;
import com.ixrerex.core.data.document.ScanSide;
import com.ixrerex.core.environment.Environment;
import com.ixrerex.core.plugins.ExtractionPlugin;
import com.ixrerex.nv.NetverifyActivity;
import com.ixrerex.nv.R;
import com.ixrerex.nv.models.CredentialsModel;
import com.ixrerex.nv.models.NVScanPartModel;
import com.ixrerex.nv.models.ReportingModel;
import com.ixrerex.nv.models.SelectionModel;
import com.ixrerex.persistence.DataAccess;
import com.ixrerex.sdk.engine.CameraSource;
import com.ixrerex.sdk.extraction.ExtractionClient;

import java.io.File;
import java.util.Locale;
import java.util.Map;

/**
 * Scans the active part with the camera: the part's extraction plugin reads each frame and its
 * overlay guides the user. A part read in full is taken at once (MRZ); the shutter takes the
 * frame as it is, with whatever could be read from it.
 */
public class ScanFragment extends Fragment implements CameraSource.FrameListener {

    private NVScanPartModel part;
    private ExtractionClient client;
    private CameraSource camera;
    private ImageView preview;
    private long shownAt;
    private boolean captured;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.nv_fragment_scan, container, false);
        part = DataAccess.load(getContext(), NVScanPartModel.class);
        preview = view.findViewById(R.id.nv_preview);
        ExtractionPlugin plugin = NetverifyActivity.extractionPlugin(part.getMethod());
        if (plugin != null) {
            client = plugin.getExtractionClient(getContext());
            ((FrameLayout) view).addView(plugin.getOverlay(getContext()), 1);
        }
        ((TextView) view.findViewById(R.id.nv_scan_hint)).setText(part.getSideToScan() == ScanSide.FACE ? R.string.netverify_scan_face
                : part.getSideToScan() == ScanSide.BACK ? R.string.netverify_scan_back : R.string.netverify_scan_front);
        view.findViewById(R.id.nv_shutter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bitmap frame = camera.lastFrame();
                if (frame != null) {
                    capture(frame, client == null ? null : client.extract(frame));
                }
            }
        });
        camera = new CameraSource(part.getSideToScan() == ScanSide.FACE);
        shownAt = System.currentTimeMillis();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        camera.start(this);
    }

    @Override
    public void onStop() {
        camera.stop();
        super.onStop();
    }

    @Override
    public void onFrame(Bitmap frame) {
        preview.setImageBitmap(frame);
        if (client != null && !part.getMethod().endsWith("MANUAL")) {
            Map<String, String> data = client.extract(frame);
            if (data != null) {
                capture(frame, data);
            }
        }
    }

    private void capture(Bitmap frame, Map<String, String> data) {
        if (captured) {
            return;
        }
        captured = true;
        CredentialsModel credentials = DataAccess.load(getContext(), CredentialsModel.class);
        File file = new File(Environment.getDataDirectory(getContext()), String.format(Locale.ENGLISH, "tmp_%d", System.currentTimeMillis()));
        CameraUtils.saveBitmap(frame, file, Bitmap.CompressFormat.JPEG, 80, credentials.getSessionKey());
        ImageData image = part.getScannedImage();
        image.setCameraPosition(part.getSideToScan() == ScanSide.FACE ? ImageData.CameraPosition.FRONT : ImageData.CameraPosition.BACK);
        image.setOrientationMode(ScreenAngle.PORTRAIT);
        image.setFlashMode(false);
        image.setFocusConfidence(data == null ? 0f : 1f);
        image.setImageSize(new Size(frame.getWidth(), frame.getHeight()));
        image.setImagePath(file.getAbsolutePath());
        part.setExtractedData(data);
        SelectionModel selection = DataAccess.load(getContext(), SelectionModel.class);
        selection.getUploadModel().replace(part.getSideToScan(), part);
        DataAccess.update(getContext(), SelectionModel.class, selection);
        ReportingModel reporting = DataAccess.load(getContext(), ReportingModel.class);
        if (reporting != null) {
            int ms = (int) (System.currentTimeMillis() - shownAt);
            if (part.getSideToScan() == ScanSide.FRONT) {
                reporting.addFrontMs(ms);
            } else if (part.getSideToScan() == ScanSide.BACK) {
                reporting.addBackMs(ms);
            } else {
                reporting.addFaceMs(ms);
            }
            DataAccess.update(getContext(), ReportingModel.class, reporting);
        }
        ((NetverifyActivity) getActivity()).startNextStep();
    }
}
