/*
 * Shows a splash screen with a randomly styled quote, then sends the user on to MainActivity.
 * onCreate makes the window draw behind a transparent status bar, reads the ad-consent flag,
 * starts a background task and styles quoteView with a random quote, colour pair and font. It also
 * bumps the stored launch count, then branches on the local database. When the database is ready
 * it saves the version name and posts a DelayedAction after splashDelayMs; when it is not ready
 * but the device is online it shows a loading dialog and runs an ActivityTask off the main thread;
 * otherwise proceedToMain opens MainActivity. onCreate sets prefsManager and appVersion before
 * saveVersionName or proceedToMain read them, and proceedToMain finishes this activity right after
 * starting MainActivity.
 */
package com.galnonia.stoicism.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.galnonia.stoicism.R;

import ui.BackgroundTask;
import app.ui.BaseActivity;

import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import tasks.DelayedAction;

import app.listeners.ActivityTask;

import utils.AdHelper;
import utils.AppConstants;
import utils.PreferenceStore;
import utils.AppUtils;

/**
 * Runs its whole startup sequence from onCreate, and saveVersionName and proceedToMain depend on
 * the fields that onCreate fills in first.
 */
public class SplashScreenActivity extends BaseActivity {

    public static final int NO_FLAGS = 0;
    /**
     * Runtime simple class name, used as the screen label of the analytics event sent in
     * proceedToMain.
     */
    public final String className = this.getClass().getSimpleName();

    /**
     * Wait in milliseconds before the DelayedAction runs on the database-ready path, so the quote
     * stays on screen for 4 seconds.
     */
    public final long splashDelayMs = 4000;

    /**
     * Set to this in onCreate and handed to AppUtils.showLoadingDialog as the dialog's owner.
     */
    public SplashScreenActivity activityRef = null;
    /**
     * Stays null until the online, database-not-ready path, where showLoadingDialog receives it
     * and its return value replaces it.
     */
    public Dialog loadingDialog = null;
    public TextView quoteView = null;
    public AppCompatImageView accentView = null;
    /**
     * Assigned in onCreate before any read; saveVersionName, the launch counter and the network
     * path all dereference it.
     */
    public PreferenceStore prefsManager = null;
    public FirebaseAnalytics analytics;
    /**
     * Network state is sampled once in onCreate; it only matters when the database is not ready,
     * choosing between the ActivityTask path and the NO_NETWORK fallback.
     */
    public boolean hasNetwork;
    /**
     * Version name stored in preferences, read as "1.0" when none is saved; saveVersionName
     * compares it against "3.1".
     */
    public String appVersion;
    /**
     * Starts true and becomes false only when the outer startup try block throws; MainActivity
     * receives it as the KEY_SPLASH_SCREEN_LOADED extra.
     */
    public boolean splashLoaded = true;

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Stable, fullscreen layout lets the content extend under the status bar, which the next
        // line then makes see-through.
        findViewById(android.R.id.content).setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        // The leading 00 of this #AARRGGBB value is the alpha byte, so the status bar is fully
        // transparent over the splash layout.
        getWindow().setStatusBarColor(Color.parseColor("#00FFFFFF"));

        setContentView(R.layout.activity_splash_screen);
        activityRef = this;

        quoteView = findViewById(R.id.idQuoteView);
        accentView = findViewById(R.id.idAccentView);

        hasNetwork = AppUtils.isNetworkAvailable(this);
        analytics = FirebaseAnalytics.getInstance(this);
        prefsManager = PreferenceStore.getInstance(getApplicationContext());
        // Static flag shared through AdHelper, false when the preference was never written; it
        // gates AdHelper.initialize below, so it must be read first.
        AdHelper.canRequestAds = prefsManager.preferences.getBoolean("KEY_CAN_REQUEST_ADS", false);

        // A failure anywhere in this outer block marks the splash as not loaded but lets startup
        // continue.
        try {
            Context applicationContext = getApplicationContext();
            try {
                // A single-thread executor runs the task on one worker thread; shutdown right
                // after execute still lets the queued task finish, but accepts no more work.
                ExecutorService executor = Executors.newSingleThreadExecutor();
                executor.execute(new BackgroundTask(applicationContext, 4));
                executor.shutdown();
            } catch (Exception e) {
                // A failure to start the background task is only logged; it does not clear
                // splashLoaded, because this inner catch absorbs it.
                AppUtils.logException(e);
            }

            if (AdHelper.canRequestAds) {
                AdHelper.initialize(getApplicationContext());
            }

        } catch (Exception fxe) {
            AppUtils.logException(fxe);
            splashLoaded = false;
        }

        // File names under the assets "fonts/" folder; one of them is picked at random for the
        // quote.
        String[] fontNames = {"bebas.otf", "comfortaa.ttf", "dephion.otf", "limerock.ttf"};

