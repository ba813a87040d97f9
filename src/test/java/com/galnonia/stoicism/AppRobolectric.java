/*
 * Base class that every Robolectric screen test extends. resetSession clears MainActivity's static
 * session before each test, and start builds an activity and lets it settle. run and until advance
 * the main looper while giving real background threads wall-clock time, and texts reads back what
 * a screen shows. The fixed qualifiers give a 411 by 891 dp screen at xxhdpi, so layouts and pixel
 * sizes match on every machine.
 */
package com.galnonia.stoicism;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.galnonia.stoicism.activities.MainActivity;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Shared steps for the Robolectric tests: run the app's loopers and threads, find what a screen shows. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public abstract class AppRobolectric {
  protected Application app;

  @Before public void resetSession() {
    app = RuntimeEnvironment.getApplication();
    // Session state lives in MainActivity's statics, which outlive one test.
    MainActivity.quoteList = null; MainActivity.quotes = null; MainActivity.pictureQuotes = null;
    MainActivity.quoteImagesJson = null; MainActivity.sessionQuoteImagesJson = null; MainActivity.pictureQuoteTags = null;
    MainActivity.articles = null; MainActivity.currentArticle = null; MainActivity.storyList = null;
    MainActivity.previewQuote = null; MainActivity.previewBitmap = null; MainActivity.videoJson = null;
    MainActivity.isAdFree = false; MainActivity.lastVisibleQuote = null;
  }

  /** Runs the main looper for ms of app time, letting background threads post back. */
  protected static void run(long ms) throws InterruptedException {
    // Advances in 100 ms steps, so ms is rounded up: run(250) advances 300 ms in three steps.
    for (long t = 0; t < ms; t += 100) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
      // The short real sleep lets background threads finish work and post results to the main
      // looper between steps.
      Thread.sleep(10);
    }
    // A final idle runs whatever is due at the current time after the last step.
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** Runs the app until the condition holds (fails after 10 s of real time). */
  protected static void until(BooleanSupplier done) throws InterruptedException {
    // The limit is wall-clock time, not looper time; each wait step advances the looper 100 ms and
    // sleeps 20 ms.
    long end = System.currentTimeMillis() + 10000;
    while (!done.getAsBoolean()) {
      if (System.currentTimeMillis() > end) throw new AssertionError("condition not reached");
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
      Thread.sleep(20);
    }
  }

  protected static <T extends Activity> T start(Class<T> cls, Intent intent) throws InterruptedException {
    // setup drives the activity through create, start and resume; a null intent is replaced by an
    // empty one.
    T activity = Robolectric.buildActivity(cls, intent == null ? new Intent() : intent).setup().get();
    // Gives work posted during start-up 300 ms of looper time before the test checks the screen.
    run(300);
    return activity;
  }

  protected Intent nextStarted() {
    // Takes and removes the next intent from Robolectric's queue of started activities, or returns
    // null when none is left.
    return shadowOf(app).getNextStartedActivity();
  }

  /** Every visible text of the screen, one per line. */
  protected static String texts(Activity activity) {
    StringBuilder out = new StringBuilder();
    collect(activity.getWindow().getDecorView(), out);
    return out.toString();
  }

  private static void collect(View v, StringBuilder out) {
    // GONE and INVISIBLE views are skipped together with all their children.
    if (v.getVisibility() != View.VISIBLE) return;
    // Buttons and edit fields extend TextView, so their labels and text are collected too;
    // children are visited in child order.
    if (v instanceof TextView) out.append(((TextView) v).getText()).append('\n');
    if (v instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }
  }
}
