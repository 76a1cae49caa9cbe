/*
 * Command-line handler that reads diagnostic log pages and the defect list from a disk device and
 * prints them in decoded, localized form, or clears the device logs. executeOptions checks the
 * arguments, sets at most one of the optPage, optDefect and optClearLogs flags, initializes m_dev
 * from the last argument and then calls displayLogs, displayDefectData or clearLogs. The methods
 * share state through fields: dd holds the bytes most recently read from the device, page holds
 * the page code being handled, and supportedPageList holds the codes listed by page 0. So each
 * query must run before the parser that reads dd, and getSupportedPages must run before
 * isPageSupported. Every parser treats the first four bytes of dd as a header whose bytes 2 and 3
 * give the length of the data that follows, and walks that data from offset 4.
 */
package com.hp.JBODMgr.clui;

import com.hp.HpPanDev.JBODObj.CBitOps;
import com.hp.HpPanDev.Utilities.HexAsciiDisplay;
import com.hp.PanUtils.GTrace;
import com.hp.PanUtils.Message.Message;

import java.text.NumberFormat;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Extends clui, from which it inherits m_dev, m_childMsg, m_baseMsg, the usage and option helpers,
 * and the exit handlers used throughout.
 */
public class JBODlog extends clui {

    private static final String SCCSID = "@(#)clui version 0.01";
    private static final int MAX_PAGE_LENGTH = 1024*10;
    /**
     * Description tables filled by loadCodeDesc from newline-separated messages. In the
     * error-counter and cache tables an entry's index is the parameter code it describes, while
     * the self-test and SMART tables are indexed by output line. They stay null until loadCodeDesc
     * runs, which only happens on the full-report path of displayLogs.
     */
    private String[] rCodeDesc;
    private String[] wCodeDesc;
    private String[] vCodeDesc;
    private String[] nmCodeDesc;
    private String[] cacheCodeDesc;
    private String[] selfTestDesc;
    private String[] smartStatusDesc0;
    private String[] smartStatusDesc1;
    private String[] smartStatusDesc2;
    private String[] smartStatusDesc3;
    private String[] smartStatusDesc4;
    private String[] smartStatusDesc5;
    /**
     * Device identifier, always taken from the last command-line argument.
     */
    private String devId;
    /**
     * Mode flags set by executeOptions; its if-else chain sets at most one of them, and none set
     * means the full report.
     */
    private boolean optPage;
    /**
     * Raw text given after -p; a leading 0x is stripped before parsing, so afterwards it holds
     * only the digits.
     */
    private String pageNumber;
    /**
     * Page code being handled, set from -p or assigned before each query in displayLogs;
     * displayDiagInfo uses it to pick its table and every parser uses it in error messages.
     */
    private int page;
    private boolean optDefect;
    /**
     * Buffer shared by every reader and parser; each device query replaces it, so it holds only
     * the latest page or defect list.
     */
    private byte[] dd;
    private boolean optClearLogs;
    /**
     * Number formatter created in main; displaySmartStatus lowers its maximum fraction digits to
     * one, and that setting persists for all later output.
     */
    private NumberFormat nf;
    /**
     * Page codes listed by page 0, each stored as a Byte so isPageSupported can match them with
     * Vector.contains.
     */
    private Vector supportedPageList;
    /**
     * Bundle of shared texts: sense-key names, the scsi_ ASC/ASCQ descriptions and the
     * vendor-specific fallback.
     */
    private Message m_commonMsg = null;

    /**
     * Starts with no option chosen and loads both message bundles; the vector starts with room for
     * 20 page codes and grows by 10.
     */
    JBODlog(){
        optPage       = false;
        optDefect     = false;
        optClearLogs  = false;
        pageNumber    = " ";
        supportedPageList = new Vector(20,10);
        m_childMsg = new Message("com/hp/JBODMgr/clui/JBODlog", true);
        m_commonMsg = new Message("com/hp/HpPanDev/JBODObj/common", true);
        m_usageModelString = m_childMsg.getStr("usage");
    }

