/*
 * The start (a helper beside the backend replacement, stub): runs the app in Robolectric, its host.
 * With the backend replacement up, it launches the launcher activity of the merged manifest, lets it
 * settle, prints the texts on the screen and writes <build dir>/screenshot.png.
 *   mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 * (the name keeps it out of surefire's default includes, so normal test runs skip it).
 * A user's input on that first screen: -Dstart.type="id=text;id=text" types into the views with
 * those id names and -Dstart.click=id then taps one; the screen that tap opens is the one shown.
 */
package backend;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.startup.InitializationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        Backend.start();
        Context context = RuntimeEnvironment.getApplication();
        // Android starts the manifest's providers with the app; Robolectric leaves that to the test
        Robolectric.setupContentProvider(InitializationProvider.class, context.getPackageName() + ".androidx-startup");
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch == null) throw new IllegalStateException("the manifest names no launcher activity");
        System.out.println("Backend replacement on " + System.getProperty("backend.address", "127.0.0.1")
                + ":443; launching " + launch.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        settle();
        if (System.getProperty("start.type") != null) {
            for (String field : System.getProperty("start.type").split(";")) {
                String[] idText = field.split("=", 2);
                ((TextView) activity.findViewById(id(activity, idText[0]))).setText(idText[1]);
            }
        }
        if (System.getProperty("start.click") != null) {
            activity.findViewById(id(activity, System.getProperty("start.click"))).performClick();
            settle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                System.out.println("--- tapped " + System.getProperty("start.click") + ", opened " + next.getComponent().getClassName());
                activity = Robolectric.buildActivity(
                        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
                settle();
            }
        }
        View screen = activity.getWindow().getDecorView();
        System.out.println("--- screen: " + activity.getClass().getName());
        print(screen);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("--- dialog");
            print(dialog.getWindow().getDecorView());
        }
        if (ShadowToast.getTextOfLatestToast() != null) System.out.println("--- toast: " + ShadowToast.getTextOfLatestToast());

        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // <build dir>/test-classes/backend/seed.json -> <build dir>/screenshot.png
        File buildDir = new File(StartApp.class.getResource("/backend/seed.json").toURI()).getParentFile().getParentFile().getParentFile();
        File png = new File(buildDir, "screenshot.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("--- screenshot: " + png);
    }

    /** Lets calls to the backend come back and delayed work run. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
    }

    private static int id(Activity activity, String name) {
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }

    private static void print(View view) {
        if (!view.isShown()) return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            boolean hint = text.getText().length() == 0 && view instanceof EditText && text.getHint() != null;
            if (hint || text.getText().length() > 0) {
                System.out.println(view.getClass().getSimpleName() + ": " + (hint ? "(" + text.getHint() + ")" : text.getText()));
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
