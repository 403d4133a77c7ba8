/*
 * Collects the string keys, default values, class names, schema paths and XPath pieces that the
 * FTP adapter plugin shares, as constants of one interface, so every class that implements or
 * references it reads the same literal. Fields declared in an interface are implicitly public,
 * static and final. Fields with compile-time constant initializers, which covers every field here,
 * are inlined into the classes that use them, so changing a value means recompiling those callers
 * too. Many values are property keys paired with a *_DEFAULT_VALUE or *_VAL string. The XPath
 * constants come as START and END pieces that only form a complete expression when joined around a
 * middle segment.
 */
package oracle.cloud.adapter.ftp.plugin;

public interface FTPAdapterConstants {

    /**
     * These short operation values differ from the orchestration names further down ("WriteFile",
     * "ReadFile"), so a value from one set never equals its counterpart in the other.
     */
    public static final String WRITE_FILE = "Write";
    public static final String READ_FILE = "Read";
    public static final String FILE_OPERATION_PROCESSING = "OPERATION_PROCESSING";
    public static final String DIR_PATH = "PhysicalDirectory";
    public static final String FILE_NAME_PATTERN = "FileNamingConvention";
    public static final String SUMMARY_PAGE_NAME = "SUMMARY_PAGE_NAME";
    public static final String CONNECTION_FACTORY_DEFAULT_LOCATION = "ics/FtpAdapter";
    /**
     * Fully qualified class names are held as plain strings, so nothing checks them at compile
     * time; they must match the class name exactly, including package and case.
     */
    public final static String CONNECTION_FACTORY_CLASS = "oracle.tip.adapter.ftp.FTPManagedConnectionFactory";
    public final static String INTERACTION_SPEC_CLASS = "oracle.tip.adapter.ftp.outbound.FTPInteractionSpec";
    /**
     * Holds the same class name as INTERACTION_SPEC_CLASS_DELETE, so comparing a spec class name
     * by value cannot tell these two constants apart.
     */
    public final static String FTP_IO_INTERACTION_SPEC = "oracle.tip.adapter.ftp.outbound.FTPIoInteractionSpec";
    public static final String CONNECTION_FACTORY_LOCATION = "ConnectionFactoryLocation";
    public static final String JCA_ADAPTER_SUBTYPE_ID = "ftp";
    public static final String APPEND = "Append";
    public static final String SEQUENTIAL_PROCESSING = "SequentialProcessing";
    public static final String NUMBERMESSAGES = "NumberMessages";

    //page id mapping
    public static final String SCHEMA_PAGE_ID = "schema";

    public static final String RECURSIVE_READ = "Recursive";
    /**
     * Label constants hold their own upper-case name as their value, which keeps them distinct
     * from the matching property key (here "Recursive").
     */
    public static final String RECURSIVE_READ_LABEL = "RECURSIVE_READ_LBL";

    public static final String IGNORE_FILE_PERMISSIONS = "IgnorePermissionsOnFile";
    public static final String IGNORE_FILE_PERMISSIONS_LBL = "IGNORE_FILE_PERMISSIONS_LBL";

    /**
     * Same text as ORCHESTRATION_DELETE_FILE, so a map or switch keyed by these strings treats the
     * two as one entry.
     */
    public static final String DELETE_FILE = "DeleteFile";
    public static final String DELETE_FILE_LABEL = "DELETE_FILE_LBL";

    public static final String MINIMUM_AGE = "MinimumAge";
    public static final String FILE_TYPE = "FileType";
    /**
     * Lower-case values for the FILE_TYPE key; String.equals is case-sensitive, so "ASCII" would
     * match neither constant.
     */
    public static final String FILE_TYPE_ASCII = "ascii";
    public static final String FILE_TYPE_BINARY = "binary";
    public static final String SEPERATOR1 = "SEPERATOR1";
    public static final String SEPERATOR2 = "SEPERATOR2";
    public static final String SEPERATOR3 = "SEPERATOR3";
    public static final String OPERATION_DESC_TEXT = "OPERATION_DESC_TEXT";
    public static final String ADAPTER_DESCRIPTION = "ADAPTER_DESCRIPTION";
    public static final String OPERATION_PROCESSING_DESC_TEXT = "OPERATION_PROCESSING_DESC_TEXT";
    /**
     * Upper-case "YES"/"NO" values for FILE_SCHEMA_REQUIRED, compared as exact text rather than
     * parsed as booleans.
     */
    public static final String FILE_SCHEMA_REQUIRED_YES = "YES";
    public static final String FILE_SCHEMA_REQUIRED_NO = "NO";
    public static final String FILE_SCHEMA_REQUIRED = "FILE_SCHEMA_REQUIRED";
    public static final String FILE_SCHEMA_LABEL = "FILE_SCHEMA_LABEL";
    public static final String MIN_AGE_LABEL = "MIN_AGE_LABEL";
    