    /* methods specific to JBODlog */
    void executeOptions(String[] args) {
        // Validates the command line and runs one action. Accepted forms are the device id alone
        // (full report of logs and defects), -d with the id, -C with the id, or -p, a page number
        // and the id; any other shape ends in a syntax error. Example: -p 0x2F followed by the id
        // is three arguments with one -p, so page becomes 47 and only that page is dumped.
        int argc = args.length;
        boolean optError = false;
        int optDefectCount = 0;
        int optPageCount = 0;
        int optClearLogsCount = 0;
        int optCount = 0;
        // With no arguments only the usage line is shown.
        if(argc == 0){
            displayUsage();
            return;
        }
        // A -? anywhere in the list shows option help instead of running anything.
        if(isSwitchPresent(args,"-?")){
            displayOptionUsage();
            return;
        }
        // The device id must come last, so a final argument starting with a dash is a syntax
        // error. An empty final argument makes charAt throw here, and main reports that as an
        // execution error.
        if (args[argc-1].charAt(0) == '-') {
            handleFatalException(EXIT_KEY_SYNTAX_ERROR, EXIT_CODE_SYNTAX_ERROR);
        }
        // A single argument is the bare id, so the switch checks are skipped and the full report
        // runs below.
        if (argc != 1) {
            optDefectCount = countSwitch(args, "-d");
            optPageCount = countSwitch(args, "-p");
            optClearLogsCount = countSwitch(args, "-C");
            // Repeats are counted too, so -d -d and -d -C are both rejected as more than one
            // switch.
            if (optDefectCount + optPageCount + optClearLogsCount > 1) {
                optError = true;
            }
            else {
                // Each switch is accepted only with the exact argument count its form needs: two
                // for -d and -C, three for -p with its value.
                if (optDefectCount == 1 && args.length == 2) {
                    optDefect = true;
                    optCount++;
                }
                else if (optPageCount == 1 && args.length == 3) {
                    optCount++;
                    if (isOptionPresent(args, "-p", true)) {
                        try {
                            pageNumber = getStringOptionValue(args, "-p");
                            // A value starting with 0x is read as hex and anything else as
                            // decimal: 0x37 and 55 both give 55. A value like 0X37 or 37h fails to
                            // parse and is reported as an invalid number.
                            if(pageNumber.indexOf("0x") != -1 && pageNumber.indexOf("0x") == 0) {
                                pageNumber = pageNumber.substring(2);
                                page = Integer.parseInt(pageNumber, 16);
                            }
                            else {
                                page = Integer.parseInt(pageNumber);
                            }
                        }
                        catch(Exception e) {
                            GTrace.trace(this, 268435457, "Exception: " + e.toString());
                            System.err.println(m_baseMsg.getStr("invalidNumber",  pageNumber));
                            System.err.println(e.getMessage());
                            handleFatalException(EXIT_KEY_SYNTAX_ERROR, EXIT_CODE_SYNTAX_ERROR);
                        }
                        optPage = true;
                    }
                    else {
                        System.err.println(m_baseMsg.getStr("invalidOptions"));
                        handleFatalException(EXIT_KEY_SYNTAX_ERROR, EXIT_CODE_SYNTAX_ERROR);
                    }
                }
                else if (optClearLogsCount == 1 && args.length == 2) {
                    optClearLogs = true;
                    optCount++;
                }
                else {
                    System.err.println(m_baseMsg.getStr("invalidOptions"));
                    handleFatalException(EXIT_KEY_SYNTAX_ERROR, EXIT_CODE_SYNTAX_ERROR);
                }
                if (optCount > 1) {
                    System.err.println(m_baseMsg.getStr("tooManyOptionsSpecified"));
                    optError = true;
                }
            }
        }
        if (optError == true) {
            handleFatalException(EXIT_KEY_SYNTAX_ERROR, EXIT_CODE_SYNTAX_ERROR);
        }
        else {
            // Only now is the device touched: the last argument names it, init must succeed, and
            // the device must report type DISK before any log command is sent.
            devId = args[argc - 1];
            instanciateDeviceObj(devId);
            try {
                m_dev.init();
                if (!m_dev.getDeviceType().equals("DISK")){
                    System.err.println(m_baseMsg.getStr("invalidDiskIdentifier", devId));
                    handleFatalException(EXIT_KEY_INVALID_ID, EXIT_CODE_EXECUTION_ERROR);
                }
            }
            catch(Exception e) {
                GTrace.trace(this, 268435457, "Exception: " + e.toString());
                System.err.println(e.getMessage());
                handleExit(EXIT_CODE_EXECUTION_ERROR);
            }
            // The display actions print the header first, while clearing prints only its own
            // result.
            if (optPage == true) {
                displayHeaderInfo();
                displayLogs();
            }
            else if (optDefect == true) {
                displayHeaderInfo();
                displayDefectData();
            }
            else if (optClearLogs == true) {
                clearLogs();
            }
            else if (optPage == false && optDefect == false && args.length == 1) {
                displayHeaderInfo();
                displayLogs();
                displayDefectData();
            }
            else {
                System.err.println(m_baseMsg.getStr("invalidOptions"));
                handleFatalException(EXIT_KEY_SYNTAX_ERROR, EXIT_CODE_SYNTAX_ERROR);
            }
        }
        return;
    }

    /**
     * Prints one line per page code listed in page 0, which must already be in dd. Case labels are
     * decimal forms of the codes 0x03, 0x02, 0x05, 0x06, 0x10, 0x37, 0x00 and 0x2F. Since dd holds
     * signed bytes, codes of 0x80 and above are negative, fall to the vendor-unique label, and
     * print as eight hex digits, for example FFFFFF80.
     */
    void displaySupportedPages() throws Exception{
        int pageLength;
        System.out.println(m_childMsg.getStr("supportedLogPages")); 
        // dd[0] is Page Code and dd[1] is reserved
        // dd[2] and dd[3] are the page length
        // dd[] following these values is a list of supported log page codes
        if (dd.length < 4 || (pageLength = CBitOps.getInt(dd, 2, 7, 3, 0)) < 1) {
            // A header shorter than four bytes or a length field of zero means the device lists no
            // pages.
            System.out.println(m_childMsg.getStr("noLogPages"));
            return;
        }
        // If the length field promises more codes than dd holds, indexing past the end throws and
        // the page is reported as too short, with the earlier codes already printed. For example,
        // a length of 8 in a 10-byte buffer prints six codes and then fails at offset 10.
        try {
            for (int i = 0; i < pageLength; i++) {
                switch(dd[i+4]) {
                    case 3:
                        System.out.println(m_childMsg.getStr("pageCodeTitle", Integer.toHexString(dd[i+4]).toUpperCase()) + " " + m_childMsg.getStr("rErrorCountTitle"));
                        break;
                    case 2:
                        System.out.println(m_childMsg.getStr("pageCodeTitle", Integer.toHexString(dd[i+4]).toUpperCase()) + " " + m_childMsg.getStr("wErrorCountTitle"));
                        break;
                    case 5:
                        System.out.println(m_childMsg.getStr("pageCodeTitle", Integer.toHexString(dd[i+4]).toUpperCase()) + " " + m_childMsg.getStr("vErrorCountTitle"));
                        break;
                    case 6:
                        System.out.println(m_childMsg.getStr("pageCodeTitle", Integer.toHexString(dd[i+4]).toUpperCase()) + " " + m_childMsg.getStr("nmErrorCountTitle"));
                        break;
                    case 16:
                        System.out.println(m_childMsg.getStr("pageCodeTitle", Integer.toHexString(dd[i+4]).toUpperCase()) + " " + m_childMsg.getStr("selfTestTitle"));
                        break;
                    case 55:
                        System.out.println(m_childMsg.getStr("pageCodeTitle", Integer.toHexString(dd[i+4]).toUpperCase()) + " " + m_childMsg.getStr("cacheStatsTitle"));
                        break;
                    case 0:
                        System.out.println(m_childMsg.getStr("pageCodeTitle", Integer.toHexString(dd[i+4]).toUpperCase()) + " " + m_childMsg.getStr("supportedPagesTitle"));
                        break;
                    case 47:
                        System.out.println(m_childMsg.getStr("pageCodeTitle", Integer.toHexString(dd[i+4]).toUpperCase()) + " " + m_childMsg.getStr("smartStatusTitle"));
                        break;
                    default:
                        System.out.println(m_childMsg.getStr("pageCodeTitle", Integer.toHexString(dd[i+4]).toUpperCase()) + " " + m_childMsg.getStr("vendorUniqueTitle")); 
                }
            }
        }
        catch (Exception e) {
            GTrace.trace(this, 268435457, "Exception: " + e.toString());
            System.err.println(m_childMsg.getStr("logPage0TooShort"));
            System.err.println(e.getMessage());
            handleExit(EXIT_CODE_EXECUTION_ERROR);
        }
    }

