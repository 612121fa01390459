/*
 * Result carrying a voucher code string and a VoucherMode, both set at construction.
 */
package com.dorletix.android.dorletix.trip.controller.b;

import com.dorletix.android.dorletix.trip.model.VoucherMode;

/**
 * 优惠券结果
 */

public class VoucherResult extends BaseResult {
    public String code;
    public VoucherMode voucher;

    /**
     * Stores code and voucher independently; nothing here checks that they match.
     */
    public VoucherResult(String code, VoucherMode voucher) {
        this.code = code;
        this.voucher = voucher;
    }
}
