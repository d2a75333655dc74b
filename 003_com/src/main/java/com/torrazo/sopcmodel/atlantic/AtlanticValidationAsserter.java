package com.torrazo.sopcmodel.atlantic;

import com.torrazo.entityinterfaces.message.EMessageID;
import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.sopcmodel.util.MessageUtils;

/**
 * Collects the checks of one validation: each failed assertion logs its message as an error
 * against the element, and isValid tells whether all passed.
 */
public class AtlanticValidationAsserter {

   private final IMessageLogger messageLogger;
   private final Object element;
   private boolean valid = true;

   public AtlanticValidationAsserter(IMessageLogger messageLogger, Object element) {
      this.messageLogger = messageLogger;
      this.element = element;
   }

   /** Logs message as an error unless condition holds; returns condition. */
   public boolean validAssert(boolean condition, Object message) {
      if (!condition) {
         valid = false;
         MessageUtils.errorF(messageLogger, element, EMessageID.ValidationRelated, String.valueOf(message));
      }
      return condition;
   }

   public boolean isValid() {
      return valid;
   }

   public IMessageLogger getMessageLogger() {
      return messageLogger;
   }
}
