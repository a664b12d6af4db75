/*
 * Drives the example game through init, lifecycle, exit, login, logout, switch login, real name,
 * pay and role reports, each against a fresh stub server reached through the solnevio.server
 * property. A test builds the Activity, then lets the paused background executor and the main
 * looper run until the expected result text appears in the game's results, and checks what the
 * server recorded. Dialogs are answered by filling their numbered fields and clicking a button.
 * Results are taken off as they are awaited, so each await needs a new occurrence of its text.
 */
package com.solnevio.example;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.solnevio.rhsdk.SolneVioSDK;
import com.solnevio.rhsdk.bean.PayParams;
import com.solnevio.rhsdk.bean.SDKParams;
import com.solnevio.rhsdk.bean.UserExtraData;
import com.solnevio.rhsdk.utils.RHLogger;
import com.solnevio.server.StubServer;

import java.lang.reflect.Field;
import java.security.Permission;
import java.util.function.BooleanSupplier;

import msa.IdService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** Each job, run from the example game against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class ExampleGameTest {
	private StubServer server;
	private ActivityController<ExampleGame> controller;
	private ExampleGame game;
	private SolneVioSDK sdk;
	/** Holds MSATask until the test waits, so that a test sees the SDK while it initialises. */
	private final PausedExecutorService background = new PausedExecutorService();

	@Before
	public void setUp() throws Exception {
		server = new StubServer();
		// HttpUtils reads this on every post, so all requests go to the stub server.
		System.setProperty("solnevio.server", server.url());
		// SolneVioSDK is one per process; each test starts as a new process would.
		Field instance = SolneVioSDK.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		sdk = SolneVioSDK.getInstance();
		// AsyncTasks queue on this executor and run only when until calls runAll.
		ShadowPausedAsyncTask.overrideExecutor(background);
		controller = Robolectric.buildActivity(ExampleGame.class);
	}

	@After
	public void tearDown() {
		// Some tests already destroy the Activity; a second destroy is skipped.
		if (!game.isDestroyed()) controller.destroy();
		server.stop();
	}

	@Test
	public void initShowsSplashThenGivesOneAndSendsBootStatistics() throws Exception {
		open();
		Dialog splash = ShadowDialog.getLatestDialog();
		// The splash is up right after setup, since the held MSATask has not run yet.
		assertTrue(splash.isShowing());
		await("1");
		assertFalse(splash.isShowing());
		until("boot statistics", () -> !server.boots.isEmpty());
		// The boot report carries the ID service's OAID as its imei.
		assertEquals(IdService.getOAID(game), server.boots.get(0).get("imei"));
		// Logs appear because the game sets PJ_DEBUG_MODES to true.
		assertFalse(ShadowLog.getLogsForTag(RHLogger.TAG).isEmpty());
	}

	@Test
	public void badParamsGiveTwoAndALaterInitWorks() throws Exception {
		started();
		SDKParams params = new SDKParams();
		params.put("PJ_AppID", "1001");
		// Cleared so the check below sees only logs from the refused init.
		ShadowLog.clear();
		sdk.initSDK(params);
		await("2");
		assertTrue(ShadowLog.getLogsForTag(RHLogger.TAG).isEmpty());
		params.put("PJ_AppKey", "example-key");
		sdk.initSDK(params);
		await("1");
	}

	@Test
	public void withoutNetworkInitToastsSendsNothingAndStillGivesOne() throws Exception {
		networkOff();
		started();
		// Without network init still gives 1, but shows this toast and sends no boot report.
		assertEquals("当前网络不可用，请检查网络后重试。", ShadowToast.getTextOfLatestToast());
		assertTrue(server.boots.isEmpty());
	}

	@Test
	public void floatingViewFollowsTheLifecycle() throws Exception {
		started();
		View floating = game.getWindow().getDecorView().findViewWithTag("PJFloatingView");
		assertEquals(View.VISIBLE, floating.getVisibility());
		// Pause hides the badge and resume shows it again.
		controller.pause();
		assertEquals(View.GONE, floating.getVisibility());
		controller.resume();
		assertEquals(View.VISIBLE, floating.getVisibility());
		controller.pause().stop();
		assertEquals(View.GONE, floating.getVisibility());
		game.onBackPressed();
		// The game's back handler does not call super, so the Activity stays open.
		assertFalse(game.isFinishing());
		controller.destroy();
		// Destroy takes the badge out of the view tree.
		assertNull(floating.getParent());
	}

	@Test
	public void exitCancelsOrQuits() throws Exception {
		started();
		sdk.exitSDK();
		press(BUTTON_NEGATIVE);
		await("cancelQuit");
		sdk.exitSDK();
		// Stands in for the process exit: checkExit throws, so System.exit lands in the catch
		// below instead of ending the JVM, while checkPermission allows everything else, including
		// removing this manager.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission permission) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			press(BUTTON_POSITIVE);
			fail("the process did not exit");
		} catch (SecurityException expected) {
		} finally {
			// Removed even on failure, so later tests run without it.
			System.setSecurityManager(null);
		}
		assertTrue(game.results.contains("quit"));
		assertTrue(game.isFinishing());
	}

	@Test
	public void loginMakesAnAccountThenChecksItsPassword() throws Exception {
		started();
		login("ann", "secret");
		await("4");
		// A new account gives 4 and logs the onRegister message.
		assertTrue(ShadowLog.getLogsForTag(RHLogger.TAG).stream().anyMatch(log -> log.msg.equals("Login onRegister...")));
		assertFalse(game.token.getUid().isEmpty());
		assertFalse(game.token.getToken().isEmpty());
		login("ann", "wrong");
		// A wrong password gives 5, and so does cancelling the dialog.
		await("5");
		sdk.login();
		press(BUTTON_NEGATIVE);
		await("5");
		networkOff();
		sdk.login();
		// Without network, login gives 0 with no dialog to press.
		await("0");
	}

	@Test
	public void logoutGivesEightOnlyWhenLoggedIn() throws Exception {
		started();
		sdk.logout();
		// Logging out with nobody logged in gives 5.
		await("5");
		login("bob", "secret");
		await("4");
		sdk.logout();
		await("8");
		await("logout");
		pay();
		// After logout, pay is refused with 5 again.
		await("5");
	}

	@Test
	public void switchLoginLogsOutOrWarnsWithoutNetwork() throws Exception {
		started();
		login("cy", "secret");
		await("4");
		sdk.switchLogin();
		await("logout");
		networkOff();
		sdk.switchLogin();
		// Switching without network gives 0.
		await("0");
	}

	@Test
	public void realNameTakesOnlyAFullIdNumber() throws Exception {
		started();
		login("dee", "secret");
		await("4");
		sdk.getRealName();
		press(BUTTON_POSITIVE, "Dee Lin", "11010519491231002X");
		// An 18-character id number is accepted with 1, a 10-character one refused with 0, and
		// cancel gives -1.
		await("realName 1");
		sdk.getRealName();
		press(BUTTON_POSITIVE, "Dee Lin", "1101051949");
		await("realName 0");
		sdk.getRealName();
		press(BUTTON_NEGATIVE);
		await("realName -1");
	}

	@Test
	public void beforeInitLoginGivesTwoAndRealNameLogsInOnceInitIsDone() throws Exception {
		open();
		sdk.login();
		await("2");
		// Before init is done, login is refused with 2 and shows no dialog.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		sdk.getRealName();
		// getRealName instead waits for init and then opens the login dialog.
		await("1");
		assertEquals("Login", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
	}

	@Test
	public void payNeedsLoginAndIsPaidOnlyWhenTheServerSaysSo() throws Exception {
		started();
		pay();
		await("5");
		// Pay before login gives 5; the dialog left open is then answered with an account, giving
		// 4.
		press(BUTTON_POSITIVE, "eve", "secret");
		await("4");
		pay();
		press(BUTTON_POSITIVE);
		// 11 until server.paid is set, then 10; cancelling also gives 11.
		await("11");
		server.paid = true;
		pay();
		press(BUTTON_POSITIVE);
		await("10");
		// Index 1 is the second order sent, the paid one.
		assertEquals("order-7", server.orders.get(1).get("orderId"));
		pay();
		press(BUTTON_NEGATIVE);
		await("11");
	}

	@Test
	public void roleDataIsKeptAfterLoginAndRefusedBefore() throws Exception {
		started();
		submitRole(3, "30");
		// Role data before login is refused with 26.
		await("26");
		login("fay", "secret");
		await("4");
		submitRole(3, "30");
		await("25");
		submitRole(4, "30");
		await("25");
		submitRole(3, "");
		// An empty money value is refused with 26 even after login.
		await("26");
		// Index 1 is the second recorded report; its level sits under the key roleLever.
		assertEquals("12", server.roles.get(1).get("roleLever"));
		assertEquals("Dawn", server.roles.get(1).get("roleServer"));
	}

	private void open() {
		// setup runs create through resume, so init starts but, with the executor paused, does not
		// finish.
		game = controller.setup().get();
	}

	private void started() throws InterruptedException {
		open();
		await("1");
	}

	private void networkOff() {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes isNetworkAvailable false.
		shadowOf(connectivity).setActiveNetworkInfo(null);
	}

	private void login(String account, String password) {
		sdk.login();
		press(BUTTON_POSITIVE, account, password);
	}

	private void pay() {
		PayParams params = new PayParams();
		params.setProductName("Gems");
		params.setPrice(6f);
		params.setOrderID("order-7");
		sdk.pay(params);
	}

	private void submitRole(int dataType, String money) {
		UserExtraData data = new UserExtraData();
		data.setDataType(dataType);
		data.setRoleID("r1");
		data.setRoleLevel("12");
		data.setServerName("Dawn");
		data.setServerID("s1");
		data.setMoneyNum(money);
		sdk.submitExtraData(data);
	}

	/** Fills the shown dialog's fields in order and presses one of its buttons. */
	private void press(int button, String... fields) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		// Field ids start at 1, matching PJSDK's form.
		for (int i = 0; i < fields.length; i++) {
			((EditText) dialog.findViewById(i + 1)).setText(fields[i]);
		}
		dialog.getButton(button).performClick();
		// Runs the click's handlers and whatever they posted to the main thread.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits for the game to get this result, and takes it off the list. */
	private void await(String result) throws InterruptedException {
		// remove takes off one occurrence and says whether it found one, so the same text must
		// arrive again for the next await.
		until(result, () -> game.results.remove(result));
	}

	private void until(String what, BooleanSupplier done) throws InterruptedException {
		for (int i = 0; !done.getAsBoolean(); i++) {
			// At most 250 rounds with a 20 ms sleep each, about five seconds, before failing with
			// what has arrived.
			if (i == 250) fail(what + " not seen; results: " + game.results);
			// Each round runs queued AsyncTasks and main-looper messages; HttpUtils uses real
			// threads, hence the sleep to give them time.
			background.runAll();
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}
}
