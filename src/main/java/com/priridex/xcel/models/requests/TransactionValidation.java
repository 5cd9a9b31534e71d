package com.priridex.xcel.models.requests;

/**
 * Body of EsaApi.getValidationKey: the transaction a validation key is asked for.
 */
public class TransactionValidation {
    private TransactionParams transaction_params;

    public void setTransaction_params(TransactionParams transaction_params) {
        this.transaction_params = transaction_params;
    }

    public TransactionParams getTransactionParamsBuilder() {
        return new TransactionParams();
    }

    /**
     * Amounts and parties of the transaction.
     */
    public static class TransactionParams {
        private String src_amount;
        private String des_amount;
        private String payeeId;
        private String payerId;

        public void setSrc_amount(String src_amount) {
            this.src_amount = src_amount;
        }

        public void setDes_amount(String des_amount) {
            this.des_amount = des_amount;
        }

        public void setPayeeId(String payeeId) {
            this.payeeId = payeeId;
        }

        public void setPayerId(String payerId) {
            this.payerId = payerId;
        }
    }
}
