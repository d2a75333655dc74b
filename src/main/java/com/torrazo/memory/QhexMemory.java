/*
 * Loads and saves a word-addressed hex record file into the byte-addressed blocks held by the
 * parent memory. On reading, each line is parsed by Qhex using the current byte width. Data
 * records are stored at a byte address scaled from their word address, and address records replace
 * the base word address. On writing, the parent's blocks are walked in order and split into
 * records that never cross a 0x10000-word segment, each segment change being preceded by an
 * address record. setWidth must succeed first: write, setLane and setBytesPerRecord all refuse
 * while the byte width is zero.
 */
package com.torrazo.memory;

import com.torrazo.flashDevice.ByteArray;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Arrays;
import java.util.Iterator;

public class QhexMemory extends ConcatinatingMemory implements RWMemory
{
  /**
   * Record payload size in bytes, used by default and whenever setBytesPerRecord rejects a value.
   */
  private static final int BYTES_PER_OUTPUT_RECORD = 32;

  private static final int INVALID_BYTE_WIDTH = 0;

  private static final int INVALID_WIDTH = 0;

  /**
   * -1 means whole words are written; otherwise this holds the index of the single byte taken from
   * each word.
   */
  private static final int ALL_BYTE_LANES = -1;

  private String QhexName = null;

  private boolean QhexLowerCase = false;

  /**
   * Bytes per code word; it stays zero until setWidth accepts a width.
   */
  private int QhexByteWidth = INVALID_BYTE_WIDTH;

  private int QhexCodeWordWidth = INVALID_WIDTH;

  private int QhexByteLane = ALL_BYTE_LANES;

  private int QhexBytesPerRecord = BYTES_PER_OUTPUT_RECORD;

  private boolean QhexIsBigEndian = false;

  /**
   * When set, address records are extended linear records rather than extended segment records.
   */
  private boolean QhexIsLargeFile = false;

  public QhexMemory(final long start,
                    final long end,
                    final String name,
                    final boolean bigEndian,
                    final boolean largeFile)
  {
    super(start, end);
    QhexName = name;
    QhexIsBigEndian = bigEndian;
    QhexIsLargeFile = largeFile;
  }

  @Override
  public String getHeader()
  {
    return null;
  }

  @Override
  public String getName()
  {
    return QhexName;
  }

  @Override
  public long getStart()
  {
    // No start address is kept: getStart is always 0, hasStart is false and setStart does nothing.
    return 0;
  }

  @Override
  public boolean hasStart()
  {
    return false;
  }

  @Override
  public RWMemory read(final String fileName) throws RWMemoryException
  {
    return read(fileName, 0);
  }

  @Override
  public RWMemory read(final String fileName, final long offset)
                                                                throws RWMemoryException
  {
    if (offset < 0)
    {
      throw new IllegalArgumentException("Offset must be positive");
    }

    try
    {
      final BufferedReader reader = new BufferedReader(new FileReader(fileName));
      long baseAddr = 0;
      try
      {
        String line = reader.readLine();
        while (line != null)
        {
          final Qhex qhex = new Qhex(line, QhexByteWidth, QhexIsBigEndian);
          if (qhex.hasData())
          {
            final long addr = qhex.getAddr();
            final byte[] data = qhex.getData();
            // Record addresses count words, so they are scaled to bytes before the offset is
            // added. For example, base 0x10000, address 0x10, width 2 and offset 0x100 give
            // 0x10010 * 2 + 0x100 = 0x20120.
            add((baseAddr + addr) * QhexByteWidth + offset, data);
          }
          else if (qhex.hasAddr())
          {
            baseAddr = qhex.getAddr();
          }
          else
          {
            // A record holding neither data nor an address stops reading, and any later lines are
            // ignored.
            break;
          }
          line = reader.readLine();
        }
      }
      catch (final InvalidDataRecordException e)
      {
        // A parse failure becomes RWMemoryException, while any IOException, including one from
        // close, is reported as a missing file.
        throw new RWMemoryException("Malformed memory record found.");
      }
      finally
      {
        reader.close();
      }
      return this;
    }
    catch (final IOException e)
    {
      throw new RWMemoryException("File not found: " + fileName);
    }
  }

  public boolean setBytesPerRecord(final int bytesPerRecord)
  {
    // The size must be a whole number of words. With width 4, a size of 20 is kept, but 18 resets
    // the size to 32 and returns false.
    if (INVALID_BYTE_WIDTH == QhexByteWidth)
    {
      QhexBytesPerRecord = BYTES_PER_OUTPUT_RECORD;
      return false;
    }
    if (INVALID_BYTE_WIDTH != (bytesPerRecord % QhexByteWidth))
    {
      QhexBytesPerRecord = BYTES_PER_OUTPUT_RECORD;
      return false;
    }
    QhexBytesPerRecord = bytesPerRecord;
    return true;
  }

  public boolean setLane(final int lane)
  {
    boolean result = false;
    // Accepts only a lane index from 0 to width minus one, and only after a width is set.
    if ((INVALID_BYTE_WIDTH != QhexByteWidth) &&
        (0 <= lane) &&
        (lane < QhexByteWidth))
    {
      QhexByteLane = lane;
      result = true;
    }

    return result;
  }

  public void setLowerCase()
  {
    QhexLowerCase = true;
  }

  protected void setName(final String name)
  {
    QhexName = name;
  }

  @Override
  public void setStart(final long start)
  {
    // Not supported
  }

