/*
 * Holds the resource-bundle base name and the message keys used by the FTP adapter wizard's pages,
 * and turns those keys into localized text. Every String constant after the bundle name is a
 * lookup key, not text shown to the user. Callers pass a key to getString or get. These load the
 * bundle named by FTP_CLOUD_ADAPTER_BUNDLE, for either the default locale or a given one, and look
 * the key up. When the lookup fails, the key itself comes back, so a missing entry shows up as
 * dotted text instead of an exception. The overloads that take arguments then run MessageFormat
 * over the looked-up text to fill its {0}, {1} placeholders. The class keeps no state of its own,
 * and each call asks ResourceBundle for the bundle again.
 */
package oracle.cloud.adapter.ftp.wizard.l10n;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * There is no explicit constructor, so the default public no-argument one is how a caller gets the
 * instance that get needs. Every other member is static and is used through the class name.
 */
public class FTPAdapterText
{
  /**
   * ResourceBundle treats this as a fully qualified base name on the classpath. A French request
   * tries FTPAdapterBundle_fr before falling back to the plain FTPAdapterBundle. Moving or
   * renaming the bundle means changing this value, or every lookup stops finding text.
   */
  public static final String FTP_CLOUD_ADAPTER_BUNDLE =
                                "oracle.cloud.adapter.ftp.wizard.l10n.FTPAdapterBundle";

  /**
   * Like each String constant below, the value is matched exactly against the bundle's keys. A key
   * that finds no entry comes back unchanged from getString, so a typo appears on screen as the
   * dotted key, not as an error.
   */
  public static final String ADAPTER_TYPE = "ftp.adapter.type";

  /*MSG START FOR Basic Info PAGE*/

  public static final String WIZARD_TITLE_TEXT = "ftp.wizard.title.text";
  /**
   * The value, not the constant's name, is what the bundle entry must match. The names and the key
   * strings follow no fixed rule, so look the value up when searching the bundle file.
   */
  public static final String HELP_BANNER_TITLE_TEXT =
                              "ftp.help.banner.title.text";
  public static final String WELCOME_PAGE_WELCOME_TEXT =
                              "ftp.welcome.page.welcome.text";
  public static final String WELCOME_PAGE_INBOUND_WELCOME_TEXT =
                              "ftp.welcome.page.inbound.welcome.text";
  public static final String WELCOME_PAGE_SCHEMA_SELECTION_TEXT =
                               "ftp.welcome.page.schema.selection.text";
  public static final String WELCOME_PAGE_SCHEMA_REQUIRED_YES =
                               "ftp.welcome.page.schema.required.yes";
  public static final String WELCOME_PAGE_SCHEMA_REQUIRED_NO =
                               "ftp.welcome.page.schema.required.no";
  public static final String WELCOME_PAGE_SCHEMA_REQUIRED_INFO_TEXT =
                               "ftp.welcome.page.schema.required.info";

  /*MSG START FOR Trading Partner mode*/
  public static final String WELCOME_PAGE_TPMODE =                                "ftp.welcome.page.tpmode";
  /**
   * The trading-partner keys are lined up in a column. For example, WELCOME_MESSAGE_PAGE_TPMODE
   * resolves through ftp.welcome.page.message.tpmode, so use the quoted string when adding or
   * renaming an entry in the bundle.
   */
  public static final String WELCOME_PAGE_TPMODE_DESCR =                          "ftp.welcome.page.tpmode.descr";
  public static final String WELCOME_MESSAGE_PAGE_TPMODE =                        "ftp.welcome.page.message.tpmode";
  public static final String WELCOME_MESSAGE_PAGE_TPMODE_HELP =                   "ftp.welcome.page.message.tpmode.help";
  public static final String WELCOME_MESSAGE_PAGE_TPMODE_SHORT_DESCR =            "ftp.welcome.page.message.tpmode.shortdescr";
  public static final String WELCOME_MESSAGE_PAGE_STANDALONE =                    "ftp.welcome.page.message.standalonemode";
  public static final String WELCOME_MESSAGE_PAGE_STANDALONE_SHORT_DESCR =        "ftp.welcome.page.message.standalonemode.shortdescr";
  public static final String WELCOME_MESSAGE_PAGE_TRADING_PARTNER_DESCR_LABEL =   "ftp.welcome.page.adapter.tpmode.description.label";
  /**
   * The three numbered description keys are separate bundle entries, and each is resolved by its
   * own lookup. A translation that lacks one of them shows that one key raw while the other two
   * still come back translated.
   */
  public static final String WELCOME_MESSAGE_PAGE_TRADING_PARTNER_DESCRIPTION_1 = "ftp.welcome.page.adapter.tpmode.description.desc.1";
  public static final String WELCOME_MESSAGE_PAGE_TRADING_PARTNER_DESCRIPTION_2 = "ftp.welcome.page.adapter.tpmode.description.desc.2";
  public static final String WELCOME_MESSAGE_PAGE_TRADING_PARTNER_DESCRIPTION_3 = "ftp.welcome.page.adapter.tpmode.description.desc.3";
  public static final String WELCOME_MESSAGE_PAGE_INVALID_TP_SELECTION_AGENT_CONN = "ftp.welcome.page.adapter.tpmode.invalid.agent.conn";
  public static final String WELCOME_MESSAGE_PAGE_TPMODE_INFO =                   "ftp.welcome.page.message.tpmode.info";
  
  /*MSG END FOR Trading Partner mode*/


  /*MSG START FOR OPERATIONS PAGE*/

  public static final String OUTBOUND_OPERATION_PAGE_NAME =
                              "ftp.outbound.operations.page.name"; 

  /**
   * The inbound and outbound page names are distinct keys, so each direction can carry its own
   * wording in every locale bundle.
   */
  public static final String INBOUND_OPERATION_PAGE_NAME =
                              "ftp.inbound.operations.page.name"; 

  public static final String OPERATIONS_PAGE_OUTPUT_DIR_HINT_TEXT =
                              "ftp.operations.page.output.dir.hint.text";

  public static final String OPERATIONS_PAGE_OUTPUT_FILE_TEXT_HINT =
                              "ftp.operations.page.output.file.text.hint";

  public static final String OPERATIONS_PAGE_WELCOME_TEXT =
                              "ftp.operations.page.welcome.text";

  public static final String OPERATIONS_PAGE_TITLE_TEXT =
                             "ftp.operations.page.title.text";

  /**
   * From here the keys drop the operations.page segment. The constant reads
   * OPERATIONS_PAGE_CLOUD_OPERATION_LABEL, but the bundle is searched for ftp.operation.label.
   */
  public static final String OPERATIONS_PAGE_CLOUD_OPERATION_LABEL =
                             "ftp.operation.label";

