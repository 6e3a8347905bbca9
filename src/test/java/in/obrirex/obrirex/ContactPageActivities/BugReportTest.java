/*
 * Each test gets a fresh GreenMail SMTP server on a free local port, logged in with the same
 * account the app uses. The app is pointed at it through the mail.smtp system properties that
 * BugformSendmail reads. The form is filled through its EditTexts and sent with its button. The
 * outcome is read from toasts, a snackbar or the server's received messages, and the last test
 * covers the contact page's menu.
 */
package in.obrirex.obrirex.ContactPageActivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import jakarta.mail.internet.InternetAddress;
import jakarta.mail.internet.MimeMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import in.obrirex.obrirex.R;

/** The bug report form, mailed to a GreenMail SMTP server on this machine, and the contact page. */
@RunWith(RobolectricTestRunner.class)
public class BugReportTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private GreenMail mailServer;

    @Before
    public void startMailServer() {
        // Port 0 lets the system pick a free port, read back below with getSmtp().getPort(), so
        // runs do not clash over a fixed port.
        mailServer = new GreenMail(new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
        // The user must match ConfigMail, because the mail task logs in with exactly those values.
        mailServer.setUser(ConfigMail.EMAIL, ConfigMail.PASSWORD);
        mailServer.start();
        System.setProperty("mail.smtp.host", "127.0.0.1");
        System.setProperty("mail.smtp.port", String.valueOf(mailServer.getSmtp().getPort()));
    }

    @After
    public void stopMailServer() {
        mailServer.stop();
        // Cleared so that later tests in the same JVM fall back to the default server.
        System.clearProperty("mail.smtp.host");
        System.clearProperty("mail.smtp.port");
    }

    private BugReportForm fill(String name, String email, String message) {
        BugReportForm form = Robolectric.buildActivity(BugReportForm.class).setup().get();
        ((EditText) form.findViewById(R.id.bug_your_name)).setText(name);
        ((EditText) form.findViewById(R.id.bug_your_email)).setText(email);
        ((EditText) form.findViewById(R.id.bug_your_message)).setText(message);
        return form;
    }

    private static void send(BugReportForm form) {
        form.findViewById(R.id.bug_sendbutton).performClick();
    }

    /** Runs the main looper until the mail task's closing toast shows. */
    private static String awaitToast() throws InterruptedException {
        // At most 300 rounds of 100 ms, about 30 seconds; the sleep lets the background send run,
        // and idle then runs onPostExecute on the main looper.
        for (int i = 0; i < 300 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void reportWithPickedAreaIsMailed() throws Exception {
        BugReportForm form = fill("Ann Lee", "ann@mail.example", "");
        // Picking row 3 of the area list must fill the message field with that area's name.
        form.findViewById(R.id.etv_button).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 3, 0);
        assertEquals("Navigation Drawer", ((EditText) form.findViewById(R.id.bug_your_message)).getText().toString());

        send(form);
        assertTrue(awaitToast().contains("sent"));
        MimeMessage[] mails = mailServer.getReceivedMessages();
        assertEquals(1, mails.length);
        // BugformSendmail sends subject and text as given, so these checks cover how the form
        // composed them.
        assertEquals("Bug found in App Store", mails[0].getSubject());
        // Reply-To carries the user's address, while From and To stay the app's account.
        assertEquals("ann@mail.example", ((InternetAddress) mails[0].getReplyTo()[0]).getAddress());
        String body = (String) mails[0].getContent();
        assertTrue(body.contains("User Name: Ann Lee"));
        assertTrue(body.contains("User Email: ann@mail.example"));
        assertTrue(body.contains("Bug found at: Navigation Drawer"));
    }

    @Test
    public void invalidFormsAndNoNetworkSendNothing() {
        // Each invalid form is judged only by the toast it leaves; free text such as "Crash" in
        // the message field is expected to be refused.
        send(fill("", "ann@mail.example", "Home Page"));
        assertEquals("Name cannot be empty", ShadowToast.getTextOfLatestToast());
        send(fill("Ann", "ann@mail", "Home Page"));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Email cannot be empty"));
        send(fill("Ann", "ann@mail.example", "Crash"));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Message cannot be empty"));

        // Clearing the active network makes DetectConnection report offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        BugReportForm offline = fill("Ann", "ann@mail.example", "Home Page");
        send(offline);
        shadowOf(Looper.getMainLooper()).idle();
        TextView snackbar = (TextView) offline.findViewById(R.id.snackbar_text);
        assertTrue(snackbar.getText().toString().startsWith("NO NETWORK"));
        // The offline send shows only the snackbar, and the server receives nothing.
        assertEquals(0, mailServer.getReceivedMessages().length);
    }

    @Test
    public void unreachableServerShowsTheFailure() throws Exception {
        // With the server stopped before sending, the connection fails, so the task returns false
        // and toasts the failure.
        mailServer.stop();
        send(fill("Ann", "ann@mail.example", "Home Page"));
        assertTrue(awaitToast().contains("failed"));
    }

    @Test
    public void contactPageReportsABugAndSharesTheApp() {
        ContactusActivity contact = Robolectric.buildActivity(ContactusActivity.class).setup().get();
        assertEquals("https://www.shop.example/contact-us/",
                shadowOf((android.webkit.WebView) contact.findViewById(R.id.webViewDrawerPages)).getLastLoadedUrl());

        shadowOf(contact).clickMenuItem(R.id.bug_found);
        assertEquals(BugReportForm.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        shadowOf(contact).clickMenuItem(R.id.action_share1);
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real share intent in its EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=in.obrirex.obrirex", share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