    public static final String HOST = "Host";
    public static final String PORT = "Port";
    public static final String USE_SFTP = "UseSftp";
    public static final String PROXY_TYPE = "ProxyType";
    public static final String PROXY_HOST = "ProxyHost";
    public static final String PROXY_PORT = "ProxyPort";
    public static final String PROXY_USER_NAME = "ProxyUserName";
    public static final String PROXY_USER_PASSWORD = "ProxyUserPassword";
    
    public static final String SCHEMA_HEADER_TEXT = "SCHEMA_HEADER_TEXT";
    public static final String SCHEMA_LABEL_TEXT = "SCHEMA_LABEL_TEXT";
    public static final String SCHEMA_FILE_NAME = "SCHEMA_FILE_NAME";
    public static final String SCHEMA_URI = "schemaUri";
    public static final String SCHEMA_ELEMENT = "schemaElement";
    public static final String SCHEMA_ELEMENT_INDEX = "schemaElementIndex";
    public static final String CLOUD_DATA_OBJECT_REFERENCES = "cloudDataObjectReferences";
    
    /**
     * Help-topic identifiers are opaque strings that are only compared as written, so keep each
     * one exactly as it appears, hyphens and case included.
     */
    public static final String WELCOME_PAGE_HELP_ID = "GUID-F08D86BD-44E9-4D78-8ECC-6FBB529C6CDF";
    public static final String REFERENCE_OPERATIONS_PAGE_HELP_ID = "GUID-5DFDBA62-C9BF-407A-9720-E8875545DE04";
    public static final String SERVICE_OPERATIONS_PAGE_HELP_ID = "GUID-2E87616E-14E6-4963-B827-763654993B95";
    public static final String INBOUND_SCHEMA_PAGE_HELP_ID = "HELP_ID";
    public static final String OUTBOUND_SCHEMA_PAGE_HELP_ID = "HELP_ID";
    public static final String FORMAT_DEFN_PAGE_HELP_ID = "GUID-CA0953D5-0C20-4A84-88E3-3C7F27092510";
    public static final String SUMMARY_PAGE_HELP_ID = "GUID-B4590C36-078F-41A9-A670-345D21197835";

    /**
     * AES_SUITE is an SSH cipher name, offered as the value for the PreferredCipherSuite key.
     */
    public static final String PREFERRED_CIPHER_SUITE = "PreferredCipherSuite";
    public static final String AES_SUITE = "aes128-cbc";
    public static final String AUTHENTICATION_TYPE = "AuthenticationType";
    /**
     * Default value for AUTHENTICATION_TYPE; the other values declared for the same key are
     * AUTHENTICATION_TYPE_PUBLIC_KEY ("publicKey") and AUTHENTICATION_TYPE_MULTILEVEL
     * ("multilevel").
     */
    public static final String AUTHENTICATION_TYPE_VAL = "password";
    public static final String SFTP_BLOCK_SIZE = "SftpBlockSize";
    /**
     * Held as text, so it needs Integer.parseInt before any numeric use; 32768 fits easily in an
     * int.
     */
    public static final String SFTP_BLOCK_SIZE_VAL = "32768";
    public static final String UNWRAP_ROOT_ELEMENT = "UnwrapRootElement";
    /**
     * These four values, like NON_PROXY_HOSTS further down, are the standard JDK networking system
     * property names, not keys defined by the adapter.
     */
    public static final String HTTP_PROXY_HOST = "http.proxyHost";
    public static final String HTTP_PROXY_PORT = "http.proxyPort";
    public static final String HTTPS_PROXY_HOST = "https.proxyHost";
    public static final String HTTPS_PROXY_PORT = "https.proxyPort";
    public static final String USE_PROXY = "UseProxy";
    public static final String TRANSPORT_PROVIDER = "TransportProvider";
    /**
     * The property key is "MaxRaiseSize". Its default is the text "100", while the upper bound is
     * the int 1000, so the default has to be parsed before it can be compared with the bound; 100
     * is within it.
     */
    public static final String MAX_FILES = "MaxRaiseSize";
    public static final String CHUNK_SIZE = "ChunkSize";
    public static final String MAX_FILES_DEFAULT_VALUE = "100";
    public static final int MAX_FILES_MAX_VALUE = 1000;
    public static final String SERVER_TIME_ZONE = "ServerTimeZone";
    public static final String OUTBOUND_HEADER_TYPE = "OutboundFTPHeaderType";
    
