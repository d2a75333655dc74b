package com.torrazo.megawizard2.handler;

public class MWEventHandler {
}