    /**
     * Reads the defect list into dd and prints each 8-byte entry numbered from 1. The device is
     * opened only for the query and closed before parsing starts.
     */
    void displayDefectData(){
        try {
            m_dev.open();
            dd = m_dev.queryDeviceDefectList(1);
            m_dev.close();
        }
        catch (Exception e) {
            GTrace.trace(this, 268435457, "Exception: " + e.toString());
            System.err.println(m_childMsg.getStr("dispDiskFailed"));
            System.err.println(e.getMessage());
            handleExit(EXIT_CODE_EXECUTION_ERROR);
        }
        System.out.println(m_childMsg.getStr("defDataTitle") + "\n");
        int ddLength = dd.length;
        // If defect data length is less than four, exit
        if (ddLength < 4) {
            System.err.println(m_childMsg.getStr("defListHeadShort"));
            handleExit(EXIT_CODE_EXECUTION_ERROR);
        }
        // Bytes 2 and 3 give the list length in bytes and each entry takes 8, so a length of 24
        // means 3 defects and a length below 8 means none.
        int defectListLength = CBitOps.getInt(dd, 2, 7, 3, 0);
        int defectCount = defectListLength/8;
        if (defectListLength < 8) {
            System.out.println(m_childMsg.getStr("noDefects"));
            return;
        }
        System.out.println(m_childMsg.getStr("defectCount", nf.format(defectCount)));
        // Entries start after the 4-byte header, so the list ends at length + 4. A buffer shorter
        // than that ends the listing with a truncation notice: a length of 24 with a 20-byte
        // buffer prints the entries at offsets 4 and 12, then stops at offset 20 because 28 bytes
        // would be needed.
        int defectListEnd = defectListLength + 4;
        for (int i = 4, j = 1; i < defectListEnd; i+=8, j++) {
            // If data's length is less than this address, return
            if (ddLength < i+8) {
                System.out.println(m_childMsg.getStr("defectListTruncated"));
                return;
            }
            // The entry number comes first, then three fields from bytes i to i+2, byte i+3, and
            // bytes i+4 to i+7.
            Object[] mfArgs = {Integer.toString(j),
                               Integer.toString(CBitOps.getInt(dd, i, 7, i+2, 0)),
                               Integer.toString(CBitOps.getInt(dd, i+3, 7, i+3, 0)),
                               Integer.toString(CBitOps.getInt(dd, i+4, 7, i+7, 0))};
            System.out.println(m_childMsg.getStr("DefectInfo", mfArgs));  
        }
    }

    /**
     * Parses the error-counter or cache page in dd, printing each parameter with its description
     * from the table chosen by page. It needs loadCodeDesc to have run and dd to hold the page
     * named by page.
     */
    void displayDiagInfo() {
        // Select descriptions and scale for the current page
        String[] CodeDesc = null; 
        int scale = 1;
        // Pages 0x02, 0x03 and 0x05 scale parameter 5 down by 1024000. Pages 0x06 and 0x37 keep a
        // scale of 1, so their values print unchanged.
        switch(page) {
            case 3 :
                CodeDesc = rCodeDesc;
                scale = 1024000;
                break;
            case 2 :
                CodeDesc = wCodeDesc;
                scale = 1024000;
                break;
            case 5 :
                CodeDesc = vCodeDesc;
                scale = 1024000;
                break;
            case 6 :
                CodeDesc = nmCodeDesc;
                break;
            case 55 :
                CodeDesc = cacheCodeDesc;
                break;
            // Any other page code has no description table here.
            default:
                System.err.println(m_childMsg.getStr("invalidDmPage"));
                handleExit(EXIT_CODE_EXECUTION_ERROR);
        }
        // Parameters start right after the 4-byte header.
        int startByte = 4;

        // Check that the page header is present
        if (dd.length < 4) {
            System.out.println(m_childMsg.getStr("dmLogEmpty"));
            return;
        }
        int pageLength = CBitOps.getInt(dd, 2, 7, 3, 0);
        LogParameter logParam;
        // The counter i and startByte both advance by each parameter's reported length, so parsing
        // stops once the summed lengths reach the header's page length. Example: a page length of
        // 24 holding three 8-byte parameters is read at offsets 4, 12 and 20.
        for (int i = 0; i < pageLength; i += logParam.getLength()) {
          try {
            // A parameter that runs past the end of dd throws inside the constructor; that is
            // reported as an invalid page and ends parsing.
            logParam = new LogParameter(dd, startByte);
          } catch (ArrayIndexOutOfBoundsException e) {
            System.out.println(m_childMsg.getStr("dmPageInvalid", Integer.toHexString(page).toUpperCase()));
            return;
          } 
            int paramCode = logParam.getCode();
            // Codes without a table entry are reported in hex instead of being used as an index.
            if (paramCode >= CodeDesc.length || paramCode < 0) {
                // Illegal or undefined code
                System.out.println(m_childMsg.getStr("invalidParamCode", Integer.toHexString(paramCode).toUpperCase()));
            }
            else {
                // Parameter 5 is divided by the page's scale: on the read page a value of 3072000
                // prints as 3.
                if (paramCode == 5) {
                    // scale down
                    System.out.println(CodeDesc[paramCode] + " " + nf.format(logParam.getValue()/scale));
                }
                else {
                    System.out.println(CodeDesc[paramCode] + " " + nf.format(logParam.getValue()));
                }
            }
            startByte += logParam.getLength(); 
        }
    }

