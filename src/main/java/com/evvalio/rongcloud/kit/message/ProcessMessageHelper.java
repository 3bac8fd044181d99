/*
 * Declares an empty package-private class with no members.
 */
package com.evvalio.rongcloud.kit.message;

class ProcessMessageHelper {
}
