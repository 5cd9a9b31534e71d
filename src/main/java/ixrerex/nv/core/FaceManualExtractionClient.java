package ixrerex.nv.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.media.FaceDetector;

import com.ixrerex.sdk.extraction.ExtractionClient;

import java.util.HashMap;
import java.util.Map;

/**
 * Looks for exactly one face in the frame (the platform's face detector).
 */
public class FaceManualExtractionClient extends ExtractionClient {

    public FaceManualExtractionClient(Context context) {
        super(context);
    }

    @Override
    public Map<String, String> extract(Bitmap frame) {
        // the detector wants RGB 565 and an even width
        Bitmap image = Bitmap.createScaledBitmap(frame, frame.getWidth() & ~1, frame.getHeight(), false)
                .copy(Bitmap.Config.RGB_565, false);
        FaceDetector.Face[] faces = new FaceDetector.Face[2];
        int found = new FaceDetector(image.getWidth(), image.getHeight(), faces.length).findFaces(image, faces);
        if (found != 1) {
            return null;
        }
        PointF mid = new PointF();
        faces[0].getMidPoint(mid);
        Map<String, String> data = new HashMap<>();
        data.put("faceCenterX", String.valueOf(mid.x / image.getWidth()));
        data.put("faceCenterY", String.valueOf(mid.y / image.getHeight()));
        data.put("faceConfidence", String.valueOf(faces[0].confidence()));
        return data;
    }
}
