package com.priridex.xcel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.Toolbar;

import com.priridex.xcel.ui.login.Login;
import com.priridex.xcel.ui.main.MainActivity;

import butterknife.internal.DebouncingOnClickListener;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

/** What a user of the device, account, settings and inbox screens waits for and reads. */
public final class DeviceSteps {

    /** Lets calls to the backend come back until the condition holds (10 s at most). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * ButterKnife takes no tap until the main looper runs the re-enabling it posted after the last
     * one; a test (of any class in this sandbox) that ended right after a tap leaves taps off.
     */
    public static void enableTaps() throws ReflectiveOperationException {
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        // A result dialog an earlier test left on show would be read as this test's result.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) dialog.dismiss();
    }

    /** Signs in on the login screen as the launcher opens it; returns it, finishing on success. */
    public static Login signIn(String wallet, String password) throws Exception {
        enableTaps();
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        ((EditText) login.findViewById(R.id.wallet_number)).setText(wallet);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.login_button).performClick();
        await(() -> login.isFinishing() || result() != null);
        return login;
    }

    /**
     * Opens the main screen (WorkManager up from the manifest's provider first, as Android starts it),
     * taps the item of its options menu titled title and returns the screen that starts.
     */
    public static <T extends Activity> T openFromMainMenu(int title, Class<T> screen) {
        Robolectric.setupContentProvider(androidx.startup.InitializationProvider.class, "com.priridex.xcel.androidx-startup");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the items share the id 0: the one with the title is tapped itself
        MenuBuilder menu = (MenuBuilder) ((Toolbar) main.findViewById(androidx.appcompat.R.id.action_bar)).getMenu();
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getTitle().toString().equals(main.getString(title))) menu.performItemAction(menu.getItem(i), 0);
        }
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), next == null ? null : next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** The result dialog (AppSuccessErrorDialog) on show, or null. */
    private static Dialog result() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && shown.get(i).findViewById(R.id.dialog_message) != null) return shown.get(i);
        }
        return null;
    }

    /** Waits for the result dialog and returns its message. */
    public static String dialogMessage() throws InterruptedException {
        await(() -> result() != null);
        return ((TextView) result().findViewById(R.id.dialog_message)).getText().toString();
    }

    /** Taps OK on the result dialog. */
    public static void dismissDialog() {
        result().findViewById(R.id.dialog_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