    /**
     * Header names use lower camel case ("fileName", "directory"), unlike the PascalCase property
     * keys, so the two kinds cannot be swapped in a case-sensitive lookup.
     */
    public static final String HEADER_FILE_NAME = "fileName";
    public static final String HEADER_DIRECTORY = "directory";
    /**
     * Namespace URIs are identifiers matched character for character; even a trailing slash
     * changes which elements match.
     */
    public static final String DEFAULT_NAMESPACE_URI = "http://xml.oracle.com/types";  
    public static final String WRITE_RESPONSE_NAMESPACE_URI = "http://xmlns.oracle.com/cloud/ftp/write/response/pull";  
    public static final String READ_RESPONSE_NAMESPACE_URI = "http://xmlns.oracle.com/cloud/read/pull";  
    
    public final static String SEQUENTIAL_PROCESSING_LABEL = "SEQUENTIAL_PROCESSING_LABEL";
    public final static String APPEND_LABEL = "APPEND_LABEL";
    public final static String LIST_PARSER_KEY = "ListParserKey";
    /**
     * Default for LIST_PARSER_KEY, written in upper case.
     */
    public final static String LIST_PARSER_KEY_DEFUALT_VALUE = "UNIX";
    public final static String DEFAULT_DATE_FORMAT = "DefaultDateFormat";
    /**
     * These are Java date pattern letters. The default pattern has month, day and four-digit year
     * with no time; the recent pattern has month, day and 24-hour HH:mm with no year. MMM is a
     * month name whose text depends on the formatter's locale.
     */
    public final static String DEFAULT_DATE_FORMAT_VALUE = "MMM d yyyy";
    public final static String RECENT_DATE_FORMAT = "RecentDateFormat";
    public final static String RECENT_DATE_FORMAT_VALUE = "MMM d HH:mm";
    public final static String ORDER_BY_LAST_MODIFIED_TIME = "OrderByLastModifiedTime";
    
    public final static String UI_PLUGIN_METADATA_MAP = "UiPluginMetadataMap"; 
    public final static String ICS_UI_PLUGIN_METADATA = "IcsUiPluginMetadata";
    public final static String OPAQUE_SCHEMA = "OpaqueSchema";
    
