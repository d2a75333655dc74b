/*
 * Checks that a hardware simulation reproduces a software model cycle by cycle. compare reads the
 * model trace and the hdl trace through readTraceFile and splits each into per-thread column
 * lists. It can drop stall cycles, then uses convertToBooleans to turn each signal into per-bit,
 * per-cycle values, marking as don't-care the bits that the ignore and read-valid files exclude.
 * Both sides are written as VCD waveforms with a viewing script, and any bit that differs fails
 * the test. The static exittingThread is set while traces are read and consulted afterwards, so
 * reading must come before the cycle-count choice.
 */
package com.torrazo.etc.cusp.test.common;

import com.torrazo.etc.cusp.app.CuspProperties;
import com.torrazo.etc.cusp.app.Main;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.math.BigInteger;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

public class CompareCycleOutputs extends BaseTestCase {

    /**
     * Thread number from the last "Exit" row seen by readTraceFile. The hdl trace is read after
     * the model trace, so its row wins when both have one; it stays 0 if no such row appears.
     */
    private static int exittingThread;
    /**
     * Selects what printCycle writes for each bit: the variable declarations, the initial values,
     * the changes since the previous cycle, or the closing all-X values.
     */
    private static enum stage {
        define,
        start,
        main,
        end
    }
    
    /**
     * One bit of one signal in one cycle. Excluded bits are set to x on both sides together, so
     * they still compare equal.
     */
    private static enum SignalValue {
        zero(0),
        one(1),
        x(-1);
        
        public final int value;
        
        private SignalValue(int value)
        {
            this.value=value;
        }
        static String print(SignalValue s) {
            if (s==SignalValue.one)
                return "1";
            else if (s==SignalValue.zero)
                return "0";
            return "X";
        }
        /**
         * Any character other than '0' or '1' becomes x. dontCare forces x whatever the character,
         * so for example set('1', true) gives x on both model and hdl.
         */
        static SignalValue set(char c, boolean dontCare) {
            if (dontCare)
                return SignalValue.x;
            else if (c=='1')
                return SignalValue.one;
            else if (c=='0')
                return SignalValue.zero;
            return SignalValue.x;
        }
    }
    
    /**
     * Signal columns belonging to one thread, keyed by lower-cased column name in file order; each
     * list holds one string per traced cycle.
     */
    private static class ThreadSignalMap {
        String threadName;
        Map<String, ArrayList<String>> threadSignals;
        public ThreadSignalMap(String threadName) {
            this.threadName=threadName;
            this.threadSignals=new LinkedHashMap<String, ArrayList<String>>();
        }
    }

    /**
     * Per-bit values of one signal for both sides, indexed [bit][cycle] with bit 0 the least
     * significant. Every entry starts at zero, so positions that convertToBooleans never writes
     * compare equal.
     */
    private static class BusChangeList {
        SignalValue[][] model;
        SignalValue[][] hdl;
        public BusChangeList(int dataWidth, int noOfCycles) {
            this.model = new SignalValue[dataWidth][noOfCycles] ;
            this.hdl = new SignalValue[dataWidth][noOfCycles] ;
            for (int d=0; d<dataWidth; d++)
            {
                for (int c=0; c<noOfCycles; c++)
                {
                    this.model[d][c] = SignalValue.zero;
                    this.hdl[d][c] = SignalValue.zero;
                }
            }
        }
    }
    
    /**
     * One ignore-file row: a program counter and the signals whose values at that pc are not
     * compared.
     */
    private static class ignoreList implements Comparable {
        int pcValue;
        String[] signalList;
        /**
         * lineValues is the split row thread,pc,signal...; element 0, the thread name, is not kept
         * here. A row with only thread and pc gives an empty signal list.
         */
        public ignoreList(String[] lineValues) {
            this.pcValue=Integer.parseInt(lineValues[1]);
            this.signalList=new String[lineValues.length-2];
            for (int i=2; i<lineValues.length; i++)
                this.signalList[i-2]=lineValues[i];
        }
        /**
         * Orders by pcValue ascending. It also accepts a plain Integer, because
         * Arrays.binarySearch in convertToBooleans calls this on array elements with an Integer pc
         * as the key; pc 12 against key 20 gives -8.
         */
        public int compareTo(Object o) {
            int compareValue=-1;
            if (o.getClass()==this.getClass())
            {
                ignoreList i=(ignoreList)o;
                compareValue=i.pcValue;
            }
            else
            {
                compareValue=((Integer)o).intValue();
            }
            return pcValue-compareValue;
        }
    }
    
