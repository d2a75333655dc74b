package com.torrazo.memory;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Iterator;

/**
 * <p>Title: SrecordMemory</p>
 * <p>Description: Memory extension to support reading and writing Motorola
 * SREC files, which allows additional information.</p>
 *
 */
public class SrecordMemory extends ConcatinatingMemory implements RWMemory {

  /**
   * Number of bytes that the SRECORD data record can contain.
   */
  private static final int SRECORD_LEN = 32;

  /**
   * Address at which the data should start.
   */
  private long SRECstart = -1L;
  /**
   * Information included in the SRECORD header.
   */
  private String SRECheader = null;
  /**
   * Name used to identify the SRECORD data.
   */
  private String SRECname = null;

  /**
   * Construct a new SREC file with this memory.
   *
   * @param base Start address of this memory.
   * @param end End address of this memory.
   * @param name SREC name.
   */
  public SrecordMemory (long base, long end, String name) {
    super(base,  end);
    SRECname = name;
  }

  /**
   * Get the header for SREC file.
   * @return String
   */
  public String getHeader() {
    return SRECheader;
  }

  /**
   * Get the SREC name.
   * @return String
   */
  public String getName() {
    return SRECname;
  }

  /**
   * Get the start address of SREC.
   * @return The start address.
   */
  public long getStart() {
    return SRECstart;
  }

  /**
   * Check if the SREC has a start record.
   * @return True if one is defined.
   */
  public boolean hasStart() {
    // SRECstart stays -1 until a start record is read or setStart is called.
    return SRECstart >= 0L;
  }

  /**
   * Read the SRECORD file and convert into the format specified.
   *
   * @throws com.torrazo.memory.RWMemoryException if error
   * @return The Memory object read.
   * @param filename File to be read.
   */
  public RWMemory read(String filename) throws RWMemoryException {
    return read(filename, 0L);
  }

  /**
   * Read the SRECORD file and convert into the format specified at
   * the offset specified.
   *
   * @throws com.torrazo.memory.RWMemoryException if error
   * @return The Memory object read.
   * @param filename File to be read.
   * @param offset Address offset to be added to all data records in this File
   */
  public RWMemory read(String filename, long offset) throws RWMemoryException {

    if ( offset < 0L )
      throw new IllegalArgumentException("Offset must be positive");
    try {
      BufferedReader reader = new BufferedReader(new FileReader(filename));

      try {
        // Check the file for format errors.
        String nextLine = reader.readLine();

        while (nextLine != null) {
          Srec newData = new Srec(nextLine);
          // S5 count records match none of these branches and are ignored. A later header or start
          // record overwrites an earlier one.
          if (newData.hasStart()) {
            SRECstart = newData.getStart();
          } else if (newData.hasHeader()) {
            SRECheader = newData.getHeader();
          } else if (newData.hasData()) {
            // offset shifts every data record. Records are added on top of what this memory
            // already holds. Records outside [base, end] are dropped, because the bytes add()
            // hands back are ignored.
            add(newData.getAddr() + offset, newData.getData());
          }
          nextLine = reader.readLine();
        }
      } catch (InvalidDataRecordException e) {
        throw new RWMemoryException("Malformed memory record found.");
      } finally {
        reader.close();
      }
      return this;
    } catch (IOException e) {
      // Any IOException, including a failure part way through reading, is reported as "File not
      // found".
      throw new RWMemoryException("File not found: " + filename);
    }
  }

  /**
   * Set the header for the SREC file.
   * @param header String
   */
  public void setHeader(String header) {
    SRECheader = header;
  }

  /**
   * Set the name of this SREC file.
   * @param name String
   */
  protected void setName(String name) {
    SRECname = name;
  }

  /**
   * Set the starting address of this file.
   * @param start long
   */
  public void setStart(long start) {
    SRECstart = start;
  }

  /**
   * Map known information into a unique string
   * @return String
   */
  public String toString() {
    return SRECname + ": " + super.toString();
  }

  /**
   * Writes a SREC file containing the image data read from or copied
   * into this memory.
   *
   * @param filename File to be written.
   * @return TRUE if successful
   */
  public boolean write(String filename) {

    File writeFile = new File(filename);

    try {
      PrintWriter writer = new PrintWriter(new FileWriter(writeFile));

      if (null != SRECheader)
        writeHeader(writer);

      for (Iterator current = iterator(); current.hasNext(); ) {
        Object key = current.next();
        // Each segment is written as a run of records starting at its absolute address.
        writeData(getAddr(key), get(key), writer);
      }
      writer.close();
    } catch (IOException e) {
      // PrintWriter reports write failures through checkError() rather than by throwing, so this
      // catch covers only opening the file.
      return false;
    }
    return true;
  }

  /*
   *	Write the SREC header record.
   */
  private void writeHeader(PrintWriter writer) {
    writer.println(Srec.createHeader(SRECheader).toString());
  }

  /*
   *	Create the SREC data records.
   */
  private static void writeData(long groupedAddr, byte[] data, PrintWriter writer) {

    int index = 0;

    while ( index < data.length) {

      byte tempData[];

      // Extract a record at a time from the data.
      if (SRECORD_LEN <= data.length - index) {
        // Records carry at most SRECORD_LEN bytes. A 70-byte segment at 0x1000 becomes records at
        // 0x1000 (32 bytes), 0x1020 (32 bytes) and 0x1040 (6 bytes).
        tempData = new byte[SRECORD_LEN];
      } else {
        tempData = new byte[data.length - index];
      }
      System.arraycopy(data, index, tempData, 0, tempData.length);

      // createData writes S3 records with 32-bit addresses, so the long address is narrowed to
      // int.
      writer.println(Srec.createData((int) (groupedAddr + index), tempData).toString());
      index += tempData.length;
    }
  }
}
