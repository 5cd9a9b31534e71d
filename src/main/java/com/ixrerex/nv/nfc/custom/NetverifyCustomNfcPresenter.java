package com.ixrerex.nv.nfc.custom;

/**
 * Use this interface to interact with the NFC data extraction presenter. It works together with {@link NetverifyCustomNfcInterface} and the
 * {@link NetverifyCustomNfcAccess} class.
 */
public interface NetverifyCustomNfcPresenter {

    /**
     * Use this method to process the {@link NetverifyCustomNfcAccess} object <tt>nfcAccess</tt> you obtained from the
     * {@link NetverifyCustomNfcInterface#onNetverifyNfcError} method.
     *
     * @param nfcAccess a {@link NetverifyCustomNfcAccess} object with the access data
     * @throws NullPointerException inadequate update of NetverifyCustomNfcAccess.dateOfBirth and NetverifyCustomNfcAccess.dateOfExpiry
     */
    void updateAccessData(NetverifyCustomNfcAccess nfcAccess) throws NullPointerException;

    /**
     * Retries the data extraction from the NFC chip.
     */
    void retry();

    /**
     * Cancels the data extraction.
     */
    void cancel();

}
