package com.priridex.xcel.notifications;

import static com.priridex.xcel.DeviceSteps.await;
import static com.priridex.xcel.DeviceSteps.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.priridex.xcel.R;
import com.priridex.xcel.services.media.MediaPlayerService;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.Map;

import backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class InboxTest {

    private static final String WALLET = "2348031234567";

    @Rule
    public final BackendRule backend = new BackendRule();

    @Before
    public void signInFirst() throws Exception {
        assertTrue(signIn(WALLET, "Passw0rd!").isFinishing());
    }

    private static ActivityController<NotificationDetailsNew> shown;

    /** Opens the inbox as Home's bell does, taps the row titled title and opens the details it starts. */
    private static NotificationDetailsNew open(String title) throws Exception {
        Inbox inbox = Robolectric.buildActivity(Inbox.class).setup().get();
        ListView list = inbox.findViewById(R.id.notifications);
        await(() -> list.getAdapter() != null);
        int row = 0;
        while (!title.equals(((Map<?, ?>) list.getAdapter().getItem(row)).get("title"))) row++;
        list.performItemClick(null, row, row);
        Intent intent = shadowOf(inbox).getNextStartedActivity();
        shown = Robolectric.buildActivity(NotificationDetailsNew.class, intent).setup();
        return shown.get();
    }

    /** Whether a thread still runs the details screen's progress polling. */
    private static boolean polling() {
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : stack) {
                if (frame.getClassName().equals(NotificationDetailsNew.class.getName()) && frame.getMethodName().equals("run")) return true;
            }
        }
        return false;
    }

    private static String text(NotificationDetailsNew details, int id) {
        return ((TextView) details.findViewById(id)).getText().toString();
    }

    @Test
    public void inboxListsPaymentsAndMessagesNewestFirstAndOpensThem() throws Exception {
        Inbox inbox = Robolectric.buildActivity(Inbox.class).setup().get();
        ListView list = inbox.findViewById(R.id.notifications);
        await(() -> list.getAdapter() != null);
        assertEquals("Payment sent", ((Map<?, ?>) list.getAdapter().getItem(0)).get("title"));
        assertEquals("1500.00 NGN to Tunde Bakare", ((Map<?, ?>) list.getAdapter().getItem(0)).get("message"));

        NotificationDetailsNew details = open("Welcome to Xcel");
        assertEquals("Xcel", text(details, R.id.merchant_name));
        assertEquals("https://xcel.example/help", text(details, R.id.link));
        details.findViewById(R.id.link).performClick();
        Intent view = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://xcel.example/help", view.getDataString());

        details = open("Sunday service");
        assertEquals(View.VISIBLE, details.findViewById(R.id.youtube_player_view).getVisibility());
        assertEquals("xcelGrace01", details.extractVideoIdFromUrl("https://www.youtube.com/watch?v=xcelGrace01"));
    }

    @Test
    public void audioMessagePlaysThroughTheMediaServiceAndPauses() throws Exception {
        String media = "https://api-sandbox.fintech.example/media/choir.mp3";
        backend.state().notifyWallet(backend.state().wallet(WALLET), "Grace Chapel", "Choir practice", "Listen to this week's song", null)
                .addProperty("type", "audio");
        backend.state().wallet(WALLET).notifications.get(backend.state().wallet(WALLET).notifications.size() - 1)
                .addProperty("multimedia", media);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(media), new ShadowMediaPlayer.MediaInfo(60_000, 0));
        Application app = RuntimeEnvironment.getApplication();
        ServiceController<MediaPlayerService> service = Robolectric.buildService(MediaPlayerService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MediaPlayerService.class),
                service.get().onBind(null));

        NotificationDetailsNew details = open("Choir practice");
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(media, start.getStringExtra("media"));
        service.withIntent(start).startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(service.get().getMediaPlayer().isPlaying());
        assertEquals(View.VISIBLE, details.findViewById(R.id.media_player_controls).getVisibility());

        details.findViewById(R.id.action_resume).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(service.get().getMediaPlayer().isPlaying());

        details.findViewById(R.id.action_resume).performClick();   // plays on, then the user leaves
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(service.get().getMediaPlayer().isPlaying());
        await(InboxTest::polling);
        shown.pause().stop().destroy();
        await(() -> !polling());
    }

    @Test
    public void detailsOpenedWithoutANotificationCloseAgain() {
        ActivityController<NotificationDetailsNew> details = Robolectric.buildActivity(NotificationDetailsNew.class).create();
        assertTrue(details.get().isFinishing());
        assertEquals("Notification not selected", ShadowToast.getTextOfLatestToast());
        details.destroy();
    }
}