    /**
     * Runs the whole check for one test. Ignore and read-valid files are loaded only when the
     * dumpCppCode property is on and skipIgnoreFile is false, and the read-valid file may be
     * absent. Per thread it can trim stall cycles, picks the cycle count, builds bit lists, writes
     * two VCD files and a script, then throws a TestException listing every signal and cycle where
     * a bit differs.
     */
    public static void compare(String testName, File workingDir, boolean skipStallCycles, boolean skipIgnoreFile) throws TestException {

        Map<String, ignoreList[]> threadIgnoreMap=null;
        Map<String, ArrayList<String>> readValidMap=null;
        if (CuspProperties.getBool(Main.class, "dumpCppCode", false)
                    && !skipIgnoreFile)
        {
            File ignoreFile=new File(workingDir, testName+File.separator+"dump"+File.separator+testName+".idle_cycles.txt");
            threadIgnoreMap=readIgnoreFile(ignoreFile);

            File readFile=new File(workingDir, testName+File.separator+"dump"+File.separator+testName+".read_cycles.txt");
            if (readFile.exists())
                readValidMap=readReadValidFile(readFile);
        }
                
        File modelTrace = new File(workingDir,testName+".csim_trace.csv");
        // The model trace holds decimal values, so true asks readTraceFile to convert them to
        // binary strings; the hdl trace is kept as written.
        Map<String, ThreadSignalMap> modelThreadSignalMaps = readTraceFile(modelTrace, true);
        if (modelThreadSignalMaps==null)
            throw new TestException("Failed to find model trace. Missing model?");
        
        File hdlDirectory = new File(workingDir,testName+File.separator+"hdl");
        File hdlTrace = new File(hdlDirectory,"output_trace.csv");
        Map<String, ThreadSignalMap> hdlThreadSignalMaps = readTraceFile(hdlTrace, false);
        if (hdlThreadSignalMaps==null)
            throw new TestException("Failed to find hdl trace. Missing instrumentation?");
        
        // Only threads in the model trace are checked; extra hdl threads are ignored, but a model
        // thread absent from the hdl trace fails.
        for (String threadName : modelThreadSignalMaps.keySet()) {
            ThreadSignalMap modelThreadSignalMap = modelThreadSignalMaps.get(threadName);
            ThreadSignalMap hdlThreadSignalMap = hdlThreadSignalMaps.get(threadName);
            
            ignoreList[] threadIgnoreSignalMap=null;
            if (threadIgnoreMap!=null)
                threadIgnoreSignalMap=threadIgnoreMap.get(threadName);
            
            if (hdlThreadSignalMap==null)
                throw new TestException("Failed to find matching thread in hdl trace file: "+threadName);

            // Cycle counts come from the pc column, whose key readTraceFile has lower-cased.
            int hdlSize = hdlThreadSignalMap.threadSignals.get("pc:pc").size();
            int modelSize = modelThreadSignalMap.threadSignals.get("pc:pc").size();

            // removeStallCycles deletes the stalled rows in place and returns how many it removed.
            // For example, an hdl list of 10 rows with 3 stalled cycles leaves hdlSize 7.
            if (skipStallCycles)
            {    
                modelSize -= removeStallCycles(modelThreadSignalMap.threadSignals, modelSize);
                hdlSize -= removeStallCycles(hdlThreadSignalMap.threadSignals, hdlSize);
            }
            
            // Normally the hdl length is checked. When lengths differ and this is not the exiting
            // thread, a shorter model length is used instead: hdl 100 and model 90 check 90
            // cycles. A longer model still checks only the hdl length. For the exiting thread the
            // hdl length is kept.
            int cyclesToCheck = hdlSize;
            if ((hdlSize!=modelSize) && (!threadName.equals("thread_"+exittingThread)))
            {
                if (modelSize<hdlSize)
                    cyclesToCheck=modelSize;
            }

            Map<String,BusChangeList> changeMap = convertToBooleans(testName, modelThreadSignalMap.threadSignals , hdlThreadSignalMap.threadSignals, threadIgnoreSignalMap, readValidMap, cyclesToCheck);        
            String threadTestName = testName+"_"+threadName;
            writeVCDFile(testName, new File(workingDir, threadTestName+"_mod.vcd"),changeMap, false);
            writeVCDFile(testName, new File(workingDir, threadTestName+"_hdl.vcd"),changeMap, true);
            PrintWriter pw=null;
            try {
                // The script converts both VCD files to wave files, opens them together and runs a
                // recursive compare of every wave, for inspecting mismatches in a simulator.
                pw=new PrintWriter(new FileWriter(new File(workingDir, threadTestName+".do")));
                pw.println("vcd2wlf "+threadTestName+"_mod.vcd "+threadTestName+"_mod.wlf");
                pw.println("vcd2wlf "+threadTestName+"_hdl.vcd "+threadTestName+"_hdl.wlf");
                pw.println("vsim -view "+threadTestName+"_hdl.wlf");
                pw.println("dataset open "+threadTestName+"_mod.wlf "+threadTestName+"_mod");
                pw.println("compare start "+threadTestName+"_hdl "+threadTestName+"_mod");
                pw.println("compare add -recursive -all -wave *");
                pw.println("compare run");
            } catch (FileNotFoundException e) {
                throw new TestException(e);
            } catch (IOException e) {
                throw new TestException(e);
            } finally {
              if (pw!=null)
                  pw.close();
            }
            
            // Each differing bit adds its own line, so a 32-bit signal that is wrong in one cycle
            // can be reported up to 32 times for that cycle.
            StringBuffer mismatches=new StringBuffer();
            for (String signalName : changeMap.keySet())
            {
                BusChangeList changeList = changeMap.get(signalName);
                // Loops cover the full BusChangeList size, which is the hdl list length. Cycles
                // past cyclesToCheck are still zero on both sides and cannot differ.
                for (int bit=0; bit<changeList.model.length; bit++)
                {
                    for (int cycle=0; cycle<changeList.model[bit].length; cycle++)
                    {
                        if (changeList.model[bit][cycle] != changeList.hdl[bit][cycle]) {
                            mismatches.append("\n  Signal "+signalName+" on cycle "+Integer.toString(cycle));
                        }
                    }
                }
            }
            
            if (mismatches.length()>0) {
                throw new TestException("Model and hdl trace outputs don't match. Check VCD files.\n" +
                        "Mismatches are:"+mismatches.toString());
            }
        }
    }