  public static final String OPERATIONS_PAGE_CLOUD_OPERATION_DESC =
                             "ftp.operation.desc";

  public static final String OPERATIONS_PAGE_CLOUD_OPERATION_DIR_PATH_LABEL =
                             "ftp.operation.dir.path.label";

  public static final String OPERATIONS_PAGE_CLOUD_OPERATION_DIR_PATH_INFO =
                             "ftp.operation.dir.path.info";

  public static final String OPERATIONS_PAGE_CLOUD_OPERATION_DIR_PATH_DESC =
                             "ftp.operation.dir.path.desc";

  public static final String OPERATIONS_PAGE_CLOUD_OPERATION_FILE_NAME_PATTERN_LABEL =
                             "ftp.operation.file.name.pattern.label";

  public static final String OPERATIONS_PAGE_CLOUD_OPERATION_FILE_NAME_PATTERN_DESC =
                             "ftp.operation.file.name.pattern.desc";


  public static final String OPERATIONS_PAGE_CLOUD_OPERATION_FILE_NAME_PATTERN_INFO =
                             "ftp.operation.file.name.pattern.info";
                             
  public static final String OPERATIONS_PAGE_INBOUND_FILE_NAME_PATTERN_INFO = 
                             "ftp.inbound.operation.filename.pattern.info";
                             
  public static final String OPERATIONS_PAGE_CLOUD_OPERATION_READ_RECURSIVE_FILE_LABEL =
                             "ftp.operation.read.recursive.file.label";

  public static final String OPERATIONS_PAGE_CLOUD_OPERATION_READ_RECURSIVE_FILE_DESC =
                             "ftp.operation.read.recursive.file.desc";

  public static final String OPERATIONS_PAGE_CLOUD_OPERATION_DELETE_FILE_LABEL =
                             "ftp.operation.delete.file.label";

  public static final String OPERATIONS_PAGE_CLOUD_OPERATION_DELETE_FILE_DESC =
                             "ftp.operation.delete.file.desc";     

  public static final String OPERATIONS_PAGE_CLOUD_OPERATION_MINIMUM_AGE_LABEL =
                             "ftp.operation.min.age.label";

  public static final String OPERATIONS_PAGE_CLOUD_OPERATION_MINIMUM_AGE_DESC =
                             "ftp.operation.min.age.desc";

  public static final String OPERATIONS_PAGE_CLOUD_OPERATION_MIN_AGE_UNIT =
                             "ftp.operation.min.age.unit";

  public static final String OPERATIONS_PAGE_CLOUD_INBOUND_OPERATION_LABEL =
                             "ftp.inbound.operation.label";

  public static final String OPERATIONS_PAGE_CLOUD_INBOUND_OPERATION_LABEL_INFO =
                             "ftp.inbound.operation.label.info";

  public static final String OPERATIONS_PAGE_CLOUD_INBOUND_OPERATION_DESC_TEXT =
                             "ftp.inbound.operation.desc.text";

  public static final String OPERATIONS_PAGE_CLOUD_INBOUND_FILE_TYPE_ASCII =
                             "ftp.inbound.file.type.ascii";    

  public static final String OPERATIONS_PAGE_CLOUD_INBOUND_FILE_TYPE_BINARY =
                             "ftp.inbound.file.type.binary";

  public static final String OPERATIONS_PAGE_TRASNSFER_MODE_INFO =
                             "ftp.operations.page.transfer.mode.info";

  /**
   * Unlike its neighbours, this key and the one after it carry no ftp. prefix. The bundle must
   * hold them as file.type.label and file.type.desc, or the lookup falls back to returning the
   * key.
   */
  public static final String OPERATIONS_PAGE_CLOUD_FILE_TYPE_LABEL =
                             "file.type.label";

  public static final String OPERATIONS_PAGE_CLOUD_FILE_TYPE_DESC =
                             "file.type.desc";

  public static final String OPERATIONS_PAGE_CLOUD_OUTBOUND_OPERATION_LABEL =
                             "ftp.outbound.operation.label";

  public static final String OPERATIONS_PAGE_CLOUD_OUTBOUND_OPERATION_LABEL_INFO =
                             "ftp.outbound.operation.label.info";

  public static final String OPERATIONS_PAGE_CLOUD_OUTBOUND_OPERATION_DESC_TEXT =
                             "ftp.outbound.operation.desc.text";

  public static final String OPERATIONS_PAGE_INBOUND_DIR_PATH_LABEL =
                             "ftp.inbound.dir.path.label";

  public static final String OPERATIONS_PAGE_INBOUND_DIR_PATH_DESC =
                             "ftp.inbound.dir.path.desc";

  public static final String OPERATIONS_PAGE_INBOUND_DIR_PATH_INFO =
                             "ftp.inbound.dir.path.info";

  public static final String OPERATIONS_PAGE_INBOUND_DIR_PATH_HINT_TEXT=
                             "ftp.inbound.dir.path.hint.text";

  public static final String OPERATIONS_PAGE_INBOUND_FILE_NAME_HINT_TEXT =
                             "ftp.inbound.file.name.hint.text";

  public static final String OPERATIONS_PAGE_INBOUND_OPER_PROCESSING_LABEL =
                             "ftp.inbound.oper.processing.lbl";

  public static final String OPERATIONS_PAGE_INBOUND_OPER_PROCESSING_INFO =
                             "ftp.inbound.oper.processing.info";

  public static final String OPERATIONS_PAGE_INBOUND_OPER_PROSCCING_DESC_TEXT =
                             "ftp.inbound.oper.processing.desc.text";

  public static final String OPERATIONS_PAGE_INBOUND_MAX_FILE_LABEL =
                             "ftp.inbound.max.file.label";

  public static final String OPERATIONS_PAGE_INBOUND_MAX_FILE_LABEL_DESC =
                             "ftp.inbound.max.file.label.desc";

  public static final String OPERATIONS_PAGE_INBOUND_MAX_FILE_LABEL_INFO =
                             "ftp.inbound.max.file.label.info";

  public static final String OPERATIONS_PAGE_INBOUND_CHUNK_SIZE_LABEL =
                             "ftp.inbound.chunk.size.label";

  public static final String OPERATIONS_PAGE_INBOUND_CHUNK_SIZE_LABEL_DESC =
                             "ftp.inbound.chunk.size.label.desc";

  public static final String OPERATIONS_PAGE_INBOUND_CHUNK_SIZE_LABEL_INFO =
                             "ftp.inbound.chunk.size.label.info";

