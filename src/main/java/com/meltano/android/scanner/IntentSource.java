/*
 * Package-private enum with four named constants and no fields or methods.
 */
package com.meltano.android.scanner;

enum IntentSource {

    NATIVE_APP_INTENT,
    PRODUCT_SEARCH_LINK,
    ZXING_LINK,
    NONE,
}
