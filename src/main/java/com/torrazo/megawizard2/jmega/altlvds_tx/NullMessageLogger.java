/*
 * Implements IMessageLogger with a receiveMessage that ignores every message, so logging through
 * it has no effect.
 */
package com.torrazo.megawizard2.jmega.altlvds_tx;

import com.torrazo.entityinterfaces.message.IMessage;
import com.torrazo.entityinterfaces.message.IMessageLogger;

class NullMessageLogger implements IMessageLogger {
   @Override
   public void receiveMessage(IMessage message) {
   }
}