  public boolean setWidth(final int width)
  {
    boolean result = true;

    // Widths are given in bits and mapped to bytes per word, and 39 also maps to 4 bytes. An
    // unknown width still stores the code word width but leaves the byte width at zero.
    switch (width)
    {
      case 8:
        QhexByteWidth = 1;
        break;
      case 16:
        QhexByteWidth = 2;
        break;
      case 32:
        QhexByteWidth = 4;
        break;
      case 39:
        QhexByteWidth = 4;
        break;
      case 64:
        QhexByteWidth = 8;
        break;
      case 128:
        QhexByteWidth = 16;
        break;
      case 256:
        QhexByteWidth = 32;
        break;
      default:
        QhexByteWidth = INVALID_BYTE_WIDTH;
        result = false;
        break;
    }
    QhexCodeWordWidth = width;
    return result;
  }

  @Override
  public void setHeader(final String header)
  {

  }

  @Override
  public String toString()
  {
    return QhexName + ": " + super.toString();
  }

  @Override
  public boolean write(final String path)
  {
    final File file = new File(path);

    // -1 matches no masked address, so the first block always emits an address record.
    long lastSegment = -1;
    if (INVALID_BYTE_WIDTH == QhexByteWidth)
    {
      return false;
    }

    try
    {
      // Create writer
      final PrintWriter writer = new PrintWriter(new BufferedWriter(new FileWriter(file)));

      for (final Iterator iterator = iterator(); iterator.hasNext();)
      {
        final Object item = iterator.next();
        // The block's byte offset from base() must fall on a word boundary, or the write fails
        // after closing the file.
        long addr = getAddr(item) - base();
        if (0 != (addr % QhexByteWidth))
        {
          // There is partial data in memory block - this is an error
          writer.close();
          return false;
        }
        addr /= QhexByteWidth;
        final ByteArray array = new ByteArray(get(item));

        while (0 < array.length())
        {
          if ((addr & 0xFFFF0000L) != lastSegment)
          {
            lastSegment = addr & 0xFFFF0000L;
            writeAddress(lastSegment, writer);
          }
          int count;
          if (QhexBytesPerRecord < array.length())
          {
            count = QhexBytesPerRecord;
          }
          else
          {
            count = array.length();
          }

          // Care for extended segment address
          if (((addr + (count / QhexByteWidth) - 1) & 0xFFFF0000L) != lastSegment)
          {
            // the addressed spans over 2 extended segments
            count = (int) (((lastSegment + 0x10000) - addr) * QhexByteWidth);
          }

          final byte[] buffer = new byte[count];
          // setBytesPerRecord only accepts multiples of the byte width, but the last record of a
          // block that is not filled can end in a partial word: it is padded with zeros to a whole
          // word, as the zero fill would have done.
          final byte[] dataBytes = Arrays.copyOf(array.removeFirstBytes(count),
                                                 ((count + QhexByteWidth - 1) / QhexByteWidth) * QhexByteWidth);
          // One byte per word, filled only when a single lane is written.
          final byte[] laneBytes = new byte[dataBytes.length / QhexByteWidth];
          if (ALL_BYTE_LANES == QhexByteLane)
          {
            writeData(addr, dataBytes, writer);
          }
          else
          {
            for (int i = 0; i < laneBytes.length; i++)
            {
              // Picks the lane byte out of each word; with width 4 and lane 1, the bytes at 1, 5,
              // 9 and so on are taken.
              laneBytes[i] = dataBytes[(i * QhexByteWidth) + QhexByteLane];
            }
            writeLane(addr, laneBytes, writer);
          }
          // Advances by the words written, not the bytes.
          addr += count / QhexByteWidth;
        }
      }
      writeEnd(writer);
      writer.close();
      // PrintWriter does not throw on write errors, so checkError is the only way a failed write
      // is reported here.
      if (writer.checkError())
      {
        return false;
      }
    }
    catch (final IOException e)
    {
      e.printStackTrace();
      return false;
    }

    return true;
  }

  private void writeAddress(final long segment, final PrintWriter writer)
  {
    Qhex qhex;
    if (!QhexIsLargeFile)
    {
      // The masked address is cast to int and passed on as the segment value.
      qhex = Qhex.createExtendedSegmentAddress((int) segment, QhexIsBigEndian);
    }
    else
    {
      qhex = Qhex.createExtendedLinearAddress((int) segment, QhexIsBigEndian);
    }
    if (QhexLowerCase)
    {
      writer.println(qhex.toString().toLowerCase());
    }
    else
    {
      writer.println(qhex.toString());
    }
  }

  private void writeEnd(final PrintWriter writer)
  {
    final Qhex qhex = Qhex.createEnd(QhexIsBigEndian);
    if (QhexLowerCase)
    {
      writer.println(qhex.toString().toLowerCase());
    }
    else
    {
      writer.println(qhex.toString());
    }
  }

  private void writeData(final long address, final byte[] bytes, final PrintWriter writer)
  {
    final Qhex qhex = Qhex.createData((int) address,
                                      bytes,
                                      QhexByteWidth,
                                      QhexIsBigEndian,
                                      QhexCodeWordWidth);
    if (QhexLowerCase)
    {
      writer.println(qhex.toString().toLowerCase());
    }
    else
    {
      writer.println(qhex.toString());
    }
  }

  private void writeLane(final long address, final byte[] bytes, final PrintWriter writer)
  {
    // A lane record is written as one-byte words, without the code word width.
    final Qhex qhex = Qhex.createData((int) address,
                                      bytes,
                                      1,
                                      QhexIsBigEndian);
    if (QhexLowerCase)
    {
      writer.println(qhex.toString().toLowerCase());
    }
    else
    {
      writer.println(qhex.toString());
    }
  }
}