    /**
     * Prints each self-test result in dd that has a parameter code from 1 to 20 and is not all
     * zeros, one line per entry of selfTestDesc. Like the other parsers, it walks parameters from
     * offset 4 and advances by each parameter's own length until the header's page length is
     * reached.
     */
    void displaySelfTestResults(){
        String[] CodeDesc = selfTestDesc;
        int pageLength = 0;
        int startByte  = 4;
        int stCode     = 0;
        int stResult   = 0;
        int stNumber   = 0;
        int stTimeStamp= 0;
        long stAddrFailure = 0;
        int stSK       = 0;
        int stASC      = 0;
        int stASCQ     = 0;
        int stParamCode= 0;
        int stParamLength = 0;
        String stSKStr = null;
        String stASCStr= null;
        String stASCQStr = null;
        // Sense key, ASC and ASCQ in upper-case hex, used as the arguments of the skAscAscq
        // message.
        Object[] mfArgs = {"", "", ""};
        // Fallback text used when the common bundle has no entry for an ASC/ASCQ pair.
        String inCaseVendorSpecific = m_commonMsg.getStr("unknownVendorSpecific");
        boolean paramHasData = false;
        
        // If the page header is missing, do nothing.
        if (dd.length < 4) {
            System.out.println(m_childMsg.getStr("dmLogEmpty"));
            return;
        }

        pageLength = CBitOps.getInt(dd, 2, 7, 3, 0);
        for (int i = 0; i < pageLength; i += stParamLength) {
            SelfTestLogParameter stLogParam;
          try {
            // if ArrayIndexOutOfBounds is thrown, display invalid page and return
            stLogParam = new SelfTestLogParameter(dd, startByte); 
          } catch (ArrayIndexOutOfBoundsException e) {
            System.out.println(m_childMsg.getStr("dmPageInvalid", Integer.toHexString(page).toUpperCase()));
            return;
          }    
            stParamCode = stLogParam.getParamCode();
            stParamLength = stLogParam.getLength();
            stCode      = stLogParam.getSelfTestCode();
            stResult    = stLogParam.getSelfTestResult();
            stNumber    = stLogParam.getSelfTestNumber();
            stTimeStamp = stLogParam.getTimeStamp();
            stAddrFailure = stLogParam.getAddrFirstFailure();
            stSK        = stLogParam.getSenseKey();
            // These hex strings are lower case; upper-case copies go to the display, while these
            // build the lookup key.
            stSKStr     = Integer.toHexString(stSK);
            stASC       = stLogParam.getAddSenseCode();
            stASCStr    = Integer.toHexString(stASC);
            stASCQ      = stLogParam.getAddSenseCodeQual();
            stASCQStr   = Integer.toHexString(stASCQ);
          try {
            // isZeroFilled can also read past the end of dd, so it gets the same invalid-page
            // handling as the constructor.
            paramHasData = !(stLogParam.isZeroFilled());
          } catch (ArrayIndexOutOfBoundsException e) {
            System.out.println(m_childMsg.getStr("dmPageInvalid", Integer.toHexString(page).toUpperCase()));
            return;
          }
            // print if parameter has data
            mfArgs[0] = stSKStr.toUpperCase();
            mfArgs[1] = stASCStr.toUpperCase();
            mfArgs[2] = stASCQStr.toUpperCase();
            // Lookup key built from lower-case hex without padding: ASC 0x11 with ASCQ 0x04 gives
            // scsi_11_4.
            String scsiErrKey = new String ("scsi_" + stASCStr + "_" + stASCQStr);
            // Other parameter codes, and zero-filled entries, are skipped but still advance
            // startByte by their length.
            if (stParamCode >= 1 && stParamCode <= 20 && paramHasData ) {
                System.out.println();
                int j = 0;
                // Entries 0 to 6 of selfTestDesc are labels in a fixed order, each paired with one
                // decoded field. Further entries are ignored, and a shorter table prints fewer
                // lines.
                for(j = 0; j < CodeDesc.length; j++) {
                    switch(j) {
                        case 0:
                            System.out.println(CodeDesc[j] + nf.format(stParamCode));
                            break;
                        case 1:
                            // The decode helpers return a message key, and the raw value is passed
                            // as that message's argument, so the localized text decides how to
                            // show it. The result line passes the test number as its argument, not
                            // the result code.
                            System.out.println(CodeDesc[j] + " " + m_childMsg.getStr(decodeSTCode(stCode), Integer.toString(stCode)));
                            break;
                        case 2:
                            System.out.println(CodeDesc[j] + " " + m_childMsg.getStr(decodeSTResult(stResult), Integer.toString(stNumber)));
                            break;
                        case 3:
                            System.out.println(CodeDesc[j] + " " + m_childMsg.getStr(decodeTimeStamp(stTimeStamp), nf.format(stTimeStamp)));
                            break;
                        case 4:
                            System.out.println(CodeDesc[j] + " " + m_childMsg.getStr(decodeAddrFailure(stAddrFailure), nf.format(stAddrFailure)));
                            break;
                        case 5:
                            // print rather than println, so the sense-key name follows on the same
                            // line.
                            System.out.print(CodeDesc[j] + " " + m_childMsg.getStr("skAscAscq", mfArgs));
                            System.out.println(" " + m_childMsg.getStr("skOutput", decodeSenseKey(stSK)));
                            break;
                        case 6:
                            // Known ASC/ASCQ pairs get their description from the common bundle;
                            // others get the vendor-specific fallback.
                            System.out.println(CodeDesc[j] + " " 
                                + m_commonMsg.getStrWithDefault(scsiErrKey, inCaseVendorSpecific));
                            break;
                        default:
                            break;
                      }
                }
            }
            startByte += stParamLength;
        }
    }

