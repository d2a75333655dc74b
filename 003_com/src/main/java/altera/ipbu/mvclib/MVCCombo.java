package altera.ipbu.mvclib;

public class MVCCombo {
}