    /**
     * Zero delay, stored as text like the other defaults.
     */
    public final static String PROCESSING_DELAY_DEFAULT_VALUE = "0";
    public final static String FILE_NAME_PATTERN_WILDCARD = "FileNamePatternWildcard";
    public final static String CHANGE_DIRECTORY = "ChangeDirectory";
    public final static String SSL_CERTIFICATE = "SSLCERTIFICATE";
    /**
     * Each content key is its base key with "content" appended ("SSLCERTIFICATE" gives
     * "SSLCERTIFICATEcontent"); HOST_KEY_CERTIFICATE_CONTENT and PRIVATE_KEY_FILE_CONTENT follow
     * the same rule.
     */
    public final static String SSL_CERTIFICATE_CONTENT = "SSLCERTIFICATEcontent";
    public final static String SSL_CERTIFICATE_DATA = "SSLCertificateData";
    public final static String USE_FTPS = "UseFtps";
    public final static String SSL_CERTIFICATE_KEY = "WalletPassword";
    public final static String SECURE_PORT = "SecurePort";
    /**
     * The default secure port is the text "990" and needs parsing before use as an int.
     */
    public final static String SECURE_PORT_DEFAULT_VALUE = "990";
    public final static String KEYSTORE_TYPE = "KeystoreType";
    /**
     * "PKCS12" is a standard JDK KeyStore type and "SunX509" a standard JDK KeyManagerFactory
     * algorithm name; both are passed by name, so spelling and case matter.
     */
    public final static String KEYSTORE_TYPE_DEFAULT_VALUE = "PKCS12";
    public final static String KEYSTORE_ALGORITHM = "KeystoreAlgorithm";
    public final static String KEYSTORE_ALGORITHM_DEFAULT_VALUE = "SunX509";
    public final static String HOST_KEY_CERTIFICATE = "HostKeyCertificate";
    public final static String HOST_KEY_CERTIFICATE_CONTENT = "HostKeyCertificatecontent";
    public final static String HOST_KEY_CERTIFICATE_DATA = "HostKeyCertificateData";
    public final static String AS_ATTACHMENT = "AsAttachment";
    public final static String USE_RENEWABLE_STREAM = "UseRenewableStream";
    public final static String INCLUDE_FILES = "IncludeFiles";
    public final static String INCLUDE_FILES_WILD_CARD = "IncludeFilesWildCard";
    public final static String TYPE = "Type";
    public final static String DELETE = "Delete";
    /**
     * There is one spec class name each for read, list and delete; the delete value repeats
     * FTP_IO_INTERACTION_SPEC.
     */
    public final static String INTERACTION_SPEC_CLASS_READ = "oracle.tip.adapter.ftp.outbound.FTPReadInteractionSpec";
    public final static String INTERACTION_SPEC_CLASS_LIST = "oracle.tip.adapter.ftp.outbound.FTPListInteractionSpec";
    public final static String INTERACTION_SPEC_CLASS_DELETE = "oracle.tip.adapter.ftp.outbound.FTPIoInteractionSpec";
    /**
     * Request and response element names come in pairs, one pair per operation (list, read,
     * delete, download, move).
     */
    public final static String FILE_LIST_REQUEST = "PullRequest";
    public final static String FILE_LIST_RESPONSE = "PullResponse";
    public final static String FILE_READ_REQUEST = "FileReadRequest";
    public final static String FILE_READ_RESPONSE = "FileReadResponse";
    
    public final static String FILE_DELETE_REQUEST = "FileDeleteRequest";
    public final static String FILE_DELETE_RESPONSE = "FileDeleteResponse";
    
    public static final String DOWNLOAD_TO_ICS_REQUEST = "DownloadRequest";
    public static final String DOWNLOAD_TO_ICS_RESPONSE = "DownloadResponse";
    
    public static final String FILE_MOVE_REQUEST = "FileMoveRequest";
    public static final String FILE_MOVE_RESPONSE = "FileMoveResponse";
    
    public static final String ATTACHMENT = "attachment";
    public static final String ICS_FILE = "ICSFile";
    
    /**
     * Relative paths with no leading slash. Class.getResource resolves such a path from the
     * calling class's package, while ClassLoader.getResource resolves it from the classpath root,
     * so the lookup method decides where these files must sit.
     */
    public final static String XSD_FILE_READ = "xsd/read.xsd";
    public final static String XSD_FILE_LIST = "xsd/list.xsd";
    public final static String XSD_FILE_DELETE = "xsd/delete.xsd";
    public final static String XSD_FILE_ATTACHMENT = "xsd/attachment.xsd";
    public final static String XSD_ICS_FILE = "xsd/icsfile.xsd";
    public final static String XSD_FILE_MOVE = "xsd/move.xsd";
    public final static String XSD_FILE_READ_FILE = "xsd/readfile.xsd";
    public final static String XSD_File_DOWNLOAD_TO_ICS = "xsd/downloadtoics.xsd";
    public final static String XSD_File_TPM_DOWNLOAD_TO_ICS = "xsd/tpmdownloadtoics.xsd";
    public final static String XSD_File_TPM_WRITE_FROM_ICS = "xsd/tpm_write.xsd";    