    /**
     * Removes, from every column, each cycle where the first character of the thread enable column
     * is not '1', and returns the count. The enable column is the first key starting with
     * "thread:". Example: enable values 1,0,0,1 with cyclesToCheck 4 removes the middle two rows
     * and returns 2.
     */
    private static int removeStallCycles(Map<String, ArrayList<String>> signalMap, int cyclesToCheck) throws TestException {
        int cyclesRemoved=0;
        ArrayList<String> pcEnableChangeList=null;
        for (String signalName : signalMap.keySet())
        {
            if (signalName.startsWith("thread:"))
            {
                pcEnableChangeList=signalMap.get(signalName);
                break;
            }
        }
        if (pcEnableChangeList==null)
            throw new TestException("Failed to find stall signal in trace");

        int cycle=0;
        while (cycle<(cyclesToCheck-cyclesRemoved))
        {
            // Removing a row shifts the next row into this index, so the index advances only on
            // kept rows while the bound shrinks with each removal.
            if (pcEnableChangeList.get(cycle).charAt(0)!='1')
            {
                cyclesRemoved++;
                for (String signalName : signalMap.keySet())
                {
                    ArrayList<String> signalChangeList=signalMap.get(signalName);
                    signalChangeList.remove(cycle);
                }
            }
            else
                cycle++;
        }
        return cyclesRemoved;
    }


