package altera.ipbu.mvclib;

public class MVCTextField {
}