    public final static String XSD_FILE_LIST_FILE = "xsd/ftp_listfile.xsd";
   
    public final static String READ = "SynchRead";
    public final static String LIST = "List";
    public final static String PAYLOAD_XPATH = "PayloadXpath";
    /**
     * This is the same text as XPATH_START. It ends inside a quoted namespace value, so it is only
     * valid XPath once a segment and an END piece that closes the quote are added: START + "X" +
     * PAYLOAD_XPATH_LIST_END yields "...ftp/X_LIST/types' and ...".
     */
    public final static String PAYLOAD_XPATH_LIST_START = "//*[namespace-uri()='http://xmlns.oracle.com/cloud/adapter/ftp/";
    /**
     * Follows the same ListResponse/PullResponse/Payload/File chain as XPATH_TO_ITEM_END, but puts
     * the pull elements in a different namespace, so the two expressions match different nodes.
     */
    public final static String PAYLOAD_XPATH_LIST_END = "_LIST/types' and local-name()='ListResponse']/*[namespace-uri()='http://xmlns.oracle.com/cloud/pull' and local-name()='PullResponse']/*[namespace-uri()='http://xmlns.oracle.com/cloud/pull' and local-name()='Payload']/*[namespace-uri()='http://xmlns.oracle.com/cloud/pull' and local-name()='File']";
    public final static String PAYLOAD_XPATH_READ = "tns:http://xmlns.oracle.com/cloud/pull /tns:FileReadResponse/tns:FileAttachment/tns:payload";
    public final static String ICS_FILE_PULL = "ICSFilePull";
    public final static String RESPONSE_TYPE = "ResponseType";
    /**
     * The two values for the RESPONSE_TYPE key.
     */
    public final static String RESPONSE_TYPE_SYNC = "Sync";
    public final static String RESPONSE_TYPE_ASYNC = "Async";
    public final static String OPERATION_NAME = "OperationName";
    /**
     * A separate key from DIR_PATH ("PhysicalDirectory"), so read and write directories are stored
     * under distinct names.
     */
    public final static String READ_DIR_PATH = "ReadPhysicalDirectory";
    
    public final static String DOWNLOAD_TO_ICS = "DownloadToICS";
    
    public final static String DOWNLOAD_READ_DIR_PATH = "DownloadReadPhysicalDirectory";
    public final static String DOWNLOAD_FILE_NAME = "DownloadFileName";
    public final static String UNZIP = "Unzip";
    public final static String UNZIP_RETAIN_DIRECTORY = "UnzipRetainDirectory";
    public final static String UNZIP_LABEL = "UnzipLabel";
    public final static String UNZIP_RETAIN_LABEL = "UnzipRetainLabel";
    /**
     * "FileNamePattern" differs from HEADER_FILE_NAME_PATTERN ("fileNamePattern") only in the case
     * of its first letter; a case-sensitive lookup treats them as two different keys.
     */
    public final static String FILE_NAME_PATTERN_HEADER = "FileNamePattern";
    
    public static final String ORCHESTRATION_WELCOME_PAGE_HELP_ID = "GUID-D1BCD094-7FBD-4BFC-A82B-CF6C090AFE4F";
    public static final String ORCHESTRATION_OPERATION_PROCESSING_PAGE_HELP_ID = "GUID-C1D02E83-CC12-403A-993C-B55D01BDFF93";
    public final static String OPERATION_PROCESSING_PAGE = "OperationProcessing";
    
    public static final String ORCHESTRATION_OPERATIONS_PAGE_HELP_ID = "GUID-314D1E6C-80E0-49BD-803B-A31BA99C53EA";
    /**
     * Operation names for the orchestration pages; "DeleteFile" repeats the value of DELETE_FILE.
     */
    public static final String ORCHESTRATION_WRITE_FILE = "WriteFile";
    public static final String ORCHESTRATION_READ_FILE = "ReadFile";
    public static final String ORCHESTRATION_DOWNLOAD_FILE_TO_ICS = "DownloadFileToICS";
    public static final String ORCHESTRATION_MOVE_FILE = "MoveFile";
    public static final String ORCHESTRATION_DELETE_FILE = "DeleteFile";
    public static final String ORCHESTRATION_SYNC_READ_FILE = "SyncReadFile";
    public static final String DECRYPT_FILE = "DecryptFile";
    public static final String DECRYPT_FILE_LABEL = "DecryptFileLabel";
    public static final String DECRYPT_KEY_PASSWORD = "DecryptKeyPassword";
    public final static String DOWNLOAD_LOGICAL_DIR_PATH = "DownloadLogicalDirectory";
    
