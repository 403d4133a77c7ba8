// Stand-in for the sibling PGP plug-in's oracle.cloud.plugins.pgp.utils.PGPUIUtils: the PGP key
// checks (keys really parsed with BouncyCastle) and the PGP choices of the adapter wizard.
//
// Connection properties: PGPPUBLICKEY (encryption), PGPPRIVATEKEY (decryption), PGPSignPublicKey
// (signature check), PGPSignPrivateKey (signing) each hold the uploaded file's name, and X + "content"
// its content in base64, as for every uploaded file. Text in X + "content", or in X itself, that is
// already an ASCII-armoured key block is taken as it is. Optional passwords of the private keys:
// PGPPrivateKeyPassword, PGPSignPrivateKeyPassword.
// Wizard fields, context objects and operation properties: "pgpEnable" ("true"/"false"),
// "pgpAction" ("Encrypt"/"Decrypt"/"false"), "SignOperation" ("Sign"/"Verify"/"false").
package oracle.cloud.plugins.pgp.utils;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

import oracle.cloud.adapter.common.api.util.CommonUtils;
import oracle.cloud.plugins.pgp.l10n.PgpPluginText;
import oracle.tip.tools.adapters.cloud.api.CloudAdapterPageState;
import oracle.tip.tools.adapters.cloud.api.ICloudAdapterPage;
import oracle.tip.tools.adapters.cloud.impl.AbstractCloudAdapterPage;
import oracle.tip.tools.adapters.cloud.utils.CloudAdapterUtils;
import oracle.tip.tools.ide.adapters.cloud.api.connection.AbstractCloudConnection;
import oracle.tip.tools.ide.adapters.cloud.api.metadata.OperationMapping;
import oracle.tip.tools.ide.adapters.cloud.api.plugin.AdapterPluginContext;
import oracle.tip.tools.ide.adapters.cloud.impl.metadata.model.TransformationModelBuilder;
import oracle.tip.tools.presentation.uiobjects.sdk.EditField;
import oracle.tip.tools.presentation.uiobjects.sdk.UIError;
import oracle.tip.tools.presentation.uiobjects.sdk.UIFactory;

import org.bouncycastle.bcpg.SignatureSubpacketTags;
import org.bouncycastle.bcpg.sig.KeyFlags;
import org.bouncycastle.openpgp.PGPException;
import org.bouncycastle.openpgp.PGPPublicKey;
import org.bouncycastle.openpgp.PGPPublicKeyRing;
import org.bouncycastle.openpgp.PGPSecretKey;
import org.bouncycastle.openpgp.PGPSecretKeyRing;
import org.bouncycastle.openpgp.PGPSignature;
import org.bouncycastle.openpgp.PGPSignatureSubpacketVector;
import org.bouncycastle.openpgp.PGPUtil;
import org.bouncycastle.openpgp.bc.BcPGPObjectFactory;
import org.bouncycastle.openpgp.operator.bc.BcPBESecretKeyDecryptorBuilder;
import org.bouncycastle.openpgp.operator.bc.BcPGPDigestCalculatorProvider;

public class PGPUIUtils {

    private static final String PUBLIC_KEY = "PGPPUBLICKEY";
    private static final String PRIVATE_KEY = "PGPPRIVATEKEY";
    private static final String SIGN_PUBLIC_KEY = "PGPSignPublicKey";
    private static final String SIGN_PRIVATE_KEY = "PGPSignPrivateKey";
    private static final String PRIVATE_KEY_PASSWORD = "PGPPrivateKeyPassword";
    private static final String SIGN_PRIVATE_KEY_PASSWORD = "PGPSignPrivateKeyPassword";

