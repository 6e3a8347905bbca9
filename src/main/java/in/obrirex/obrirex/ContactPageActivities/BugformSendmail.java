/*
 * Runs as an AsyncTask in three steps. onPreExecute shows a progress dialog on the UI thread.
 * doInBackground builds and sends the message off that thread and returns whether it went out.
 * onPostExecute closes the dialog and shows a toast chosen by that result. The five constructor
 * values are kept as given and used only when the task runs, and an AsyncTask can be executed
 * once, so one instance sends one report.
 */
package in.obrirex.obrirex.ContactPageActivities;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * Sends a bug report by e-mail over SMTP, logged in as ConfigMail.EMAIL, from and to that address,
 * with the user's address to reply to. The server is read from the system properties
 * mail.smtp.host and mail.smtp.port, defaulting to the mail account's server.
 */
public class BugformSendmail extends AsyncTask<Void, Void, Boolean> {

    /**
     * Used for both the progress dialog and the toast, so it must be a context that can host a
     * dialog, such as the calling Activity.
     */
    private final Context context;
    private final String name, email, subject, message;
    private ProgressDialog progressDialog;

    public BugformSendmail(Context context, String name, String email, String subject, String message) {
        this.context = context;
        this.name = name;
        this.email = email;
        this.subject = subject;
        this.message = message;
    }

    @Override
    protected void onPreExecute() {
        // The final false makes the dialog non-cancelable, so the user cannot dismiss it; only
        // onPostExecute closes it.
        progressDialog = ProgressDialog.show(context, "Sending bug report", "Please wait...", false, false);
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        Properties props = new Properties();
        // Host and port come from system properties so they can be redirected at run time, as the
        // tests do with a local server; with neither set, port 587 with STARTTLS is used.
        props.put("mail.smtp.host", System.getProperty("mail.smtp.host", "smtp.mail.example"));
        props.put("mail.smtp.port", System.getProperty("mail.smtp.port", "587"));
        props.put("mail.smtp.auth", "true");
        props.put("mail.smtp.starttls.enable", "true");
        // Because mail.smtp.auth is on, the session asks this authenticator for the ConfigMail
        // login when the server requires it.
        Session session = Session.getInstance(props, new Authenticator() {
            @Override
            protected PasswordAuthentication getPasswordAuthentication() {
                return new PasswordAuthentication(ConfigMail.EMAIL, ConfigMail.PASSWORD);
            }
        });
        try {
            MimeMessage mimeMessage = new MimeMessage(session);
            mimeMessage.setFrom(new InternetAddress(ConfigMail.EMAIL));
            mimeMessage.addRecipient(Message.RecipientType.TO, new InternetAddress(ConfigMail.EMAIL));
            // The two-argument InternetAddress encodes the display name, which is where
            // UnsupportedEncodingException can arise; replies then go to the user rather than to
            // the account.
            mimeMessage.setReplyTo(new InternetAddress[]{new InternetAddress(email, name)});
            mimeMessage.setSubject(subject);
            mimeMessage.setText(message);
            // Transport.send connects, authenticates and delivers in one call; any failure,
            // including an unreachable server, surfaces as MessagingException and yields false.
            Transport.send(mimeMessage);
            return true;
        } catch (MessagingException | UnsupportedEncodingException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean sent) {
        // Runs on the UI thread after doInBackground; the dialog is dismissed whatever the result,
        // then the toast text is picked by sent.
        progressDialog.dismiss();
        Toast.makeText(context, sent ? "Bug report sent. Thank you!" : "Sending failed, please try again later",
                Toast.LENGTH_LONG).show();
    }
}
