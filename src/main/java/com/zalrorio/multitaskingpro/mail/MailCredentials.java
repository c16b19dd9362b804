package com.zalrorio.multitaskingpro.mail;

import java.util.Properties;

import jakarta.mail.MessagingException;
import jakarta.mail.Service;
import jakarta.mail.Session;
import jakarta.mail.Store;
import jakarta.mail.Transport;

/**
 * A mail account: its address and password, and the servers it is read from (IMAP) and sent
 * through (SMTP). Those are Gmail's, over SSL, unless the system properties email.imap and
 * email.smtp ("host:port") name other servers, which are then spoken to without SSL.
 */
public class MailCredentials {

    public String email, password;

    public MailCredentials(String email, String password) {
        this.email = email;
        this.password = password;
    }

    /** Logs in to the IMAP server. */
    Store store() throws MessagingException {
        return connect(Session.getInstance(new Properties()).getStore(
                System.getProperty("email.imap") == null ? "imaps" : "imap"), "email.imap", "imap.gmail.com:993");
    }

    /** Logs in to the SMTP server. */
    Transport transport(Session session) throws MessagingException {
        return connect(session.getTransport(System.getProperty("email.smtp") == null ? "smtps" : "smtp"),
                "email.smtp", "smtp.gmail.com:465");
    }

    private <T extends Service> T connect(T service, String setting, String gmail) throws MessagingException {
        String[] server = System.getProperty(setting, gmail).split(":");
        service.connect(server[0], Integer.parseInt(server[1]), email, password);
        return service;
    }
}
