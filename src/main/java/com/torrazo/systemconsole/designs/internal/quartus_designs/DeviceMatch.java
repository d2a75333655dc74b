/*
 * Accumulates a match result and its message. update replaces the result only with a more severe
 * one, dropping the old message when it does. When the result is kept, update appends the new
 * detail instead. Severity rises from YES to MAYBE to NO to NEVER.
 */
package com.torrazo.systemconsole.designs.internal.quartus_designs;

import com.torrazo.systemconsole.designs.core.IDesign;

/** Holds a device match result; updates only ever make it more severe */
public class DeviceMatch implements IDesign.IDeviceMatch {

  public DeviceMatch(IDesign.MatchResult match) {
    this(match, null);
  }

  public DeviceMatch(IDesign.MatchResult match, String message) {
    this.match = match;
    this.message = message;
  }

  public void update(IDesign.MatchResult match) {
    update(match, null);
  }

  public void update(IDesign.MatchResult match, String format, Object... args) {
    if (match != this.match) {
      // A different result that is not more severe is ignored entirely, including its message.
      if (!moreSevere(match, this.match)) return;
      this.match = match;
      this.message = null;
    }
    String extra = format != null ? String.format(format, args) : null;
    if (this.message == null) {
      this.message = extra;
    } else if (extra != null) {
      // Example: NO with message "a", then update(NO, "b") gives "a, b"; a later update(NEVER,
      // "c") gives NEVER with "c".
      this.message = this.message + ", " + extra;
    }
  }
  
  private static boolean moreSevere(IDesign.MatchResult update, IDesign.MatchResult exist) {
    switch (update) {
    case YES: return false;
    case MAYBE: return exist == IDesign.MatchResult.YES;
    case NO: return exist != IDesign.MatchResult.NEVER;
    case NEVER: return true;
    }
    return false;
  }

  @Override
  public IDesign.MatchResult getDeviceMatch() {
    return match;
  }

  @Override
  public String getMessage() {
    // With no message, the enum name, such as MAYBE, is returned.
    return message != null ? message : match.name();
  }

  private IDesign.MatchResult match;
  private String message;
}
