package altera.ipbu.mvclib;

public class MVCButton {
}
