/*
 * One PreferenceStore per application context wraps the default SharedPreferences for simple
 * settings. It also keeps favourite picture quotes as a JSON array under KEY_FAVOURITES.
 * initialize parses that list once into memory, addFavourite and removeFavourite change it there,
 * and the whole list is written back after each change. Quotes are matched by id.
 */
package utils;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.galnonia.stoicism.models.ImageQuoteModel;
import com.galnonia.stoicism.models.Quote;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The app's settings and favourite picture quotes, kept in the default SharedPreferences. */
public class PreferenceStore {
    public static final String KEY_FAVOURITES = "KEY_FAVOURITE_PICTURE_QUOTES";
    private static PreferenceStore instance;

    public final Context context;
    public SharedPreferences preferences;
    public SharedPreferences sharedPreferences;
    private final Gson gson = new Gson();
    private List<ImageQuoteModel> favourites;

    private PreferenceStore(Context context) {
        // Holding the application context keeps the singleton from pinning an activity in memory.
        this.context = context.getApplicationContext();
        initialize();
    }

    public static synchronized PreferenceStore getInstance(Context context) {
        // A different application context, such as a fresh test application, replaces the instance
        // and rereads everything.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new PreferenceStore(context);
        }
        return instance;
    }

    // (Re)opens the preferences and reloads the favourites kept in them.
    public void initialize() {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Both fields name the same SharedPreferences object.
        sharedPreferences = preferences;
        // Copied into an ArrayList because the list from Arrays.asList is fixed-size, and add or
        // remove on it would throw.
        favourites = new ArrayList<>(Arrays.asList(readFavourites(ImageQuoteModel[].class)));
    }

    public void refresh() {
        initialize();
    }

    public void onAppResumed() {
        refresh();
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public List<ImageQuoteModel> getFavourites() {
        // Returns a copy, so callers cannot change the stored list, though the quote objects
        // inside are shared.
        return new ArrayList<>(favourites);
    }

    public List<Quote> getFavouriteQuoteImages(Context context) {
        // Parses the stored JSON again as Quote objects rather than using the cached list; because
        // apply updates SharedPreferences in memory at once, a favourite added just before is
        // included.
        return new ArrayList<>(Arrays.asList(readFavourites(Quote[].class)));
    }

    public boolean isFavourite(ImageQuoteModel quote) {
        return indexOf(quote) >= 0;
    }

    public void addFavourite(Context context, ImageQuoteModel quote) {
        // A quote whose id is already stored is ignored, so repeated taps never duplicate an
        // entry.
        if (indexOf(quote) < 0) {
            // Marks the caller's own object before storing it, so both it and the saved JSON carry
            // the flag.
            quote.setFavourite("1");
            favourites.add(quote);
            saveFavourites();
        }
    }

    public void removeFavourite(Context context, ImageQuoteModel quote) {
        int index = indexOf(quote);
        if (index >= 0) {
            favourites.remove(index);
            saveFavourites();
        }
    }

    private int indexOf(ImageQuoteModel quote) {
        for (int i = 0; i < favourites.size(); i++) {
            if (favourites.get(i).getId() == quote.getId()) {
                return i;
            }
        }
        return -1;
    }

    private <T> T[] readFavourites(Class<T[]> type) {
        // A missing key reads as "[]"; a stored JSON null parses to null and is replaced by an
        // empty array, so callers never get null.
        T[] stored = gson.fromJson(preferences.getString(KEY_FAVOURITES, "[]"), type);
        return stored != null ? stored : gson.fromJson("[]", type);
    }

    private void saveFavourites() {
        // The whole list is rewritten on each change; apply writes it to disk in the background.
        putString(KEY_FAVOURITES, gson.toJson(favourites));
    }
}
