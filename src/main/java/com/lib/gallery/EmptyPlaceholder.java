/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.lib.gallery;

class EmptyPlaceholder {
}
