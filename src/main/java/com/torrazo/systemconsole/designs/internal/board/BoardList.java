/*
 * Loads a table of known boards once, when the class is first used, from an XML resource checked
 * against a schema. It answers lookups either by an "mfg:type" key or by matching a serial number
 * against each board's serial template. The static initialiser runs loadBoards, which gathers
 * schema and duplicate-key messages into one string read through getLoadErrors. Any exception
 * leaves an empty table and keeps only that exception's message. Each BoardInfo splits its
 * template into a literal prefix and a placeholder tail, so matchesSerial can reject a serial
 * cheaply before checking it character by character.
 */
package com.torrazo.systemconsole.designs.internal.board;

import com.torrazo.utilities.AltFile;
import com.torrazo.utilities.altNode.AltNode;
import com.torrazo.utilities.altNode.AltNodeXML;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicReference;

public class BoardList {

    private BoardList() {
        // private constructor
    }

    /**
     * Look up the device serial number in the list of known boards .
     *
     * @param serial serial number of the board
     * @return board information, or null if not known
     */
    public static BoardInfo lookupSerial(String serial) {
        // Linear scan in the TreeMap's string key order, so if two templates match, the first key
        // wins; for example "10:1" sorts before "6:1".
        for (BoardInfo board : allBoards.values()) {
            if (board.matchesSerial(serial)) {
                return board;
            }
        }
        return null;
    }

    /**
     * Immutable class representing basic information about a board.
     */
    public static class BoardInfo {

        private final int mfgCode;
        private final int typeCode;
        private final String serialTemplate;
        private final String serialPrefix;

        /**
         * The template must be non-null because findPrefix dereferences it; a board without a
         * serial value throws here, and the catch in loadBoards then empties the whole table.
         */
        BoardInfo(int mfgCode_, int typeCode_, String serial) {
            mfgCode = mfgCode_;
            typeCode = typeCode_;
            serialTemplate = serial;
            serialPrefix = findPrefix(serial);
        }

        // Part of the template before its trailing run of '#' digit placeholders
        private static String findPrefix(String template) {
            // Scans backwards: each '#' pulls the prefix end left, a letter or digit stops the
            // scan, and other characters are stepped over without moving the end. For "AB##-##"
            // the end moves 6, 5, 3, 2, so the prefix is "AB". For "AB-##" it is "AB-". A template
            // with no '#' is all prefix, so it needs an exact match.
            int prefixLength = template.length();
            for (int i = template.length() - 1; i >= 0; i--) {
                char ch = template.charAt(i);
                if (ch == '#') {
                    prefixLength = i;
                } else if (Character.isLetterOrDigit(ch)) {
                    break;
                }
            }
            return template.substring(0, prefixLength);
        }

        /**
         * Get the serial number template, where '#' stands for a digit.
         *
         * @return string
         */
        public String getSerialTemplate() {
            return serialTemplate;
        }

        boolean matchesSerial(String serial) {
            // Equal length is required, so each '#' stands for exactly one character. The prefix
            // test rejects most serials before the loop runs.
            if (serial == null
                    || serial.length() != serialTemplate.length()
                    || serial.startsWith(serialPrefix) == false) {
                return false;
            }

            // Past the prefix, '#' accepts any character that Character.isDigit accepts, which
            // includes non-ASCII digits, and every other character must match exactly. With
            // template "AB##-##", "AB12-34" matches but "AB12x34" fails at the '-'.
            for (int i = serialPrefix.length(); i < serial.length(); i++) {
                char tch = serialTemplate.charAt(i);
                char xch = serial.charAt(i);
                if (tch == '#') {
                    if (Character.isDigit(xch) == false) {
                        return false;
                    }
                } else if (tch != xch) {
                    return false;
                }
            }
            return true;
        }

        /**
         * Get the manufacturer identifier for this board.
         *
         * @return manufacturer identifier
         */
        public int getMfgCode() {
            return mfgCode;
        }

        /**
         * Get the board type identifier code for this board.
         *
         * @return board type identifier
         */
        public int getTypeCode() {
            return typeCode;
        }
    }