  /**
   * If the bundle text of these error keys holds {0}-style placeholders, fetch it through
   * getString(key, args) so MessageFormat fills them in. The one-argument getString returns the
   * placeholders untouched.
   */
  public static final String OPERATIONS_PAGE_INBOUND_MAX_FILES_ERROR_MESSAGE =
                             "ftp.inbound.max.files.error.message";

  public static final String OPERATIONS_PAGE_INBOUND_CHUNK_SIZE_ERROR_MESSAGE =
                             "ftp.inbound.chunk.size.error.message";     

  public static final String OPERATIONS_PAGE_INBOUND_PROCESSING_DELAY_ERROR_MESSAGE =
                             "ftp.inbound.processing.delay.error.message";
    
  public static final String OPERATIONS_PAGE_INBOUND_MIN_AGE_ERROR_MESSAGE =
                             "ftp.inbound.min.age.error.message";
  
  public static final String OPERATIONS_PAGE_INBOUND_MIN_AGE_TIME_ZONE_ERROR_MESSAGE =
                             "ftp.inbound.min.age.time.zone.error.message";


  public static final String OPERATIONS_PAGE_OUTBOUND_APPEND_LABEL =
                             "ftp.outbound.append.label";

  public static final String OPERATIONS_PAGE_OUTBOUND_APPEND_LABEL_DESC =
                             "ftp.outbound.append.label.desc";
  
  /**
   * ResourceBundle keys are case-sensitive. The value here is all lower case whatever the
   * constant's spelling, and that value is what the bundle must match.
   */
  public static final String OPERATIONS_PAGE_OUTBOUND_File_NAME_PATTERN_ERROR_MESSAGE =
                             "ftp.outbound.file.name.pattern.error.message";
  
  public static final String OPERATIONS_PAGE_WRITE_FILE_INCLUDE_MDC_LABEL =
                             "ftp.outbound.write.file.include.mdc.label";

  public static final String OPERATIONS_PAGE_WRITE_FILE_INCLUDE_MDC_LABEL_DESC =
                             "ftp.outbound.write.file.include.mdc.label.desc";
  
  public static final String INBOUND_OPERATIONS_PAGE_TITLE_TEXT =
                             "ftp.inbound.operations.page.title.text";
  
  public static final String INBOUND_OPERATIONS_PAGE_WELCOME_TEXT =
                             "ftp.inbound.operations.page.welcome.text";

  public static final String INBOUND_OPERATIONS_PAGE_FILE_NAME_PATTERN_DESC =
                             "ftp.inbound.operations.page.file.name.pattern.desc";
  
  public static final String INBOUND_OPERATIONS_PAGE_DELETE_FILE_DESC =
                             "ftp.inbound.operations.page.delete.file.desc";
  
  public static final String OUTBOUND_OPERATIONS_PAGE_OPERATION_READ_TEXT =
                          "ftp.outbound.operations.page.operation.read.text";

  public static final String OUTBOUND_OPERATIONS_PAGE_OPERATION_WRITE_TEXT =
                          "ftp.outbound.operations.page.operation.write.text";

  /**
   * This key and the one after it differ only in the .ec suffix. They are separate entries, so
   * each locale bundle needs both for both texts to be translated.
   */
  public static final String OUTBOUND_OPERATIONS_PAGE_OPERATION_DOWNLOAD_TO_ICS_TEXT =
                          "ftp.outbound.operations.page.operation.download.to.ics.text";

  public static final String OUTBOUND_OPERATIONS_PAGE_OPERATION_DOWNLOAD_TO_ICS_TEXT_EC =
                          "ftp.outbound.operations.page.operation.download.to.ics.text.ec";

  public static final String OUTBOUND_OPERATIONS_PAGE_OPERATION_NAME_LABEL =
                             "ftp.outbound.operations.page.operation.name.label";

  public static final String OUTBOUND_OPERATIONS_PAGE_OPERATION_NAME_DESC =
                             "ftp.outbound.operations.page.operation.name.desc";

  public static final String OUTBOUND_OPERATIONS_PAGE_RESPONSE_TYPE_ASYNC =
                             "ftp.outbound.operations.page.response.type.async";

  public static final String OUTBOUND_OPERATIONS_PAGE_RESPONSE_TYPE_SYNC =
                             "ftp.outbound,operations.page.response.type.sync";

  public static final String OUTBOUND_OPERATIONS_PAGE_RESPONSE_TYPE_LABEL =
                             "ftp.outbound.operations.page.response.type.label";

  public static final String OUTBOUND_OPERATIONS_PAGE_RESPONSE_TYPE_DESC =
                             "ftp.outbound.operations.page.response.type.desc";

  public static final String OUTBOUND_OPERATIONS_PAGE_INCLUDE_FILES_TEXT_HINT =
                             "ftp.outbound.operations.page.include.files.text.hint";

  public static final String OUTBOUND_OPERATIONS_PAGE_INCLUDE_FILES_LABEL =
                             "ftp.outbound.operations.page.include.files.label";

  public static final String OUTBOUND_OPERATIONS_PAGE_INCLUDE_FILES_DESC =
                             "ftp.outbound.operations.page.include.files.desc";

  public static final String OUTBOUND_OPERATIONS_PAGE_READ_DIR_HINT_TEXT =
                             "ftp.outbound.operations.page.read.dir.hint.text";

  public static final String OUTBOUND_OPERATIONS_PAGE_READ_DIR_LABEL =
                             "ftp.outbound.operations.page.read.dir.label";

  public static final String OUTBOUND_OPERATIONS_PAGE_READ_DIR_DESC =
                             "ftp.outbound.operations.page.read.dir.desc";


  public static final String OUTBOIND_OPERATIONS_PAGE_DOWNLOAD_FILE_NAME_TEXT_HINT =
                             "ftp.outbound.operations.page.download.file.name.text.hint";


  public static final String OUTBOUND_OPERATIONS_PAGE_DOWNLOAD_FILE_NAME_LABEL =
                             "ftp.outbound.operations.page.download.file.name.label";

  public static final String OUTBOUND_OPERATIONS_PAGE_DOWNLOAD_FILE_NAME_DESC =
                             "ftp.outbound.operations.page.download.file.name.desc";

  public static final String OUTBOUND_OPERATIONS_PAGE_UNZIP_LABEL_DESC =
                             "ftp.outbound.operations.page.unzip.label.desc";

  public static final String OUTBOUND_OPERATIONS_PAGE_UNZIP_LABEL =
                             "ftp.outbound.operations.page.unzip.label";

  public static final String OUTBOUND_OPERATIONS_PAGE_UNZIP_LABEL_TEXT =
                             "ftp.outbound.operations.page.unzip.label.text";
  
