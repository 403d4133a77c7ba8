// Stand-in for the host platform UI SDK's CloudAdapterText: the SDK's own wizard texts (English only).
package oracle.tip.tools.adapters.cloud.l10n;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class CloudAdapterText {

    private static final Map<String, String> TEXTS = new HashMap<String, String>();

    static {
        TEXTS.put("welcome.page.name", "Basic Info");
        TEXTS.put("welcome.page.reference.name", "What do you want to call your endpoint?");
        TEXTS.put("welcome.page.description", "What does this endpoint do?");
        TEXTS.put("welcome.page.reference.name.invalid.length",
                  "The name \"{0}\" is too long; use at most {1} characters.");
        TEXTS.put("welcome.page.reference.name.invalid",
                  "The name \"{0}\" is not valid; start with a letter and use only letters, digits, _ and -.");
        TEXTS.put("connection.page.name", "Connection");
        TEXTS.put("summary.page.name", "Summary");
        TEXTS.put("summary.page.schema.file.link", "Schema file");
    }

    /** The text for the key; the key itself when there is no such text. */
    public static String getString(Locale locale, String key) {
        String text = TEXTS.get(key);
        return text == null ? key : text;
    }

    /** The text for the key with {0}, {1}... filled from args (MessageFormat). */
    public static String getString(Locale locale, String key, Object... args) {
        return new MessageFormat(getString(locale, key), locale == null ? Locale.getDefault() : locale).format(args);
    }
}
