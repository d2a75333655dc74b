package altera.ipbu.mvclib;

public class MVCHelper {
}
