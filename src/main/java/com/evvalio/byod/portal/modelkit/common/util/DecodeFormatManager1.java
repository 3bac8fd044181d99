/*
 * Holds fixed sets of zxing barcode formats: eleven one-dimensional formats, QR code alone, and
 * Data Matrix alone. They are shared EnumSets, so a caller that needs to change one must copy it
 * first.
 */
package com.evvalio.byod.portal.modelkit.common.util;

import com.google.zxing.BarcodeFormat;

import java.util.Collection;
import java.util.EnumSet;

/**
 * The barcode format groups that DecodeThread3 falls back to when no formats are given.
 */
final class DecodeFormatManager1 {

    static final Collection<BarcodeFormat> ONE_D_FORMATS = EnumSet.of(
            BarcodeFormat.UPC_A, BarcodeFormat.UPC_E, BarcodeFormat.EAN_13, BarcodeFormat.EAN_8,
            BarcodeFormat.CODE_39, BarcodeFormat.CODE_93, BarcodeFormat.CODE_128, BarcodeFormat.ITF,
            BarcodeFormat.CODABAR, BarcodeFormat.RSS_14, BarcodeFormat.RSS_EXPANDED);
    static final Collection<BarcodeFormat> QR_CODE_FORMATS = EnumSet.of(BarcodeFormat.QR_CODE);
    static final Collection<BarcodeFormat> DATA_MATRIX_FORMATS = EnumSet.of(BarcodeFormat.DATA_MATRIX);

    /**
     * The private constructor keeps the class from being instantiated; it only holds constants.
     */
    private DecodeFormatManager1() {
    }
}