   /**
    * The orchestration keys start here. Each one is an independent entry, and a locale bundle
    * missing any of them shows that key in its raw dotted form.
    */
   public static final String ORCHESTRAION_ERROR_NON_PREVIEW_MODE =
                             "ftp.orchestration.error.non.preview.mode";  

  public static final String ORCHESTRAION_FTP_INBOUND_ERROR_MSG =
                             "ftp.orchestration.inbound.error.msg";
  
  public static final String BASIC_MAPPING_AGENT_FTP_INBOUND_ERROR_MSG =
                             "ftp.agent.basic.mapping.inbound.error.msg";
  
  public static final String ORCHESTRATION_WELCOME_PAGE_WELCOME_TEXT =
                             "ftp.orchestration.welcome.page.welcome.text";

  public static final String ORCHESTRATION_WELCOME_PAGE_REFERENCE_PLACEHOLDER =
                             "ftp.orchestration.welcome.page.reference.placeholder";
  
  public static final String ORCHESTRATION_WELCOME_PAGE_REFERENCE_NAME =
                             "ftp.orchestration.welcome.page.reference.name";

  public static final String ORCHESTRATION_WELCOME_PAGE_REFERENCE_DESC =
                             "ftp.orchestration.welcome.page.reference.desc";

  public static final String ORCHESTRATION_WELCOME_PAGE_DESCRIPTION_PLACEHOLDER =
                             "ftp.orchestration.welcome.page.description.placeholder";

  public static final String ORCHESTRATION_WELCOME_PAGE_DESCRIPTION_LABEL =
                             "ftp.orchestration.welcome.page.description.label";

  public static final String ORCHESTRATION_WELCOME_PAGE_DESCRIPTION_SHORT_DESC =
                             "ftp.orchestration.welcome.page.description.short.desc";

  /**
   * The keys in this block use ftp.orchestration.operation.page, while the move, delete and
   * sync-read keys further down use ftp.orchestration.operations.page. The constant names hide
   * this difference, so copy the value when adding bundle entries.
   */
  public static final String ORCHESTRATION_OPERATIONS_PAGE_WELCOME_TEXT =
                             "ftp.orchestration.operation.page.welcome.text";

  public static final String ORCHESTRATION_OPERATION_PAGE_NAME =
                             "ftp.orchestration.operation.page.name";

  public static final String ORCHESTRATION_OPERATIONS_PAGE_TITLE_TEXT =
                             "ftp.orchestration.operation.page.title.text";

  public static final String ORCHESTRATION_OPERATIONS_PAGE_DECRYPT_LABEL_DESC =
                             "ftp.orchestration.operation.page.decrypt.label.desc";

  public static final String ORCHESTRATION_OPERATIONS_PAGE_DECRYPT_LABEL =
                             "ftp.orchestration.operation.page.decrypt.label";

  public static final String ORCHESTRATION_OPERATIONS_PAGE_DECRYPT_LABEL_TEXT =
                             "ftp.orchestration.operation.page.decrypt.label.text";

  public static final String ORCHESTRATION_OPERATIONS_PAGE_PGP_SIGN_LABEL_DESC =
                             "ftp.orchestration.operation.page.pgp.sign.label.desc";

  public static final String ORCHESTRATION_OPERATIONS_PAGE_DOWNLOAD_SIGN_OPERATION_LABEL =
                             "ftp.orchestration.operation.page.download.sign.operation.label";

  public static final String ORCHESTRATION_OPERATIONS_PAGE_DOWNLOAD_SIGN_OPERATION_LABEL_TEXT =
                             "ftp.orchestration.operation.page.download.sign.operation.label.text";

  public static final String ORCHESTRATION_OPERATION_PAGE_DECRYPT_KEY_LABEL =
                             "ftp.orchestration.operation.page.decrypt.key.label";

  public static final String ORCHESTRATION_OPERATION_PAGE_DECRYPT_KEY_DESC =
                             "ftp.orchestration.operation.page.decrypt.key.desc";

  public static final String ORCHESTRATION_OPERATION_PAGE_DECRYPT_KEY_PASSWORD_LABEL =
                             "ftp.orchestration.operation.page.decrypt.key.password.label";

  public static final String ORCHESTRATION_OPERATION_PAGE_DECRYPT_KEY_PASSWORD_DESC =
                             "ftp.orchestration.operation.page.decrypt.key.password.desc";

  public static final String ORCHESTRATION_OPERATIONS_PAGE_LOGICAL_DIR_HINT_TEXT =
                             "ftp.orchestration.operation.page.logical.dir.hint.text";

  public static final String ORCHESTRATION_OPERATIONS_PAGE_LOGICAL_DIR_LABEL =
                             "ftp.orchestration.operation.page.logical.dir.label";

  public static final String ORCHESTRATION_OPERATIONS_PAGE_LOGICAL_DIR_DESC =
                             "ftp.orchestration.operation.page.logical.dir.desc";

  public static final String ORCHESTRATION_OPERATIONS_PAGE_MOVE_INPUT_DIR_HINT_TEXT =
                             "ftp.orchestration.operations.page.move.input.dir.hint.text";

  public static final String ORCHESTRATION_OPERATIONS_PAGE_MOVE_INPUT_DIR_LABEL =
                             "ftp.orchestration.operations.page.move.input.dir.label";

  public static final String ORCHESTRATION_OPERATIONS_PAGE_MOVE_INPUT_DIR_DESC =
                             "ftp.orchestration.operations.page.move.input.dir.desc";

  public static final String ORCHESTRATION_OPERATIONS_PAGE_MOVE_FILE_NAME_HINT_TEXT =
                             "ftp.orchestration.operations.page.move.file.name.hint.text";

  public static final String ORCHESTRATION_OPERATIONS_PAGE_MOVE_FILE_NAME_LABEL =
                             "ftp.orchestration.operations.page.move.file.name.label";

  public static final String ORCHESTRATION_OPERATIONS_PAGE_MOVE_FILE_NAME_DESC =
                             "ftp.orchestration.operations.page.move.file.name.desc";

  public static final String ORCHESTRATION_OPERATIONS_PAGE_MOVE_TARGET_DIR_HINT_TEXT =
                             "ftp.orchestration.operations.page.move.target.dir.hint.text";

  public static final String ORCHESTRATION_OPERATIONS_PAGE_MOVE_TARGET_DIR_LABEL =
                             "ftp.orchestration.operations.page.move.target.dir.label";

  public static final String ORCHESTRATION_OPERATIONS_PAGE_MOVE_TARGET_DIR_DESC =
                             "ftp.orchestration.operations.page.move.target.dir.desc";

  public static final String ORCHESTRATION_OPERATIONS_PAGE_MOVE_TARGET_FILE_NAME_HINT_TEXT =
                             "ftp.orchestration.operations.page.move.target.file.name.hint.text";