    private static final String PGP_ENABLE = "pgpEnable";
    private static final String PGP_ACTION = "pgpAction";
    private static final String SIGN_OPERATION = "SignOperation";
    private static final String NONE = "false";
    private static final String PIPELINE_VALVES = "pipelineValves";
    /** Operation properties recording the key id (16 hex digits) of the public key an action uses. */
    private static final String PUBLIC_KEY_ID = "PgpPublicKeyId";
    private static final String SIGN_PUBLIC_KEY_ID = "PgpSignPublicKeyId";
    private static final String CONFIGURATION_PAGE = "pgpConfiguration";
    /** Context flag (Boolean or "true") the host sets when an integration is opened read-only. */
    private static final String VIEW_MODE = "UIViewMode";

    private static final List<String> VALVES = Arrays.asList("oracle.tip.adapter.cloud.PGPEncryptionValve",
        "oracle.tip.adapter.cloud.PGPDecryptionValve", "oracle.tip.adapter.cloud.PGPSignValve",
        "oracle.tip.adapter.cloud.PGPSignVerifyValve");

    // ---------------------------------------------------------------- key checks

    /**
     * Parses every PGP key set in the properties and fails on the first that is missing, unreadable,
     * of the wrong kind (public where private is needed and the reverse), has no key for its use, or
     * whose given password does not unlock it. The message names the key.
     */
    public static void validatePgpKeys(AdapterPluginContext context, Properties properties) throws PGPException {
        Locale locale = CloudAdapterUtils.getLocale(context);
        readPublicKey(properties, PUBLIC_KEY, true, locale);
        readSecretKey(properties, PRIVATE_KEY, PRIVATE_KEY_PASSWORD, false, locale);
        readPublicKey(properties, SIGN_PUBLIC_KEY, false, locale);
        readSecretKey(properties, SIGN_PRIVATE_KEY, SIGN_PRIVATE_KEY_PASSWORD, true, locale);
    }

    /** The same check on the activation's connection properties ("newConnectionProperties" win). */
    public static void handlePgpKeysDuringActivation(AdapterPluginContext context) throws PGPException {
        Properties merged = new Properties();
        for (String key : new String[] { "connectionProperties", "newConnectionProperties" }) {
            Object p = context.getContextObject(key);
            if (p instanceof Properties) {
                for (String name : ((Properties) p).stringPropertyNames()) {
                    merged.setProperty(name, ((Properties) p).getProperty(name));
                }
            }
        }
        validatePgpKeys(context, merged);
    }

    /** The key for encryption (or, when encryption is false, the primary key), null when not set. */
    private static PGPPublicKey readPublicKey(Properties props, String name, boolean encryption, Locale locale)
        throws PGPException {
        Object ring = readRing(props, name, locale);
        if (ring == null) {
            return null;
        }
        if (!(ring instanceof PGPPublicKeyRing)) {
            throw fail(locale, "pgp.key.not.public.error.msg", null, label(props, name), kind(ring));
        }
        for (Iterator<PGPPublicKey> it = ((PGPPublicKeyRing) ring).getPublicKeys(); it.hasNext(); ) {
            PGPPublicKey key = it.next();
            if (!encryption || canDo(key, true, key.isEncryptionKey())) {
                return key;
            }
        }
        throw fail(locale, "pgp.key.no.encryption.error.msg", null, label(props, name));
    }

    /**
     * Whether the key may encrypt (else sign) by the key flags of its self-signatures; a key
     * without key flags falls back to what its algorithm can do (byAlgorithm).
     */
    private static boolean canDo(PGPPublicKey key, boolean encrypt, boolean byAlgorithm) {
        int flags = -1;
        for (Iterator<PGPSignature> it = key.getSignatures(); it.hasNext(); ) {
            PGPSignatureSubpacketVector v = it.next().getHashedSubPackets();
            if (v != null && v.hasSubpacket(SignatureSubpacketTags.KEY_FLAGS)) {
                flags = Math.max(flags, 0) | v.getKeyFlags();
            }
        }
        if (flags < 0) {
            return byAlgorithm;
        }
        return (flags & (encrypt ? KeyFlags.ENCRYPT_COMMS | KeyFlags.ENCRYPT_STORAGE : KeyFlags.SIGN_DATA)) != 0;
    }

