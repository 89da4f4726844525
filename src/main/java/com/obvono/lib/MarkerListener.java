/*
 * Empty marker interface with no methods; implementers gain only the type.
 */
package com.obvono.lib;

public interface MarkerListener {
}
