/*
 * Sends user feedback as an email from a background AsyncTask. sendFeedback formats the sender
 * address and text into one body, stores it in AppConfig.feedbackBody and hands it to a new
 * SendMailTask. sendMail then reads the SMTP host, port, account, auth code, recipient and subject
 * from AppConfig, connects, builds a one-part MIME message and sends it. Failures are logged and
 * swallowed, so the caller gets no result either way.
 */
package com.fentara.tip.util;

import android.os.AsyncTask;

import java.util.Date;
import java.util.Properties;

import javax.activation.CommandMap;
import javax.activation.MailcapCommandMap;
import javax.mail.BodyPart;
import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import com.fentara.tip.common.AppConfig;

public class FeedbackMailer {

	public void sendFeedback(String senderAddress, String content){

		// The body is two labelled blocks, the sender address and then the content, separated by
		// blank lines.
		AppConfig.feedbackBody = "反馈人邮件：\n"+ senderAddress +"\n\n反馈内容：\n\n" + content;

		SendMailTask task = new SendMailTask() ;
		// The body goes with the task, so a second call before the first task runs keeps both texts.
		task.execute(new String[]{ AppConfig.feedbackBody }) ;
	}

	/**
	 * 发送邮件类
	 */
	public class SendMailTask  extends AsyncTask {

		@Override
		protected Object doInBackground(Object[] objs) {
			// execute was given a String[] as its whole varargs array, so the raw Object[] here is
			// that same array and the cast succeeds.
			return sendMail((String[])objs);
		}

		/**
		 * Always returns null. params[0] is the only element read, and it becomes the message
		 * body.
		 */
		protected String sendMail(String... params) {

			Properties props = new Properties();
			Logger.logDebug("=====mail====","----1-----");
			//获取邮件服务器
			props.put("mail.smtp.host", AppConfig.smtpHost);
			// The port number is read from AppConfig.smtpPort.
			props.put("mail.smtp.port", String.valueOf(AppConfig.smtpPort));
			// SMTP login and STARTTLS are both required; the account and auth code are supplied to
			// connect below.
			props.put("mail.smtp.auth", "true");
			props.setProperty("mail.smtp.starttls.enable", "true");
			Logger.logDebug("=====mail====","----2-----");
			// getDefaultInstance returns one process-wide session, so the properties from the
			// first call are the ones kept on later calls.
			Session session = Session.getDefaultInstance(props, null);
			Logger.logDebug("=====mail====","----3-----");
			MimeMessage iMessage = new MimeMessage( session );
			Logger.logDebug("=====mail====","----4-----");
			Transport transport;
			try {
				transport = session.getTransport("smtp");
				Logger.logDebug("=====mail====","----5-----");
				// The connection is opened before any header is set, so a bad host or credential
				// fails here and jumps straight to the catch.
				transport.connect(AppConfig.smtpHost,  AppConfig.senderAddress, AppConfig.smtpAuthCode);
				iMessage.setSentDate( new Date() );
				Logger.logDebug("=====mail====","----6-----");
				iMessage.setFrom(new InternetAddress( AppConfig.senderAddress ));
				Logger.logDebug("=====mail====","----7-----");
				InternetAddress[] addresses = { new InternetAddress(AppConfig.feedbackAddress)};
				iMessage.setRecipients(Message.RecipientType.TO, addresses);
				iMessage.setSubject( AppConfig.feedbackSubject ,"UTF-8" );

				MimeMultipart iMultipart = new MimeMultipart();
				BodyPart iBodyPart = new MimeBodyPart();
				iBodyPart.setText( params[0] );
				iMultipart.addBodyPart( iBodyPart );
				iMessage.setContent(iMultipart);
				iMessage.saveChanges();
				// Content handlers for text, multipart and nested messages are registered before
				// sendMessage, which needs them to write the multipart body.
				MailcapCommandMap iMailcapCommandMap = (MailcapCommandMap) CommandMap.getDefaultCommandMap();
				iMailcapCommandMap.addMailcap("text/html;; x-java-content-handler=com.sun.mail.handlers.text_html");
				iMailcapCommandMap.addMailcap("text/xml;; x-java-content-handler=com.sun.mail.handlers.text_xml");
				iMailcapCommandMap.addMailcap("text/plain;; x-java-content-handler=com.sun.mail.handlers.text_plain");
				iMailcapCommandMap.addMailcap("multipart;; x-java-content-handler=com.sun.mail.handlers.multipart_mixed");
				iMailcapCommandMap.addMailcap("message/rfc822;; x-java-content-handler=com.sun.mail.handlers.message_rfc822");
				CommandMap.setDefaultCommandMap(iMailcapCommandMap);
				transport.sendMessage( iMessage, iMessage.getAllRecipients());
				transport.close();
			} catch (Exception e) {

				Logger.logDebug("=====error====","="+e.getMessage()+"=");

				e.printStackTrace();
			}

			return null;
		}

	}
}
