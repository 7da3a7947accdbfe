/*
 * Builds a TLS socket factory on the platform's default key and trust managers, and returns null
 * when the context cannot be created.
 */
package com.pelralia.coldchain.hiron.net.ssl;

import android.annotation.SuppressLint;

import java.security.SecureRandom;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

public class MySSLSocketFactory {

        private static final String CLIENT_TRUST_PASSWORD = "changeit";
        private static final String CLIENT_TRUST_KEYSTORE = "BKS";
        private static final String CLIENT_AGREEMENT = "TLS";
        private static final String CLIENT_TRUST_MANAGER = "X509";
        private static SSLContext sslContext;

        //使用系统默认证书验证
        @SuppressLint("TrulyRandom")
        public static SSLSocketFactory createSSLSocketFactory() {
            SSLSocketFactory ssfFactory = null;
            try {
                SSLContext sc = SSLContext.getInstance(CLIENT_AGREEMENT);
                // Passing null for both manager arrays makes SSLContext use the installed
                // providers' default key and trust managers, so server certificates are checked
                // against the system trust store.
                sc.init(null, null, new SecureRandom());
                ssfFactory = sc.getSocketFactory();
            } catch (Exception e) {
            }
            return ssfFactory;
        }

    }