        // Pool of quotes; one entry is picked uniformly at random, so repeated entries are
        // proportionally more likely.
        String[] quotes = {
                "Life is short. Stop worrying.",
                "Focus on what you can control",

                "Life is short. Let go of past pain.",
                "Happiness depends upon ourselves.",
                "Life without love is like a tree without blossoms or fruit.",
                "The road to success is always under construction.",
                "Don’t wait. The time will never be just right.",
                "Every moment is a fresh beginning.",
                "Aspire to inspire before we expire.",
                "There is no substitute for hard work",

                "Never regret anything that made you smile.",
                "Everything has beauty, but not everyone sees it.",
                "It always seems impossible until it’s done.",
                "Simplicity is the ultimate sophistication.",
                "Wherever you go, go with all your heart.",
                "Worry less, smile more.",
                "Mistakes are proof that you are trying.",
                "Difficult roads often lead to beautiful destinations.",
                "Great things never came from comfort zones.",
                "Dreams don’t work unless you do.",
                "Be happy for this moment. This moment is your life.",
                "Life is short and you’ve got to get the most out of it.",
                "Life is short, and it is up to you to make it sweet.",
                "Life is full of happiness and tears; be strong and have faith.",
                "The simplest things can bring the most happiness.",
                "Focus on what matters most",
                "You only have this one life.",
                "Life is too short to be anything but happy",
                "Try to be a rainbow in someone’s cloud.",
                "Be the reason someone smiles today.",
                "Do things that make you happy.",
                "Life is short. Have fun.",
                "The purpose of our lives is to be happy.",
                "You only live once, but if you do it right, once is enough.",
                "The unexamined life is not worth living.",
                "Turn your wounds into wisdom.",
                "Live for each second without hesitation.",
                "Live for each second without hesitation.",
                "Keep smiling, because life is a beautiful thing and there’s so much to smile about.",
                "Keep calm and carry on.",
                "Life is a flower of which love is the honey.",
                "Keep smiling, because life is a beautiful thing and there’s so much to smile about.",
                "Life is short, and it is here to be lived.",
                "The best way to predict your future is to create it.",
                "Nothing is more honorable than a grateful heart.",
                "There are no regrets in life, just lessons.",
                "Make each day your masterpiece.",
                "Life becomes more peaceful when you eliminate toxic people and toxic habits.",
                "Discipline is the bridge between goals and accomplishment.",
                "It's not what happens to you, but how you react to it that matters.",
                "If you do your best, you won't have any time to worry about failure.",
                "Life is 10% what happens to you and 90% how you react to it.",
                "When the wrong people leave your life, the right things start happening.",
                "There is no greater wealth in this world than the peace of mind.",
                "The people in your life should be a source of reducing stressm not causing more of it.",
                "A Clear rejection is always better than a fake promise.",
                "The world is beautiful outside when there is stability inside.",
                "Opportunities are like sunrises. If you wait too long, you miss them.",
                "When you feel like stopping, think about why you started.",
                "Stop worrying about what you have to lose and start focusing on what you have to gain.",
                "Some people dream of success, while other people get up every morning and make it happen.",
                "Don't tell people your plans. Show them your results.",
                "Show love to the people who have always been there for you.",
                "Always be a first rate version of yourself and not a second rate version of someone else.",
                "What is not started today is never finished tomorrow.",
                "Build your own dreams, or someone else will hire you to build theirs.",
                "Make it happen now, not tomorrow. Tomorrow is a loser's excuse.",
                "Work hard in silence, let your success be your noise.",
                "Life begins where fear ends.",
                "There is nothing permanent except change.",
                "Jealousy is just love and hate at the same time.",
                "It's pretty scary to know how quickly time flies.",
                "If you do not change direction, you may end up where you are heading. ",
                "Be so busy Improving your self that you have no time to criticize others.",
                "Enjoy the little things, for one day you may look back and realize they were the big things.",
                "If it is important to you, you will find a way. If not, you’ll find an excuse.",
                "Be brave. Take risks. Nothing can substitute experience.",
                "Life’s too short to care about what other people think. Besides, they should accept us for who we are.",
                "Don't trust people whose feelings change with time... Trust people whose feelings remain the same, even when the time changes.",
                "Yesterday is gone. Tomorrow has not yet come. We have only today. Let us begin.",
                "Self-belief and hard work will always earn you success.",
                "Someone’s opinion of you does not have to become your reality.",
                "One small positive thought in the morning can change your whole day.",
                "The art of communication is the language of leadership.",
                "Just keep getting better. Little by little. Day by day.",
                "Success is how high you bounce when you hit bottom.",
                "Lighten up, just enjoy life, smile more, laugh more, and don't get so worked up about things.",
                "A dream becomes a goal when action is taken toward its achievement.",
                "Never regret a day in your life: good days give happiness, bad days give experience, worst days give lesson, and best day give memories.",
                "Believe in yourself. Stay in your own lane. There’s only one you.",
                "Each day comes bearing its gifts. Untie the ribbon.",
                "Kindness is one thing you can’t give away. It always comes back.",
                "Try to be a rainbow in someone else’s cloud.",
                "You can’t turn back the clock. But you can wind it up again.",
                "Time you enjoy wasting was not wasted.",
                "The only place where success comes before work is in the dictionary.",
                "Strive not to be a success, but rather to be of value.",
                "It's hard to beat a person who never gives up.",
                "Start where you are. Use what you have. Do what you can.",
                "The harder the conflict, the more glorious the triumph.",
                "Earn Nicely, spend wisely and you will live happily.",
                "Ever day you spend at work is a foundation for your future.",
                "It does not matter how slowly you go as long as you do not stop.",
                "Opportunities don’t happen, you create them.",
                "You can't build a reputation on what you're going to do.",
                "If opportunity doesn’t knock, build a door.",
                "You are never too small to make a difference.",
                "Change course, but don’t give up.",
                "I have not failed. I've just found 10,000 ways that won't work.",
                "Failure is not the opposite of success, it’s part of success",
                "There is no failure except in no longer trying.",
                "The master has failed more times than the beginner has even tried.",
                "Nothing is impossible, the word itself says, I’m possible!",
                "Impossible is just an opinion.",
                "Every master was once a disaster.",
                "When it comes to your dreams, every risk is worth it.",
                "Only those who dare to fail greatly can ever achieve greatly.",
                "Pain is temporary. Quitting lasts forever.",
                "Be strong. Stay positive. Make them wonder how you're still smiling.",
                "The world is going to judge you, no matter what you do. So live your life the way you want to.",
                "Live every moment laugh every day love beyond words...",
                "Be in love with your life. Enjoy every minute.",
                "Happiness is a choice.",
                "Hard times will always reveal true friends.",
                "Every life is a gift, you better appreciate it.",
                "Life's too short to worry about what other people think.",
                "Making one person smile can change the world. Maybe not the whole world, but their world.",
                "Be strong now. Things will get better.",
                "You'll never live a happy life if you always care about what others think about you.",
                "Actions always speak louder than words.",
                "The little things mean the most.",
                "Don't forget to love yourself!",
                "Stop over thinking, stop worrying, stop complaining. Life is too short for all that.",
                "To live a creative life, we must lose our fear of being wrong.",
                "Believe in yourself. Stay in your own lane. There’s only one you.",
                "Great things happen when you distance yourself from all the negative people.",
                "The most sincere compliment we can pay is attention.",
                "A problem is a chance for you to do your best.",
                "Every exit is an entry somewhere else.",
                "People are naturally more happy when they're kept busy.",
                "The world is extremely interesting to a joyful soul.",
                "No day in which you learn something is a complete loss.",
                "Speak your mind, even if your voice shakes.",
                "Beauty is how you feel inside, and it reflects in your eyes. It is not something physical.",
                "Luck is what happens when preparation meets opportunity.",
                "Be yourself. No one can ever tell you that you’re doing it wrong.",
                "Too many people are trying to find the right person instead of being the right person.",
                "Without darkness, there are no dreams.",
                "A dead end is just a good place to turn around.",
                "Even a small star shines in the darkness.",
                "Anything’s possible if you’ve got enough nerve.",
                "Be thankful for what you have—you’ll end up having more.",
                "Not everyone is meant to be in your future. Some people are just passing through to teach you lessons in life.",
                "Two things define you: Your patience when you have nothing, and your attitude when you have everything.",
                "Be nice to everyone. Be friends with a few. Trust one person: yourself.",
                "Learning from your mistakes is wise, but learning from the mistakes of others is quicker and easier.",
                "After all these years, one thing I've learnt about the universe that it will always hold my hand.",
                "It’s only after you’ve stepped outside your comfort zone that you begin to change, grow, and transform."

        };