    //FTP_WRITE_RESPONSE
    public static final String FTP_WRITE_RESPONSE = "FTPWriteResponse";
    public static final String STATUS = "Status";
    public static final String ELEMENT="element";
    
    /**
     * Each operation gets its own directory and file-name keys, so values entered for move, delete
     * and sync read are kept apart.
     */
    public static final String MOVE_INPUT_DIRECTORY = "MoveInputDirectory";
    public static final String MOVE_FILE_NAME = "MoveFileName";
    public static final String MOVE_TARGET_DIRECTORY = "MoveTargetDirectory";
    public static final String MOVE_TARGET_FILE_NAME = "MoveTargetFileName";
    public static final String DELETE_INPUT_DIRECTORY = "DeleteInputDirectory";
    public static final String SYNC_READ_FILE_INPUT_DIRECTORY = "SyncReadInputDirectory";
    public static final String SYNC_READ_FILE_INPUT_FILE = "SyncReadInputFile";
    public static final String DELETE_FILE_NAME = "DeleteFileName";
    public final static String OUTBOUND_RES_HEADER_TYPE = "FTPResponseHeader";
    public final static String OUTBOUND_REQUEST_HEADER_TYPE = "FTPRequestHeader";
    
    /**
     * Valve class names are plain strings matched exactly; PGP_ENCRYPTION_VALVE, declared further
     * down, belongs to the same set.
     */
    public final static String PIPELINE_VALVES = "pipelineValves";
    public final static String UNZIP_VALVE = "oracle.tip.adapter.cloud.UnzipValve";
    public final static String PGP_DECRYPTION_VALVE = "oracle.tip.adapter.cloud.PGPDecryptionValve";
    public final static String PGP_SIGN_VALVE = "oracle.tip.adapter.cloud.PGPSignValve";
    public final static String PGP_SIGN_VERIFY_VALVE = "oracle.tip.adapter.cloud.PGPSignVerifyValve";
    
    public final static String ICS_UPLOAD_SCHEMA = "ICSUploadSchema";
    public final static String ICS_UPLOAD_SCHEMA_ELEMENT = "ICSUploadSchemaElement";
    public final static String OPERATION = "Operation";
    public final static String XPATH_TO_ITEM = "XpathToItem";
    public final static String XPATH_START = "//*[namespace-uri()='http://xmlns.oracle.com/cloud/adapter/ftp/";
    /**
     * XPATH_START + segment + one of the four *_END pieces forms a full expression. All four share
     * the path down to PullResponse and differ only in the last step: File, position, pullContext
     * or ItemCount.
     */
    public final static String XPATH_TO_ITEM_END = "_LIST/types' and local-name()='ListResponse']/*[namespace-uri()='http://xmlns.oracle.com/cloud/list/pull' and local-name()='PullResponse']/*[namespace-uri()='http://xmlns.oracle.com/cloud/list/pull' and local-name()='Payload']/*[namespace-uri()='http://xmlns.oracle.com/cloud/list/pull' and local-name()='File']";
    public final static String XPATH_TO_POSITION = "XpathToPosition";
    public final static String XPATH_TO_PULL_CONTEXT = "XpathToPullContext";
    public final static String XPATH_TO_ITEM_COUNT = "XpathToItemCount";
    public final static String XPATH_TO_POSITION_END = "_LIST/types' and local-name()='ListResponse']/*[namespace-uri()='http://xmlns.oracle.com/cloud/list/pull' and local-name()='PullResponse']/*[namespace-uri()='http://xmlns.oracle.com/cloud/list/pull' and local-name()='position']";
    public final static String XPATH_TO_PULL_CONTEXT_END = "_LIST/types' and local-name()='ListResponse']/*[namespace-uri()='http://xmlns.oracle.com/cloud/list/pull' and local-name()='PullResponse']/*[namespace-uri()='http://xmlns.oracle.com/cloud/list/pull' and local-name()='pullContext']"; 
    public final static String XPATH_TO_ITEM_COUNT_END = "_LIST/types' and local-name()='ListResponse']/*[namespace-uri()='http://xmlns.oracle.com/cloud/list/pull' and local-name()='PullResponse']/*[namespace-uri()='http://xmlns.oracle.com/cloud/list/pull' and local-name()='ItemCount']";
    
