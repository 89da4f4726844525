/*
 * Declares an empty package-private interface with no methods, implemented by JniActivityHolder.
 */
package com.obvono.lib.controls;

interface JniActivityMarker {
}