        // Styling has its own try, so a bad colour string or missing font asset is logged and the
        // splash goes on with default styling.
        try {
            Random myRand = new Random();
            int quoteIndex = myRand.nextInt(quotes.length);
            String[] colors = AdHelper.colorPairs;
            // nextInt(13) yields 0 to 12, so AdHelper.colorPairs needs at least 13 entries; an
            // out-of-range index lands in the catch below.
            int colorIndex = myRand.nextInt(13);
            int fontIndex = myRand.nextInt(fontNames.length);

            // each entry holds "background@text" colours
            String[] colorArray = colors[colorIndex].split("@");

            // Wraps the chosen quote in typographic quotation marks before display.
            String quote = "“" + (quotes[quoteIndex]) + "”";
            quoteView.setText(quote);

            if (colorArray != null && colorArray.length > 0) {

                // Index 1 colours the text and index 0 the accent background, and a "#" is
                // prefixed only when missing. For example "000000@FFFFFF" gives white text on a
                // black accent, and "#000000@#FFFFFF" is used as is.
                quoteView.setTextColor(Color.parseColor(colorArray[1].contains("#") ? colorArray[1] : "#" + colorArray[1]));
                accentView.setBackgroundColor(Color.parseColor(colorArray[0].contains("#") ? colorArray[0] : "#" + colorArray[0]));
            }

            // Loads the chosen font from assets; if the asset cannot be loaded, createFromAsset
            // throws and the catch below logs it.
            Typeface myTypeface = Typeface.createFromAsset(getAssets(), "fonts/" + fontNames[fontIndex]);
            if (myTypeface != null) {
                quoteView.setTypeface(myTypeface);
            }
        } catch (Exception dme) {
            AppUtils.logException(dme);
        }

