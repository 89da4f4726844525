// Stand-in for the game's native engine (not rebuilt). Robolectric makes CakeFactoryMK's natives
// and its loadLibrary inert (robolectric.properties instrumentedPackages); this shadow records each
// call the game makes into the engine, by name and value, so that the start run and the tests can
// read what the engine was handed.
package com.obvono.cakefactory.main;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

@Implements(CakeFactoryMK.class)
public class EngineShadow extends ShadowActivity {
	public static final List<String> calls = new ArrayList<>();

	static synchronized void record(String name, Object value) {
		calls.add(name + "(" + value + ")");
	}

	/** The value of the last call of this name, or null. */
	public static synchronized String last(String name) {
		for (int i = calls.size() - 1; i >= 0; i--) {
			if (calls.get(i).startsWith(name + "(")) {
				return calls.get(i).substring(name.length() + 1, calls.get(i).length() - 1);
			}
		}
		return null;
	}

	@Implementation
	protected static void nativeSetNoticeNum(int num) {
		record("nativeSetNoticeNum", num);
	}

	@Implementation
	protected static void nativeGzmId(String id) {
		record("nativeGzmId", id);
	}

	@Implementation
	protected static void nativeGzmCode(String code) {
		record("nativeGzmCode", code);
	}

	@Implementation
	protected static void nativeGzmNickname(String nickname) {
		record("nativeGzmNickname", nickname);
	}

	@Implementation
	protected static void nativeGzmProfileImg(String url) {
		record("nativeGzmProfileImg", url);
	}

	@Implementation
	protected static void nativeGzmStatus(String status) {
		record("nativeGzmStatus", status);
	}

	@Implementation
	protected static void nativeGzmIsAgreement(String isAgreement) {
		record("nativeGzmIsAgreement", isAgreement);
	}

	@Implementation
	protected static void nativeGzmIsAddress(String isAddress) {
		record("nativeGzmIsAddress", isAddress);
	}

	@Implementation
	protected static void nativeGzmServerUrl(String url) {
		record("nativeGzmServerUrl", url);
	}

	@Implementation
	protected static void nativeGzmUploadedProfileImgUrl(String url) {
		record("nativeGzmUploadedProfileImgUrl", url);
	}

	@Implementation
	protected static void nativeRouletteValance(String value) {
		record("nativeRouletteValance", value);
	}

	@Implementation
	protected static void nativeSetNewVersion(String version) {
		record("nativeSetNewVersion", version);
	}

	@Implementation
	protected static void nativeSetTopazData(String data) {
		record("nativeSetTopazData", data);
	}

	@Implementation
	protected static void nativeSetUpdateVersion(String version) {
		record("nativeSetUpdateVersion", version);
	}

	@Implementation
	protected static void nativeSetUpdateList(String list) {
		record("nativeSetUpdateList", list);
	}

	@Implementation
	protected static void nativeSetCurVersion(String version) {
		record("nativeSetCurVersion", version);
	}

	@Implementation
	protected static void nativeSetCash(int cash) {
		record("nativeSetCash", cash);
	}

	@Implementation
	protected static void nativeLoadData(String data) {
		record("nativeLoadData", data);
	}

	@Implementation
	protected static void nativeSetItemBonus(int bonus) {
		record("nativeSetItemBonus", bonus);
	}

	@Implementation
	protected static void nativeSetSyncFriendList(String list) {
		record("nativeSetSyncFriendList", list);
	}

	@Implementation
	protected static void nativeSetFriendData(String data) {
		record("nativeSetFriendData", data);
	}

	@Implementation
	protected static void nativeSetInviteResult(int result) {
		record("nativeSetInviteResult", result);
	}

	@Implementation
	protected static void nativeSetUnzipResult(String result) {
		record("nativeSetUnzipResult", result);
	}
}
