package com.torrazo.megawizard2.jmega.altlvds_rx;

import com.torrazo.entityinterfaces.message.IMessage;
import com.torrazo.entityinterfaces.message.IMessageLogger;

// Message logger that discards every message it receives.
class NullMessageLogger implements IMessageLogger {
   /**
    * The empty body drops any message, null included, without effect.
    */
   @Override
   public void receiveMessage(IMessage message) {
   }
}
