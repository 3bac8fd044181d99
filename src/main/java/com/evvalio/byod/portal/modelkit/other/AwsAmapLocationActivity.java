package com.evvalio.byod.portal.modelkit.other;

/**
 * Place picker that an H5 page opens (JS aMapLocate), optionally centred on the extras latitude
 * and longitude; the picked place comes back as the "result" JSON, as from the place search
 * screen it shares.
 */
public class AwsAmapLocationActivity extends AwsAmapLocationSearchActivity {
}
