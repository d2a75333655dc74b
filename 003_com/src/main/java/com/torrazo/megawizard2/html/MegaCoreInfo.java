package com.torrazo.megawizard2.html;

public class MegaCoreInfo {
}