        // Read, increment and write back: the first launch stores 1, the next stores 2, and so on.
        int launchCount = prefsManager.preferences.getInt("KEY_APP_LAUNCH_COUNT", 0);
        launchCount++;
        prefsManager.putInt("KEY_APP_LAUNCH_COUNT", launchCount);

        getPackageName();
        // Must be read before saveVersionName runs, because that method compares against this
        // field rather than re-reading preferences.
        appVersion = prefsManager.preferences.getString("VERSION_NAME", "1.0");

        // Decides how the app reaches MainActivity; any exception in the check or in a branch
        // falls back to the local database copy.
        try {
            boolean isDatabaseReady = AppConstants.isDatabaseReady(getApplicationContext());
            if (isDatabaseReady) {
                // The version name is saved up front on this path, because DelayedAction is posted
                // with no version flag.
                saveVersionName();

                // A Handler built with no looper binds to the current thread's looper, here the
                // main thread, so DelayedAction(11, this) runs on the UI thread after 4000 ms.
                new Handler().postDelayed(new DelayedAction(11, this), splashDelayMs);

            } else {
                if (hasNetwork) {

                    // The quote is hidden while the dialog shows; proceedToMain makes it visible
                    // again.
                    loadingDialog = AppUtils.showLoadingDialog(activityRef, loadingDialog, true, "");
                    quoteView.setVisibility(View.GONE);

                    // Preferences are refreshed before the ActivityTask starts on its own
                    // single-thread executor, so the task sees current values.
                    prefsManager.refresh();
                    ExecutorService executor = Executors.newSingleThreadExecutor();
                    executor.execute(new ActivityTask(this, 0));
                    executor.shutdown();

                } else {
                    // Offline with no ready database: proceedToMain prepares the local database,
                    // because its version flag is false.
                    proceedToMain("NO_NETWORK", false);
                }
            }
        } catch (Exception e) {
            AppUtils.logException(e);
            // Same local preparation as the offline case, but logged as DB_LOCAL_COPY so analytics
            // can tell the two apart.
            proceedToMain("DB_LOCAL_COPY", false);
        }
    }

    /**
     * Writes "3.1" to preferences only when the stored name differs. For example a stored "1.0" is
     * overwritten with "3.1", while "3.1" causes no write; the appVersion field itself is left
     * unchanged.
     */
    public final void saveVersionName() {
        try {
            if (!appVersion.equals("3.1")) {
                prefsManager.putString("VERSION_NAME", "3.1");
            }
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    /**
     * whichDB labels the analytics event, and isNeedVersionSaving picks between saving the version
     * name (true) and preparing the local database (false). The flag is logged as "TRUE"/"FALSE",
     * so ("NO_NETWORK", false) sends "NO_NETWORK_FALSE".
     */
    public final void proceedToMain(String whichDB, boolean isNeedVersionSaving) {
        try {
            String saveVersion = isNeedVersionSaving ? "TRUE" : "FALSE";
            if (isNeedVersionSaving) {
                saveVersionName();
            } else {
                AppConstants.prepareLocalDatabase(this);
            }

            quoteView.setVisibility(View.VISIBLE);
            AppUtils.logEvent(analytics, this.className, "DB", whichDB + "_" + saveVersion);
        } catch (Exception ie) {
            AppUtils.logException(ie);
        }

        // Navigation sits outside the try, so MainActivity is started even when the preparation or
        // logging above throws.
        Intent mainIntent = new Intent(this, MainActivity.class);
        mainIntent.putExtra("KEY_SPLASH_SCREEN_LOADED", splashLoaded);
        startActivity(mainIntent);
        // finish removes the splash from the back stack, so Back from MainActivity does not return
        // here.
        finish();
        // Posting to the main looper defers ActivityTask(…, 1) until after this method and the
        // current message have finished.
        new Handler(Looper.getMainLooper()).post(new ActivityTask(SplashScreenActivity.this, 1));
    }
}
