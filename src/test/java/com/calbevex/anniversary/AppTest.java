/*
 * Drives the app on the JVM through Robolectric the way a user taps through it, from Splash to the
 * grid and the single-GIF screen, and checks timed navigation, grid contents, saving, sharing, the
 * WhatsApp route and ad timing. The helpers chain: openGrid walks Splash and StartActivity, cell
 * lays out the list so holders exist, and pick taps a cell and builds the MainActivity it started.
 * Delays are stepped with idle, and toasts, logs, broadcasts and started intents are read from
 * Robolectric's recorded state.
 */
package com.calbevex.anniversary;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * Each job, reached from Splash as a user taps through the screens.
 */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

	/**
	 * Runs main-looper work falling due within the next millis, so a test can stop one millisecond
	 * short of a delay and then cross it.
	 */
	private static void idle(long millis) {
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Builds the activity that {@code from} started last, checking that it is of the given type. */
	private static <T extends Activity> ActivityController<T> next(Activity from, Class<T> type) {
		// Takes the oldest recorded start, so each call consumes one; with none, the next line
		// throws a NullPointerException.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		// Reusing the intent carries its extras over; the caller still drives the lifecycle, for
		// example with setup().
		return Robolectric.buildActivity(type, intent);
	}

	private static ActivityController<SelectGifActivity> openGrid() {
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		// Crosses the 3000 ms Splash delay checked in splashOpensStartScreenAfter3000ms.
		idle(3000);
		StartActivity start = next(splash, StartActivity.class).setup().get();
		start.findViewById(R.id.btnStart).performClick();
		// Returned unbuilt so the ad test can run create itself and time from there.
		return next(start, SelectGifActivity.class);
	}

	private static RecyclerView.ViewHolder cell(SelectGifActivity grid, int position) {
		RecyclerView list = grid.findViewById(R.id.mRecycleview);
		// Without a measure and layout pass no holder is bound and the lookup gives null;
		// scrolling first lets far positions such as 52 bind inside the 480 by 800 bounds.
		list.scrollToPosition(position);
		list.measure(0, 0);
		list.layout(0, 0, 480, 800);
		return list.findViewHolderForAdapterPosition(position);
	}

	private static ActivityController<MainActivity> pick(SelectGifActivity grid, int position) {
		cell(grid, position).itemView.findViewById(R.id.ivImage).performClick();
		return next(grid, MainActivity.class);
	}

	private static MainActivity pick(int position) {
		return pick(openGrid().setup().get(), position).setup().get();
	}

	private static int gif(int i) {
		// Resolves drawable gifN by name, so gif(3) is the id of gif3; getIdentifier gives 0 when
		// no such resource exists.
		return RuntimeEnvironment.getApplication().getResources().getIdentifier("gif" + i, "drawable", "com.calbevex.anniversary");
	}

	private static int shownRes(ImageView view) {
		// Robolectric remembers which resource a drawable came from, so the shown GIF is
		// identified without decoding it.
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	private static byte[] gifBytes(int i) throws Exception {
		// Raw bytes let saved and shared files be compared with the resource byte for byte.
		try (InputStream in = RuntimeEnvironment.getApplication().getResources().openRawResource(gif(i))) {
			return in.readAllBytes();
		}
	}

	@Test
	public void splashOpensStartScreenAfter3000ms() {
		Splash splash = Robolectric.buildActivity(Splash.class).create().get();
		// Both sides of the boundary: nothing at 2999 ms, the start screen at exactly 3000 ms, and
		// Splash finishing itself.
		idle(2999);
		assertNull(shadowOf(splash).getNextStartedActivity());
		idle(1);
		next(splash, StartActivity.class).setup();
		assertTrue(splash.isFinishing());

		// Leaving by back and being destroyed before the delay must cancel the pending start.
		ActivityController<Splash> left = Robolectric.buildActivity(Splash.class).setup();
		left.get().onBackPressed();
		left.pause().stop().destroy();
		idle(3000);
		assertNull(shadowOf(left.get()).getNextStartedActivity());

		ActivityController<Splash> rotated = Robolectric.buildActivity(Splash.class).setup();
		// A recreate at 1000 ms must still yield exactly one start; the final null check rules out
		// a second.
		idle(1000);
		rotated.recreate();
		idle(3000);
		next(rotated.get(), StartActivity.class);
		assertNull(shadowOf(rotated.get()).getNextStartedActivity());
	}

	@Test
	public void startButtonOpensGrid() {
		SelectGifActivity grid = openGrid().setup().get();
		assertTrue(grid.findViewById(R.id.mRecycleview).isShown());
	}

	@Test
	public void gridShowsAll53GifsInOrderTwoWideAndBackCloses() {
		SelectGifActivity grid = openGrid().setup().get();
		RecyclerView list = grid.findViewById(R.id.mRecycleview);
		// Two columns, 53 items, and position i showing drawable gifi, from gif0 to gif52.
		assertEquals(2, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
		assertEquals(53, list.getAdapter().getItemCount());
		for (int i = 0; i < 53; i++) {
			assertEquals(gif(i), shownRes((ImageView) cell(grid, i).itemView.findViewById(R.id.ivImage)));
		}
		grid.findViewById(R.id.ivBack).performClick();
		assertTrue(grid.isFinishing());
	}

	@Test
	public void pickedGifIsShownAndBackCloses() {
		MainActivity main = pick(3);
		assertEquals(gif(3), shownRes((ImageView) main.findViewById(R.id.ivFrame)));
		main.findViewById(R.id.ivBack).performClick();
		assertTrue(main.isFinishing());

		// Built with no intent extra, the screen is expected to fall back to gif0.
		MainActivity noExtra = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(gif(0), shownRes((ImageView) noExtra.findViewById(R.id.ivFrame)));
	}

	@Test
	public void saveWritesTheShownGif() throws Exception {
		MainActivity main = pick(5);
		File dir = new File(Environment.getExternalStorageDirectory(), "Anniversary Gifs");
		// The text and the icon must each save; emptying the folder first lets each pass see
		// exactly its own file.
		for (int id : new int[] {R.id.txSave, R.id.ivSave}) {
			// Before the first save the folder may not exist, and listFiles would then return
			// null.
			if (dir.exists()) {
				for (File f : dir.listFiles()) f.delete();
			}
			main.findViewById(id).performClick();
			File[] saved = dir.listFiles();
			assertEquals(1, saved.length);
			assertTrue(saved[0].getName().matches("EidLuv_\\d+\\.gif"));
			assertArrayEquals(gifBytes(5), Files.readAllBytes(saved[0].toPath()));
			assertEquals("Gif Save", ShadowToast.getTextOfLatestToast());
			// The first broadcast must be a media scan of the saved file; clearing keeps index 0
			// right on the next pass.
			Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
			shadowOf(RuntimeEnvironment.getApplication()).clearBroadcastIntents();
			assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
			assertEquals(Uri.fromFile(saved[0]), scan.getData());
		}
	}

	/**
	 * Checks a chooser wrapping an image/gif ACTION_SEND whose stream is sharingGif.gif at the
	 * external storage root holding gif i's bytes, and returns the inner intent.
	 */
	private static Intent shared(Intent chooser, String title, int i) throws Exception {
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(title, chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/gif", send.getType());
		File file = new File(Environment.getExternalStorageDirectory(), "sharingGif.gif");
		assertEquals(Uri.fromFile(file), send.getParcelableExtra(Intent.EXTRA_STREAM));
		assertArrayEquals(gifBytes(i), Files.readAllBytes(file.toPath()));
		return send;
	}

	@Test
	public void shareSendsTheShownGif() throws Exception {
		MainActivity main = pick(7);
		main.findViewById(R.id.ivShare).performClick();
		shared(shadowOf(main).getNextStartedActivity(), "Share Emoji", 7);
	}

	@Test
	public void whatsAppGetsTheGifOnlyWhenInstalled() throws Exception {
		MainActivity main = pick(9);
		main.findViewById(R.id.ivWhats).performClick();
		// Without the package installed, only a toast is expected and nothing starts.
		assertEquals("WhatsApp not Installed", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(main).getNextStartedActivity());

		PackageInfo whatsApp = new PackageInfo();
		whatsApp.packageName = "com.whatsapp";
		// Once Robolectric's package manager reports com.whatsapp, the same tap must open a
		// chooser aimed at that package.
		shadowOf(main.getPackageManager()).installPackage(whatsApp);
		main.findViewById(R.id.ivWhats).performClick();
		Intent send = shared(shadowOf(main).getNextStartedActivity(), "Share with", 9);
		assertEquals("com.whatsapp", send.getPackage());
	}

	private static void assertInterstitialAfter3000ms(ActivityController<?> screen) {
		// Counts rely on the stubs: AdView logs once per banner request, InterstitialAd once per
		// show().
		ShadowLog.clear();
		// Only create has run, so the banner request and the 3000 ms interstitial are expected to
		// follow from creation alone.
		screen.create();
		assertEquals(1, ShadowLog.getLogsForTag("AdView").size());
		idle(2999);
		assertTrue(ShadowLog.getLogsForTag("InterstitialAd").isEmpty());
		idle(1);
		assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());
		screen.start().resume().visible();
	}

	@Test
	public void adsLoadAndInterstitialShowsAfter3000msOnlyInForeground() {
		ActivityController<SelectGifActivity> grid = openGrid();
		assertInterstitialAfter3000ms(grid);
		assertInterstitialAfter3000ms(pick(grid.get(), 1));

		ActivityController<SelectGifActivity> pausedGrid = openGrid().setup();
		ActivityController<MainActivity> pausedMain = pick(pausedGrid.get(), 1).setup();
		// Clearing after setup drops the banner logs, so only an interstitial shown while paused
		// would register.
		ShadowLog.clear();
		pausedGrid.pause();
		pausedMain.pause();
		idle(3000);
		assertTrue(ShadowLog.getLogsForTag("InterstitialAd").isEmpty());
	}
}
