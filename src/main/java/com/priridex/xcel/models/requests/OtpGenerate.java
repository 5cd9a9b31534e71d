package com.priridex.xcel.models.requests;

/**
 * Body of EsaApi.getOtp: who the one-time password is sent to.
 */
public class OtpGenerate {
    private ReceiverDetails receiver_details;

    public void setReceiver_details(ReceiverDetails receiver_details) {
        this.receiver_details = receiver_details;
    }

    public ReceiverDetails builder() {
        return new ReceiverDetails();
    }

    /**
     * The wallet that receives the one-time password.
     */
    public static class ReceiverDetails {
        private String schemeCode;
        private String walletNo;

        public void setSchemeCode(String schemeCode) {
            this.schemeCode = schemeCode;
        }

        public void setWalletNo(String walletNo) {
            this.walletNo = walletNo;
        }
    }
}