    /**
     * Copies srcFile's contents into dstFile in one channel transfer, creating or truncating the
     * destination. An IOException is printed and not rethrown.
     */
    public static void copyToDir(File srcFile, File dstFile) {
        FileChannel srcChannel = null;
        FileChannel dstChannel = null;
        try {
            srcChannel = new FileInputStream(srcFile).getChannel();
          
             // Create channel on the destination
            dstChannel = new FileOutputStream(dstFile).getChannel();
          
             // Copy file contents from source to destination
            dstChannel.transferFrom(srcChannel, 0, srcChannel.size());
          
             // Close the channels
            srcChannel.close();
            dstChannel.close();
        }
        catch (IOException e){
            e.printStackTrace();
        }
        finally {
            // Closes both channels again in case an exception skipped the closes above; closing an
            // already closed channel has no effect.
            try {
                if (srcChannel!=null)
                    srcChannel.close();
            } catch (IOException e) {/* Close failures are ignored */}
            try {
                if (dstChannel!=null)
                    dstChannel.close();
            } catch (IOException e) {/* Close failures are ignored */}
        }
    }
    
    
    /**
     * Writes one side of the change map as a VCD file: header, one wire per bit, initial values at
     * time 0, then a timestamp per cycle with only the bits that changed, and finally every bit
     * set to x. hdl chooses which side is written, and both files use the same names and
     * identifiers so they can be compared wave by wave.
     */
    private static void writeVCDFile(String testName, File vcdFile, Map<String, BusChangeList> allSignals, boolean hdl) throws TestException {
        PrintWriter pw=null;
        try {
            pw=new PrintWriter(new FileWriter(vcdFile));
            pw.println("$date");
            pw.println(new Date().toString());  
            pw.println("$end");
            
            pw.println("$version");
            pw.println("1.0");  
            pw.println("$end");
            
            // Each cycle is written 10 time units apart at 1 ns, so cycle 3 appears at #30.
            pw.println("$timescale 1 ns");
            pw.println("$end");
            
            pw.println("$scope module "+testName);
            pw.println("$end");
            
            // The same key array goes to every printCycle call, so identifiers are handed out in
            // the same order each time.
            String[] keys=allSignals.keySet().toArray(new String[allSignals.size()]);
            printCycle(keys, allSignals, pw, 0, stage.define, hdl);
            
            pw.println("$upscope $end");
            pw.println("$enddefinitions $end");
            pw.println("#0");
            pw.println("$dumpvars");
            
            printCycle(keys, allSignals, pw, 0, stage.start, hdl);

            pw.println("$end");
           
            // Every signal of a thread has the same number of rows, since readTraceFile rejects
            // rows of other widths and removeStallCycles removes from all columns alike. The first
            // signal's bit 0 therefore gives the cycle count.
            if (keys.length>0) {
                BusChangeList changeList = allSignals.get(keys[0]);
                for (int cycle=1; cycle<changeList.model[0].length; cycle++) {
                    pw.println("#"+cycle*10);
                    printCycle(keys, allSignals, pw, cycle, stage.main, hdl);
                }
            }
            
            pw.println("$dumpoff");
            printCycle(keys, allSignals, pw, 0, stage.end, hdl);
            pw.println("$end");

        } catch (FileNotFoundException e) {
            throw new TestException(e);
        } catch (IOException e) {
            throw new TestException(e);
        } finally {
            if (pw!=null)
                pw.close();
        }
    }

    /**
     * Writes one line per bit of each signal for the given stage, most significant bit first. Each
     * bit gets a three-character identifier counted up from '!' '!' '!', with the first character
     * varying fastest over '!' to '|', which is 92 values. So the 93rd bit gets '!' '"' '!'.
     * Counting restarts on every call, so a bit keeps its identifier across stages.
     */
    private static void printCycle(String[] keys, Map<String, BusChangeList> allSignals, PrintWriter pw, int cycle, stage printStage, boolean hdl) {
        char indexChar1='!';
        char indexChar2='!';
        char indexChar3='!';
        for (int keyIndex=0; keyIndex<keys.length; keyIndex++) {
            BusChangeList changeList = allSignals.get(keys[keyIndex]);
            SignalValue[][] changeListArray=changeList.model;
            if (hdl)
                changeListArray=changeList.hdl;
            for (int bits=changeListArray.length-1; bits>=0; bits--) {
                switch (printStage) {
                    case define:
                        pw.println("$var wire 1 "+indexChar1+indexChar2+indexChar3+" "+keys[keyIndex]+" ["+bits+"] $end");  
                        break;
                    case start:
                        pw.println(SignalValue.print(changeListArray[bits][cycle])+indexChar1+indexChar2+indexChar3);
                        break;
                    case main:
                        // Only bits whose value differs from the previous cycle are written. The
                        // cycle here is at least 1 because writeVCDFile starts its main loop at 1.
                        if (changeListArray[bits][cycle]!=changeListArray[bits][cycle-1]) {
                            pw.println(SignalValue.print(changeListArray[bits][cycle])+indexChar1+indexChar2+indexChar3);
                        }
                        break;
                    case end:
                        pw.println("x"+indexChar1+indexChar2+indexChar3);
                        break;
                }
                
                indexChar1++;
                if (indexChar1>'|') {
                   indexChar1='!';
                   indexChar2++; 
                }
                if (indexChar2>'|') {
                    indexChar2='!';
                    indexChar3++; 
                }
            }
        }
    }

