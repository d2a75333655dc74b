package com.torrazo.systemconsole.internal.plugin.jtag.aji;

import com.torrazo.systemconsole.lightclient.IJtagRecord;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * A JTAG record that can be published to or read from an AJI server.
 * 
 */
public abstract class AJIRecord implements IJtagRecord {
  /**
   * Flag sent to publish0 when unpublishing should fail if the chain is in use.
   */
  private static int CHECK_IN_USE = 1 << 30;
  private final Type type;
  private final int[] numbers;
  private final String name;
  private final int flagMask;
  
  /**
   * The numbers count must equal the type's number size. The array is kept as given and returned
   * as is by getNumbers.
   */
  private AJIRecord(Type type, int[] numbers, String name,
      int flagMask) {
    if (type == null || numbers == null || name == null) {
      throw new NullPointerException();
    }
    if (numbers.length != type.getNumberSize()) {
      throw new IllegalArgumentException();
    }
    this.type = type;
    this.numbers = numbers;
    this.name = name;
    this.flagMask = flagMask;
}
  
  /**
   * Publish this record locally or regain visibility if previously unpublished.
   * Does nothing if already visible.
   * @throws  SingletonExistsException one or more records of type {@link #getType()} have already been published.
   */
  public abstract void publish() throws SingletonExistsException;
  
  /**
   * Attempt to remove this record locally, If published.
   * Does nothing if not visible (has not been published or has already been unpublished).
   * 
   * @return  <code>true</code> if record no longer visible after attempt.
   *          Return <code>false</code> if the chain is actually in-use 
   *          or jtagd could not be reached.
   */
  public abstract boolean tryUnpublish();
  
  
  @SuppressWarnings("serial")
  public class SingletonExistsException extends Exception {
    private final AJIRecord existingRecord;
    
    private SingletonExistsException(AJIRecord existingRecord) {
      this.existingRecord =  existingRecord;
    }
    
    /**
     * Return the record of the same type that is already visible.
     * @return  The record that already exists.   
     *          This value may not be available in all cases so always check for <code>null</code>!
     */
    public AJIRecord getExistingRecord() {
      return existingRecord;
    }
  }
  
  public Type getType() {
    return type;
  }
  
  public int[] getNumbers() {
    return numbers;
  }

  public String getName() {
    return name;
  }

