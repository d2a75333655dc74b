package altera.ipbu.mvclib;

public class MVCRadioButton {
}