    public final static String ATTACHMENT_XPATH_INFO = "attachmentXpathInfo";
    /**
     * Starts with "_REQUEST/types'" rather than "_LIST", so joined to XPATH_START and a segment it
     * selects WriteFile/ICSFile/FileReference in a request document instead of a list response.
     */
    public final static String XPATH_TO_ATTACHMENT_END = "_REQUEST/types' and local-name()='WriteFile']/*[namespace-uri()='http://xmlns.oracle.com/cloud/ics/file/v1/types' and local-name()='ICSFile']/*[namespace-uri()='http://xmlns.oracle.com/cloud/ics/file/v1/types' and local-name()='FileReference']"; 
    public static final String NUMBER_OF_FILES = "NumberOfFiles";
    /**
     * The two values for the NUMBER_OF_FILES key.
     */
    public static final String SINGLE_FILE = "SingleFile";
    public static final String MULTIPLE_FILE = "MultipleFile";
    
    public static final String KEEP_CONNECTIONS="KeepConnections";
    public static final String HETEROGENEOUS_SCHEMA="HeterogeneousSchema";   
    
    public final static String DYNAMIC_SYNC_READ_NAMESPACE = "DynamicSyncReadNamespace";
    public final static String HEADER_FILE_NAME_PATTERN = "fileNamePattern";
    public final static String ORCHESTRATION_LIST_FILE = "ListFile";
    public final static String LIST_FILE_REQUEST = "ListRequest";
    public final static String LIST_FILE_RESPONSE = "ListResponse";
    public static final String MFT_OPTIMIZATION = "MftOptimization";
    public static final String PREFERRED_KEY_EXCHANGE_ALGORITHM = "PreferredKeyExchangeAlgorithm";
    /**
     * Defaults use standard SSH algorithm identifiers for key exchange, compression, data
     * integrity and host-key type; they are passed as names, so exact spelling matters.
     */
    public static final String PREFERRED_KEY_EXCHANGE_ALGORITHM_DEFAULT_VALUE="diffie-hellman-group14-sha256";
    public static final String PREFERRED_COMPRESSION_ALGORITHM ="PreferredCompressionAlgorithm";
    public static final String PREFERRED_COMPRESSION_ALGORITHM_DEFAULT_VALUE="none";
    public static final String PREFERRED_DATA_INTEGRITY_ALGORITHM ="PreferredDataIntegrityAlgorithm";
    public static final String PREFERRED_DATA_INTEGRITY_ALGORITHM_DEFAULT_VALUE="hmac-sha2-256";
    public static final String PREFERRED_PKI_ALGORITHM = "PreferredPKIAlgorithm";    
    public static final String PREFERRED_PKI_ALGORITHM_DEFAULT_VALUE ="ssh-rsa";
   
    
    public static final String SECURITY_POLICY = "securityPolicy";
    public static final String AUTHENTICATION_TYPE_PUBLIC_KEY = "publicKey";
    public static final String PRIVATE_KEY_FILE = "PrivateKeyFile";
    public static final String PRIVATE_KEY_FILE_CONTENT = "PrivateKeyFilecontent";
    public static final String PASS_PHRASE = "PassPhrase";
    public static final String PGP_SECURITY = "pgpEnable";
    /**
     * Boolean flags stored as text. String.equals against these is case-sensitive, so "TRUE" would
     * not match, whereas Boolean.parseBoolean ignores case.
     */
    public static final String PGP_SECURITY_TRUE = "true";
    public static final String PGP_SECURITY_FALSE ="false";
    public static final String PGP_ACTION="pgpAction";
    public static final String PGP_ACTION_LABEL="PgpActionLabel";
    public static final String PGP_SIGN_LABEL = "PgpSignLabel";
    /**
     * The four values declared for the PGP_ACTION key.
     */
    public static final String PGP_ACTION_ENCRYPT="Encrypt";
    public static final String PGP_ACTION_DECRYPT="Decrypt";
    public static final String PGP_ACTION_SIGN="Sign";
    public static final String PGP_ACTION_VERIFY="Verify";
    public static final String PGP_ENCRYPTION_VALVE = "oracle.tip.adapter.cloud.PGPEncryptionValve";
    
