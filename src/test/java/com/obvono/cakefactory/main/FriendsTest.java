/*
 * Covers friend visits, random visits and the friend list sync against the local server. start
 * launches the game and adds a player "friend" whose data is "cake 7", so visits to 1002 and
 * random visits find that data. Each check reads the last argument the engine received through
 * EngineShadow. calls.clear() is used wherever an earlier call of the same name could otherwise
 * satisfy the assert.
 */
package com.obvono.cakefactory.main;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = EngineShadow.class)
public class FriendsTest {
	@Before
	public void start() throws Exception {
		GameStart.launch(null);
		GameStart.play("@player=friend,cake 7");
	}

	@After
	public void stop() {
		GameStart.server.stop();
	}

	@Test
	public void visitMakesFriendsThenShowsTheFriendsData() throws Exception {
		// The first visit by numeric id hands "1" as the invite result, and visiting by the code
		// CF1002 then hands over the friend's data.
		GameStart.play("visitFriend=1002");
		assertEquals("1", EngineShadow.last("nativeSetInviteResult"));
		GameStart.play("visitFriend=CF1002");
		assertEquals("cake 7", EngineShadow.last("nativeSetFriendData"));
		EngineShadow.calls.clear();
		// Because the calls were cleared first, this assert can only pass on the data loaded
		// through the visit.php?fid=1002 link.
		GameStart.play("@page=visit.php?fid=1002");
		assertEquals("cake 7", EngineShadow.last("nativeSetFriendData"));
	}

	@Test
	public void randomVisitShowsAnotherPlayersData() throws Exception {
		GameStart.play("randomVisit");
		assertEquals("cake 7", EngineShadow.last("nativeSetFriendData"));
	}

	@Test
	public void friendListFollowsTheVisits() throws Exception {
		GameStart.play("syncFriendList=random");
		// Before any visit the list is empty. After visiting 1002 and closing the page, it holds
		// "1002:user1002", the id and the nickname joined by a colon.
		assertEquals("", EngineShadow.last("nativeSetSyncFriendList"));
		GameStart.play("visitFriend=1002");
		GameStart.play("@page=close.php");
		assertEquals("1002:user1002", EngineShadow.last("nativeSetSyncFriendList"));
		// A reply made of only the status "0000", with no list data, yields an empty list again.
		GameStart.server.set("load_friend_list.php", "0000");
		GameStart.play("syncFriendList=random");
		assertEquals("", EngineShadow.last("nativeSetSyncFriendList"));
	}

	@Test
	public void friendListFailsOnBadStatusAndUnreachableServer() throws Exception {
		// A non-success dataStatus and an unreachable server both hand "friend_list_fail"; the
		// toast read last is "fail :: 0001".
		GameStart.server.set("dataStatus", "0001");
		GameStart.play("syncFriendList=random");
		assertEquals("friend_list_fail", EngineShadow.last("nativeSetSyncFriendList"));
		EngineShadow.calls.clear();
		GameStart.server.stop();
		GameStart.play("syncFriendList=random");
		assertEquals("friend_list_fail", EngineShadow.last("nativeSetSyncFriendList"));
		assertEquals("fail :: 0001", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void visitFailsOnUnknownFriendAndUnreachableServer() throws Exception {
		GameStart.play("visitFriend=999");
		assertEquals("friend_data_fail", EngineShadow.last("nativeSetFriendData"));
		// A bad HTTP status fails too, and the next visit still goes out.
		GameStart.server.set("visit_from_app.php", null);
		GameStart.server.set("visit.php", null);
		for (String visit : new String[] { "visitFriend=1002", "@page=visit.php?fid=1002", "randomVisit" }) {
			EngineShadow.calls.clear();
			GameStart.play(visit);
			assertEquals(visit, visit.equals("randomVisit") ? "cake 7" : "friend_data_fail", EngineShadow.last("nativeSetFriendData"));
		}
		// With the server down, both direct visit forms fail; random visit is not tried here.
		GameStart.server.stop();
		for (String visit : new String[] { "visitFriend=1002", "@page=visit.php?fid=1002" }) {
			EngineShadow.calls.clear();
			GameStart.play(visit);
			assertEquals(visit, "friend_data_fail", EngineShadow.last("nativeSetFriendData"));
		}
	}
}
