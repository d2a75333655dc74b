package com.torrazo.sopcmodel.util.logger;

public class MessageLoggerUtils
{
}