    /**
     * Maps a self-test code to a key in the child bundle: 0, 1 and 2 have their own keys, and any
     * other code gets codeUnknown.
     */
    String decodeSTCode(int code) {
        String stCodeMsg = null;
        switch(code) {
            case 0x0 : stCodeMsg= "codeDefault";
                       break;  
            case 0x1 : stCodeMsg= "codeShortBG";
                       break;
            case 0x2 : stCodeMsg= "codeExtBG";
                       break;
            default  : stCodeMsg= "codeUnknown";
                       break;               
        }
        return stCodeMsg;
    }
    /**
     * Maps a self-test result to a message key: 0 to 7 and 0xF have keys, and anything else, such
     * as 8 through 0xE, gets resUnknown.
     */
    String decodeSTResult(int result) {
        String stResultMsg = null;
        switch(result) {
            case 0x0 : stResultMsg="resNoErr";
                       break;
            case 0x1 : stResultMsg="resAbortSendDiag";
                     break;            
            case 0x2 : stResultMsg="resAbortNotSendDiag";
                     break;
            case 0x3 : stResultMsg="resUnknownErr";
                     break;
            case 0x4 : stResultMsg="resUnknownSegment";
                     break;
            case 0x5 : stResultMsg="resSegment1";
                     break;
            case 0x6 : stResultMsg="resSegment2";
                     break;
            case 0x7 : stResultMsg="resSegmentX";
                     break;
            case 0xF:  stResultMsg="resInProgress";
                     break;
            default:   stResultMsg="resUnknown";
                     break;        
        }
        return stResultMsg;
    }
    /**
     * Chooses the key for the time-stamp line: 0 selects timeNA, exactly 0xFFFF (65535) selects
     * timeMax, and any other value selects timeDefault, which the caller fills with the formatted
     * number.
     */
    String decodeTimeStamp(int timeStamp) {
        String timeStampMsg = null;
        switch(timeStamp) {
            case 0x0:     timeStampMsg="timeNA";
                          break;
            case 0x0FFFF: timeStampMsg="timeMax";
                          break;
            default:      timeStampMsg="timeDefault";
                          break;
        }
        return timeStampMsg;
    }
    /**
     * Chooses the key for the failure-address line: -1 selects lbaNA and every other value selects
     * lbaDefault.
     */
    String decodeAddrFailure(long lbaFailure) {
        String addrFailureMsg = null;
        if(lbaFailure == -1) {
            addrFailureMsg ="lbaNA";
        }
        else{
            addrFailureMsg = "lbaDefault";
        }
        return addrFailureMsg;        
    }
    
