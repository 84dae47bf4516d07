/*
 * The start, doing the host's part and no more: it starts the stand-in server on
 * stubs/vehicles.json, points the three service settings at it, launches VehicleActivity under
 * Robolectric as the launcher would, types a plate (-Dplate=..., AB12CDE unless given), taps CHECK
 * and prints what each screen shows.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.core.ViewIds;

import java.io.File;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs as a Robolectric test: after printing the home screen, it polls for about five seconds (200
 * rounds of 25 ms) until a screen is started or a toast appears, and prints the toast if no screen
 * came.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    /** Runs the main looper until done holds, for work that the app does off the main thread. */
    public static boolean awaitMain(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return done.getAsBoolean();
    }

    private static void print(AppCompatActivity screen) {
        System.out.println("== " + screen.getClass().getSimpleName() + ": " + screen.getSupportActionBar().getTitle());
        print(screen.getWindow().getDecorView());
    }

    private static void print(View view) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText().toString().replace("\n", " | "));
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i));
        }
    }

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        try (StandInServer server = new StandInServer(new File("stubs/vehicles.json"), 0)) {
            server.pointSettings(PreferenceManager.getDefaultSharedPreferences(context));
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            AppCompatActivity home = (AppCompatActivity) Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
            print(home);

            ((TextView) home.findViewById(ViewIds.etPlate)).setText(System.getProperty("plate", "AB12CDE"));
            home.findViewById(ViewIds.bCheck).performClick();
            awaitMain(() -> shadowOf(home).peekNextStartedActivity() != null || ShadowToast.getLatestToast() != null);
            Intent status = shadowOf(home).getNextStartedActivity();
            if (status == null) {
                System.out.println("== toast: " + ShadowToast.getTextOfLatestToast());
                return;
            }
            // Robolectric only records the started intent, unlike Android, which would launch it,
            // so the status screen is built here.
            AppCompatActivity statusScreen = (AppCompatActivity) Robolectric.buildActivity(
                    Class.forName(status.getComponent().getClassName()).asSubclass(Activity.class), status).setup().get();
            print(statusScreen);
        }
    }
}