    /** Checks a private key for decryption or signing, and its password when one is given. */
    private static void readSecretKey(Properties props, String name, String passwordName, boolean signing,
                                      Locale locale) throws PGPException {
        Object ring = readRing(props, name, locale);
        if (ring == null) {
            return;
        }
        if (!(ring instanceof PGPSecretKeyRing)) {
            throw fail(locale, "pgp.key.not.private.error.msg", null, label(props, name), kind(ring));
        }
        PGPSecretKey usable = null;
        for (Iterator<PGPSecretKey> it = ((PGPSecretKeyRing) ring).getSecretKeys(); it.hasNext() && usable == null; ) {
            PGPSecretKey key = it.next();
            if (signing ? canDo(key.getPublicKey(), false, key.isSigningKey())
                        : canDo(key.getPublicKey(), true, key.getPublicKey().isEncryptionKey())) {
                usable = key;
            }
        }
        if (usable == null) {
            throw fail(locale, signing ? "pgp.key.no.signing.error.msg" : "pgp.key.no.encryption.error.msg", null,
                       label(props, name));
        }
        String password = props.getProperty(passwordName);
        if (!CommonUtils.isNull(password)) {
            try {
                usable.extractPrivateKey(new BcPBESecretKeyDecryptorBuilder(new BcPGPDigestCalculatorProvider())
                                         .build(password.toCharArray()));
            } catch (Exception e) {
                throw fail(locale, "pgp.key.password.error.msg", e, label(props, name), e.getMessage());
            }
        }
    }

    /** The first key ring in the key's content; null when the key is not set at all. */
    private static Object readRing(Properties props, String name, Locale locale) throws PGPException {
        if (CommonUtils.isNull(props.getProperty(name)) && CommonUtils.isNull(props.getProperty(name + "content"))) {
            return null;
        }
        byte[] data = keyContent(props, name, locale);
        if (data == null) {
            throw fail(locale, "pgp.key.missing.error.msg", null, label(props, name));
        }
        try {
            InputStream in = PGPUtil.getDecoderStream(new ByteArrayInputStream(data));
            BcPGPObjectFactory factory = new BcPGPObjectFactory(in);
            for (Object o = factory.nextObject(); o != null; o = factory.nextObject()) {
                if (o instanceof PGPPublicKeyRing || o instanceof PGPSecretKeyRing) {
                    return o;
                }
            }
        } catch (Exception e) {
            throw fail(locale, "pgp.key.parse.error.msg", e, label(props, name), e.getMessage());
        }
        throw fail(locale, "pgp.key.parse.error.msg", null, label(props, name), "no PGP key found");
    }

    /** The key file's bytes: X + "content" (base64 or armoured text), else armoured text in X; or null. */
    private static byte[] keyContent(Properties props, String name, Locale locale) throws PGPException {
        String content = props.getProperty(name + "content");
        if (CommonUtils.isNull(content)) {
            String value = props.getProperty(name);
            return isArmoured(value) ? value.trim().getBytes(StandardCharsets.UTF_8) : null;
        }
        if (isArmoured(content)) {
            return content.trim().getBytes(StandardCharsets.UTF_8);
        }
        try {
            return Base64.getMimeDecoder().decode(content.trim());
        } catch (IllegalArgumentException e) {
            throw fail(locale, "pgp.key.parse.error.msg", e, label(props, name), "not base64: " + e.getMessage());
        }
    }

    private static boolean isArmoured(String s) {
        return s != null && s.trim().startsWith("-----BEGIN PGP");
    }

    /** "PGPPUBLICKEY (partner.asc)": the property and, when it holds one, the uploaded file's name. */
    private static String label(Properties props, String name) {
        String file = props.getProperty(name);
        return CommonUtils.isNull(file) || isArmoured(file) ? name : name + " (" + file.trim() + ")";
    }

    private static String kind(Object ring) {
        return ring instanceof PGPSecretKeyRing ? "a private key" : "a public key";
    }

    private static PGPException fail(Locale locale, String key, Exception cause, Object... args) {
        return new PGPException(PgpPluginText.getString(locale, key, args), cause);
    }

