/*
 * Shows the statement PDF that BankStatementFragment received and saves it into the app's cache.
 * It takes the stream from the activity-scoped view model, resets it to its mark and loads it into
 * the viewer. The download button resets the stream again and copies it in 4096-byte chunks to
 * AccountStatement.pdf in the cache directory, replacing any earlier file.
 */
package com.priridex.xcel.ui.bankstatement.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.priridex.xcel.R;
import com.priridex.xcel.ui.components.CustomActionBar;
import com.github.barteksc.pdfviewer.PDFView;

import es.dmoral.toasty.Toasty;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DocumentFragment extends Fragment {

    /**
     * Passed as the fragment tag when BankStatementFragment navigates here.
     */
    public static final String TAG = "documentFragment";
    private BankStatementViewModel mViewModel;

    @BindView(R.id.customActionBar)
    CustomActionBar customActionBar;

    @BindView(R.id.pdfView)
    PDFView pdfView;
    /**
     * Null until the observer delivers a stream; the download checks for that.
     */
    private InputStream inputStream;

    public static DocumentFragment newInstance() {
        return new DocumentFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_document, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        customActionBar.bind(requireActivity());
        customActionBar.setTitle("Bank Statement");

        mViewModel = ViewModelProviders.of(requireActivity()).get(BankStatementViewModel.class);
        // The same stream feeds both the viewer and the download: BankStatementFragment marked it
        // at its start, so each reads again from there what the other has read.
        mViewModel.getInputStreamMutableLiveData().observe(getViewLifecycleOwner(), inputStream -> {
            this.inputStream = inputStream;
            try {
                // A failed reset is only logged, and the viewer then loads from wherever the
                // stream stands.
                this.inputStream.reset();
            } catch (IOException e) {
                e.printStackTrace();
            }
            pdfView.fromStream(this.inputStream).load();
        });
    }

    @OnClick(R.id.btnDownload)
    void onDownloadClicked() {
        // No stream when the screen was restored without its view model (the process was ended).
        if (inputStream == null) {
            Toasty.error(requireContext(), "Error downloading file").show();
            return;
        }

        // try-with-resources closes the file on success and on error. The input stream stays open
        // so it can be read again.
        try (OutputStream outputStream = new FileOutputStream(new File(requireActivity().getCacheDir(), "AccountStatement.pdf"))) {
            // write the inputStream to a File
            int read;
            byte[] bytes = new byte[4096];
            inputStream.reset();

            // read returns -1 at the end, and each write copies only the bytes just read.
            while ((read = inputStream.read(bytes)) != -1) {
                outputStream.write(bytes, 0, read);
            }
            outputStream.flush();
            Toasty.success(requireContext(), "File Successfully downloaded").show();
        } catch (IOException e) {
            // Any read or write failure ends here, and the cache file may be left partly written.
            Toasty.error(requireContext(), "Error downloading file").show();
            e.printStackTrace();
        }

    }

}
