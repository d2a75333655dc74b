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

   /**
    * Logs message (a format, filled with args) as an error unless condition holds; returns
    * condition. With no logger (as when called from elaborate) only the result is kept.
    */
   public boolean validAssert(boolean condition, Object message, Object... args) {
      if (!condition) {
         valid = false;
         if (messageLogger != null) {
            MessageUtils.errorF(messageLogger, element, EMessageID.ValidationRelated, String.valueOf(message), args);
         }
      }
      return condition;
   }

   /** Records a check that has reported its own messages; returns condition. */
   public boolean validAssert(boolean condition) {
      valid &= condition;
      return condition;
   }

   public boolean isValid() {
      return valid;
   }

   public IMessageLogger getMessageLogger() {
      return messageLogger;
   }
}
