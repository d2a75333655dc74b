package com.torrazo.systemconsole.toolkit.api;

public interface IToolkitGui {
}
