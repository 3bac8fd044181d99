package com.evvalio.byod.portal.modelkit.other;

/**
 * Map preview that an H5 page opens (JS aMapPreview) with the extras latitude, longitude and
 * title: the same screen as the chat's location viewer, which reads those extras when it gets no
 * location message.
 */
public class AwsAmapViewLocationActivity extends AwsAmapViewLocationRongActivity {
}
