/*
 * Package-private class with no fields or methods.
 */
package com.evvalio.apps.processcenter.android.widget;

class WidgetStub {
}
