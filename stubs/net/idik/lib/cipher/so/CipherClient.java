package net.idik.lib.cipher.so;

/**
 * Stand-in for the library that keeps the app's hidden values. The exit screen's list address is
 * read from the Java system property "cipherclient.iadajd", in the form that the app decrypts;
 * unset, it is null and the exit screen shows no list.
 */
public class CipherClient {
    public static String iadajd() {
        return System.getProperty("cipherclient.iadajd");
    }
}