    /**
     * Builds a BusChangeList for every model signal that also has a non-empty hdl column, over
     * numberCycles cycles. A bit becomes don't-care when the read-valid file lists the signal but
     * not the current pc, or when the ignore row for that pc names the signal, case-insensitively.
     * The pc comes from the hdl column under the model's pc key, parsed as binary: "1100" is pc
     * 12, matched against read-valid entry "12".
     */
    private static Map<String,BusChangeList> convertToBooleans(
                            String testName,
                            Map<String, ArrayList<String>> modelChangeMap,
                            Map<String, ArrayList<String>> hdlChangeMap,
                            ignoreList[] ignore,
                            Map<String, ArrayList<String>> readValidMap,
                            int numberCycles) throws TestException {
        Map<String,BusChangeList> allSignals = new LinkedHashMap<String, BusChangeList>();
        ArrayList<String> pcEnableChangeList=null;
        for (String signalName : hdlChangeMap.keySet()) {
            if (signalName.startsWith("thread:"))
                pcEnableChangeList=hdlChangeMap.get(signalName);
        }
        if (pcEnableChangeList==null)
            throw new TestException("Failed to find stall signal in hdl trace");
        ArrayList<String> pcChangeList=null;
        for (String signalName : modelChangeMap.keySet()) {
            if (signalName.startsWith("pc:pc"))
                pcChangeList=hdlChangeMap.get(signalName);
        }
        if (pcChangeList==null)
            throw new TestException("Failed to find pc signal in hdl trace");

        for (String signalName : modelChangeMap.keySet()) {
            ArrayList<String> modelSignalChangeList = modelChangeMap.get(signalName);
            ArrayList<String> hdlSignalChangeList = hdlChangeMap.get(signalName);
            if (hdlSignalChangeList==null) {
                System.out.println(signalName+" ("+testName+") missing from hdl trace.");
            } else if (hdlSignalChangeList.size()!=0) {
                // Width comes from the first hdl value and the cycle count from the full hdl list.
                BusChangeList changeList = new BusChangeList(hdlSignalChangeList.get(0).length(),hdlSignalChangeList.size());
                int modelCycle=0;
                int hdlCycle=0;
                // The model may have fewer rows than the hdl; modelCycle stops advancing at its
                // last row, so that value is repeated for later cycles.
                String modelBinaryValue=modelSignalChangeList.get(modelCycle);
               
                for (int cycle=0; cycle<numberCycles; cycle++)
                {
                    String hdlBinaryValue=hdlSignalChangeList.get(cycle);
                    
                    boolean dontCare=false;
                    if ((readValidMap!=null) && (readValidMap.containsKey(signalName)))
                    {
                        ArrayList<String> readValidList=readValidMap.get(signalName);
                        int pcValue=Integer.parseInt(pcChangeList.get(cycle), 2);
                        if (!readValidList.contains(Integer.toString(pcValue)))
                            dontCare=true;
                    }
                    if ((ignore!=null) && (!dontCare))
                    {
                        int pcValue=Integer.parseInt(pcChangeList.get(cycle), 2);
                        int ignoreIndex=Arrays.binarySearch(ignore, Integer.valueOf(pcValue));
                        if (ignoreIndex>=0)
                        {
                            for (int j=0; j<ignore[ignoreIndex].signalList.length; j++)
                            {
                                if (signalName.equalsIgnoreCase(ignore[ignoreIndex].signalList[j]))
                                    dontCare=true;
                            }
                        }
                    }

                    // Values are right-aligned, with bits filled from the last character so that
                    // bit 0 is least significant. With hdl "0101" and model "101", hdl position 0
                    // gives modelPos -1, so model bit 3 keeps its initial zero, or becomes x when
                    // dontCare. A longer model string has its extra leading characters ignored.
                    int modelBit=0;
                    int hdlBit=0;
                    for (int strPos=hdlBinaryValue.length()-1; strPos>=0; strPos--) {
                        int modelPos=modelBinaryValue.length()-hdlBinaryValue.length()+strPos;
                        // Once modelPos is negative it stays negative for all remaining positions,
                        // so not advancing modelBit affects no later write.
                        if (modelPos>=0) {
                            changeList.model[modelBit++][hdlCycle]=SignalValue.set(modelBinaryValue.charAt(modelPos),dontCare);
                        } else {
                            if (dontCare) {
                                changeList.model[modelBit++][hdlCycle]=SignalValue.set('0',dontCare);}
                        }
                        changeList.hdl[hdlBit++][hdlCycle]=SignalValue.set(hdlBinaryValue.charAt(strPos),dontCare);
                    }
                    if (++modelCycle<modelSignalChangeList.size())
                        modelBinaryValue=modelSignalChangeList.get(modelCycle);
                    hdlCycle++;
                }
                allSignals.put(signalName, changeList);
            }
        }
        return allSignals;
    }