    public static final String ICS_UPLOAD_SCHEMA_ELEMENT_NAMESPACE = "ICSUploadSchemaElementNameSpace";
    public static final String ENABLE_WSDL_VALIDATION = "enableWSDLValidation";
    public static final String ENABLE_DIAGNOSTIC = "EnableDiagnostic";
    
    public static final String NXSD_DATA = "NxsdData";
    /**
     * File name of the properties resource that goes with the NXSD_DATA key.
     */
    public static final String NXSD_DATA_FILE = "nxsdmetadata.properties";
    public static final String UTF8_ENCODING = "UTF-8";
    
    public static final String MOVE_DELETE_BEFORE_WRITE = "DeleteBeforeWrite";
    public static final String MOVE_DELETE_BEFORE_WRITE_LABEL = "DeleteBeforeWriteLabel";
    public static final String FILE_SIZE_LABEL="FileSizeLabel";
    
    public static final String NON_PROXY_HOSTS = "http.nonProxyHosts";
    public static final String PLUGIN_VERSION="pluginVersion";
    public static final String ENCRYPT_APPEND_WARNING = "EncryptAppendWarning";
    public final static String MULTI_LEVEL_AUTH_PREFERENCE = "MultilevelAuthenticationPreference";
    public static final String AUTHENTICATION_TYPE_MULTILEVEL = "multilevel";
   
    public static final String VERIFY_SIGNATURE = "VerifySignature";
    public static final String VERIFY_SIGNATURE_LABEL = "VerifySignatureLabel";
    public static final String PGP_SIGN_OPERATION = "SignOperation";
    public static final String PGP_DOWNLOAD_SIGN_OPERATION_LABEL = "DownloadSignOperationLabel";
    
    public static final String FTP_AGENT_FEATURE_FLAG = "oic.cloudadapter.adapter.ftp.agent";
    public static final String CHANNEL_MASK = "ChannelMask";
    public static final String ENABLE_FIPS_MODE = "EnableFIPSMode";
    
    public static final String FTP_CONNECTION_TYPE = "FtpConnectionType"; 
    public static final String USE_PASSIVE_IP_AS_HOST_IP = "UsePassiveIpAsHostIp";
    public static final String PGP_REQUIRED = "PgpRequired";
    /**
     * The values declared for this key are TPM_MODE_PHASE_1, TPM_MODE_PHASE_2 and
     * TPM_MODE_DISABLED below.
     */
    public static final String TPM_MODE = "tradingPartnerMode";
    
    public static final String TPM_MODE_SPACER = "tradingPartnerModeSpacer";
    public static final String TPM_MODE_FIELD_LABEL = "tpmModeLabel";
    public static final String TPM_MODE_FIELD_LABEL_HELP = "tpmModeLabelHelp";
    public static final String TPM_MODE_DESCR_LABEL_1 = "tpmModeDescr1";
    public static final String TPM_MODE_DESCR_LABEL_2 = "tpmModeDescr2";
    public static final String TPM_MODE_DESCR_LABEL_3 = "tpmModeDescr3";
    public static final String TPM_MODE_PHASE_1 = "phase1";
    public static final String TPM_MODE_PHASE_2 = "phase2";
    public static final String TPM_MODE_DISABLED = "disabled";
    public static final String USE_IMPLICIT_SSL="UseImplicitSSL";
    public static final String INCLUDE_MDC="IncludeMDC";
    public static final String INCLUDE_MDC_LABEL="IncludeMDCLabel";
  
}