  public static final String ORCHESTRATION_OPERATIONS_PAGE_MOVE_TARGET_FILE_NAME_LABEL =
                             "ftp.orchestration.operations.page.move.target.file.name.label";

  public static final String ORCHESTRATION_OPERATIONS_PAGE_MOVE_TARGET_FILE_NAME_DESC =
                             "ftp.orchestration.operations.page.move.target.file.name.desc";

  public static final String ORCHESTRATION_OPERATIONS_PAGE_MOVE_FILE_OVERWRITE_LABEL_DESC =
                             "ftp.orchestration.operations.page.move.file.overwrite.label.desc";

  public static final String ORCHESTRATION_OPERATIONS_PAGE_MOVE_FILE_OVERWRITE_LABEL =
                             "ftp.orchestration.operations.page.move.file.overwrite.label";

  public static final String ORCHESTRATION_OPERATIONS_PAGE_DELETE_DIR_HINT_TEXT =
                             "ftp.orchestration.operations.page.delete.dir.hint.text";

  public static final String ORCHESTRATION_OPERATIONS_PAGE_DELETE_DIR_LABEL =
                             "ftp.orchestration.operations.page.delete.dir.label";

  public static final String ORCHESTRATION_OPERATIONS_PAGE_DELETE_DIR_DESC =
                             "ftp.orchestration.operations.page.delete.dir.desc";

  public static final String ORCHESTRATION_OPERATIONS_PAGE_DELETE_FILE_NAME_HINT_TEXT =
                             "ftp.orchestration.operations.page.delete.file.name.hint.text";

  public static final String ORCHESTRATION_OPERATIONS_PAGE_DELETE_FILE_NAME_LABEL =
                             "ftp.orchestration.operations.page.delete.file.name.label";

  public static final String ORCHESTRATION_OPERATIONS_PAGE_DELETE_FILE_NAME_DESC =
                             "ftp.orchestration.operations.page.delete.file.name.desc";

  public static final String ORCHESTRATION_OPERATIONS_PAGE_OPERATION_MOVE_FILE_TEXT =
                             "ftp.orchestration.operations.page.operation.move.file.text";

  public static final String ORCHESTRATION_OPERATIONS_PAGE_OPERATION_DELETE_FILE_TEXT =
                             "ftp.orchestration.operations.page.operation.delete.file.text";

  public static final String ORCHESTRATION_OPERATION_PAGE_OPERATION_SYNC_READ_FILE_TEXT =
                             "ftp.orchestration.operations.page.operation.sync.read.file.text";

  public static final String ORCHESTRATION_OPERATIONS_PAGE_SYNC_READ_FILE_INPUT_DIR_HINT_TEXT =
                             "ftp.orchestration.operations.page.sync.read.file.input.dir.hint.text";

  public static final String ORCHESTRATION_OPERATIONS_PAGE_WRITE_FILE_OUTPUT_DIR_LABEL =
                             "ftp.orchestration.operations.page.write.file.output.dir.label";
  
  public static final String ORCHESTRATION_OPERATIONS_PAGE_WRITE_FILE_FILE_NAME_PATTERN_LABEL =
                             "ftp.orchestration.operations.page.write.file.file.name.pattern.label";

  public static final String ORCHESTRATION_OPERATIONS_PAGE_SYNC_READ_FILE_INPUT_DIR_LABEL =
                             "ftp.orchestration.operations.page.sync.read.file.input.dir.label";

  public static final String ORCHESTRATION_OPERATIONS_PAGE_SYNC_READ_FILE_INPUT_DIR_DESC =
                             "ftp.orchestration.operations.page.sync.read.file.input.dir.desc";

  public static final String ORCHESTRATION_OPERATIONS_PAGE_SYNC_READ_FILE_INPUT_FILE_HINT_TEXT =
                             "ftp.orchestration.operations.page.sync.read.file.input.file.hint.text";

  public static final String ORCHESTRATION_OPERATIONS_PAGE_SYNC_READ_FILE_INPUT_FILE_LABEL =
                             "ftp.orchestration.operations.page.sync.read.file.input.file.label";

  public static final String ORCHESTRATION_OPERATIONS_PAGE_SYNC_READ_FILE_INPUT_FILE_DESC =
                             "ftp.orchestration.operations.page.sync.read.file.input.file.desc";

  public static final String ORCHESTRATION_OPERATIONS_PAGE_NUMBER_OF_FILES_SINGLE =
                             "ftp.orchestration.operations.page.number.of.files.single";

  public static final String ORCHESTRATION_OPERATIONS_PAGE_NUMBER_OF_FILES_MULTIPLE =
                             "ftp.orchestration.operations.page.number.of.files.multiple";

  public static final String ORCHESTRATION_OPERATIONS_PAGE_NUMBER_OF_FILES_LABEL =
                             "ftp.orchestration.operations.page.number.of.files.label";

  public static final String ORCHESTRATION_OPERATIONS_PAGE_NUMBER_OF_FILES_DESC =
                             "ftp.orchestration.operations.page.number.of.files.desc";

  public static final String ORCHESTRATION_OPERATIONS_PAGE_DOWNLOAD_LOGICAL_DIRECTORY_ERROR_MESSAGE =
                             "ftp.orchestration.operations.page.download.logical.directory.erroor.message";

  public static final String ORCHESTRATION_OPERATIONS_PAGE_DOWNLOAD_LOGICAL_DIRECTORY_ERROR_MESSAGE_QUOTE =
                             "ftp.orchestration.operations.page.download.logical.directory.error.message.quote";

  public static final String ORCHESTRATION_OPERATIONS_PAGE_DOWNLOAD_LOGICAL_DIRECTORY_ERROR_MESSAGE_SLASH =
                             "ftp.orchestration.operations.page.download.logical.directory.erroor.message.slash";

  public static final String ORCHESTRATION_OPERATIONS_PAGE_MINIMUM_AGE_LABEL =
                             "ftp.orchestration.operations.page.min.age.label";

  public static final String ORCHESTRATION_OPERATIONS_PAGE_MINIMUM_AGE_INFO =
                             "ftp.orchestration.operations.page.min.age.info";

  public static final String ORCHESTRATION_OPERATIONS_PAGE_SEQUENTIAL_PROCESSING_LABEL =
                             "ftp.orchestration.operations.page.sequential.processing.label";

  public static final String ORCHESTRATION_OPERATIONS_PAGE_SEQUENTIAL_PROCESSING_INFO =
                             "ftp.orchestration.operations.page.sequential.processing.info";

  public static final String ORCHESTRATION_OPERATIONS_PAGE_SEQUENTIAL_PROCESSING_DESC =
                             "ftp.orchestration.operations.page.sequential.processing.desc";

