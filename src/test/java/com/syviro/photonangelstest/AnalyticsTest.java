/*
 * Checks every analytics event the game sends. Calls on the started tgbase or on YSStatistics are
 * POSTed as JSON to /api/flowLog/<gameid> and read back from StatsCollector, which the JVM HTTP
 * proxy settings route to. Every event must carry the ids and version given to PABaseInit and a
 * 32-hex-digit duid. Values specific to an event sit in numbered custompra slots. The tests also
 * show which calls send nothing and what state later events carry.
 */
package com.syviro.photonangelstest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import collector.StatsCollector;

import com.ys.statistics.TaskState;
import com.ys.statistics.TaskType;
import com.ys.statistics.YSStatistics;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Each event goes from the started tgbase, as Unity calls it, to the collector stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
	private StatsCollector collector;
	private tgbase game;
	/**
	 * Not final: two tests call init again with another id, and event() then expects that id in
	 * both the path and the body.
	 */
	private String gameId = "1001";

	@Before
	public void setUp() throws Exception {
		collector = new StatsCollector();
		// Set before the app starts, so every request goes to the collector's loopback port with
		// the app's own URL left in place, and the collector sees the full path.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(collector.port()));
		game = (tgbase) AppStart.start();
		// event() expects platformid 7, channelid 3 and version 1.0.3 from this call.
		game.PABaseInit(7, 3, gameId, "1.0.3");
	}

	@After
	public void tearDown() {
		collector.stop();
	}

	/** The next event: it must be of this behavior and carry what init set. */
	private JSONObject event(int behavior) throws Exception {
		// Waits up to ten seconds for the next event; null means none came and fails the
		// assertion.
		StatsCollector.Event e = collector.next(10000);
		assertNotNull("no event reached the collector", e);
		assertEquals("/api/flowLog/" + gameId, e.path);
		JSONObject json = new JSONObject(e.body);
		assertEquals(String.valueOf(behavior), json.getString("behavior"));
		assertEquals(gameId, json.getString("gameid"));
		assertEquals("7", json.getString("platformid"));
		assertEquals("3", json.getString("channelid"));
		assertEquals("1.0.3", json.getString("version"));
		assertTrue(json.getString("duid").matches("[0-9a-f]{32}"));
		return json;
	}

	/** Slots custompra1, custompra2, … hold these values; null: the slot is absent. */
	private static void assertSlots(JSONObject json, String... slots) throws Exception {
		for (int i = 0; i < slots.length; i++) {
			// optString with a null fallback gives null for a missing key, so a null entry asserts
			// that the slot is absent. For example, activateRole expects domain and invest in
			// slots 1 and 2 and nothing in slots 3 and 4.
			assertEquals(slots[i], json.optString("custompra" + (i + 1), null));
		}
	}

	@Test
	public void recharge() throws Exception {
		game.PABaseRecharge("6", "order-1", "gem60");
		// Recharge is behavior 4: slot 1 is 1, then come the call's three arguments in order.
		assertSlots(event(4), "1", "6", "order-1", "gem60");
	}

	@Test
	public void activateRole() throws Exception {
		game.PABaseActivateRole("domain", "invest");
		assertSlots(event(2), "domain", "invest", null, null);
	}

	@Test
	public void playerOnlineThenOfflineSendsTheSecondsBetween() throws Exception {
		// Online is behavior 3 with 1 in slot 1. Offline is behavior 3 with 2 and then the whole
		// seconds since online, which the 1.1 s sleep makes 1.
		game.PABasePlayerOnline(true);
		assertSlots(event(3), "1", null, null, null);
		Thread.sleep(1100);
		game.PABasePlayerOnline(false);
		assertSlots(event(3), "2", "1", null, null);
	}

	@Test
	public void levelUpIsSentAndCarriedByLaterEvents() throws Exception {
		// Level 12 goes out as behavior 6 and is kept, so the next currency event, behavior 5,
		// still carries userlevel 12.
		game.PABasePlayerLevelUp(12);
		assertEquals("12", event(6).getString("userlevel"));
		game.PAGiveCurrency(1, "after", 1);
		assertEquals("12", event(5).getString("userlevel"));
	}

	@Test
	public void playerInfoSendsNothingButLaterEventsCarryIt() throws Exception {
		// Sends no event of its own: the first event read is the currency one, which carries the
		// account, role and level set here.
		game.PABaseSetPlayerInfo("account-9", 99L, 5);
		game.PAGiveCurrency(1, "after", 1);
		JSONObject json = event(5);
		assertEquals("account-9", json.getString("accountid"));
		assertEquals("99", json.getString("roleid"));
		assertEquals("5", json.getString("userlevel"));
		assertEquals("1", json.getString("serverid"));
	}

	@Test
	public void giveCurrency() throws Exception {
		game.PAGiveCurrency(100, "quest", 2);
		assertSlots(event(5), "100", "quest", "2", null);
	}

	@Test
	public void consumeCurrencyIsReportedAsRecharge() throws Exception {
		game.PAConsumeCurrency(50, "sword", 1);
		// Consuming is behavior 9: amount, item, count, then 1 in slot 4.
		assertSlots(event(9), "50", "sword", "1", "1");
	}

	@Test
	public void task() throws Exception {
		YSStatistics.Getinstance().Task(TaskType.BRANCH, 17, "boss", TaskState.SUBMIT);
		// Behavior 8: BRANCH is sent as 3 and SUBMIT as 2, each one more than its place in its
		// enum, with 17 and boss between them.
		assertSlots(event(8), "3", "17", "boss", "2");
	}

	@Test
	public void vipLevelUpCarriesServerInfo() throws Exception {
		// Sends nothing itself, but the following VIP level-up, behavior 7, carries serverid 4 and
		// operatorid 8.
		YSStatistics.Getinstance().SetServerInfo(4, 8);
		YSStatistics.Getinstance().VIPLevelUp(3);
		JSONObject json = event(7);
		assertSlots(json, "3", null, null, null);
		assertEquals("4", json.getString("serverid"));
		assertEquals("8", json.getString("operatorid"));
	}

	@Test
	public void emptyStringOrNegativeNumberSendsNothing() throws Exception {
		// Each call here has one bad value: an empty order id, an empty role, level -1, amount -1,
		// count -1, task id -1 or VIP -1.
		game.PABaseRecharge("6", "", "gem60");
		game.PABaseActivateRole("", "invest");
		game.PABasePlayerLevelUp(-1);
		game.PAGiveCurrency(-1, "quest", 2);
		game.PAConsumeCurrency(50, "sword", -1);
		YSStatistics.Getinstance().Task(TaskType.MAIN, -1, "boss", TaskState.TAKE);
		YSStatistics.Getinstance().VIPLevelUp(-1);
		game.PAGiveCurrency(1, "marker", 1);
		assertEquals("marker", event(5).getString("custompra2"));
		// The marker arrived first and nothing follows within half a second, so none of the bad
		// calls sent anything.
		assertNull(collector.next(500));
	}

	@Test
	public void initializeWithoutThePhonePermissionStillSetsTheRecord() throws Exception {
		// With the phone-state permission denied, a second init under 3003 must still send to
		// /api/flowLog/3003.
		shadowOf((TelephonyManager) game.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
		gameId = "3003";
		game.PABaseInit(7, 3, gameId, "1.0.3");
		game.PAGiveCurrency(1, "denied", 1);
		assertEquals("denied", event(5).getString("custompra2"));
	}

	@Test
	public void secondInitializeStillReachesTheCollector() throws Exception {
		gameId = "2002";
		// A second init under a new id must move the events to that id's path.
		game.PABaseInit(7, 3, gameId, "1.0.3");
		game.PAGiveCurrency(1, "again", 1);
		assertEquals("again", event(5).getString("custompra2"));
	}
}
