package com.ixrerex.nv.nfc.custom;

import java.util.Date;

/**
 * Plain holder for chip access data; fields start null and are filled in before being passed to
 * updateAccessData.
 */
public class NetverifyCustomNfcAccess {

    /**
     * Document date of birth, used as access data for the chip.
     */
    public Date dateOfBirth;

    /**
     * Document date of expiry, used as access data for the chip.
     */
    public Date dateOfExpiry;

    /**
     * Document ID number, used as access data for the chip.
     */
    public String idNumber;

}
