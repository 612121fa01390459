/*
 * Chooses which screen opens for an order's merchandise. When the list has exactly one entry, or
 * when a single merchandise is passed in, its vouchers decide. A first voucher ending in "pdf"
 * opens the PDF viewer, any other voucher opens the image viewer with an offline copy preferred,
 * and an empty voucher list opens the merchandise's H5 page. A null list, or a list of zero or
 * several entries, opens the detail screen together with the price.
 */
package com.dorletix.android.dorletix.utils;

import android.content.Context;

import com.dorletix.android.dorletix.trip.offline.OfflineManager;
import com.dorletix.android.dorletix.trip.view.tripdetail.MerchandiseDetialActivityV2;
import com.dorletix.android.dorletix.trip.view.tripdetail.VoucherImageWebActivity;
import com.dorletix.android.dorletix.trip.view.tripdetail.VoucherPDFActivity;
import com.dorletix.android.dorletix.ui.h5.HelperH5Activity;
import com.dorletix.googlemap.model.Merchandises;

import java.util.ArrayList;

public class MerchandiseNavigator {
    /**
     * 依据订单的产品信息跳转
     */
    public static void openMerchandises(Context context, Merchandises merchandises, String price) {
        if (merchandises.merchandises != null && merchandises.merchandises.size() == 1) {
            Merchandises.Merchandise merchandise = merchandises.merchandises.get(0);
            if (merchandise.vouchers != null && merchandise.vouchers.size() > 0) {
                // Only the first voucher's suffix is checked, case-sensitively, and the whole
                // voucher list is passed on starting at index 0.
                if (merchandise.vouchers.get(0).endsWith("pdf")) {
                    VoucherPDFActivity.openTripVouchers(context, merchandise.tid, merchandise.vouchers, 0);
                } else {
                    openVoucherImage(context, merchandise.tid, merchandise.vouchers);
                }
            } else {
                HelperH5Activity.openUrl(context, merchandise.h5_url);
            }
        } else {
            MerchandiseDetialActivityV2.launch(context, merchandises, price);
        }
    }

    private static void openVoucherImage(Context context, String tid, ArrayList<String> vouchers) {
        String imageUrl;
        // Both offline calls get the same constant 3. When no offline copy is available, the first
        // voucher's remote URL is used as is.
        boolean isAvaiable = OfflineManager.getInstance().isOfflineAvailable(tid, 3);
        if (isAvaiable) {
            imageUrl = OfflineManager.getInstance().toLocalUrl(tid, vouchers.get(0), 3);
        } else {
            imageUrl = vouchers.get(0);
        }
        VoucherImageWebActivity.open(context, imageUrl);
    }

    /**
     * 依据订单的产品信息跳转
     */
    public static void openMerchandise(Context context, Merchandises.Merchandise merchandise) {
        // Uses the same voucher rules as the single-merchandise branch above, for callers that
        // already hold one merchandise.
        if (merchandise.vouchers != null && merchandise.vouchers.size() > 0) {
            if (merchandise.vouchers.get(0).endsWith("pdf")) {
                VoucherPDFActivity.openTripVouchers(context, merchandise.tid, merchandise.vouchers,0);
            } else {
                openVoucherImage(context, merchandise.tid, merchandise.vouchers);
            }
        } else {
            HelperH5Activity.openUrl(context, merchandise.h5_url);
        }
    }
}