    /**
     * Reads a comma-separated trace whose header names each column, with one value per column in
     * each later row. Columns are grouped by thread: a column starting with "thread:" opens a
     * group named by the rest, lower-cased, and the following columns join it until the next such
     * column. A value row whose column count differs from the header throws.
     */
    private static Map<String, ThreadSignalMap> readTraceFile(File traceFile, boolean convertToBinary) throws TestException {
        BufferedReader traceReader=null;
        Map<String, ThreadSignalMap> allSignals = new LinkedHashMap<String, ThreadSignalMap>();
        
        try {
            traceReader=new BufferedReader(new FileReader(traceFile));
            String line=traceReader.readLine();
            String[] signalNames=line.split(",");
            
            ArrayList<ArrayList<String>> allSignalsChangeList = new ArrayList<ArrayList<String>>(signalNames.length);
            for (int signalNo=0; signalNo<signalNames.length; signalNo++)
                allSignalsChangeList.add(signalNo, new ArrayList<String>());
            while ((line=traceReader.readLine())!=null)
            {
                String[] signalValues=line.split(",");
                // A row "Exit,2" sets exittingThread to 2, which compare matches against the
                // thread name thread_2; such rows carry no values.
                if (signalValues[0].equals("Exit"))
                {
                    exittingThread=Integer.parseInt(signalValues[1]);
                    continue;
                }
                
                if (signalValues.length!=signalNames.length) {
                    throw new TestException("Number of signals being traced does not match.");
                }
                for (int signalNo=0; signalNo<signalValues.length; signalNo++)
                {
                    String signalValue;
                    // Decimal model values become binary strings without leading zeros, so 5
                    // becomes "101"; values outside the int range fall back to BigInteger.
                    if (convertToBinary) {
                        try {
                            signalValue=Integer.toBinaryString(Integer.parseInt(signalValues[signalNo]));
                        } catch (NumberFormatException e) {
                            BigInteger bInt=new BigInteger(signalValues[signalNo]);
                            signalValue=bInt.toString(2);
                        }
                    } else {
                        signalValue =  signalValues[signalNo];
                    }
                    allSignalsChangeList.get(signalNo).add(signalValue);
                }
            }
            if (!signalNames[0].startsWith("thread:")) {
                throw new TestException("First signal in csv must be prefixed by 'stall:'");
            }
            // Header thread:T0,pc:pc,out,thread:T1,pc:pc gives group t0 with thread:t0, pc:pc and
            // out, and group t1 with thread:t1 and its own pc:pc list.
            ThreadSignalMap signalMap = null;
            for (int i=0; i<allSignalsChangeList.size(); i++) {
                if (signalNames[i].startsWith("thread:")) {
                    if (signalMap!=null) {
                        allSignals.put(signalMap.threadName, signalMap);
                    }
                    signalMap=new ThreadSignalMap(signalNames[i].replaceFirst("thread:","").toLowerCase());
                }
                signalMap.threadSignals.put(signalNames[i].toLowerCase(), allSignalsChangeList.get(i));
            }
                
            allSignals.put(signalMap.threadName, signalMap);
        } catch (FileNotFoundException e) {
            throw new TestException(e);
        } catch (IOException e) {
            throw new TestException(e);
        } finally {
            try {
                if (traceReader!=null)
                    traceReader.close();
            } catch (IOException e) {/* Close failures are ignored */}
        }
        return allSignals;
    }
    