  public static final String ORCHESTRATION_OPERATIONS_PAGE_NUMBER_OF_FILES_INFO =
                             "ftp.orchestration.operations.page.number.of.files.info";

  public static final String ORCHESTRATION_OPERATIONS_PAGE_RECURSIVE_READ_LABEL =
                             "ftp.orchestration.operations.page.recursive.read.label";

  public static final String ORCHESTRATION_OPERATIONS_PAGE_LIST_FILE_RECURSIVE_READ_LABEL =
                             "ftp.orchestration.operations.page.list.file.recursive.read.label";

  public static final String ORCHESTRATION_OPERATIONS_PAGE_RECURSIVE_READ_LABEL_INFO =
                             "ftp.orchestration.operations.page.recursive.read.label.info";

  public static final String ORCHESTRATION_OPERATIONS_PAGE_LIST_FILE_IGNORE_FILE_PERMISSIONS_LABEL =
                             "ftp.orchestration.operations.page.list.file.ignore.file.permissions.label";

  public static final String ORCHESTRATION_OPERATIONS_PAGE_IGNORE_FILE_PERMISSIONS_LABEL_INFO =
                             "ftp.orchestration.operations.page.ignore.file.permissions.label.info";

  public static final String ORCHESTRATION_OPERATIONS_PAGE_UNZIP_RETAIN_DIRECTORY_LABEL_DESC =
                             "ftp.orchestration.operations.page.unzip.retain.directory.label.desc";

  public static final String ORCHESTRATION_OPERATIONS_PAGE_UNZIP_RETAIN_DIRECTORY_LABEL =
                             "ftp.orchestration.operations.page.unzip.retain.directory.label";

  public static final String ORCHESTRATION_OPERATIONS_PAGE_LIST_INPUT_DIR_HINT_TEXT =
                             "ftp.orchestration.operations.page.list.input.dir.hint.text";

  public static final String ORCHESTRATION_OPERATIONS_PAGE_LIST_INPUT_DIR_LABEL =
                             "ftp.orchestration.operations.page.list.input.dir.label";

  public static final String ORCHESTRATION_OPERATIONS_PAGE_LIST_INPUT_DIR_DESC =
                             "ftp.orchestration.operations.page.list.input.dir.desc";

  public static final String ORCHESTRATION_OPERATIONS_PAGE_LIST_INCLUDE_FILES_HINT_TEXT =
                             "ftp.orchestration.operations.page.list.include.files.hint.text";

  public static final String ORCHESTRATION_OPERATIONS_PAGE_LIST_INCLUDE_FILES_LABEL =
                             "ftp.orchestration.operations.page.list.include.files.label";

  public static final String ORCHESTRATION_OPERATIONS_PAGE_LIST_INCLUDE_FILES_DESC =
                             "ftp.orchestration.operations.page.list.include.files.desc";

  public static final String ORCHESTRATION_OPERATIONS_PAGE_LIST_MAX_FILES_HINT_TEXT =
                             "ftp.orchestration.operations.page.list.max.files.hint.text";

  public static final String ORCHESTRATION_OPERATIONS_PAGE_LIST_MAX_FILES_LABEL =
                             "ftp.orchestration.operations.page.list.max.files.label";

  public static final String ORCHESTRATION_OPERATIONS_PAGE_LIST_MAX_FILES_DESC =
                             "ftp.orchestration.operations.page.list.max.files.desc";

  public static final String ORCHESTRATION_OPERATIONS_PAGE_LIST__MINIMUM_AGE_INFO =
                             "ftp.orchestration.operations.page.list.minimum.age.info";

  public static final String ORCHESTRATION_OPERATIONS_PAGE_LIST_RECURSIVE_READ_LABEL_INFO =
                             "ftp.orchestration.operations.page.list.recursive.read.label.info";

  /**
   * These two keys use a third shape, ftp.orchestration.page.operation, unlike the operations.page
   * keys around them. The bundle entry must follow this exact value.
   */
  public static final String ORCHESTRATION_OPERATIONS_PAGE_OPERATION_LIST_FILE_TEXT =
                             "ftp.orchestration.page.operation.list.file.text";

  public static final String ORCHESTRATION_OPERATIONS_PAGE_OPERATION_READ_FILE_TEXT =
                             "ftp.orchestration.page.operation.read.file.text";

  /**
   * The true, false and none values are three separate keys, so each choice needs its own entry in
   * every locale bundle.
   */
  public static final String ORCHESTRATION_OPERATIONS_PAGE_PGP_SECURITY_TRUE =
                             "ftp.orchestration.operations.page.pgp.security.true";

  public static final String ORCHESTRATION_OPERATIONS_PAGE_PGP_SECURITY_FALSE =
                             "ftp.orchestration.operations.page.pgp.security.false";

  public static final String ORCHESTRATION_OPERATIONS_PAGE_PGP_SECURITY_NONE =
                             "ftp.orchestration.operations.page.pgp.security.none";

  public static final String ORCHESTRATION_OPERATIONS_PAGE_PGP_SECURITY_LABEL =
                             "ftp.orchestration.operations.page.pgp.security.label";

  public static final String ORCHESTRATION_OPERATIONS_PAGE_PGP_SIGN_OPERATION_LABEL =
                             "ftp.orchestration.operations.page.pgp.sign.operation.label";

  public static final String ORCHESTRATION_OPERATIONS_PAGE_PGP_ACTION_ENCRYPT =
                             "ftp.orchestration.operations.page.pgp.action.encrypt";

  public static final String ORCHESTRATION_OPERATIONS_PAGE_PGP_ACTION_DECRYPT =
                             "ftp.orchestration.operations.page.pgp.action.decrypt";

  public static final String ORCHESTRATION_OPERATIONS_PAGE_PGP_SIGN_VERIFY_NONE =
                             "ftp.orchestration.operations.page.pgp.action.sign.verify.none";
  
  public static final String ORCHESTRATION_OPERATIONS_PAGE_PGP_SIGN_VERIFY_LABEL = 
                             "ftp.orchestration.operations.page.pgp.action.sign.verify.label";

  public static final String ORCHESTRATION_OPERATIONS_PAGE_PGP_SIGN_VERIFY_TEXT = 
                             "ftp.orchestration.operations.page.pgp.action.sign.verify.text";

  public static final String ORCHESTRATION_OPERATIONS_PAGE_PGP_ENCRYPT_DECRYPT_NONE =
                             "ftp.orchestration.operations.page.pgp.encrypt.decrypt.none";

  public static final String ORCHESTRATION_OPERATIONS_PAGE_PGP_ENCRYPT_DECRYPT_LABEL =
                             "ftp.orchestration.operations.page.pgp.encrypt.decrypt.label";

