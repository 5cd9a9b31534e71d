package com.priridex.xcel.models.responses;

import com.priridex.xcel.models.TransferFeesHome;

import java.util.List;

/**
 * Answer of MerchantApi.login: the wallet, the session token and the transfer fees.
 */
public class Athenticated {
    private RegisterDevice data;
    private String token;
    private List<TransferFeesHome> transfer_fees;

    public RegisterDevice getData() {
        return data;
    }

    public String getToken() {
        return token;
    }

    public List<TransferFeesHome> getTransfer_fees() {
        return transfer_fees;
    }
}
