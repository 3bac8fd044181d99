/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.evvalio.apps.processcenter.android.adapter;

class EmptyClassC {
}
