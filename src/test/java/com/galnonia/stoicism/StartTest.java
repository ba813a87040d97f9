/*
 * Starts whichever activity the package manager names as the launcher, with its launch intent, and
 * checks that it goes on to start MainActivity.
 */
package com.galnonia.stoicism;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import com.galnonia.stoicism.activities.MainActivity;
import org.junit.Test;

public class StartTest extends AppRobolectric {
  @Test public void launcherHandsOverToMainActivity() throws Exception {
    Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    start(Class.forName(launch.getComponent().getClassName()).asSubclass(android.app.Activity.class), launch);
    // A one-element array, because the lambda passed to until cannot assign a local variable.
    Intent[] next = new Intent[1];
    // Polls until some activity start is recorded, since the launcher may hand over after a delay.
    until(() -> (next[0] = nextStarted()) != null);
    assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
  }
}