  /**
   * Bits in the mask that match no Flag are ignored.
   */
  public Set<Flag> getFlags() {
    EnumSet<Flag> flags = EnumSet.noneOf(Flag.class);
    for (Flag flag : Flag.values()) {
      if ((flagMask & flag.getMask()) != 0) {
        flags.add(flag);
      }
    }
    return flags;
  }
  
  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append(type.getToken());
    for (int num : numbers) {
      sb.append('.').append(num);
    }
    sb.append(" = ");
    sb.append(name);
    return sb.toString();
  }
  
  /**
   * Create a record that can be {@link #publish()}ed locally.
   *
   * @param type  The type of the record.
   * @param port The numbers used to describe the record.
   * @param name  The user defined human readable name (appears in GUI).
   *              Should not already exist if record is an AJI built-in type (e.g. virtual JTAG).
   * @param flags optional flags including {@link Flag#TYPE_DEFINED} and {@link Flag#NAME_DEFINED}.
   * @return  a {@link AJIRecord} object ready for unpublishing and publishing.
   *          It may not show up until it is first published.
   * @throws  NullPointerException if any arguments are <code>null</code>.
   * @throws  IllegalArgumentException if the wrong number of {@link #getNumbers()} is given
   *          or a flag is not allowed on a local record.
   */
  public static AJIRecord create(Type type, int[] port,
      String  name, Flag... flags) {
    return new LocalRecord(type, port, name, flags);
  }
  
  private static native void publish0(String token, int[] numbers, int flags, String name) throws JtagException;
  
  static class LocalRecord extends AJIRecord {
    
    static {
      // Loads the native libraries before this class can call publish0.
      AJICable.loadNativeLibraries();
    }
    
    private boolean visible;
    
    LocalRecord(Type type, int[] numbers, String name, Flag... flags) {
      super(type, numbers, name, encodeFlags(flags));
    }
    
    /**
     * Throws if any flag is not allowed on a local record.
     */
    private static int encodeFlags(Flag[] flags) {
      int mask = 1; // Bit 0 is always set
      for (Flag flag : flags) {
        mask |= flag.getMask();
        if (!flag.isAllowOnLocal()) {
          throw new IllegalArgumentException();
        }
      }
      return mask;
    }
    
    @Override
    protected void finalize() {
      // Unpublishes without in-use checking. SingletonExistsException only arises when enabling,
      // so it is ignored here.
      try {
        internalPublish(false, false);
      } catch (SingletonExistsException e) {
      }
    }
    
    @Override
    public void publish() throws SingletonExistsException {
      internalPublish(true, false);
    }
    
    @Override
    public boolean tryUnpublish() {
      try {
        return internalPublish(false, true);
      } catch (SingletonExistsException e) {
        return false;  // Cannot happen!
      }
    }

    private synchronized boolean internalPublish(final boolean enable, final boolean checkInUse) throws SingletonExistsException {
      // Returns true at once when already in the requested state, with no native call.
      if (enable == visible) {
        return true;
      }
      Boolean ok = null;
      try {
        // Runs under the lock for the local server (null) with a 5000 ms timeout. Exceptions other
        // than the two rethrown ones leave ok null, so false is returned.
        ok = AJIChannel.callWithLockHeld(null, 5000, new Callable<Boolean>() {
          @Override
          public Boolean call() throws Exception {
            return doPublish(enable, checkInUse);
          }
        });
      } catch (Exception e) {
        if (e instanceof SingletonExistsException) {
          throw (SingletonExistsException) e;
        } else if (e instanceof UnsupportedOperationException) {
          // Local jtagd does not support records
          throw (UnsupportedOperationException) e;
        }
      }
      return ok != null && ok.booleanValue();
    }
    
    private boolean doPublish(boolean enable, boolean checkInUse) throws SingletonExistsException {
      // visible is set before the native call and reset on failure. CHAIN_IN_USE while
      // unpublishing restores it to true and returns false.
      visible = enable;
      try {
        // Publishing sends the record's own flag mask. Unpublishing sends only CHECK_IN_USE, or 0
        // when in-use checking is off.
        int flags =     enable  ? super.flagMask : (checkInUse ? CHECK_IN_USE : 0);
        AJIRecord.publish0(getType().getToken(), getNumbers(), flags, getName());
      } catch (JtagException e) {
        visible = false;
        JtagException.AjiError code = e.getCode();
        if (code == JtagException.AjiError.UNIMPLEMENTED) {
          throw new UnsupportedOperationException("Local jtagserver/jtagd does not support records");
        } else if (code == JtagException.AjiError.CHAINS_CLAIMED && enable) {
          // Find a previously published record of the same type
          try {
            AJIRecord[] publishedRecords = AJIRecord.getPublishedRecords2(null, null);
            if (publishedRecords != null) {
              for (AJIRecord r : publishedRecords) {
                if (r.getType() == getType()) {
                  throw new SingletonExistsException(r);
                }
              }
            }
          } catch (JtagException e1) {
          }
          throw new SingletonExistsException(null);
        } else if (code == JtagException.AjiError.CHAIN_IN_USE && !enable) {
          visible = true;
          return false;
        } else {
          visible = !enable;
          return false;
        }
      }
      return true;
      
    }
    
  }
  
  /**
   * Get the names of AJI servers 
   * @return the server names
   */
  public static String [] getServers() {
      return AJICable.getServers();
  }
  
  /**
   * Get the list of published records visible to the specified AJI server.
   * 
   * @param server
   *          The server to get the records from.  May be null for local jtagserver.
   * @return A list of instances of this class.  Guaranteed to not be null, unless
   *         the server reported that it was busy.
   */
  public static List<AJIRecord> getPublishedRecords(String server) {
      return getPublishedRecords (server, null);
  }
  /**
   * Get the list of published records visible to the specified AJI server.
   * 
   * @param server
   *          The server to get the records from.  May be null for local jtagserver.
   * @param autostart
   *          Types whose tokens are passed to the server.  May be null or empty.
   * @return A list of instances of this class.  Guaranteed to not be null, unless
   *         the server reported that it was busy.
   */
  public static List<AJIRecord>getPublishedRecords(final String server, Type [] autostart) {
        
      AJICable.loadNativeLibraries();
      
      String [] tokens = null;
      
      if (autostart != null && autostart.length > 0) {
          tokens = new String [autostart.length];
          for (int i = 0; i < autostart.length; i++) {
              tokens[i] = autostart[i].getToken();
          }
      }
      try {
          // A single-assignment copy, so the anonymous Callable can capture it.
          String [] tokens2 = tokens;
          AJIRecord [] records = AJIChannel.callWithLockHeld(server, 5000, new Callable<AJIRecord []>() {
              @Override
              public AJIRecord [] call() throws Exception {
                  return  AJIRecord.getPublishedRecords2(server, tokens2);
              }
          });
          if (records == null) {
              return Collections.<AJIRecord>emptyList();
          }
          List<AJIRecord> result = new ArrayList<AJIRecord>(records.length);
          for (AJIRecord record : records) {
            if (record != null) {
                result.add(record);
            }
          }
          return result;
      } catch (Exception e) {
          // Fall thru.
          if (e instanceof JtagException) {
              JtagException je = (JtagException) e;
              if (je.getCode() == JtagException.AjiError.UNIMPLEMENTED) {
                  throw new UnsupportedOperationException ("Local jtagserver/jtagd does not support records");
              }
              if (je.getCode() == JtagException.AjiError.SERVER_ACTIVE) {
                  return null;
              }
          }
      }
      return Collections.<AJIRecord>emptyList();
  }
  
  private static native AJIRecord[] getPublishedRecords2(String server, String [] autostart) throws JtagException;
  
  /**
   * Returns null unless typeStr is exactly a Type token. One trailing '@' is stripped only for the
   * enum lookup, and the full string must then equal the token. Any exception, such as a wrong
   * count of numbers, also gives null.
   */
  static AJIRecord createRemoteRecord(String typeStr, int[] numbers,
      String name, int flagMask) {
    try {
      // Reject anything that we don't have an exact match for
      AJIRecord.Type type = Type.valueOf(typeStr.replaceAll("[\\@]$",""));
      if (!type.getToken().equals(typeStr)) {
        return null;
      }
      return new AJIRecord.RemoteRecord(type, numbers, name, flagMask);
    } catch (Exception e) {
      return null;
    }
  }
  
  /**
   * A record read from a server. It cannot be published or unpublished from here.
   */
  static class RemoteRecord extends AJIRecord {
    
    RemoteRecord(Type type, int[] numbers, String name, int flagMask) {
      super(type, numbers, name, flagMask);
    }

    @Override
    public void publish() {
      throw new UnsupportedOperationException();
    }
    
    @Override
    public boolean tryUnpublish() {
      throw new UnsupportedOperationException();
    }
    
  }
}
