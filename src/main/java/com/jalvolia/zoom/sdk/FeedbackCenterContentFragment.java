package com.jalvolia.zoom.sdk;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The middle of an instructions screen: header, picture and message. The generic screen starts
 * empty for its host to fill; the ready screen sits below the oval when its bounds are given.
 */
public final class FeedbackCenterContentFragment extends Fragment {
    enum ScreenType {
        GENERIC,
        FACE_ANGLE,
        READY_OVAL,
        LIGHTING
    }

    boolean useFaceAngleStyle;
    TextView headerView;
    TextView messageView;
    TextView detailView;
    ImageView imageView;

    static FeedbackCenterContentFragment create(String header, String message, ScreenType type) {
        return createWithOvalBounds(header, message, type, -1, -1);
    }

    static FeedbackCenterContentFragment createWithOvalBounds(String header, String message, ScreenType type, float ovalTop, float ovalBottom) {
        Bundle args = new Bundle();
        args.putString("header", header);
        args.putString("message", message);
        args.putSerializable("type", type);
        args.putFloat("ovalBottom", ovalBottom);
        FeedbackCenterContentFragment fragment = new FeedbackCenterContentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.zoom_center_content, container, false);
        headerView = view.findViewById(R.id.zoomCenterHeader);
        messageView = view.findViewById(R.id.zoomCenterMessage);
        detailView = view.findViewById(R.id.zoomCenterDetail);
        imageView = view.findViewById(R.id.zoomCenterImage);
        headerView.setTypeface(Fonts.headerTypeface);
        messageView.setTypeface(Fonts.bodyTypeface);
        headerView.setText(getArguments().getString("header"));
        messageView.setText(getArguments().getString("message"));
        ScreenType type = (ScreenType) getArguments().getSerializable("type");
        if (type == ScreenType.GENERIC) {
            headerView.setVisibility(View.INVISIBLE);
            messageView.setVisibility(View.INVISIBLE);
        } else if (type == ScreenType.FACE_ANGLE || useFaceAngleStyle) {
            imageView.setImageResource(R.drawable.zoom_face_angle);
            imageView.setVisibility(View.VISIBLE);
        } else if (type == ScreenType.LIGHTING) {
            imageView.setImageResource(R.drawable.zoom_lighting);
            imageView.setVisibility(View.VISIBLE);
        } else if (getArguments().getFloat("ovalBottom") > 0) {
            view.setPadding(0, (int) getArguments().getFloat("ovalBottom"), 0, 0);
        }
        return view;
    }

    void setMessage(int resourceId) {
        messageView.setText(resourceId);
    }
}
