package com.torrazo.systemconsole.internal.utilities;

public class ServiceLinkHolder {
}
