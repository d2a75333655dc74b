package altera.ipbu.mvclib;

public class MVCCheckBox {
}