    /**
     * Unlike the other decoders, this returns the text itself from the common bundle, not a key.
     * Sense keys 0x00 to 0x0F each have a name, and any other value gets the unknown text.
     */
    String decodeSenseKey(int sk) {
        String senseMsg;
        switch (sk) {
            case 0x00:
                   senseMsg = m_commonMsg.getStr("noSense");
                   break;
            case 0x01:
                   senseMsg = m_commonMsg.getStr("recoveredError");
                   break;
            case 0x02:
                   senseMsg = m_commonMsg.getStr("notReady");
                   break;
            case 0x03:
                   senseMsg = m_commonMsg.getStr("mediumError");
                   break;
            case 0x04:
                   senseMsg = m_commonMsg.getStr("hardwareError");
                   break;
            case 0x05:
                   senseMsg = m_commonMsg.getStr("illegalRequest");
                   break;
            case 0x06:
                   senseMsg = m_commonMsg.getStr("unitAttention");
                   break;
            case 0x07:
                   senseMsg = m_commonMsg.getStr("dataProtect");
                   break;
            case 0x08:
                   senseMsg = m_commonMsg.getStr("blankCheck");
                   break;
            case 0x09:
                   senseMsg = m_commonMsg.getStr("vendorSpecific");
                   break;
            case 0x0A:
                   senseMsg = m_commonMsg.getStr("copyAborted");
                   break;
            case 0x0B:
                   senseMsg = m_commonMsg.getStr("abortedCommand");
                   break;
            case 0x0C:
                   senseMsg = m_commonMsg.getStr("equal");
                   break;
            case 0x0D:
                   senseMsg = m_commonMsg.getStr("volumeOverflow");
                   break;
            case 0x0E:
                   senseMsg = m_commonMsg.getStr("miscompare");
                   break;
            case 0x0F:
                   senseMsg = m_commonMsg.getStr("reserved");
                   break;
            default:
                   senseMsg = m_commonMsg.getStr("unknown");        
        }
        return senseMsg;
    }
    /**
     * Prints the SMART status page in dd, handling parameter codes 0 to 5, each with its own
     * description table, and skipping the rest. Each case reads fixed table positions, so each
     * table from loadCodeDesc must have at least as many lines as the positions used; an index
     * error escapes to the catch in displayLogs.
     */
    void displaySmartStatus() {
        String[] CodeDesc0 = smartStatusDesc0;
        String[] CodeDesc1 = smartStatusDesc1;
        String[] CodeDesc2 = smartStatusDesc2;
        String[] CodeDesc3 = smartStatusDesc3;
        String[] CodeDesc4 = smartStatusDesc4;
        String[] CodeDesc5 = smartStatusDesc5;
        int pageLength = 0;
        int startByte  = 4;
        int paramCode = 0;
        int paramLength = 0;
        int smartSenseCode = 0;
        int smartSenseCodeQual = 0;
        int mostRecentTemp = 0;
        int tempTripPoint = 0;
        int maxTemp = 0;
        int smartElemLength = 0;
        int[] elementASCQ = null;
        int[] elementPercentToFailure = null; 
        int[] elementWorstPercentToFailure = null;
        boolean lowPowerMode = false;
        int lowPowerTripTemp = 0;
        int lowPowerExitTemp = 0;
        int lowPowerDwellMinutes = 0;
        long lowPowerTotalMinutes = 0;
        long powerOnMinutes = 0;
        long powerCycles = 0;
        long firstSmartTimeStamp = 0;
        long firstThermalTimeStamp = 0;
        long maxTempTimeStamp = 0;
        String smartSenseCodeStr = null;
        String smartSenseCodeQualStr = null;
        // ASC and ASCQ in upper case for the smartAscAscq message.
        Object[] mfArgs = {"", ""};
        String inCaseVendorSpecific = m_commonMsg.getStr("unknownVendorSpecific");
        boolean paramHasData = false;

        // If the page header is missing, do nothing.
        if (dd.length < 4) {
            System.out.println(m_childMsg.getStr("dmLogEmpty"));
            return;
        }

        pageLength = CBitOps.getInt(dd, 2, 7, 3, 0);
        for (int i = 0; i < pageLength; i += paramLength) {
            SMARTLogParameter smartLogParam;
          try {
            smartLogParam = new SMARTLogParameter(dd, startByte);
          } catch (ArrayIndexOutOfBoundsException e) {
            System.out.println(m_childMsg.getStr("dmPageInvalid", Integer.toHexString(page).toUpperCase()));
            return;
          }
            paramCode = smartLogParam.getParamCode();
            paramLength = smartLogParam.getLength();
            // The parameter code selects which fields are read. Codes above 5 print nothing but
            // still advance startByte by their length.
            switch(paramCode) {
                case 0:
                    smartSenseCode = smartLogParam.getSenseCode();
                    smartSenseCodeStr = Integer.toHexString(smartSenseCode);
                    smartSenseCodeQual = smartLogParam.getSenseQual();
                    smartSenseCodeQualStr = Integer.toHexString(smartSenseCodeQual);
                    mostRecentTemp = smartLogParam.getMostRecentTemp();
                    tempTripPoint = smartLogParam.getTempTripPoint();
                    maxTemp = smartLogParam.getMaxTemp();
                    // print out smart param temperature
                    mfArgs[0] = smartSenseCodeStr.toUpperCase();
                    mfArgs[1] = smartSenseCodeQualStr.toUpperCase();
                    // Same key scheme as the self-test page, lower-case unpadded hex: ASC 0x5D
                    // with ASCQ 0 gives scsi_5d_0.
                    String smartErrKey = new String ("scsi_" + smartSenseCodeStr + "_" + smartSenseCodeQualStr);
                    // An ASC of zero prints none and leaves out the description line.
                    if(smartSenseCode != 0x00) {
                        System.out.println(CodeDesc0[0] + " " + m_childMsg.getStr("smartAscAscq", mfArgs));
                        System.out.println(CodeDesc0[1] + " "
                            + m_commonMsg.getStrWithDefault(smartErrKey, inCaseVendorSpecific));
                    }
                    else {
                        System.out.println(CodeDesc0[0]+ " " + m_childMsg.getStr("none"));
                    }
                    // A temperature of 255 is shown as unavailable instead of as a number.
                    if(mostRecentTemp == 255) {
                        System.out.println(CodeDesc0[2] + " " + m_childMsg.getStr("unavailable"));
                    }
                    else {
                        System.out.println(CodeDesc0[2] + " " + nf.format(mostRecentTemp));
                    }
                    System.out.println(CodeDesc0[3] + " " + nf.format(tempTripPoint));
                    // The maximum temperature line appears only when the parameter reports it as
                    // supported.
                    if (smartLogParam.isMaxTempSupported()) {
                        System.out.println(CodeDesc0[4] + " " + nf.format(maxTemp));
                    }
                    break;
                case 1:
                    smartElemLength = smartLogParam.getSmartElementLength();
                    elementASCQ = smartLogParam.getSmartElementASCQ();
                    elementPercentToFailure = smartLogParam.getPercentToFailure();
                    elementWorstPercentToFailure = smartLogParam.getWorstPercentToFailure();
                    // print out smart parm location
                    for (int j = 0; j < smartLogParam.getNumSmartElements(); j++) {
                        System.out.println(CodeDesc1[0] + m_childMsg.getStr("smartAscq", Integer.toHexString(elementASCQ[j]).toUpperCase()));
                        System.out.println(CodeDesc1[1] + " " + elementPercentToFailure[j]);
                        System.out.println(CodeDesc1[2] + " " + elementWorstPercentToFailure[j]);
                    }
                    break;
                case 2:
                    lowPowerMode = smartLogParam.isLowPowerMode();
                    try {
                        // When the low-power section is zero-filled, only the yes/no mode line
                        // prints; the detail values follow only when it holds data.
                        paramHasData = !(smartLogParam.isZeroFilledLPM());
                    } catch (ArrayIndexOutOfBoundsException e) {
                        System.out.println(m_childMsg.getStr("dmPageInvalid", Integer.toHexString(page).toUpperCase()));
                        return;
                    }
                    // print out smart param low_power. 
                    System.out.print(CodeDesc2[0] + " ");
                    System.out.println(lowPowerMode ? m_childMsg.getStr("yes") : m_childMsg.getStr("no"));
                    if (paramHasData) {
                        lowPowerTripTemp = smartLogParam.getLowPowerTripTemp();
                        lowPowerExitTemp = smartLogParam.getLowPowerExitTemp();
                        lowPowerDwellMinutes = smartLogParam.getLowPowerDwellMinutes();
                        lowPowerTotalMinutes = smartLogParam.getLowPowerTotalMinutes();
                        System.out.println(CodeDesc2[1] + " " + nf.format(lowPowerTripTemp));
                        System.out.println(CodeDesc2[2] + " " + nf.format(lowPowerExitTemp));
                        System.out.println(CodeDesc2[3] + " " + nf.format(lowPowerDwellMinutes));
                        System.out.println(CodeDesc2[4] + " " + nf.format(lowPowerTotalMinutes));
                    }
                    break;
                case 3:
                    // print out smart param power_on
                    nf.setMaximumFractionDigits(1);
                    powerOnMinutes = smartLogParam.getPowerOnMinutes();
                    double powerOnHours = powerOnMinutes/60.0;
                    System.out.println(CodeDesc3[0] + " " + nf.format(powerOnHours));
                    break;
                case 4:
                    // print out smart param power cycles
                    powerCycles = smartLogParam.getPowerCycles();
                    System.out.println(CodeDesc4[0] + " " + nf.format(powerCycles));
                    break;
                case 5:
                    // print out time stamps
                    firstSmartTimeStamp = smartLogParam.getFirstSmartTimeStamp();
                    firstThermalTimeStamp = smartLogParam.getFirstThermalTimeStamp();
                    maxTempTimeStamp = smartLogParam.getMaxTempTimeStamp();
                    // Each time stamp is divided by 60.0 before formatting, so 150 prints as 2.5.
                    // Its fraction digits depend on whether code 3 has already set the formatter
                    // to one decimal.
                    System.out.println(CodeDesc5[0] + " " + nf.format(firstSmartTimeStamp/60.0)); 
                    System.out.println(CodeDesc5[1] + " " + nf.format(firstThermalTimeStamp/60.0));
                    System.out.println(CodeDesc5[2] + " " + nf.format(maxTempTimeStamp/60.0));
                    break;
                default:
                    // do nothing here, continue on in next loop after adding code size.
            }
            startByte += paramLength;
        }
    }

