// Stand-in for the KT carrier billing SDK (not rebuilt): a plain stand-in that answers unpaid;
// only a test's own call to OllehStore.payNext() can make it pay.
package com.kt.olleh.inapp.d;

public class y extends Exception {
}
