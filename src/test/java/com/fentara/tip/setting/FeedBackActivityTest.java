/*
 * Runs the feedback screen against a local GreenMail SMTP server and checks that the email field
 * is validated before anything is sent. A valid submission must deliver one message that holds the
 * address and the content. Before each test the server starts on a loopback port with an account
 * made from the app's sender address and auth code, and AppConfig's host and port are pointed at
 * it; after each test the server stops.
 */
package com.fentara.tip.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.AsyncTask;
import android.widget.EditText;

import com.fentara.tip.R;
import com.fentara.tip.common.AppConfig;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest {

    private GreenMail smtp;

    @Before
    public void startSmtp() {
        // Port 0 lets the system choose a free port; the real port is read back after start.
        smtp = new GreenMail(new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
        smtp.start();
        // The login and password are AppConfig.senderAddress and AppConfig.smtpAuthCode.
        smtp.setUser(AppConfig.senderAddress, AppConfig.senderAddress, AppConfig.smtpAuthCode);
        AppConfig.smtpHost = "127.0.0.1";
        AppConfig.smtpPort = smtp.getSmtp().getPort();
    }

    @After
    public void stopSmtp() {
        smtp.stop();
    }

    @Test
    public void malformedEmailRefusedValidOneDelivered() throws Exception {
        FeedBackActivity a = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.feedback_content)).setText("字体太少");
        ((EditText) a.findViewById(R.id.feedback_email)).setText("user@mail");
        a.findViewById(R.id.feedback_send).performClick();
        assertEquals(a.getString(R.string.feedback_email_invalid), ShadowToast.getTextOfLatestToast());
        // An address without a dotted domain is refused with a toast, and the screen stays open.
        assertFalse(a.isFinishing());

        ((EditText) a.findViewById(R.id.feedback_email)).setText("user@example.com");
        a.findViewById(R.id.feedback_send).performClick();
        ShadowLooper.idleMainLooper();
        // A valid address closes the screen at once, while the mail goes out in the background.
        assertTrue(a.isFinishing());
        // the mail task runs on AsyncTask's serial executor: a task queued after it runs once it is done
        CountDownLatch sent = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(sent::countDown);
        assertTrue(sent.await(15, TimeUnit.SECONDS));
        MimeMessage[] received = smtp.getReceivedMessages();
        assertEquals(1, received.length);
        // The first part of the multipart message must hold both the address and the content.
        String body = (String) ((MimeMultipart) received[0].getContent()).getBodyPart(0).getContent();
        assertTrue(body, body.contains("user@example.com") && body.contains("字体太少"));
    }

    @Test
    public void longNonAddressRefusedAtOnce() {
        FeedBackActivity a = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        StringBuilder name = new StringBuilder();
        // 60 copies of an 18-character chunk make 1080 characters, and ".com" brings the input to
        // 1084.
        for (int i = 0; i < 60; i++) {
            name.append("zhangsan1234567890");
        }
        // a long run of letters and digits with no '@'
        ((EditText) a.findViewById(R.id.feedback_email)).setText(name + ".com");
        long start = System.nanoTime();
        a.findViewById(R.id.feedback_send).performClick();
        // The click validates on the calling thread, so the refusal toast must arrive within two
        // seconds of wall-clock time.
        assertTrue(System.nanoTime() - start < TimeUnit.SECONDS.toNanos(2));
        assertEquals(a.getString(R.string.feedback_email_invalid), ShadowToast.getTextOfLatestToast());
    }
}