    // ---------------------------------------------------------------- what the connection holds

    /** PGP is offered when the connection has any PGP key (or, without its properties, the ping said so). */
    public static boolean isPgpRequired(AdapterPluginContext context) {
        Properties p = connectionProperties(context);
        if (p == null) {
            return "true".equals(String.valueOf(context.getContextObject("PgpRequired")));
        }
        for (String key : new String[] { PUBLIC_KEY, PRIVATE_KEY, SIGN_PUBLIC_KEY, SIGN_PRIVATE_KEY }) {
            if (!CommonUtils.isNull(p.getProperty(key))) {
                return true;
            }
        }
        return false;
    }

    public static boolean isPublicKeyUploaded(AdapterPluginContext context) {
        return isUploaded(context, PUBLIC_KEY);
    }

    public static boolean isPrivateKeyUploaded(AdapterPluginContext context) {
        return isUploaded(context, PRIVATE_KEY);
    }

    public static boolean isSignPublicKeyUploaded(AdapterPluginContext context) {
        return isUploaded(context, SIGN_PUBLIC_KEY);
    }

    public static boolean isSignPrivateKeyUploaded(AdapterPluginContext context) {
        return isUploaded(context, SIGN_PRIVATE_KEY);
    }

    public static boolean isPrivateKeyPasswordProvided(AdapterPluginContext context) {
        Properties p = connectionProperties(context);
        return p != null && !CommonUtils.isNull(p.getProperty(PRIVATE_KEY_PASSWORD));
    }

    private static boolean isUploaded(AdapterPluginContext context, String name) {
        Properties p = connectionProperties(context);
        return p != null && (!CommonUtils.isNull(p.getProperty(name + "content")) || isArmoured(p.getProperty(name)));
    }

    /** The wizard's connection ("CA_UI_connection", else "adapterConnection"), else "connectionProperties". */
    private static Properties connectionProperties(AdapterPluginContext context) {
        for (String key : new String[] { "CA_UI_connection", "adapterConnection" }) {
            Object c = context.getContextObject(key);
            if (c instanceof AbstractCloudConnection && ((AbstractCloudConnection) c).getConnectionProperties() != null) {
                return ((AbstractCloudConnection) c).getConnectionProperties();
            }
        }
        Object p = context.getContextObject("connectionProperties");
        return p instanceof Properties ? (Properties) p : null;
    }

    // ---------------------------------------------------------------- wizard: welcome page

    /** Adds the "pgpEnable" check box and, when it is ticked, the encryption and signature choices. */
    public static void populatePgpCheck(LinkedList<EditField> fields, AdapterPluginContext context) {
        Locale locale = CloudAdapterUtils.getLocale(context);
        Object enabled = context.getContextObject(PGP_ENABLE);
        boolean checked = enabled != null ? "true".equals(enabled) : !NONE.equals(savedChoice(context, PGP_ACTION))
                                                                     || !NONE.equals(savedChoice(context, SIGN_OPERATION));
        put(fields, UIFactory.createEditField(PGP_ENABLE, PgpPluginText.getString(locale, "pgp.required.label"), null,
                                              UIFactory.createCheckbox(PGP_ENABLE, checked, true)));
        if (checked) {
            addChoices(fields, context);
        }
    }

    /** Shows or hides the choices when "pgpEnable" changes. */
    public static void populatePgpOperation(LinkedHashMap<String, ICloudAdapterPage> pages, LinkedList<EditField> fields,
                                            String fieldName, AdapterPluginContext context) {
        if (!PGP_ENABLE.equals(fieldName)) {
            return;
        }
        if ("true".equals(value(fields, PGP_ENABLE))) {
            addChoices(fields, context);
        } else {
            fields.removeIf(f -> PGP_ACTION.equals(f.getName()) || SIGN_OPERATION.equals(f.getName()));
        }
    }