  public static final String ORCHESTRATION_OPERATIONS_PAGE_PGP_ENCRYPT_DECRYPT_TEXT =
                             "ftp.orchestration.operations.page.pgp.encrypt.decrypt.text";

  public static final String ORCHESTRATION_OPERATIONS_PAGE_PGP_ACTION_SIGN =
                             "ftp.orchestration.operations.page.pgp.action.sign";

  public static final String ORCHESTRATION_OPERATIONS_PAGE_PGP_ACTION_VERIFY =
                             "ftp.orchestration.operations.page.pgp.action.verify";

  public static final String ORCHESTRATION_OPERATIONS_PAGE_PGP_ACTION_LABEL =
                             "ftp.orchestratoin.operations.page.pgp.action.label";

  public static final String ORCHESTRATION_OPERATIONS_PAGE_PGP_ACTION_INFO =
                             "ftp.orchestration.operations.page.pgp.action.info";
  
  public static final String ORCHESTRATION_OPERATIONS_PAGE_PGP_ENCRYPT_VERIFY_DECRYPT_SIGN_ERROR =
                             "ftp.orchestration.operations.page.pgp.encrypt.verify.decrypt.sign.error";

  public static final String ORCHESTRATION_OPERATIONS_PAGE_PGP_ENCRYPT_APPEND_WARNING =
                             "ftp.orchestration.operations.page.pgp.encrypt.append.warning";
  
  
  public static final String ORCHESTRATION_OPERATION_PROCESSING_PAGE_WELCOME_TEXT =
                             "ftp.orchestration.operation.processing.page.welcome.text";

  public static final String ORCHESTRATION_OPERATION_PROCESSING_PAGE_PAGE_NAME =
                             "ftp.orchestration.operation.processing.page.page.name";

  public static final String ORCHESTRATION_OPERATION_PROCESSING_PAGE_FILE_SIZE_LABEL =
                             "ftp.orchestration.operation.processing.page.file.size.label";

  public static final String ORCHESTRATION_SUMMARY_PAGE_OPERATION_NAME_LABEL =
                             "ftp.orchestration.summary.page.operation.name.label";

  /*MSG END FOR OPERATIONS PAGE*/


  /*MSG START FOR Summary PAGE*/

  public static final String SUMMARY_PAGE_WELCOME_TEXT =
                             "ftp.summary.page.welcome.text";

  /**
   * The summary-page keys follow the same exact-match rule. Their values all begin with
   * ftp.summary.page, which makes them easy to find in the bundle file.
   */
  public static final String SUMMARY_PAGE_TITLE_TEXT =
                             "ftp.summary.page.title.text";

  public static final String SUMMARY_PAGE_OPERATION_LABEL =
                             "ftp.summary.page.operation.label";

  public static final String SUMMARY_PAGE_OPERATION_DESC  =
                             "ftp.summary.page.operation.desc";

  public static final String SUMMARY_PAGE_DEST_DIR_LABEL =
                             "ftp.summary.page.dest.dir.label";

  public static final String SUMMARY_PAGE_DEST_DIR_DESC =
                             "ftp.summary.page.dest.dir.desc";

  public static final String SUMMARY_PAGE_SOURCE_DIR_LABEL =
                             "ftp.summary.page.source.dir.label";

  public static final String SUMMARY_PAGE_SOURCE_DIR_DESC =
                             "ftp.summary.page.source.dir.desc";


  public static final String SUMMARY_PAGE_FILE_NAME_PATTERN_LABEL =
                             "ftp.summary.page.file.name.pattern.label";

  public static final String SUMMARY_PAGE_FILE_NAME_PATTERN_DESC =
                             "ftp.summary.page.file.name.pattern.desc";

  public static final String SUMMARY_PAGE_ADAPTER_DESCRIPTION_LABEL =
                             "ftp.summary.page.adapter.description.label";

  public static final String SUMMARY_PAGE_ADAPTER_DESCRIPTION_DESC =
                             "ftp.summary.page.adapter.description.desc";

  public static final String SUMMARY_PAGE_TRANSFER_MODE_LABEL =
                             "ftp.summary.page.transfer.mode.label";

  public static final String SUMMARY_PAGE_TRANSFER_MODE_DESC =
                             "ftp.summary.page.transfer.mode.desc";

  /**
   * The yes and no texts are separate keys, so a locale can translate them independently. If an
   * entry is missing, the raw key string is shown instead of the translated yes or no text.
   */
  public static final String SUMMARY_PAGE_YES_TEXT =
                             "ftp.summary.page.yes.text";
  
  public static final String SUMMARY_PAGE_NO_TEXT = 
                             "ftp.summary.page.no.text";

  public static final String SUMMARY_PAGE_TPM_PHASE2_NOTES = 
                             "ftp.summary.page.tpm.phase2.note";

  public static final String SUMMARY_PAGE_SCHEMA_FILE =
                             "ftp.summary.page.schema.file";

  public static final String SUMMARY_PAGE_SCHEMA_ELEMENT =
                             "ftp.summary.page.schema.element";

  public static final String SUMMARY_PAGE_APPEND_LABEL =
                             "ftp.summary.page.append.label";

  public static final String SUMMARY_PAGE_APPEND_DESC =
                             "ftp.summary.page.append.desc";

  public static final String SUMMARY_PAGE_SEQUENTIAL_PROCESSING_LABEL =
                             "ftp.summary.page.sequential.processing.label";

  public static final String SUMMARY_PAGE_SEQUENTIAL_PROCESSING_DESC =
                             "ftp.summary.page.sequential.processing.desc";

  /**
   * The schema-page keys all begin with ftp.schema.page. The entries for the schema URI and
   * element each come as a label-and-desc pair of keys.
   */
  public static final String SCHEMA_PAGE_HEADER_TEXT =
                             "ftp.schema.page.header.text";

  public static final String SCHEMA_PAGE_HEADER_TEXT_INFO =
                             "ftp.schema.page.header.text.info";

  public static final String SCHEMA_PAGE_LABEL_TEXT =
                             "ftp.schema.page.label.text";

  public static final String SCHEMA_PAGE_NAME_TEXT =
                             "ftp.schema.page.name.text";

  public static final String SCHEMA_PAGE_TITLE_TEXT =
                             "ftp.schema.page.title.text";
                             
  public static final String SCHEMA_PAGE_WELCOME_TEXT=
                             "ftp.schema.page.welcome.text";

  public static final String SCHEMA_PAGE_SCHEMA_URI_LABEL=
                             "ftp.schema.page.schema.uri.label";
  public static final String SCHEMA_PAGE_SCHEMA_URI_DESC=
                             "ftp.schema.page.schema.uri.desc";

