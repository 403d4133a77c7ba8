// Stand-in for the sibling PGP plug-in's text lookup oracle.cloud.plugins.pgp.l10n.PgpPluginText:
// the messages of the PGP checks and labels of the PGP wizard fields. English only: every locale
// gets these texts; an unknown key comes back as itself.
package oracle.cloud.plugins.pgp.l10n;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class PgpPluginText {

    private static final Map<String, String> TEXTS = new HashMap<String, String>();

    static {
        // keys the FTP adapter asks for
        TEXTS.put("pgp.crypt.public.key.upload.error.msg",
                  "Encryption needs a PGP public key: upload one on the connection.");
        TEXTS.put("pgp.crypt.private.key.common.error.msg",
                  "Decryption needs a PGP private key and its password: provide them on the connection.");
        TEXTS.put("pgp.crypt.private.key.upload.error.msg",
                  "Decryption needs a PGP private key: upload one on the connection.");
        TEXTS.put("pgp.crypt.sign.private.key.upload.error.msg",
                  "Signing needs a PGP signing private key: upload one on the connection.");
        TEXTS.put("pgp.crypt.sign.public.key.upload.error.msg",
                  "Signature verification needs a PGP signature public key: upload one on the connection.");
        // key checks; {0} names the key (property and uploaded file), {1} the detail
        TEXTS.put("pgp.key.missing.error.msg", "The PGP key {0} has no content: upload the key file again.");
        TEXTS.put("pgp.key.parse.error.msg", "The PGP key {0} could not be read: {1}");
        TEXTS.put("pgp.key.not.public.error.msg", "The PGP key {0} is not a public key (found {1}).");
        TEXTS.put("pgp.key.not.private.error.msg", "The PGP key {0} is not a private key (found {1}).");
        TEXTS.put("pgp.key.no.encryption.error.msg", "The PGP key {0} has no key usable for encryption and decryption.");
        TEXTS.put("pgp.key.no.signing.error.msg", "The PGP key {0} has no key usable for signing.");
        TEXTS.put("pgp.key.password.error.msg", "The password of the PGP key {0} does not unlock it: {1}");
        // wizard fields
        TEXTS.put("pgp.required.label", "PGP");
        TEXTS.put("pgp.action.label", "Encryption");
        TEXTS.put("pgp.action.encrypt", "Encrypt");
        TEXTS.put("pgp.action.decrypt", "Decrypt");
        TEXTS.put("pgp.action.none", "None");
        TEXTS.put("pgp.sign.label", "Signature");
        TEXTS.put("pgp.sign.sign", "Sign");
        TEXTS.put("pgp.sign.verify", "Verify");
        TEXTS.put("pgp.sign.none", "None");
        TEXTS.put("pgp.encrypt.verify.decrypt.sign.error",
                  "Choose encrypt with sign, or decrypt with verify: the other pairs cannot be combined.");
        TEXTS.put("pgp.configuration.page.title", "PGP configuration");
        TEXTS.put("pgp.configuration.page.text", "PGP processing of the files of this endpoint.");
    }

    public static String getString(Locale locale, String key) {
        String text = TEXTS.get(key);
        return text == null ? key : text;
    }

    /** The text with {0}, {1}... filled from args. */
    public static String getString(Locale locale, String key, Object... args) {
        return new MessageFormat(getString(locale, key), locale == null ? Locale.getDefault() : locale).format(args);
    }
}