    /**
     * Opens the device, loads the supported-page list, and then either hex-dumps the single page
     * named by -p or, for the full report, reads and decodes each known page the device lists.
     * Each known page follows the same order: set page, print a title, query the page into dd,
     * then call the matching parser, which reads both fields.
     */
    void displayLogs() {
        try {
            m_dev.open();
            System.out.println(m_childMsg.getStr("diskMechLog") + "\n");
            getSupportedPages();
            if(optPage == true) {
                // A -p page must appear in the device's page 0 list; otherwise it is reported as
                // an invalid page code.
                if(!isPageSupported(page)) {
                    System.err.println(m_childMsg.getStr("invalidPageCode", Integer.toHexString(page).toUpperCase()));
                    handleExit(EXIT_CODE_EXECUTION_ERROR);
                }
                System.out.println();
                System.out.println(m_childMsg.getStr("pageCodeTitle", Integer.toHexString(page).toUpperCase()));
                dd = m_dev.queryDeviceLogs(1, page);
                // The -p path prints raw bytes without decoding, so it needs no description
                // tables.
                HexAsciiDisplay.print(dd,dd.length);
            }
            else {
                // Tables must be loaded before any parser that indexes them runs.
                loadCodeDesc();
                // supported pages
                page = 0;
                if (isPageSupported(page)) {
                    dd = m_dev.queryDeviceLogs(1, page);
                    displaySupportedPages();
                }
                // write error counters
                page = 2;
                if (isPageSupported(page)) {
                    System.out.println("\n" + m_childMsg.getStr("wErrorCountTitle") + " " + m_childMsg.getStr("hexCode", Integer.toHexString(page).toUpperCase())); 
                    dd = m_dev.queryDeviceLogs(1, page);
                    displayDiagInfo();
                }
                // read error counters
                page = 3;
                if (isPageSupported(page)) {
                    System.out.println("\n" + m_childMsg.getStr("rErrorCountTitle") + " " + m_childMsg.getStr("hexCode", Integer.toHexString(page).toUpperCase())); 
                    dd = m_dev.queryDeviceLogs(1, page);
                    displayDiagInfo();
                }
                // verify error counters
                page = 5;
                if (isPageSupported(page)) {
                    System.out.println("\n" + m_childMsg.getStr("vErrorCountTitle") + " " + m_childMsg.getStr("hexCode", Integer.toHexString(page).toUpperCase())); 
                    dd = m_dev.queryDeviceLogs(1, page);
                    displayDiagInfo();
                }
                // non-medium error counters
                page = 6;
                if (isPageSupported(page)) {
                    System.out.println("\n" + m_childMsg.getStr("nmErrorCountTitle") + " " + m_childMsg.getStr("hexCode", Integer.toHexString(page).toUpperCase())); 
                    dd = m_dev.queryDeviceLogs(1, page);
                    displayDiagInfo();
                }
                // self-test results
                page = 16;
                if (isPageSupported(page)) {
                    System.out.println("\n" + m_childMsg.getStr("selfTestTitle") + " " + m_childMsg.getStr("hexCode", Integer.toHexString(page).toUpperCase()));
                    dd = m_dev.queryDeviceLogs(1, page);
                    displaySelfTestResults();
                }
                // SMART status
                page = 47;
                if (isPageSupported(page)) {
                    System.out.println("\n" + m_childMsg.getStr("smartStatusTitle") + " " + m_childMsg.getStr("hexCode", Integer.toHexString(page).toUpperCase())); 
                    dd = m_dev.queryDeviceLogs(1, page);
                    displaySmartStatus();
                }
                // cache statistics
                page = 55;
                if (isPageSupported(page)) {
                    System.out.println("\n" + m_childMsg.getStr("cacheStatsTitle") + " " + m_childMsg.getStr("hexCode", Integer.toHexString(page).toUpperCase())); 
                    dd = m_dev.queryDeviceLogs(1, page);
                    displayDiagInfo();
                }
            }
        }
        catch(Exception e) {
            // Any failure while reading or parsing ends here with an execution error. That
            // includes a page 0 shorter than its length field in getSupportedPages, and an index
            // error in a SMART table.
            GTrace.trace(this, 268435457, "Exception: " + e.toString());
            System.err.println(m_childMsg.getStr("dispDiskFailed"));
            System.err.println(e.getMessage());
            handleExit(EXIT_CODE_EXECUTION_ERROR);
        }
        // Closing has its own try, so a close failure is reported apart from a read failure.
        try {
            m_dev.close();
        }
        catch(Exception e) {
            GTrace.trace(this, 268435457, "Exception: " + e.toString());
            System.err.println(m_childMsg.getStr("dispDiskFailed"));
            System.err.println(e.getMessage());
            handleExit(EXIT_CODE_EXECUTION_ERROR);
        }
    }

