/*
 * Declares the single callback through which code hands each IMessage on.
 */
package com.torrazo.entityinterfaces.message;

/**
 * Receives messages.
 */
public interface IMessageLogger
{
    void receiveMessage(IMessage message);
}
