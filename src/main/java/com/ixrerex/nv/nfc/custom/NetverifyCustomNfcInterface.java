package com.ixrerex.nv.nfc.custom;

/**
 * Callbacks for the data extraction from NFC chips. This interface works together with
 * {@link NetverifyCustomNfcPresenter} and the class {@link NetverifyCustomNfcAccess}.
 */
public interface NetverifyCustomNfcInterface {

    /**
     * This method notifies you about the progress of data extraction from the NFC chip.
     *
     * @param percent percentage value of the progress
     */
    void onNetverifyNfcUpdate(int percent);

    /**
     * This method is called when the data extraction has started.
     */
    void onNetverifyNfcStarted();

    /**
     * This method is called when the data extraction has finished.
     */
    void onNetverifyNfcFinished();

    /**
     * This method is called after an error that occurred during the data extraction.
     *
     * @param message the error message
     * @param recoverable whether the issue can be fixed by the user
     * @param openSettings if true, you can open system settings to fix the issue
     * @param nfcAccess a {@link NetverifyCustomNfcAccess} object to process with the {@link NetverifyCustomNfcPresenter#updateAccessData} method
     */
    void onNetverifyNfcError(String message, boolean recoverable, boolean openSettings, NetverifyCustomNfcAccess nfcAccess);

    /**
     * This method is called when the system settings should be opened.
     */
    void onNetverifyNfcSystemSettings();

}