  public static final String SCHEMA_PAGE_SCHEMA_ELEMENT_LABEL=
                             "ftp.schema.page.schema.element.label";
  public static final String SCHEMA_PAGE_SCHEMA_ELEMENT_DESC=
                             "ftp.schema.page.schema.element.desc";

  public static final String SCHEMA_PAGE_SCHEMA_FILE_NAME=
                             "ftp.schema.page.schema.file.name";

  public static final String FTP_AGNET_UNZIP_ERROR=
                             "ftp.agent.unzip.error";


  /**
   * The connection-page error keys resolve like all the others. If their bundle text has
   * placeholders, pass the values through the argument-taking getString so they are filled in.
   */
  public static final String CONNECTION_PAGE_SFTP_CONNECTION_ERROR =
                             "ftp.connection.page.sftp.connection.error";

  public static final String CONNECTION_PAGE_FTP_CONNECTION_ERROR =
                             "ftp.connection.page.ftp.connection.error";

  public static final String CONNECTION_PAGE_HOST_PORT_VALIDATION_ERROR =
                             "ftp.connection.page.host.port.validation.error";

  public static final String CONNECTION_PAGE_PORT_VALIDATION_ERROR =
                             "ftp.connection.page.port.validation.error";

  public static final String CONNECTION_PAGE_CREDENTIALS_VALIDATION_ERROR =
                             "ftp.connection.page.credentials.validation.error";

  public static final String CONNECTION_PAGE_FTP_PROXY_CONNECTION_ERROR =
                             "ftp.connection.page.ftp.proxy.connection.error";

  public static final String CONNNECTION_PAGE_HOST_KEY_VERIFICATION_ERROR =
                             "ftp.connection.page.host.key.verification.error";
  public static final String CONNECTION_PAGE_SFTP_CREDENTIALS_VALIDATION_ERROR =
                             "ftp.connection.page.sftp.credentials.validation.error";
  
  
  public static final String CONNECTION_PAGE_SFTP_PRIVATE_KEY_VALIDATION_ERROR = 
                             "ftp.connection.page.sftp.private.key.validation.error";
  
  public static final String CONNECTION_PAGE_SFTP_INCORRECT_PRIVATE_KEY_ERROR = 
                             "ftp.connection.page.sftp.incorrect.private.key.error";
  
  
  /**
   * The four FIPS-related keys share the ftp.connection.page.sftp.fips prefix in their values,
   * though the constant names spell the middle part differently.
   */
  public static final String CONNECTION_PGE_SFTP_FIPS_ALLOWED_ALGORITHM_ERROR =
                             "ftp.connection.page.sftp.fips.allowed.algorithm.error";

  public static final String CONNECTION_PGE_SFTP_FIPS_PKI_ALGORITHM_ERROR =
                             "ftp.connection.page.sftp.fips.pki.algorithm.error";

  public static final String CONNECTION_PGE_SFTP_FIPS_DATA_INTEGRITY_ALGORITHM_ERROR =
                             "ftp.connection.page.sftp.fips.data.integrity.algorithm.error";

  public static final String CONNECTION_PGE_SFTP_FIPS_CIPHER_SUITE_ERROR =
                             "ftp.connection.page.sftp.fips.cipher.suite.error";

  /**
   * Uses the JVM default locale, so the process's locale, not a particular user's, picks the
   * translation. Use the Locale overload when text must follow a caller's locale. ResourceBundle
   * caches loaded bundles, so repeat calls do not reread the file. A bundle that cannot be found
   * at all makes getBundle throw MissingResourceException.
   */
  public static ResourceBundle getBundle()
  {
    return ResourceBundle.getBundle(FTP_CLOUD_ADAPTER_BUNDLE);
  }

  /**
   * ResourceBundle looks for the closest match and falls back step by step. A request for fr_CA
   * tries the fr_CA bundle, then fr, then the default locale's bundle, then the base bundle. A
   * null locType makes getBundle throw NullPointerException.
   */
  public static ResourceBundle getBundle(Locale locType)
  {
    return ResourceBundle.getBundle(FTP_CLOUD_ADAPTER_BUNDLE, locType);
  }
  
  /**
   * Resolves a key in the default-locale bundle and, on any failure of the lookup itself, returns
   * the key instead.
   */
  public static String getString(String key) {
   // The bundle is loaded here, before the try. If the bundle cannot be found,
   // MissingResourceException leaves this method; only failures of the key lookup below fall back
   // to the key.
   if (getBundle() == null) return key;
   try {
     // The bundle's getString throws MissingResourceException when the key is absent, and
     // NullPointerException when the key is null. The catch turns either into the fallback return.
     return getBundle().getString(key);
   } catch (Exception e) {
      // Fallback example: getString("ftp.no.such.key") returns "ftp.no.such.key" unchanged, and a
      // null key returns null.
      return key;
   }
  }
  
  /**
   * Same fallback as the default-locale version, but against the bundle chosen for locType. The
   * bundle is loaded before the try, so a null locType or a missing bundle throws out of this
   * method.
   */
  public static String getString(Locale locType, String key) {
   if (getBundle(locType) == null) return key;
   try {
     return getBundle(locType).getString(key);
   } catch (Exception e) {
      return key;
   }
  }
    
  /**
   * Used when the looked-up text carries placeholders. With no arguments, or a null array, the
   * text is returned as looked up, without going through MessageFormat.
   */
  public static String getString(String key, Object... args) {
    String i18nMsg = getString(key);

    // format message
    if (args != null && args.length > 0) {
      // Example: bundle text "Port {0} is invalid" with args (22) gives "Port 22 is invalid".
      // MessageFormat treats a single quote as the start of quoted text, so bundle text read
      // through this path must write an apostrophe as two single quotes. Text read without
      // arguments skips this step and keeps its quotes as written. If the lookup fell back to the
      // key, the dotted key has no braces or quotes and comes back unchanged.
      i18nMsg = MessageFormat.format(i18nMsg, args);
    }

    return i18nMsg;
  }

  /**
   * The locale-aware counterpart of getString(key, args). It is an instance method, so a caller
   * needs an FTPAdapterText object. The text is chosen by locType through getString(locType, key),
   * with the same fallback to the key when the lookup fails.
   */
  public String get(Locale locType, String key, Object... args) {
    String i18nMsg = getString(locType, key);

    // format message
    if (args != null && args.length > 0) {
      // The static MessageFormat.format works in the default format locale, not locType, so only
      // the wording follows locType. For example, 1234 is rendered as 1,234 under an English
      // default even when locType is German.
      i18nMsg = MessageFormat.format(i18nMsg, args);
    }

    return i18nMsg;
  }

}