    /**
     * Splits each description message on newlines into an array. StringTokenizer skips empty
     * tokens, so a blank line in a message adds no entry and moves every later entry up one index;
     * the error-counter and cache tables rely on an entry's index matching its parameter code. Any
     * exception while loading ends with an execution error.
     */
    void loadCodeDesc(){
        try {
            StringTokenizer st = new StringTokenizer(m_childMsg.getStr("rCodeDesc"), "\n");
            // countTokens sizes each array exactly, so the loop that follows stores every line.
            int c = st.countTokens();
            rCodeDesc = new String[c];
            int i;            
            for (i = 0; i < c; i++) {
                rCodeDesc[i] = st.nextToken();
            }
            st = new StringTokenizer(m_childMsg.getStr("wCodeDesc"), "\n");
            c = st.countTokens();
            wCodeDesc = new String[c];
            for (i = 0; i < c; i++) {
                wCodeDesc[i] = st.nextToken();
            }
            st = new StringTokenizer(m_childMsg.getStr("vCodeDesc"), "\n");
            c = st.countTokens();
            vCodeDesc = new String[c];
            for (i = 0; i < c; i++) {
                vCodeDesc[i] = st.nextToken();
            }
            st = new StringTokenizer(m_childMsg.getStr("nmCodeDesc"), "\n");
            c = st.countTokens();
            nmCodeDesc = new String[c];
            for (i = 0; i < c; i++) {
                nmCodeDesc[i] = st.nextToken();
            }
            st = new StringTokenizer(m_childMsg.getStr("cacheCodeDesc"), "\n");
            c = st.countTokens();
            cacheCodeDesc = new String[c];
            for (i = 0; i < c; i++) {
                cacheCodeDesc[i] = st.nextToken();
            }
            st = new StringTokenizer(m_childMsg.getStr("selfTestDesc"), "\n");
            c = st.countTokens();
            selfTestDesc = new String[c];
            for (i = 0; i < c; i++) {
                selfTestDesc[i] = st.nextToken();
            }
            st = new StringTokenizer(m_childMsg.getStr("smartStatusDesc0"), "\n");
            c = st.countTokens();
            smartStatusDesc0 = new String[c];
            for (i = 0; i < c; i++) {
                smartStatusDesc0[i] = st.nextToken();
            }
            st = new StringTokenizer(m_childMsg.getStr("smartStatusDesc1"), "\n");
            c = st.countTokens();
            smartStatusDesc1 = new String[c];
            for (i = 0; i < c; i++) {
                smartStatusDesc1[i] = st.nextToken();
            }
            st = new StringTokenizer(m_childMsg.getStr("smartStatusDesc2"), "\n");
            c = st.countTokens();
            smartStatusDesc2 = new String[c];
            for (i = 0; i < c; i++) {
                smartStatusDesc2[i] = st.nextToken();
            }
            st = new StringTokenizer(m_childMsg.getStr("smartStatusDesc3"), "\n");
            c = st.countTokens();
            smartStatusDesc3 = new String[c];
            for (i = 0; i < c; i++) {
                smartStatusDesc3[i] = st.nextToken();
            }
            st = new StringTokenizer(m_childMsg.getStr("smartStatusDesc4"), "\n");
            c = st.countTokens();
            smartStatusDesc4 = new String[c];
            for (i = 0; i < c; i++) {
                smartStatusDesc4[i] = st.nextToken();
            }
            st = new StringTokenizer(m_childMsg.getStr("smartStatusDesc5"), "\n");
            c = st.countTokens();
            smartStatusDesc5 = new String[c];
            for (i = 0; i < c; i++) {
                smartStatusDesc5[i] = st.nextToken();
            }
        }
        catch (Exception e) {
            GTrace.trace(this, 268435457, "Exception: " + e.toString());
            System.err.println(e.getMessage());
            handleExit(EXIT_CODE_EXECUTION_ERROR);
        }
    }
    
    /**
     * Clears the device logs; unlike the display actions, it prints no header first.
     */
    void clearLogs() {
        try {
            m_dev.open();
            // The device is closed only after a successful clear. On failure,
            // handleExit(EXIT_CODE_EXECUTION_ERROR) is called and no success line is printed.
            m_dev.clearDeviceLogs(1);
            m_dev.close();
        }
        catch (Exception e) {
            GTrace.trace(this, 268435457, "Exception: " + e.toString());
            System.err.println(m_childMsg.getStr("deviceLogsClearedFailed"));
            System.err.println(e.getMessage());
            handleExit(EXIT_CODE_EXECUTION_ERROR);
        }
        System.out.println(m_childMsg.getStr("deviceLogsCleared") + "\n");
        return;
    }

    /**
     * Reads page 0 into dd and adds each listed page code to supportedPageList as a Byte,
     * appending without clearing the list. An empty or zero-length page 0 leaves the list empty,
     * so every later isPageSupported check fails. A length field larger than the buffer throws out
     * of the loop to the caller.
     */
    void getSupportedPages() {
        int pageLength = 0;
        Byte b = null;
        try {
            dd = m_dev.queryDeviceLogs(1, 0);
        } catch (Exception e) {
            GTrace.trace(this, 268435457, "Exception: " + e.toString());
            System.err.println(m_childMsg.getStr("dispDiskFailed"));
            System.err.println(e.getMessage());
            handleExit(EXIT_CODE_EXECUTION_ERROR);
        }
        // dd[0] is Page Code and dd[1] is reserved
        // dd[2] and dd[3] are the page length
        // dd[] following these values is a list of supported log page codes
        if (dd.length < 4 || (pageLength = CBitOps.getInt(dd, 2, 7, 3, 0)) < 1) {
             System.out.println(m_childMsg.getStr("noLogPages"));
             return;
        }
        for (int i = 0; i < pageLength; i++) {
            // Bytes are stored as signed values, so a code of 0x80 is kept as -128;
            // isPageSupported narrows its argument the same way.
            b = new Byte(dd[i+4]);
            supportedPageList.add(b);
        }
    }

    /**
     * Narrows the code to a byte and compares by value through Byte.equals: 55 matches the stored
     * code 0x37, and 0x180 narrows to 0x80, so it matches that code.
     */
    boolean isPageSupported(int page) {
        Byte b = new Byte((byte)page);
        return supportedPageList.contains(b);
    }

    /**
     * Creates the handler, sets the formatter that the display methods rely on, and runs the
     * command. Any exception that escapes is printed and ends with an execution error; otherwise
     * the success exit code is used.
     */
    public static void main(String[] args) {
        JBODlog vJBODlog = new JBODlog();
        try{
            vJBODlog.nf = NumberFormat.getInstance();
            vJBODlog.executeOptions(args);
        }
        catch(Exception e){
            System.err.println(e.toString());
            vJBODlog.handleExit(EXIT_CODE_EXECUTION_ERROR);
        }
        vJBODlog.handleExit(EXIT_CODE_SUCCESSFUL_COMPLETION);
    }
}
/* END OF JBODlog.java */