    /** Refuses encrypt with verify and decrypt with sign, and choices whose keys the connection lacks. */
    public static void validatePgpSelection(LinkedHashMap<String, ICloudAdapterPage> pages, LinkedList<EditField> fields,
                                            LinkedHashMap<String, UIError[]> uiErrors, AdapterPluginContext context) {
        validate(fields, uiErrors, context, "welcome");
    }

    /** Keeps the choices in the context. */
    public static void handlePgpCheck(LinkedHashMap<String, ICloudAdapterPage> pages, LinkedList<EditField> fields,
                                      AdapterPluginContext context) {
        boolean enabled = "true".equals(value(fields, PGP_ENABLE));
        String action = value(fields, PGP_ACTION);
        String sign = value(fields, SIGN_OPERATION);
        context.setContextObject(PGP_ENABLE, String.valueOf(enabled));
        context.setContextObject(PGP_ACTION, enabled && action != null ? action : NONE);
        context.setContextObject(SIGN_OPERATION, enabled && sign != null ? sign : NONE);
    }

    private static void addChoices(LinkedList<EditField> fields, AdapterPluginContext context) {
        Locale locale = CloudAdapterUtils.getLocale(context);
        String action = value(fields, PGP_ACTION);
        String sign = value(fields, SIGN_OPERATION);
        put(fields, UIFactory.createEditField(PGP_ACTION, PgpPluginText.getString(locale, "pgp.action.label"), null,
            UIFactory.createSelectObject(new String[] { "Encrypt", "Decrypt", NONE }, null,
                                         action != null ? action : currentChoice(context, PGP_ACTION), 1, false)));
        put(fields, UIFactory.createEditField(SIGN_OPERATION, PgpPluginText.getString(locale, "pgp.sign.label"), null,
            UIFactory.createSelectObject(new String[] { "Sign", "Verify", NONE }, null,
                                         sign != null ? sign : currentChoice(context, SIGN_OPERATION), 1, false)));
    }

    private static void validate(LinkedList<EditField> fields, LinkedHashMap<String, UIError[]> uiErrors,
                                 AdapterPluginContext context, String pageId) {
        if (!"true".equals(value(fields, PGP_ENABLE))) {
            return;
        }
        Locale locale = CloudAdapterUtils.getLocale(context);
        String action = value(fields, PGP_ACTION);
        String sign = value(fields, SIGN_OPERATION);
        List<UIError> errors = new ArrayList<UIError>();
        if (("Encrypt".equals(action) && "Verify".equals(sign)) || ("Decrypt".equals(action) && "Sign".equals(sign))) {
            errors.add(new UIError(PGP_ACTION, PgpPluginText.getString(locale, "pgp.encrypt.verify.decrypt.sign.error")));
        } else {
            if ("Encrypt".equals(action) && !isPublicKeyUploaded(context)) {
                errors.add(new UIError(PGP_ACTION, PgpPluginText.getString(locale, "pgp.crypt.public.key.upload.error.msg")));
            } else if ("Decrypt".equals(action) && !isPrivateKeyUploaded(context)) {
                errors.add(new UIError(PGP_ACTION, PgpPluginText.getString(locale, isPrivateKeyPasswordProvided(context)
                    ? "pgp.crypt.private.key.upload.error.msg" : "pgp.crypt.private.key.common.error.msg")));
            }
            if ("Sign".equals(sign) && !isSignPrivateKeyUploaded(context)) {
                errors.add(new UIError(SIGN_OPERATION, PgpPluginText.getString(locale, "pgp.crypt.sign.private.key.upload.error.msg")));
            } else if ("Verify".equals(sign) && !isSignPublicKeyUploaded(context)) {
                errors.add(new UIError(SIGN_OPERATION, PgpPluginText.getString(locale, "pgp.crypt.sign.public.key.upload.error.msg")));
            }
        }
        if (!errors.isEmpty()) {
            UIError[] old = uiErrors.get(pageId);
            if (old != null) {
                errors.addAll(0, Arrays.asList(old));
            }
            uiErrors.put(pageId, errors.toArray(new UIError[errors.size()]));
        }
    }

