/*
 * Enumerates three telecom carriers, plus NO_TELECOM when there is none.
 */
package com.cynetix.lguiab.common;

public enum TelecomCarrier {
	SK_TELECOM, KT_TELECOM, LG_TELECOM, NO_TELECOM
}
