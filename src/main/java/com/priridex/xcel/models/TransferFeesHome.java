package com.priridex.xcel.models;

/**
 * A transfer-fee entry of the login response (Athenticated.getTransfer_fees), kept by
 * DataManager.storeTransferFees. No caller reads a field.
 */
public class TransferFeesHome {
}