    // ---------------------------------------------------------------- wizard: summary page

    /** Writes the choices kept in the context into the operation's properties (and its PGP pipeline valve). */
    public static void updatePgpProperties(AdapterPluginContext context) {
        Properties props = modelProperties(context);
        if (props == null || context.getContextObject(PGP_ENABLE) == null) {
            return;
        }
        String action = currentChoice(context, PGP_ACTION);
        String sign = currentChoice(context, SIGN_OPERATION);
        props.setProperty(PGP_ACTION, action);
        props.setProperty(SIGN_OPERATION, sign);
        // one valve only: encryption/decryption before signing/verifying, as the orchestration pages do
        int valve = "Encrypt".equals(action) ? 0 : "Decrypt".equals(action) ? 1 : "Sign".equals(sign) ? 2
                    : "Verify".equals(sign) ? 3 : -1;
        if (valve >= 0) {
            props.setProperty(PIPELINE_VALVES, VALVES.get(valve));
        } else if (VALVES.contains(props.getProperty(PIPELINE_VALVES))) {
            props.remove(PIPELINE_VALVES);
        }
    }

    /**
     * Records in the operation's properties the key id of the connection's public key that the
     * chosen action uses (encryption key for Encrypt, signature key for Verify), so the saved
     * integration names the key it was built with; cleared when not used or not readable.
     */
    public static void managePgpPublicKey(AdapterPluginContext context) {
        Properties props = modelProperties(context);
        if (props == null) {
            return;
        }
        Properties conn = connectionProperties(context);
        String[][] uses = { { "Encrypt", PGP_ACTION, PUBLIC_KEY, PUBLIC_KEY_ID },
                            { "Verify", SIGN_OPERATION, SIGN_PUBLIC_KEY, SIGN_PUBLIC_KEY_ID } };
        for (String[] use : uses) {
            props.remove(use[3]);
            if (conn != null && use[0].equals(currentChoice(context, use[1]))) {
                try {
                    PGPPublicKey key = readPublicKey(conn, use[2], use[2].equals(PUBLIC_KEY), Locale.getDefault());
                    if (key != null) {
                        props.setProperty(use[3], String.format("%016X", key.getKeyID()));
                    }
                } catch (PGPException e) {
                    // an unreadable key is reported by the connection test; nothing to record
                }
            }
        }
    }

    /** Adds read-only rows showing the encryption and signature choices. */
    public static void populateSummaryForPgp(LinkedList<EditField> fields, AdapterPluginContext context) {
        Locale locale = CloudAdapterUtils.getLocale(context);
        String action = currentChoice(context, PGP_ACTION);
        String sign = currentChoice(context, SIGN_OPERATION);
        String actionText = "Encrypt".equals(action) ? "pgp.action.encrypt" : "Decrypt".equals(action) ? "pgp.action.decrypt" : "pgp.action.none";
        String signText = "Sign".equals(sign) ? "pgp.sign.sign" : "Verify".equals(sign) ? "pgp.sign.verify" : "pgp.sign.none";
        put(fields, UIFactory.createEditField(PGP_ACTION, PgpPluginText.getString(locale, "pgp.action.label"), null,
            UIFactory.createTextBox(PgpPluginText.getString(locale, actionText), true)));
        put(fields, UIFactory.createEditField(SIGN_OPERATION, PgpPluginText.getString(locale, "pgp.sign.label"), null,
            UIFactory.createTextBox(PgpPluginText.getString(locale, signText), true)));
    }

    // ---------------------------------------------------------------- wizard: old integrations

    /** Reopened integration whose saved operation has no PGP choice yet (made before they existed). */
    public static boolean isOldIntegration(AdapterPluginContext context) {
        Properties props = Boolean.TRUE.equals(context.getContextObject("UIReEntrantMode")) ? modelProperties(context) : null;
        return props != null && props.getProperty(PGP_ACTION) == null && props.getProperty(SIGN_OPERATION) == null;
    }

