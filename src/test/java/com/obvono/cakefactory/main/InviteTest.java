/*
 * Covers friend invites from three sources: the inviteFriend command, an invite code in a launch
 * link, and the messenger invite sent from the social page. Each invite posts its target to
 * gzm_invite_friend.php and hands the engine a result count. A failed invite hands "0" and shows
 * the retry toast.
 */
package com.obvono.cakefactory.main;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = EngineShadow.class)
public class InviteTest {
	@After
	public void stop() {
		GameStart.server.stop();
	}

	@Test
	public void inviteSendsTheTargetAndHandsTheCountToTheEngine() throws Exception {
		GameStart.launch(null);
		GameStart.play("inviteFriend=friend@example.com");
		GameStart.play("inviteFriend=CF1002");
		assertEquals("CF1002", GameStart.server.last("gzm_invite_friend.php").get("data"));
		// Two successful invites in one launch give a count of "2".
		assertEquals("2", EngineShadow.last("nativeSetInviteResult"));
	}

	@Test
	public void aBadStatusOrNoServerGivesZeroAndTheRetryToast() throws Exception {
		GameStart.launch(null);
		GameStart.server.set("fail", "gzm_invite_friend.php");
		GameStart.play("inviteFriend=friend@example.com");
		assertEquals("0", EngineShadow.last("nativeSetInviteResult"));
		assertEquals("Please try again.", ShadowToast.getTextOfLatestToast());
		// An empty fail name lets the next invite through. The toast is reset before the
		// stopped-server attempt, so the final assert sees only that attempt's toast.
		GameStart.server.set("fail", "");
		GameStart.play("inviteFriend=friend@example.com");
		GameStart.server.stop();
		ShadowToast.reset();
		GameStart.play("inviteFriend=friend@example.com");
		assertEquals("0", EngineShadow.last("nativeSetInviteResult"));
		assertEquals("Please try again.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aLaunchLinkSendsItsInviteCodeAfterLogin() throws Exception {
		Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("com.obvono.cakefactory://CF2002"));
		// The view intent for the game's scheme must resolve to CakeFactoryMK, which shows that
		// such links are routed to it.
		assertEquals(CakeFactoryMK.class.getName(),
				RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0).activityInfo.name);
		// Launching with the link posts its code CF2002 after login; as the first invite of that
		// launch, it gives a count of "1".
		GameStart.launch("com.obvono.cakefactory://CF2002");
		assertEquals("CF2002", GameStart.server.last("gzm_invite_friend.php").get("data"));
		assertEquals("1", EngineShadow.last("nativeSetInviteResult"));
	}

	@Test
	public void kakaoInviteSendsTheLinkOrOffersTheInstall() throws Exception {
		CakeFactoryMK game = GameStart.launch(null);
		GameStart.play("showSocialPage=home");
		GameStart.play("@page=send_kakao.php");
		// While the messenger package is not installed, the send page shows this dialog, hides the
		// web view and loads home.php back. OK then opens the market page for that package.
		assertEquals("Not installed KakaoTalk.", shadowOf((AlertDialog) GameStart.shownDialog()).getMessage());
		assertEquals(View.GONE, CakeFactoryMK.webView.getVisibility());
		assertTrue(shadowOf(CakeFactoryMK.webView).getLastLoadedUrl().contains("html/home.php"));
		GameStart.play("@ok");
		assertEquals("market://details?id=com.kakao.talk", shadowOf(game).getNextStartedActivity().getDataString());
		// Once "@install" marks the package as installed, the same page starts an intent aimed at
		// it. Its metainfo carries the game link with the player's own code CF1001, and its msg
		// carries the invite text.
		GameStart.play("@install=com.kakao.talk");
		GameStart.play("@page=send_kakao.php");
		Intent sent = shadowOf(game).getNextStartedActivity();
		assertEquals("com.kakao.talk", sent.getPackage());
		assertTrue(sent.getData().getQueryParameter("metainfo").contains("com.obvono.cakefactory://CF1001"));
		assertEquals("Let's bake cakes together in Cake Factory! (invite code: CF1001)", sent.getData().getQueryParameter("msg"));
	}
}
