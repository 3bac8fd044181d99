// Stand-in for Huawei HMS Core (not served by Maven Central): the client that the code keeps in fields
// but never builds; the stand-in has no members.
package com.huawei.hms.api;

/**
 * In this stub HuaweiApiClient has no members. The HMS client has connect and disconnect calls.
 */
public abstract class HuaweiApiClient {
}
