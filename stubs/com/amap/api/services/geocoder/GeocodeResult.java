// Stand-in for the AMap search SDK (see core/StandInPlaces): a forward-geocode answer (the code starts none).
package com.amap.api.services.geocoder;

/**
 * Empty here, while AMap's GeocodeResult carries the addresses found.
 */
public class GeocodeResult {
}