    /**
     * Reads lines of the form pc,signal and maps each signal to the decimal pc strings at which
     * its reads count. "12,out" and "40,out" give out -> [12, 40]. A line without exactly two
     * fields throws; a missing or unreadable file prints the exception and returns what was read
     * so far.
     */
    private static Map<String, ArrayList<String>> readReadValidFile(File readValidFile) throws TestException
    {
        BufferedReader readValidReader=null;
        Map<String, ArrayList<String>> validReads = new LinkedHashMap<String, ArrayList<String>>();
        
        try {
            readValidReader=new BufferedReader(new FileReader(readValidFile));
            String line;
            while ((line=readValidReader.readLine())!=null)
            {
                String[] lineValues=line.split(",");
                if (lineValues.length!=2)
                    throw new TestException("Corrupt read Valid File");
                ArrayList<String> list;
                if (validReads.containsKey(lineValues[1]))
                    list=validReads.get(lineValues[1]);
                else
                    list=new ArrayList<String>();
                list.add(lineValues[0]);
                validReads.put(lineValues[1], list);
            }
        } catch (FileNotFoundException e) {
            System.out.println(e);
        } catch (IOException e) {
            System.out.println(e);
        } finally {
            try {
                if (readValidReader!=null)
                    readValidReader.close();
            } catch (IOException e) {/* Close failures are ignored */}
        }
        return validReads;
    }

    /**
     * Reads rows thread,pc,signal... into ignoreList objects grouped by thread, skipping lines
     * that are blank or start with '#' after trimming. It then sorts each thread's array by pc so
     * convertToBooleans can binary search it. A missing file prints the exception and returns an
     * empty map, so no cycles are ignored.
     */
    private static Map<String, ignoreList[]> readIgnoreFile(File ignoreFile) throws TestException
    {
        BufferedReader ignoreReader=null;
        Map<String, ignoreList[]> allThreads = new LinkedHashMap<String, ignoreList[]>();

        try {
            ignoreReader=new BufferedReader(new FileReader(ignoreFile));
            Map<String, ArrayList<ignoreList>> allThreadsList = new LinkedHashMap<String, ArrayList<ignoreList>>();
            String line;
            while ((line=ignoreReader.readLine())!=null)
            {
                line=line.trim();
                if ((line.length()>0) && !line.startsWith("#"))
                {
                    String[] lineValues=line.split(",");
                    ArrayList<ignoreList> pcList=allThreadsList.get(lineValues[0]);
                    if (pcList==null)
                    {
                        pcList=new ArrayList<ignoreList>();
                        allThreadsList.put(lineValues[0], pcList);
                    }
                    pcList.add(new ignoreList(lineValues));
                }
            }
            for (String thread : allThreadsList.keySet())
            {
                ArrayList<ignoreList> pcList=allThreadsList.get(thread);
                ignoreList[] pcArray=new ignoreList[pcList.size()];
                pcList.toArray(pcArray);
                Arrays.sort(pcArray);
                allThreads.put(thread, pcArray);
            }
        } catch (FileNotFoundException e) {
            System.out.println(e);
        } catch (IOException e) {
            System.out.println(e);
        } finally {
            try {
                if (ignoreReader!=null)
                    ignoreReader.close();
            } catch (IOException e) {/* Close failures are ignored */}
        }
        return allThreads;
    }

}
