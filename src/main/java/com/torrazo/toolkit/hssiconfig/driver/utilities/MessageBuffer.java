/*
 * Gathers log messages for display in GUI mode and otherwise acts only on SEVERE ones. Each log
 * method forwards to add with its type. In GUI mode a message is stored only after
 * enableMessage(true). Outside GUI mode nothing is stored, and a SEVERE message throws a
 * RuntimeException carrying its text.
 */
package com.torrazo.toolkit.hssiconfig.driver.utilities;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

public class MessageBuffer {

  private boolean enableMessage;
  private boolean isGuiMode;
  private List<Message> messageList = new ArrayList<Message>();

  /**
   * Starts in the given mode with messages disabled. Use setGuiMode and enableMessage to change
   * this.
   */
  public MessageBuffer(boolean isGuiMode) {
    this.enableMessage = false;
    this.isGuiMode = isGuiMode;
  }

  public void logInfo(String msg) {
      add(msg, EMessageType.INFO);
  }

  public void logWarning(String msg) {
      add(msg, EMessageType.WARNING);
  }

  public void logSevere(String msg) {
      add(msg, EMessageType.SEVERE);
  }

  public void logUserFine(String msg) {
      add(msg, EMessageType.USER_FINE);
  }

  public void logFine(String msg) {
      add(msg, EMessageType.FINE);
  }


  /**
   * Mode is checked at each call, so switching setGuiMode later changes how subsequent messages
   * are handled, not those already stored.
   */
  private void add(String msg, EMessageType type) {
    if (this.isGuiMode) {
      if (!enableMessage) {
        return;
      }
      messageList.add(new Message(msg, type));
    } else {
      if (type == EMessageType.SEVERE) {
        throw new RuntimeException(msg);
      }
    }
  }



  public void setGuiMode(boolean isGuiMode) {
    this.isGuiMode = isGuiMode;
  }

  public void enableMessage(boolean enable) {
    this.enableMessage = enable;
  }
  
  public enum EMessageType {
    INFO, WARNING, SEVERE, FINE, USER_FINE;

    /**
     * USER_FINE and FINE both map to Level.FINE; getMessageLevel gives the same mapping through
     * its default branch.
     */
    public static Level getLevel(EMessageType type) {
      switch (type) {
        case INFO:
          return Level.INFO;
        case WARNING:
          return Level.WARNING;
        case SEVERE:
          return Level.SEVERE;
        case USER_FINE:
          return Level.FINE;
        default:
          return Level.FINE;
      }
    }

    public static Level getMessageLevel(EMessageType type) {
      switch (type) {
        case INFO:
          return Level.INFO;
        case WARNING:
          return Level.WARNING;
        case SEVERE:
          return Level.SEVERE;
        default:
          return Level.FINE;
      }
    }

  }

  /**
   * Inner, non-static class, so each Message is tied to its MessageBuffer.
   */
  public class Message {
    public String msg;
    public EMessageType type;

    public Message(String msg, EMessageType type) {
      this.msg = msg;
      this.type = type;
    }
  }

  public void clear() {
    messageList.clear();
  }

  /**
   * Returns the live list, so a later clear also empties what callers already hold.
   */
  public List<Message> getAll() {
    return messageList;
  }
  
  
}