    /**
     * Get board errors, if any.
     *
     * @return error(s), or null if there were none
     */
    public static String getLoadErrors() {
        return loadErrors;
    }

    /**
     * Look up the information from board type identifier
     *
     * @param key board type identifier e.g. 6:1
     * @return board information, null if not known
     */
    public static BoardInfo getBoardInfo(String key) {
        if (key == null) {
            return null;
        }
        // Stored keys are reformatted integers, so "6:1" is found but "06:1" is not; lowercasing
        // has no effect on purely numeric keys.
        return allBoards.get(key.toLowerCase());
    }

    /**
     * Unmodifiable when loading finishes, empty after any exception; it is never null.
     */
    private static final Map<String, BoardInfo> allBoards;
    /**
     * Null when loading produced no messages.
     */
    private static final String loadErrors;

    static {
        // The AtomicReference serves only as an out parameter, so both static finals can be
        // assigned exactly once.
        AtomicReference<String> errs = new AtomicReference<>();
        allBoards = loadBoards(errs);
        loadErrors = errs.get();
    }

    private static Map<String, BoardInfo> loadBoards(AtomicReference<String> errs) {
        try {
            String schema = AltFile.readResource(BoardList.class, allBoardsSchema);
            String boardFile = AltFile.readResource(BoardList.class, allBoardsXml);

            if (schema == null || boardFile == null) {
                throw new Exception("Board list and/or schema file not found");
            }

            StringBuilder errors = new StringBuilder();

            // Validation messages are recorded but do not stop parsing; an invalid file can still
            // yield boards.
            String verrors[] = AltNodeXML.validateXmlAgainstSchema(boardFile, schema);
            if (verrors != null) {
                for (String verror : verrors) {
                    errors.append(verror).append('\n');
                }
            }

            AltNode boardXml = AltNodeXML.xmlFromString(boardFile);
            if (boardXml.getKey().equals("boardlist") == false) {
                throw new Exception("board list file top level is not <boardlist>");
            }

            // A TreeMap, so the iteration order in lookupSerial is sorted by key string rather
            // than file order.
            Map<String, BoardInfo> boards = new TreeMap<>();

            for (AltNode board : boardXml.getChildren(new String[]{"board"})) {
                int mfgCode = -1;
                int typeCode = -1;
                String typeId = board.getValue("typeId");

                // Boards with no typeId, or with other than exactly two colon-separated parts such
                // as "6:1:2", are skipped without any message.
                if (typeId != null) {
                    String parts[] = typeId.split(":");
                    if (parts.length == 2) {
                        // A non-numeric part throws NumberFormatException, which the catch below
                        // turns into an empty table.
                        mfgCode = Integer.valueOf(parts[0]);
                        typeCode = Integer.valueOf(parts[1]);

                        String serial = board.getValue("serial");
                        BoardInfo info = new BoardInfo(mfgCode, typeCode, serial);

                        List<String> tags = new ArrayList<>();
                        // Reformatting normalises the key, so "06:01" in the file is stored as
                        // "6:1".
                        String numericKey = String.format("%d:%d", mfgCode, typeCode);
                        tags.add(numericKey);
                        for (String tag : tags) {
                            // On a duplicate key the first board keeps the entry and the later one
                            // is only reported.
                            if (boards.containsKey(tag) == false) {
                                boards.put(tag, info);
                            } else {
                                errors.append(String.format("Two boards use the tag %s", tag));
                            }
                        }
                    }
                }
            }

            if (errors.length() > 0) {
                errs.set(errors.toString());
            }
            return Collections.unmodifiableMap(boards);

        } catch (Throwable e) {
            // Replaces any messages gathered so far; getMessage may be null, so loadErrors can be
            // null even though loading failed.
            errs.set(e.getMessage());
            return Collections.emptyMap();
        }
    }

    /**
     * Compile-time constants, so they already hold their values when the earlier static block
     * calls loadBoards.
     */
    private static final String allBoardsSchema = "boardlist.xsd";
    private static final String allBoardsXml = "boardlist.xml";
}