    public static boolean isAdapterInViewMode(AdapterPluginContext context) {
        return "true".equals(String.valueOf(context.getContextObject(VIEW_MODE)));
    }

    /** Adds a page holding just the PGP choices, for integrations whose welcome page predates them. */
    public static void addPgpConfigurationPage(LinkedHashMap<String, ICloudAdapterPage> pages, AdapterPluginContext context) {
        pages.put(CONFIGURATION_PAGE, new PgpConfigurationPage(context));
    }

    /** The PGP choices on a page of their own. */
    private static class PgpConfigurationPage extends AbstractCloudAdapterPage {

        public PgpConfigurationPage(AdapterPluginContext context) {
            super(context);
        }

        public String getPageId() {
            return CONFIGURATION_PAGE;
        }

        public String getPageName() {
            return PgpPluginText.getString(CloudAdapterUtils.getLocale(adapterPluginContext), "pgp.configuration.page.title");
        }

        public String getPageTitle() {
            return getPageName();
        }

        @Override
        public String getWelcomeText() {
            return PgpPluginText.getString(CloudAdapterUtils.getLocale(adapterPluginContext), "pgp.configuration.page.text");
        }

        public LinkedList<EditField> getPageEditFields() {
            LinkedList<EditField> fields = new LinkedList<EditField>();
            populatePgpCheck(fields, adapterPluginContext);
            return fields;
        }

        @Override
        public CloudAdapterPageState getUpdatedEditPages(LinkedHashMap<String, ICloudAdapterPage> pages,
                                                         LinkedList<EditField> fields, String fieldName) {
            populatePgpOperation(pages, fields, fieldName, adapterPluginContext);
            return new CloudAdapterPageState(false, pages, fields);
        }

        @Override
        public LinkedHashMap<String, UIError[]> validatePage(LinkedHashMap<String, ICloudAdapterPage> pages,
                                                             LinkedList<EditField> fields) {
            LinkedHashMap<String, UIError[]> errors = new LinkedHashMap<String, UIError[]>();
            validate(fields, errors, adapterPluginContext, CONFIGURATION_PAGE);
            return errors;
        }

        @Override
        public CloudAdapterPageState updateBackEndModel(LinkedHashMap<String, ICloudAdapterPage> pages,
                                                        LinkedList<EditField> fields) {
            handlePgpCheck(pages, fields, adapterPluginContext);
            updatePgpProperties(adapterPluginContext);
            return new CloudAdapterPageState(false, pages, fields);
        }
    }

    // ---------------------------------------------------------------- helpers

    /** The choice made in this wizard session, else the saved one. */
    private static String currentChoice(AdapterPluginContext context, String name) {
        Object v = context.getContextObject(name);
        return v != null ? v.toString() : savedChoice(context, name);
    }

    /** The choice saved in the operation's properties, "false" when none. */
    private static String savedChoice(AdapterPluginContext context, String name) {
        Properties props = modelProperties(context);
        String v = props == null ? null : props.getProperty(name);
        return v == null ? NONE : v;
    }

    /** Properties of the first operation mapping of the wizard's model ("_ui_ModelBuilder"), or null. */
    private static Properties modelProperties(AdapterPluginContext context) {
        Object builder = context.getContextObject("_ui_ModelBuilder");
        if (!(builder instanceof TransformationModelBuilder)) {
            return null;
        }
        List<OperationMapping> mappings = ((TransformationModelBuilder) builder).build().getOperationMappings();
        return mappings == null || mappings.isEmpty() ? null : mappings.get(0).getOperationProperties();
    }

    private static String value(LinkedList<EditField> fields, String name) {
        return UIFactory.getStringValue(EditField.getObjectMap(fields.toArray(new EditField[fields.size()])), name);
    }

    /** Replaces the field of the same name in place, else appends. */
    private static void put(LinkedList<EditField> fields, EditField field) {
        for (int i = 0; i < fields.size(); i++) {
            if (field.getName().equals(fields.get(i).getName())) {
                fields.set(i, field);
                return;
            }
        }
        fields.add(field);
    }
}
