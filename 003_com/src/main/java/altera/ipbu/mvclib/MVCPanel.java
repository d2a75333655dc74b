package altera.ipbu.mvclib;

public class MVCPanel {
}
